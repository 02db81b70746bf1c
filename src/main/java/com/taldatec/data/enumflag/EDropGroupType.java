package com.taldatec.data.enumflag;

/**
 * How the rows of a drop group are rolled.
 */
public enum EDropGroupType
{
	Once(1),
	Parallel(2),
	OpenControl(3),
	Select(4);

	private final int value;

	EDropGroupType(int value)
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
	public static EDropGroupType valueOf(int value)
	{
		for (EDropGroupType type : values())
		{
			if (type.value == value)
			{
				return type;
			}
		}
		return null;
	}
}
