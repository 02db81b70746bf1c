/*
 * Declares the accessory-piece row operations, all typed on OutfitPieceBean; AccessoryPieceDao
 * runs each one as the SQL map statement of the same name.
 */
package com.taldatec.dao.sql.logic.accessorypiece;

import com.taldatec.dao.sql.logic.outfitpiece.OutfitPieceBean;

import java.util.List;

/**
 * Row operations on t_game_role_accessory_piece.
 */
public interface IAccessoryPieceDao {

	void addAccessoryPieceBean(OutfitPieceBean accessoryPieceBean);

	List<OutfitPieceBean> getAccessoryPieceBeanList(long roleId);

	/**
	 * Both int results are affected-row counts.
	 */
	int deleteAccessoryPieceBean(OutfitPieceBean accessoryPieceBean);

	int updateAccessoryPieceBean(OutfitPieceBean accessoryPieceBean);

	List<OutfitPieceBean> getAllAccessoryPiece();
}
