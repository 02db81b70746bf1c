/*
 * Writes a role's card piece rows through a DAO taken from the Spring-held DAO manager, and reads
 * them back by role id. savePojo and savePojos read each bean's pending OperateType and send it to
 * add, delete or update. Each of those resets the type to NONE once the write counts as done, so a
 * bean that is still marked can be saved again later. Errors are logged and not rethrown; callers
 * see them only as false or null results.
 */
package com.taldatec.dao.sql.logic.cardpiece;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CardPieceDataProvider extends BaseDataProvider {

	private static final Logger logger  = Logger.getLogger(CardPieceDataProvider.class);
	/**
	 * Lazily created shared instance; getInstance builds it on the first call and returns the same
	 * object after that.
	 */
	private static CardPieceDataProvider instance;
	private ICardPieceDao dao;
	
	public static CardPieceDataProvider getInstance(){
		if(null == instance){
			instance = new CardPieceDataProvider();
		}
		return instance;
	}
	
	
	public CardPieceDataProvider(){
		// The DAO is looked up once here, so constructing this provider depends on the Spring DAO
		// configuration being reachable.
		dao = (ICardPieceDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(ICardPieceDao.class);
	}
	
	
	
	/**
	 * 保存卡牌碎片数据
	 */
	@Override
	public void savePojo(BasePojo pojo){
		//pojo为空
		if(pojo == null) return;
		// Dissociated beans are skipped: nothing is written and their pending type is not changed.
		if(pojo.isDissociate()) return;
		try {
			CardPieceBean cardPieceBean = (CardPieceBean)pojo.getBean();
			OperateType curType = cardPieceBean.getOperatorType();
			// A null operator type makes this switch throw NullPointerException, which the catch
			// below logs. NONE and any other type fall to default and write nothing.
			switch (curType) {
			case ADD:
				addCardPieceBean(cardPieceBean);
				break;
			case DELETE:
				deleteCardPieceBean(cardPieceBean);
				break;
			case UPDATE:
				updateCardPieceBean(cardPieceBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean("+ pojo.toString() +")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		
	}
	
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList){
		if (pojoList==null||pojoList.size()==0) {
			return;
		}
		// One try wraps the whole loop, so an exception on any entry, such as a failed cast, ends
		// the pass and none of the later entries are written.
		try {
			Iterator<?> it = pojoList.iterator();
			while (it.hasNext()) {
				BasePojo pojo = (BasePojo)it.next();
				if(pojo.isDissociate()) continue;
				
				CardPieceBean cardPieceBean = (CardPieceBean)pojo.getBean();
				
				OperateType curType = cardPieceBean.getOperatorType();
				switch (curType) {
				case ADD:
					addCardPieceBean(cardPieceBean);
					break;
				case DELETE:
					// The entry leaves the caller's collection only after the delete succeeds,
					// so a failed delete stays there and can be retried.
					if (deleteCardPieceBean(cardPieceBean)) {
						it.remove();
					}
					break;
				case UPDATE:
					updateCardPieceBean(cardPieceBean);
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean("+ pojoList.toString() +")】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}
	

	/**
	 * 添加卡牌碎片数据
	 * @param cardPieceBean
	 */
	public boolean addCardPieceBean(CardPieceBean cardPieceBean){
		try {
			dao.addCardPieceBean(cardPieceBean);
			cardPieceBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addCardPieceBean("+ cardPieceBean.toString() +")】【t_game_role_card_piece】" +
					"添加卡牌碎片数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		// Reached only after the insert throws; the bean keeps ADD so the next save tries the
		// insert again.
		return false;
	}
	
	/**
	 * 获取角色卡牌碎片数据
	 * @param roleId
	 */
	public List<CardPieceBean> getCardPieceBeanList(long roleId){
		try {
			return dao.getCardPieceBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getCardPieceBeanList("+ roleId +")】【t_game_role_card_piece】" +
					"获取角色卡牌碎片数据集合时抛出异常，异常信息：" + e.getMessage(), e);
		}
		// A failed query returns null rather than an empty list, so callers need a null check.
		return null;
	}
	
	/**
	 * 删除卡牌碎片数据
	 * @param cardPieceBean
	 */
	public boolean deleteCardPieceBean(CardPieceBean cardPieceBean){
		try {
			// Zero rows also counts as deleted: no row is left, for example for a piece added and
			// used up before a save. Only a failed delete keeps the DELETE type.
			dao.deleteCardPieceBean(cardPieceBean);
			cardPieceBean.setOperatorType(OperateType.NONE);
		} catch (Exception e) {
			logger.error("【deleteCardPieceBean("+ cardPieceBean +")】【t_game_role_card_piece】" +
					"删除卡牌碎片数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
		return true;
	}
	
	
	/**
	 * 更新卡牌碎片数据
	 * @param cardPieceBean
	 */
	public boolean updateCardPieceBean(CardPieceBean cardPieceBean){
		try {
			int result = dao.updateCardPieceBean(cardPieceBean);
			// Only exactly one updated row clears UPDATE, and zero rows leave it set for a later
			// save. The method still returns true, because only an exception leads to false.
			if (result == 1){
				cardPieceBean.setOperatorType(OperateType.NONE);
			}
		} catch (Exception e) {
			logger.error("【updateCardPieceBean("+ cardPieceBean +")】【t_game_role_card_piece】" +
					"更新卡牌碎片数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
		return true;
	}
}
