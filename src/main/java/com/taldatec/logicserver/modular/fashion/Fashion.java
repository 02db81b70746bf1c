/*
 * Wraps one stored fashion record for its owning player: it raises the strengthen level, tells
 * whether a card wears it, and builds the client message from the record. Each change marks the
 * record for update so the next save writes it, and strengthening refreshes the owner's fight
 * number when the wearing card is in battle.
 */
package com.taldatec.logicserver.modular.fashion;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.fashion.FashionBean;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.protocol.S2C_Protocol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Fashion extends BasePojo<FashionBean> {

	private  static final Logger logger = LoggerFactory.getLogger(Fashion.class);

	/**
	 * Owning player, used to reach its role and card modules when strengthening.
	 */
	private GamePlayer onwer;
	
	public Fashion(FashionBean bean,GamePlayer p){
		super(bean);
		onwer = p;
	}
	
	/**
	 * Adds exactly one level with no upper bound, so the caller must first check that a next level
	 * exists.
	 */
	public void strengthen() {
		//提升等级
		FashionBean fa = getBean();
		fa.setStrengthenLevel(fa.getStrengthenLevel()+1);
		fa.setOperatorType(OperateType.UPDATE);
		
		onwer.roleModular.getFightNum(); 
		int cardId = getBean().getEquipCardId();
		Card card = onwer.cardModular.getCardById(cardId);
		// The fight number is recomputed only for a found card that is in battle.
		if (card!=null && card.isInBattle()) {
			onwer.roleModular.updateFightNum();
		}
		onwer.roleModular.getFightNum();
		getBean().getStrengthenLevel();
	}

	public boolean isEquiped() {
		// An equip card id of -1 means not worn, and any id of zero or more counts as worn.
		return this.getBean().getEquipCardId() >= 0;
	}

	public S2C_Protocol.FashionInfo getMsg() {
		S2C_Protocol.FashionInfo.Builder builder = S2C_Protocol.FashionInfo.newBuilder();
		FashionBean bean = getBean();
		builder.setFashionId(bean.getFashionId());
		builder.setFashionRefId(bean.getFashionRefId());
		builder.setEquipCardId(bean.getEquipCardId());
		builder.setStrengthenLevel(bean.getStrengthenLevel());
		return builder.build();
	}


}
