package com.taldatec.data.enumflag;

/**
 * Patrol mode of a fairy palace.
 */
public enum EPatrolModeType
{
	Middle(2),
	High(3);

	private final int value;

	EPatrolModeType(int value)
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
	public static EPatrolModeType valueOf(int value)
	{
		for (EPatrolModeType type : values())
		{
			if (type.value == value)
			{
				return type;
			}
		}
		return null;
	}
}
