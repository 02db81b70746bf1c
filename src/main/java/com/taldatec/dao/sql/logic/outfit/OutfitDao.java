/*
 * Sends outfit operations to iBATIS statements whose ids equal the method names; the three update
 * methods differ only in the statement id they pass.
 */
package com.taldatec.dao.sql.logic.outfit;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class OutfitDao extends BaseSqlMapDao implements IOutfitDao {

	public OutfitDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addOutfitBean(OutfitBean outfitBean) {
		insert("addOutfitBean", outfitBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<OutfitBean> getOutfitBeanList(long roleId) {
		return queryForList("getOutfitBeanList", roleId);
	}

	@Override
	public int deleteOutfitBean(OutfitBean outfitBean) {
		return delete("deleteOutfitBean", outfitBean);
	}

	@Override
	public int updateOutfitBean(OutfitBean outfitBean) {
		return update("updateOutfitBean", outfitBean);
	}

	/**
	 * Uses its own statement rather than updateOutfitBean, so the SQL map decides which columns
	 * this call writes.
	 */
	@Override
	public int updateStrengthenLevel(OutfitBean outfitBean) {
		return update("updateStrengthenLevel", outfitBean);
	}

	/**
	 * Same bean, separate statement id; the int from the update helper is passed through
	 * unchanged.
	 */
	@Override
	public int updateEquipCardId(OutfitBean outfitBean) {
		return update("updateEquipCardId", outfitBean);
	}
}
