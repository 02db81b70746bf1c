/*
 * Persists a role's mail rows and loads a role's mail list. savePojo and savePojos skip
 * dissociated pojos and send each MailBean's pending ADD, UPDATE or DELETE to the matching method.
 * That method calls the DAO and resets the type to NONE on success. DAO failures are logged and
 * returned as false or null instead of being thrown.
 */
package com.taldatec.dao.sql.logic.mail;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class MailDataProvider extends BaseDataProvider{
	private final static Logger logger = Logger.getLogger(MailDataProvider.class);
	private static MailDataProvider instance;
	/**
	 * Resolved when the single instance is constructed, so the Spring DAO configuration must be
	 * ready before the first getInstance call.
	 */
	private IMailDao dao = (IMailDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IMailDao.class);
	
	public static MailDataProvider getInstance()
	{
		if(instance == null){
			instance = new MailDataProvider();
		}
		return instance;
	}
	
	public void savePojo(BasePojo pojo)
	{
		if(pojo == null)
		{
			return;
		}
		//判断是否已经解除关联
		if(pojo.isDissociate()){
			return;
		}
		try {
			// A failed cast, or a null operator type reaching the switch, throws here and is only
			// logged by the catch below.
			MailBean mailBean = (MailBean) pojo.getBean();
			OperateType curType = mailBean.getOperatorType();
			switch(curType){
			case ADD:
				addMailBean(mailBean);
				break;
			case UPDATE:
				updateMailBean(mailBean);
				break;
			case DELETE:
				deleteMailBean(mailBean);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean("+pojo.toString()+")】【t_game_role】保存邮件数据时抛出异常，异常信息："+e.getMessage(),e);
		} 
	}
	public void savePojos(Collection<? extends BasePojo> pojoList)
	{
		if(pojoList == null || pojoList.size() == 0){
			return;
		}
		try {
			// One try covers the whole loop, so an exception outside the add, update and delete
			// methods, such as a bad cast, stops the remaining pojos from being saved.
			for(Iterator<? extends BasePojo> it = pojoList.iterator();it.hasNext();){
				BasePojo pojo = it.next();
				if(pojo.isDissociate()){
					continue;
				}
				MailBean mailBean = (MailBean) pojo.getBean();
				OperateType curType = mailBean.getOperatorType();
				switch(curType){
				case ADD:
					addMailBean(mailBean);
					break;
				case UPDATE:
					updateMailBean(mailBean);
					break;
				case DELETE:
					// The entry is removed from the caller's collection only after the row is deleted,
					// so it stays in the collection when the delete fails.
					if(deleteMailBean(mailBean)){
						// Needs an iterator that supports remove; otherwise the exception ends the
						// loop through the outer catch.
						it.remove();
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			logger.error("【saveRoleBean("+pojoList.toString()+")】【t_game_role】保存邮件数据时抛出异常，异常信息："+e.getMessage(),e);
		} 
	}
	
	public boolean addMailBean(MailBean mailBean)
	{
		try {
			dao.addMailBean(mailBean);
			// Resetting to NONE keeps the next save from inserting the bean again; on failure the
			// type stays ADD, so a later save retries it.
			mailBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【addMailBean("+mailBean.toString()+")】【t_game_role_mail】添加邮件数据时抛出异常，异常信息："+e.getMessage(),e);
		}
		return false;
	}
	public List<MailBean> getMailBeanList(long roleId)
	{
		try {
			return dao.getMailBeanList(roleId);
		} catch (Exception e) {
			logger.error("【getMailBeanList("+roleId+")】【t_game_role_mail】获取角色邮件数据集合时抛出异常，异常信息："+e.getMessage(),e);
		}
		return null;
	}
	public boolean deleteMailBean(MailBean mailBean){
		try {
			// Zero rows also counts as success, as no row is left; only a failed delete keeps the
			// type DELETE.
			dao.deleteMailBean(mailBean);
			mailBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
			logger.error("【deleteMailBean("+mailBean+")】【t_game_role_mail】删除邮件数据时抛出异常，异常信息："+e.getMessage(),e);
		}
		return false;
	}
	public boolean updateMailBean(MailBean mailBean){
		try {
			// The type is cleared only when exactly one row changed; with zero rows it stays
			// UPDATE, yet true is still returned because true only means no exception was thrown.
			if(dao.updateMailBean(mailBean) ==1){
				mailBean.setOperatorType(OperateType.NONE);
			}
			return true;
		} catch (Exception e) {
			logger.error("【updateMailBean("+mailBean+")】【t_game_role_mail】更新邮件数据时抛出异常，异常信息："+e.getMessage(),e);
		}
		return false;
	}
}
