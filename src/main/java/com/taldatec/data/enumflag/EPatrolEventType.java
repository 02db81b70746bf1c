package com.taldatec.data.enumflag;

/**
 * Event of a fairy palace patrol log; the code is stored with the log.
 */
public enum EPatrolEventType
{
	RoleDrop(1),
	SpecialtyDrop(2),
	TopDrop(3),
	EtcDrop(4),
	KillDevil(5),
	DevilInvade(6),
	PatrolBegin(7),
	PatrolFinish(8);

	private final int value;

	EPatrolEventType(int value)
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
	public static EPatrolEventType valueOf(int value)
	{
		for (EPatrolEventType type : values())
		{
			if (type.value == value)
			{
				return type;
			}
		}
		return null;
	}
}
