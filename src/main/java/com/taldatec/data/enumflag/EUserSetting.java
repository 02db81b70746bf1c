/*
 * User settings with integer codes 1 to 3.
 */
package com.taldatec.data.enumflag;

public enum EUserSetting
{
	guide(1),
	music(2),
	speed(3),
	;
	private final int value;

	EUserSetting(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public static EUserSetting valueOf(int value)
	{
		for (EUserSetting type : values())
		{
			if (type.value == value)
			{
				return type;
			}
		}
		// valueOf(int) returns null for an unknown code.
		return null;
	}

}
