package com.taldatec.data.enumflag;

/**
 * State of a fairy palace, sent to the client.
 */
public enum EFairyStateType
{
	Unlock(0),
	CanChallenge(1),
	CanPatrol(2),
	PatrolAward(3),
	DevilIng(4),
	PatrolIng(5);

	private final int value;

	EFairyStateType(int value)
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
	public static EFairyStateType valueOf(int value)
	{
		for (EFairyStateType type : values())
		{
			if (type.value == value)
			{
				return type;
			}
		}
		return null;
	}
}
