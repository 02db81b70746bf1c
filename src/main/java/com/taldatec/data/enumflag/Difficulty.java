package com.taldatec.data.enumflag;

/**
 * Difficulty of a stage or level; the codes are the ones in the Lua data.
 */
public enum Difficulty
{
	None(0),
	Normal(1),
	Hard(2),
	Hell(3);

	private final int value;

	Difficulty(int value)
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
	public static Difficulty valueOf(int value)
	{
		for (Difficulty type : values())
		{
			if (type.value == value)
			{
				return type;
			}
		}
		return null;
	}
}
