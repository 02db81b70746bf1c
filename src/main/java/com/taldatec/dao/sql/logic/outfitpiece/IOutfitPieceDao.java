/*
 * Contract for a role's outfit pieces: listed by role id, and otherwise added, deleted or updated
 * one bean at a time.
 */
package com.taldatec.dao.sql.logic.outfitpiece;

import java.util.List;

/**
 * Row operations on t_game_role_outfit_piece.
 */
public interface IOutfitPieceDao {

	void addOutfitPieceBean(OutfitPieceBean outfitPieceBean);

	List<OutfitPieceBean> getOutfitPieceBeanList(long roleId);

	int deleteOutfitPieceBean(OutfitPieceBean outfitPieceBean);

	int updateOutfitPieceBean(OutfitPieceBean outfitPieceBean);
}
