package com.taldatec.data.enumflag;

/**
 * Content type of a seven-day activity tab.
 */
public enum EDay7Type
{
	Task(1);

	private final int value;

	EDay7Type(int value)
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
	public static EDay7Type valueOf(int value)
	{
		for (EDay7Type type : values())
		{
			if (type.value == value)
			{
				return type;
			}
		}
		return null;
	}
}
