/*
 * Numbers the kinds of log record with fixed integer codes from 0 to 23.
 */
package com.taldatec.dao.emumflag;

/**
 * 日志类型枚举
 */
public enum ELogType {
	None(0),

	Money(1),
	Coin(2),
	Power(3),
	Energy(4),
	CardFoster(5),
	CardWakeUp(6),
	CardLevelUp(7),
	CardAdvance(8),
	CardDecompose(9),
	CardReduction(10),
	OutfitDecompose(11),
	OutfitStrengthen(12),
	OutfitRefine(13),
	AccessoryStrengthen(14),
	AccessoryRefine(15),
	AccessoryReduction(16),
	Chapter(17),
	Item(18),
	Arena(19),
	Exorcism(20),
	Rob(21),
	Rank(22),
	Online(23),	//在线时长
	;
	
	private final int value;
	private ELogType(int value)
	{
		this.value = value;
	}
	
	public int getValue()
	{
		return value;
	}
	
	/**
	 * This overload differs from Enum.valueOf(String). It scans all constants and returns null,
	 * not an exception, for an unknown code: valueOf(23) gives Online, while valueOf(24) gives
	 * null.
	 */
	public static ELogType valueOf(int value)
	{
		for (ELogType type : ELogType.values())
			if (type.value == value)
			{
				return type;
			}
		return null;
	}
}
