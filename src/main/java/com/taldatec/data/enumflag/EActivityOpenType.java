package com.taldatec.data.enumflag;

/**
 * Open state of an activity, sent to the client.
 */
public enum EActivityOpenType
{
	Close(0),
	Open(1);

	private final int value;

	EActivityOpenType(int value)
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
	public static EActivityOpenType valueOf(int value)
	{
		for (EActivityOpenType type : values())
		{
			if (type.value == value)
			{
				return type;
			}
		}
		return null;
	}
}
