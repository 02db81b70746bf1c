/*
 * Declares the card-piece row operations that CardPieceDao runs as SQL map statements of the same
 * names.
 */
package com.taldatec.dao.sql.logic.cardpiece;

import java.util.List;

/**
 * Row operations on t_game_role_card_piece.
 */
public interface ICardPieceDao {

	void addCardPieceBean(CardPieceBean cardPieceBean);

	List<CardPieceBean> getCardPieceBeanList(long roleId);

	int deleteCardPieceBean(CardPieceBean cardPieceBean);

	int updateCardPieceBean(CardPieceBean cardPieceBean);
}
