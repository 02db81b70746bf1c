package com.taldatec.data.enumflag;

/**
 * What pays for a special shop refresh.
 */
public enum EShopRefreshType
{
	Free(0),
	Item(1),
	Yuanbao(2),
	System(3);

	private final int value;

	EShopRefreshType(int value)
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
	public static EShopRefreshType valueOf(int value)
	{
		for (EShopRefreshType type : values())
		{
			if (type.value == value)
			{
				return type;
			}
		}
		return null;
	}
}
