/*
 * Persists and loads a role's chapter rows through a DAO taken from the Spring-held DAO manager.
 * savePojo and savePojos dispatch each bean on its pending OperateType to add or update. Those
 * methods reset the type to NONE once the write goes through, so unfinished beans can be saved
 * again. Failures are logged and reported as false or null, never rethrown.
 */
package com.taldatec.dao.sql.logic.chapter;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ChapterDataProvider extends BaseDataProvider {

	private static final Logger logger  = Logger.getLogger(ChapterDataProvider.class);
	/**
	 * Shared instance, created on the first getInstance call and reused after that.
	 */
	private static ChapterDataProvider instance;
	private IChapterDao dao;
	
	public static ChapterDataProvider getInstance(){
		if(null == instance){
			instance = new ChapterDataProvider();
		}
		return instance;
	}
	
	
	public ChapterDataProvider(){
		dao = (IChapterDao)SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IChapterDao.class);
	}
	
	
	
	/**
	 * 保存关卡数据
	 */
	@Override
	public void savePojo(BasePojo pojo){
		//pojo为空
		if(pojo == null) return;
		// Dissociated beans are left untouched and are not saved.
		if(pojo.isDissociate()) return;
		try {
			ChapterBean chapterBean = (ChapterBean)pojo.getBean();
			OperateType curType = chapterBean.getOperatorType();
			// Only ADD and UPDATE write here; every other type, DELETE included, falls to default
			// and writes nothing. A null type throws, and the catch below logs it.
			switch (curType) {
			case ADD:
				addChapterBean(chapterBean);
				break;
			case UPDATE:
				updateChapterBean(chapterBean);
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
		// The try encloses the whole iteration, so the first exception stops processing of every
		// entry after it.
		try {
			Iterator<?> it = pojoList.iterator();
			while (it.hasNext()) {
				BasePojo pojo = (BasePojo)it.next();
				if(pojo.isDissociate()) continue;
				
				ChapterBean chapterBean = (ChapterBean)pojo.getBean();
				
				OperateType curType = chapterBean.getOperatorType();
				switch (curType) {
				case ADD:
					addChapterBean(chapterBean);
					break;
				case UPDATE:
					updateChapterBean(chapterBean);
					break;
				case DELETE:
					it.remove();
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
	 * 添加关卡数据
	 * @param chapterBean
	 */
	public boolean addChapterBean(ChapterBean chapterBean){
		try {
			dao.addChapterBean(chapterBean);
			chapterBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addCardBean("+ chapterBean.toString() +")】【t_game_role_chapter】" +
					"添加关卡数据时抛出异常，异常信息：" + e.getMessage(), e);
		}
		// Returned only when the insert threw; the bean keeps ADD so it can be retried.
		return false;
	}
	
	/**
	 * 获取角色关卡数据
	 * @param roleId
	 */
	public List<ChapterBean> getChapterBeanList(long roleId){
		try {
			return dao.getChapterBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getChapterBeanList("+ roleId +")】【t_game_role_chapter】" +
					"获取角色关卡数据集合时抛出异常，异常信息：" + e.getMessage(), e);
		}
		// A failed query returns null, so callers must check for it before iterating.
		return null;
	}
	
	
	/**
	 * 更新关卡数据
	 * @param chapterBean
	 */
	public boolean updateChapterBean(ChapterBean chapterBean){
		try {
			int result = dao.updateChapterBean(chapterBean);
			// A row count other than 1 keeps UPDATE pending, but the method still returns true
			// because only an exception yields false.
			if (result == 1){
				chapterBean.setOperatorType(OperateType.NONE);
			}
		} catch (Exception e) {
			logger.error("【updateCardBean("+ chapterBean +")】【t_game_role_chapter】" +
					"更新关卡数据时抛出异常，异常信息：" + e.getMessage(), e);
			return false;
		}
		return true;
	}
}
