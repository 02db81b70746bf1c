package com.taldatec.data.enumflag;

/**
 * Lucky (crit) level of an award; Normal means no crit. AwardCritDef rows name one of these by code
 * and give its RewardPercent, so the table needs a constant for each crit level it rolls.
 */
public enum ELuckyType
{
	Normal(0),
	Lucky(1),
	SuperLucky(2);

	private final int value;

	ELuckyType(int value)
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
	public static ELuckyType valueOf(int value)
	{
		for (ELuckyType type : values())
		{
			if (type.value == value)
			{
				return type;
			}
		}
		return null;
	}
}
