/*
 * Maps each ICardDao call onto an iBATIS mapped statement of the same name, passing the bean or
 * key through and returning the row count or result from the BaseSqlMapDao helpers.
 */
package com.taldatec.dao.sql.logic.card;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardDao extends BaseSqlMapDao implements ICardDao {
	public CardDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addCardBean(CardBean cardBean) {
		insert("addCardBean", cardBean);
	}

	@Override
	public List<CardBean> getCardBeanList(long roleId) {
		return queryForList("getCardBeanList", roleId);
	}

	@Override
	public int deleteCardBean(CardBean cardBean) {
		return delete("deleteCardBean", cardBean);
	}

	@Override
	public int updateCardBean(CardBean cardBean) {
		return update("updateCardBean", cardBean);
	}

	@Override
	public int setCardBeanPosition(CardBean cardBean) {
		return update("setCardBeanPosition", cardBean);
	}

	/**
	 * Both keys go into the parameter map as Strings, under the names roleId and cardId that the
	 * getCardBean statement reads.
	 */
	@Override
	public CardBean getCardBean(long roleId, int cardId) {
		Map para=new HashMap();
		para.put("roleId", String.valueOf(roleId));
		para.put("cardId", String.valueOf(cardId));
		return (CardBean) queryForObject("getCardBean", para);
	}
	
}
