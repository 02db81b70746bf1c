/*
 * Maps each accessory-piece operation onto the SQL map statement of the same name, passing the
 * argument as the parameter object and returning what the executor gives back. Rows go in and come
 * out as OutfitPieceBean. Every call goes through the DaoManager's executor, so a SQLException
 * reaches the caller as a DaoException.
 */
package com.taldatec.dao.sql.logic.accessorypiece;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;
import com.taldatec.dao.sql.logic.outfitpiece.OutfitPieceBean;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class AccessoryPieceDao extends BaseSqlMapDao implements IAccessoryPieceDao {

	/**
	 * The DaoManager supplies the executor and the transaction that every statement in this class
	 * uses.
	 */
	public AccessoryPieceDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addAccessoryPieceBean(OutfitPieceBean accessoryPieceBean) {
		// The value insert returns is dropped, so the caller learns a generated key only if the
		// statement writes it into the bean.
		insert("addAccessoryPieceBean", accessoryPieceBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<OutfitPieceBean> getAccessoryPieceBeanList(long roleId) {
		// roleId is boxed to a Long parameter, and the raw list is cast without a check, so a
		// wrong element type fails only when an element is read.
		return queryForList("getAccessoryPieceBeanList", roleId);
	}

	@Override
	public int deleteAccessoryPieceBean(OutfitPieceBean accessoryPieceBean) {
		// Returns the number of rows deleted; 0 means no row matched.
		return delete("deleteAccessoryPieceBean", accessoryPieceBean);
	}

	@Override
	public int updateAccessoryPieceBean(OutfitPieceBean accessoryPieceBean) {
		return update("updateAccessoryPieceBean", accessoryPieceBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<OutfitPieceBean> getAllAccessoryPiece() {
		// Takes no parameter object, so it uses the one-argument form that BaseSqlMapDao supplies.
		return queryForList("getAllAccessoryPiece");
	}
}
