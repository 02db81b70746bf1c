/*
 * Moves card beans between game memory and the database. savePojo and savePojos read each bean's
 * operator type and run the matching add, update or delete. Add and delete set the type to NONE on
 * success, and update does so only when one row changes; a bean still marked ADD, UPDATE or DELETE
 * is written again on a later save. The read methods fetch a role's cards, one card, or the role's
 * main card through RoleDataProvider. Each data method catches its exceptions, logs them, and
 * reports failure by false or null rather than throwing.
 */
package com.taldatec.dao.sql.logic.card;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.role.RoleDataProvider;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CardDataProvider extends BaseDataProvider {

	private static final Logger logger = Logger.getLogger(CardDataProvider.class);

	private static CardDataProvider instance;

	/**
	 * Resolved once, when the instance is built, so the Spring context behind SpringContextHolder
	 * must be ready before the first getInstance call.
	 */
	private ICardDao dao = (ICardDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(ICardDao.class);

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static CardDataProvider getInstance() {
		if (instance == null) {
			instance = new CardDataProvider();
		}
		return instance;
	}
	/**
	 * A null or dissociated pojo is skipped; a bean whose operator type is null makes the switch
	 * throw, which lands in the catch and is only logged.
	 */
	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}
		if (pojo.isDissociate()) {
			return;
		}
		try {
			CardBean cardBean = (CardBean) pojo.getBean();
			OperateType curType = cardBean.getOperatorType();
			switch (curType) {
			case ADD:
				addCardBean(cardBean);
				break;
			case UPDATE:
				updateCardBean(cardBean);
				break;
			case DELETE:
				deleteCardBean(cardBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojo.toString() + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}

	/**
	 * The try wraps the whole loop, so the first exception ends the batch and later pojos are not
	 * saved in this call. Beans of type NONE match no case and are passed over.
	 */
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if (pojoList == null || pojoList.size() == 0) {
			return;
		}
		try {
			Iterator<? extends BasePojo> it = pojoList.iterator();
			while (it.hasNext()) {
				BasePojo pojo = it.next();
				if (pojo.isDissociate()) {
					continue;
				}
				CardBean cardBean = (CardBean) pojo.getBean();
				OperateType curType = cardBean.getOperatorType();
				switch (curType) {
				case ADD:
					addCardBean(cardBean);
					break;
				case UPDATE:
					updateCardBean(cardBean);
					break;
				case DELETE:
					// The pojo leaves the caller's collection only after the delete succeeds.
					// The collection must support Iterator.remove.
					if (deleteCardBean(cardBean)) {
						it.remove();
					}
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean(" + pojoList.toString() + ")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}

	/**
	 * 添加一个卡牌
	 */
	public boolean addCardBean(CardBean cardBean) {
		try {
			dao.addCardBean(cardBean);
			cardBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addCardBean(" + cardBean.toString() + ")】【t_game_role_card】添加卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Sorts the fetched list in place by cardId, highest first, with null entries last; for ids 3
	 * and 7 compare gives 7 - 3 = 4, so 7 comes first. Returns null when the query or the sort
	 * throws.
	 */
	public List<CardBean> getCardBeanList(long roleId) {
		try {
			List<CardBean> queryList= dao.getCardBeanList(roleId);
			Collections.sort(queryList,new Comparator<CardBean>(){
				@Override
				public int compare(CardBean card1, CardBean card2) {
					if(card1==null){
						return 1;
					}else if(card2==null){
						return -1;
					}else{
						return card2.getCardId()-card1.getCardId();
					}
				}
			
			});
			return queryList;
		} catch (Exception e) {
			logger.error("【getCardBeanList(" + roleId + ")】【t_game_role_card】获取角色卡牌数据集合时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return null;
	}
	
	/**
	 * 获取当前主卡
	 */
	public CardBean getMainCardBean(long roleId){
		try {
			int mainCardId = RoleDataProvider.getInstance().getMainCardIdByRoleId(roleId);
			return getCardBeanById(roleId, mainCardId);
		} catch (Exception e) {
			logger.error("【getCardBeanList(" + roleId + ")】【t_game_role_card】获取角色卡牌数据集合时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return null;
	}

	/**
	 * 删除一个卡牌
	 */
	public boolean deleteCardBean(CardBean cardBean) {
		try {
			// Zero rows also counts as done: no row is left, for example for a card added and
			// deleted before a save. Only a failed delete keeps the type, so a later save tries
			// again.
			dao.deleteCardBean(cardBean);
			cardBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【deleteCardBean(" + cardBean + ")】【t_game_role_card】删除卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	/**
	 * 更新卡牌数据
	 */
	public boolean updateCardBean(CardBean cardBean) {
		try {
			// Returns true even when no row matched; only an exact one-row update clears the type,
			// so a bean whose update hit zero rows stays UPDATE and is sent again on the next
			// save.
			if (dao.updateCardBean(cardBean) == 1) {
				cardBean.setOperatorType(OperateType.NONE);
			}
			return true;
		} catch (Exception e) {
			logger.error("【updateCardBean(" + cardBean + ")】【t_game_role_card】更新卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	/**
	 * 改变上阵位置
	 */
	public boolean setCardBeanPosition(CardBean cardBean) {
		try {
			// True only for exactly one updated row; the operator type is not touched here.
			if (dao.setCardBeanPosition(cardBean) != 1) {
				return false;
			}
			return true;
		} catch (Exception e) {
			logger.error("【setCardBeanPosition(" + cardBean + ")】【t_game_role_card】卡牌上阵位置数据更新时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return false;
	}

	public CardBean getCardBeanById(long roleId, int cardId) {
		try {
			return dao.getCardBean(roleId, cardId);
		} catch (Exception e) {
			logger.error("【getCardBeanById(" + roleId + ", " + cardId + ")】【t_game_role_card】获取角色指定卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		return null;
	}
}
