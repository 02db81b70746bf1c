/*
 * Carries one outfit decompose log row on top of BaseLogBean: two int outfit ids and an awards
 * string, with plain getters and setters. OutfitDecomposeDao returns this type from its lookup by
 * id.
 */
package com.taldatec.dao.sql.log.outfitdecompose;

import com.taldatec.dao.BaseLogBean;

/**
 * 时装分解日志表的实体
 **/
public class OutfitDecomposeBean extends BaseLogBean 
{
	private int outfitRefId;
	private int outfitId;
	private String awards;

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
	public String getAwards()
	{
		return awards;
	}
	public void setAwards(String awards)
	{
		this.awards = awards;
	}
}
