/*
 * Holds one outfit strengthen log row on top of BaseLogBean: money spent, strengthen experience,
 * equip card and outfit ids, and level, experience and fight number before and after. Every field
 * is a plain int with a getter and setter. OutfitStrengthenDao returns this type from its lookup
 * by id.
 */
package com.taldatec.dao.sql.log.outfitstrengthen;

import com.taldatec.dao.BaseLogBean;

/**
 * 时装强化日志
 **/
public class OutfitStrengthenBean extends BaseLogBean
{
	/**
	 * All fields are primitive ints, so any left unset read as 0, never null.
	 */
	private int costMoney;
	/**
	 * curStrengthenExp is a separate field from curExp and addExp; the bean keeps no link between
	 * them.
	 */
	private int curStrengthenExp;
	private int equipCardId;
	private int equipCardRefId;
	private int beforeFightNum;
	private int afterFightNum;
	private int outfitRefId;
	private int outfitId;
	/**
	 * beforeLevel and afterLevel are stored independently; nothing checks how they compare.
	 */
	private int beforeLevel;
	private int afterLevel;
	private int addExp;
	private int curExp;

	public int getCostMoney()
	{
		return costMoney;
	}
	public void setCostMoney(int costMoney)
	{
		this.costMoney = costMoney;
	}
	public int getCurStrengthenExp()
	{
		return curStrengthenExp;
	}
	public void setCurStrengthenExp(int curStrengthenExp)
	{
		this.curStrengthenExp = curStrengthenExp;
	}
	public int getEquipCardId()
	{
		return equipCardId;
	}
	public void setEquipCardId(int equipCardId)
	{
		this.equipCardId = equipCardId;
	}
	public int getEquipCardRefId()
	{
		return equipCardRefId;
	}
	public void setEquipCardRefId(int equipCardRefId)
	{
		this.equipCardRefId = equipCardRefId;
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
	public int getAddExp()
	{
		return addExp;
	}
	public void setAddExp(int addExp)
	{
		this.addExp = addExp;
	}
	public int getCurExp()
	{
		return curExp;
	}
	public void setCurExp(int curExp)
	{
		this.curExp = curExp;
	}
}
