/*
 * Forwards outfit piece operations to iBATIS statements named after each method, passing the bean
 * or the role id as the only parameter.
 */
package com.taldatec.dao.sql.logic.outfitpiece;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class OutfitPieceDao extends BaseSqlMapDao implements IOutfitPieceDao {

	public OutfitPieceDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addOutfitPieceBean(OutfitPieceBean outfitPieceBean) {
		insert("addOutfitPieceBean", outfitPieceBean);
	}

	/**
	 * The untyped list from the helper is cast to the bean type unchecked, hence the suppressed
	 * warning.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<OutfitPieceBean> getOutfitPieceBeanList(long roleId) {
		return queryForList("getOutfitPieceBeanList", roleId);
	}

	@Override
	public int deleteOutfitPieceBean(OutfitPieceBean outfitPieceBean) {
		return delete("deleteOutfitPieceBean", outfitPieceBean);
	}

	/**
	 * Returns the helper's int unchanged.
	 */
	@Override
	public int updateOutfitPieceBean(OutfitPieceBean outfitPieceBean) {
		return update("updateOutfitPieceBean", outfitPieceBean);
	}
}
