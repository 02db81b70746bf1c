/*
 * Persists and loads a role's quests through an IQuestDao taken from the DAO manager, behind a
 * lazily created shared instance. savePojo and savePojos dispatch on each bean's pending operation
 * type to the add or update method, which reset the type to NONE once the write succeeds.
 * getQuestBeanList sorts the loaded quests by id. rewardQuest stamps and stores the reward time
 * apart from the normal update path.
 */
package com.taldatec.dao.sql.logic.quest;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class QuestDataProvider extends BaseDataProvider{

	private static final Logger logger = Logger.getLogger(QuestDataProvider.class);
	
	private static QuestDataProvider instance;
	
	private IQuestDao dao = (IQuestDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IQuestDao.class);
	
	public static QuestDataProvider getInstance(){
		if(instance == null){
			instance = new QuestDataProvider();
		}
		return instance;
	}
	
	/**
	 * Handles only ADD and UPDATE; a DELETE bean passed on its own is left as it is.
	 */
	@Override
	public void savePojo(BasePojo pojo) {
		if(pojo == null){
			return;
		}
		
		if(pojo.isDissociate()){
			return;
		}
		
		try {
			QuestBean questBean = (QuestBean) pojo.getBean();
			
			OperateType curType = questBean.getOperatorType();
			switch (curType) {
			
			case ADD:
				addQuestBean(questBean);
				break;
				
			case UPDATE:
				updateQuestBean(questBean);
				break;
			}
		} catch (Exception e) {
			logger.error("【"+"saveRoleBean("+pojo.toString()+")"+"】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(),e);
		}
		
		
	}
	
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		if(pojoList == null || pojoList.size() == 0){
			return;
		}
		
		try {
			Iterator it = pojoList.iterator();
			BasePojo pojo = null;
			while(it.hasNext()){
				pojo = (BasePojo) it.next();
				
				if(pojo.isDissociate()){
					continue;
				}
				
				QuestBean questBean = (QuestBean) pojo.getBean();
				
				OperateType curType = questBean.getOperatorType();

				switch (curType) {
				
				case ADD:
					addQuestBean(questBean);
					break;
					
				case UPDATE:
					updateQuestBean(questBean);
					break;
					
				// Drops the pojo from the caller's collection without any database call, so the
				// collection must support Iterator.remove.
				case DELETE:
					it.remove();
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【"+"saveRoleBean("+pojoList.toString()+")"+"】【t_game_role】保存卡牌数据时抛出异常，异常信息：" + e.getMessage(),e);
		}
	
	}
	
	public boolean addQuestBean(QuestBean questBean){
		
		try {
			dao.addQuestBean(questBean);
			questBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【"+"addQuestBean("+questBean.toString()+")"+"】【t_game_role_quest】添加任务数据时抛出异常，异常信息：" + e.getMessage(),e);
			return false;
		}
		
	}
	
	public List<QuestBean> getQuestBeanList(long roleId){
		try {
			List<QuestBean> queryList = dao.getQuestBeanList(roleId);
			
			// Sorts ascending by quest id with nulls last. For example, ids 7 and 3 give 7 - 3 =
			// 4, which places 3 first. A null list from the DAO throws here, and the method then
			// returns null.
			Collections.sort(queryList,new Comparator<QuestBean>() {

				@Override
				public int compare(QuestBean quest1, QuestBean quest2) {
					if(quest1 == null){
						return 1;
					}
					
					if(quest2 == null){
						return -1;
					}
					
					return quest1.getQuestId() - quest2.getQuestId(); 
				}
				
			});
			return queryList;
		} catch (Exception e) {
			logger.error("【" + "getQuestBeanList(" + roleId + ")" + "】【t_game_role_quest】获取角色任务数据集合时抛出异常，异常信息：" + e.getMessage(),e);
			return null;
		}
		
	}
	
	public boolean updateQuestBean(QuestBean questBean){
		
		try {
			
			// A bean that matched no row stays marked UPDATE and the method returns false.
			if (dao.updateQuestBean(questBean) == 1) {
				questBean.setOperatorType(OperateType.NONE);
				return true;
			}
			return false;
		} catch (Exception e) {
			logger.error("【" + "updateQuestBean(" + questBean + ")" + "】【t_game_role_quest】更新任务数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
		
	}
	
	public boolean rewardQuest(QuestBean questBean){
		try {
			// The time is set on the bean before the write, so it stays set even when the update
			// fails; the pending operation type is never changed here.
			questBean.setRewardTime(new Date());
			// True only when exactly one row took the reward update.
			if (dao.rewardQuest(questBean) != 1) {
				return false;
			}
			return true;
		} catch (Exception e) {
			logger.error("【" + "rewardQuest(" + questBean + ")" + "】【t_game_role_quest】更新任务奖励领取信息时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
		
	}
	
}
