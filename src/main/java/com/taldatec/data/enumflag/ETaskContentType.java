/*
 * Task content categories keyed by integer code, with Common holding -1.
 */
package com.taldatec.data.enumflag;

public enum ETaskContentType
{
	Common(-1),
	DailyTask(0),
	Achieve(1),
	Day7(2),
	Activity(3),
	;
	private int value;

	ETaskContentType(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public static ETaskContentType valueOf(int value)
	{
		for (ETaskContentType type : values())
		{
			if (type.value == value)
			{
				return type;
			}
		}
		// Unknown codes fall back to Common rather than null.
		return ETaskContentType.Common;
	}

}
