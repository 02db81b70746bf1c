package com.taldatec.data.enumflag;

/**
 * Chat channel; the code comes from the client.
 */
public enum EChatType
{
	P2P(1),
	World(2),
	School(3);

	private final int value;

	EChatType(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	/**
	 * Returns null when no constant has this value.
	 */
	public static EChatType valueOf(int value)
	{
		for (EChatType type : values())
		{
			if (type.value == value)
			{
				return type;
			}
		}
		return null;
	}
}
