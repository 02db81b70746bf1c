package com.taldatec.data.enumflag;

/**
 * When a counter is reset.
 */
public enum EResetType
{
	None(0),
	Daily(1);

	private final int value;

	EResetType(int value)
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
	public static EResetType valueOf(int value)
	{
		for (EResetType type : values())
		{
			if (type.value == value)
			{
				return type;
			}
		}
		return null;
	}
}
