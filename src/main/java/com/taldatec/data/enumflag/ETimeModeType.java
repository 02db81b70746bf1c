/*
 * Three time modes, each pairing a lookup key from 1 to 3 with a value of 1, 4 or 8.
 */
package com.taldatec.data.enumflag;

public enum ETimeModeType
{
	Short(1, 1),
	Normal(2, 4),
	Long(3, 8),
	;

	private int key;
	private int value;

	ETimeModeType(int key, int value)
	{
		this.key = key;
		this.value = value;
	}

	/** Looks up by key, not by value. */
	public static ETimeModeType valueOf(int value)
	{
		for (ETimeModeType type : values())
		{
			if (type.key == value)
			{
				return type;
			}
		}
		// No matching key yields null.
		return null;
	}

	public int getKey()
	{
		return key;
	}

	public int getValue()
	{
		return value;
	}
}
