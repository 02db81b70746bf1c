/*
 * Tabs keyed by integer codes, split into normal tabs with codes below 100 and special tabs from
 * 100 up; valueOf(int) maps a code back to its tab.
 */
package com.taldatec.data.enumflag;

import java.util.ArrayList;
import java.util.List;

public enum ETab
{
	None(0),
	RedCloth(1),
	OrangeCloth(2),
	PurpleCloth(3),
	BlueCloth(4),
	GreenCloth(5),
	Reward(6),
	Fashion(7),
	Item(8),
	/**
	 * Codes from 100 upward are returned by getSpecialTab, and the rest, None included, by
	 * getNormalTab.
	 */
	WakeUp(100),
	ShenJiang(101),
	TimeLimit(102),
	
	;
	private final int value;

	ETab(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public static ETab valueOf(int value)
	{
		for (ETab type : values())
		{
			if (type.value == value)
			{
				return type;
			}
		}
		// An unknown code yields null.
		return null;
	}

	/**
	 * Tabs whose value is below 100.
	 * 
	 * @return
	 */
	public static List<ETab> getNormalTab()
	{
		List<ETab> normalTabList = new ArrayList<>();
		for (ETab type : values())
		{
			if (type.value < 100)
			{
				normalTabList.add(type);
			}
		}
		return normalTabList;
	}

	/**
	 * Tabs whose value is 100 or above.
	 * 
	 * @return
	 */
	public static List<ETab> getSpecialTab()
	{
		List<ETab> specialTabList = new ArrayList<>();
		for (ETab type : values())
		{
			if (type.value >= 100)
			{
				specialTabList.add(type);
			}
		}
		return specialTabList;
	}

}
