/*
 * Declares the per-player outfit operations Accessory relies on: finding an outfit by id, listing
 * the bag, deleting a batch of ids and pushing update messages to the client. Strengthen and
 * refine treat a false result from deleteOutfits as a material error. It extends IRobotModular
 * over OutfitBean, the type each Outfit's getBean returns.
 */
package com.taldatec.logicserver.modular.outfit;

import com.google.common.collect.Table;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.outfit.OutfitBean;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.net.modular.special.IRobotModular;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Collection;
import java.util.List;

/**
 * 玩家果实模块接口
 */
public interface IOutfitModular extends IRobotModular<OutfitBean>
{
	int addOutfitWithMsg(int outfitRefId);

	void addDropGoods(List<ChangeInfo> dropGoodsInfos, EPlayType playType);
	
	/**
	 * 卸下所有装备饰品（卸下）
	 * 
	 * @param cardId
	 */
	void getOffCardAllOutfit(int cardId);
	
	/** 发送所有果实信息 */
	void sendAllOutfitInfo();
	
	/** 发送果实更新信息 */
	void sendOutfitUpdateMsg(Integer... outfitIds);
	
	/**
	 * 获取果实对象
	 * 
	 * @param outfitId
	 * @return
	 */
	Outfit getOutfit(int outfitId);
	
	/**
	 * 删除果实
	 * 
	 * @return
	 */
	boolean deleteOutfits(List<Integer> outfitIds);
	
	/**
	 * 获取背包中所有果实
	 * 
	 * @return
	 */
	Collection<Outfit> getAllOutfits();
	
	/** 获取所有装备中的果实 */
	Table<Integer, Integer, Outfit> getAllEquipOutfits();
	
	S2C_Protocol.OutfitInfo.Builder getOutfitInfoMsg(int outfitId);
	
	boolean exchangeCardEquip(int equipCardId, int newEquipOutfitId);

	int getOutfitBagSize();

	int getAccessorySize();
}
