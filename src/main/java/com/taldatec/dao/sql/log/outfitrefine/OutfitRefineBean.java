/*
 * Holds one outfit refine log row on top of BaseLogBean: refine stones spent, equip card and
 * outfit ids, current and added experience, and level and fight number before and after. Every
 * field is a plain int with a getter and setter. OutfitRefineDao returns this type from its lookup
 * by id.
 */
package com.taldatec.dao.sql.log.outfitrefine;

import com.taldatec.dao.BaseLogBean;

public class OutfitRefineBean extends BaseLogBean
{
	/**
	 * All fields are primitive ints, so one that was never set reads as 0 and can never be null.
	 */
	private int costRefineStone;
	private int equipCardRefId;
	private int equipCardId;
	/**
	 * curExp and addExp are stored as given; nothing in the bean derives either one from the
	 * other.
	 */
	private int curExp;
	private int addExp;
	/**
	 * Each before and after value is set on its own; the bean does not check that they differ or
	 * that afterLevel is above beforeLevel.
	 */
	private int beforeLevel;
	private int afterLevel;
	private int beforeFightNum;
	private int afterFightNum;
	private int outfitRefId;
	private int outfitId;

	public int getCostRefineStone()
	{
		return costRefineStone;
	}
	public void setCostRefineStone(int costRefineStone)
	{
		this.costRefineStone = costRefineStone;
	}
	public int getEquipCardRefId()
	{
		return equipCardRefId;
	}
	public void setEquipCardRefId(int equipCardRefId)
	{
		this.equipCardRefId = equipCardRefId;
	}
	public int getEquipCardId()
	{
		return equipCardId;
	}
	public void setEquipCardId(int equipCardId)
	{
		this.equipCardId = equipCardId;
	}
	public int getCurExp()
	{
		return curExp;
	}
	public void setCurExp(int curExp)
	{
		this.curExp = curExp;
	}
	public int getAddExp()
	{
		return addExp;
	}
	public void setAddExp(int addExp)
	{
		this.addExp = addExp;
	}
	public int getBeforeLevel()
	{
		return beforeLevel;
	}
	public void setBeforeLevel(int beforeLevel)
	{
		this.beforeLevel = beforeLevel;
	}
	public int getAfterLevel()
	{
		return afterLevel;
	}
	public void setAfterLevel(int afterLevel)
	{
		this.afterLevel = afterLevel;
	}
	public int getBeforeFightNum()
	{
		return beforeFightNum;
	}
	public void setBeforeFightNum(int beforeFightNum)
	{
		this.beforeFightNum = beforeFightNum;
	}
	public int getAfterFightNum()
	{
		return afterFightNum;
	}
	public void setAfterFightNum(int afterFightNum)
	{
		this.afterFightNum = afterFightNum;
	}
	public int getOutfitRefId()
	{
		return outfitRefId;
	}
	public void setOutfitRefId(int outfitRefId)
	{
		this.outfitRefId = outfitRefId;
	}
	public int getOutfitId()
	{
		return outfitId;
	}
	public void setOutfitId(int outfitId)
	{
		this.outfitId = outfitId;
	}
}
