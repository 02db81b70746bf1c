/*
 * Maps each card-piece operation onto the SQL map statement of the same name, with the bean or
 * roleId as the parameter object. Every call uses the DaoManager's executor, so a failure surfaces
 * as a DaoException.
 */
package com.taldatec.dao.sql.logic.cardpiece;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class CardPieceDao extends BaseSqlMapDao implements ICardPieceDao {

	public CardPieceDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addCardPieceBean(CardPieceBean cardPieceBean) {
		// The value insert returns is not passed back to the caller.
		insert("addCardPieceBean", cardPieceBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<CardPieceBean> getCardPieceBeanList(long roleId) {
		// roleId is boxed to a Long; the unchecked cast means the element type is checked only
		// when an element is read.
		return queryForList("getCardPieceBeanList", roleId);
	}

	@Override
	public int deleteCardPieceBean(CardPieceBean cardPieceBean) {
		// Returns the number of rows deleted; 0 if none matched.
		return delete("deleteCardPieceBean", cardPieceBean);
	}

	@Override
	public int updateCardPieceBean(CardPieceBean cardPieceBean) {
		// Returns the number of rows updated; 0 means no row matched the bean.
		return update("updateCardPieceBean", cardPieceBean);
	}
}
