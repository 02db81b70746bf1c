/*
 * Lazily created singleton that saves TaskBean activity-task records through an IActivityTaskDao,
 * which it fetches from the Spring-held DAO config when the instance is built. Each bean carries
 * an operation flag. savePojo sends ADD, UPDATE and DELETE to the matching method, which calls the
 * DAO and sets the flag to NONE only when that call does not throw. savePojos runs savePojo over a
 * batch and removes successfully deleted entries from the caller's collection. Failures are logged
 * and returned as false or null rather than thrown.
 */
package com.taldatec.dao.sql.logic.activitytask;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.task.TaskBean;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class ActivityTaskProvider extends BaseDataProvider {

	private static ActivityTaskProvider instance;

	private ActivityTaskProvider() {

	}

	public static ActivityTaskProvider getInstance() {

		if (instance == null) {
			instance = new ActivityTaskProvider();
		}

		return instance;

	}

	private Logger logger = Logger.getLogger(ActivityTaskProvider.class);

	/**
	 * The DAO is looked up while fields are initialised, so SpringContextHolder's DAO config must
	 * already be available when getInstance first builds the provider.
	 */
	private IActivityTaskDao dao = (IActivityTaskDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IActivityTaskDao.class);

	@Override
	public void savePojo(BasePojo pojo) {
		if (pojo == null) {
			return;
		}
		try {
			// A bean that is not a TaskBean throws ClassCastException here, and the catch below
			// logs it instead of passing it on.
			TaskBean taskBean = (TaskBean) pojo.getBean();
			OperateType curType = taskBean.getOperatorType();
			switch (curType) {
			case ADD:
				addActivityTaskBean(taskBean);
				break;
			case UPDATE:
				updateActivityTaskBean(taskBean);
				break;
			case DELETE:
				deleteActivityTaskBean(taskBean);
				break;
			// NONE, or any other flag, means there is nothing to write.
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveSignInTaskBean(" + pojo.toString() + ")】【t_game_role_activity_task】保存时抛出异常，异常信息：" + e.getMessage(), e);
		}
	}

	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {

		if (pojoList == null || pojoList.size() == 0) {
			return;
		}

		Iterator<? extends BasePojo> it = pojoList.iterator();
		while (it.hasNext()) {
			BasePojo pojo = it.next();
			// The flag is read before saving because savePojo resets it, so comparing it before
			// and after shows whether this entry's delete succeeded.
			OperateType curType = ((TaskBean) pojo.getBean()).getOperatorType();
			savePojo(pojo);
			// Only an entry that was DELETE and is now NONE is removed, so a failed delete keeps
			// its flag and stays in the collection; the collection's iterator must support remove.
			if (curType == OperateType.DELETE && ((TaskBean) pojo.getBean()).getOperatorType() == OperateType.NONE) {
				it.remove();
			}
		}
	}

	public boolean addActivityTaskBean(TaskBean taskBean) {
		try {
			dao.addActivityTaskBean(taskBean);
			// The flag is cleared only after the DAO call returns; if the call throws, the flag
			// stays ADD and false is returned, so a later save writes it again.
			taskBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addActivityTaskBean(" + taskBean.toString() + ")】【t_game_role_activity_task】异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	public boolean updateActivityTaskBean(TaskBean taskBean) {
		try {
			dao.updateActivityTaskBean(taskBean);
			taskBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【updateActivityTaskBean(" + taskBean.toString() + ")】【t_game_role_activity_task】异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	public boolean deleteActivityTaskBean(TaskBean taskBean) {
		try {
			dao.deleteActivityTaskBean(taskBean);
			taskBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【deleteActivityTaskBean(" + taskBean.toString() + ")】【t_game_role_activity_task】异常信息：" + e.getMessage(), e);
			return false;
		}
	}

	public TaskBean getActivityTaskBean(long roleId, int activityId, int activityType) {
		try {
			return dao.getActivityTaskBean(roleId, activityId, activityType);
		} catch (Exception e) {
			logger.error("【getActivityTaskBean(" + roleId + ")】【t_game_role_activity_task】异常信息：" + e.getMessage(), e);
			return null;
		}
	}
}
