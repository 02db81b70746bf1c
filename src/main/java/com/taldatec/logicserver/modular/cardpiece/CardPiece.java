/*
 * Persistent wrapper for one stack of card pieces; the no-argument form starts from a new
 * CardPieceBean, and the other wraps a loaded bean.
 */
package com.taldatec.logicserver.modular.cardpiece;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.cardpiece.CardPieceBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CardPiece extends BasePojo<CardPieceBean>{
	private static final Logger logger = LoggerFactory.getLogger(CardPiece.class);

	public CardPiece(){
		super(new CardPieceBean());
	}

	public CardPiece(CardPieceBean bean){
		super(bean);
	}

}
