/*
 * Routes mail persistence to iBATIS statements named after each method; update and delete return
 * the helper's int result, while the insert's result is dropped.
 */
package com.taldatec.dao.sql.logic.mail;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class MailDao extends BaseSqlMapDao implements IMailDao {

	public MailDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addMailBean(MailBean mailBean) {
		insert("addMailBean", mailBean);
	}

	/**
	 * Mail is fetched per role, with the role id as the only parameter; the raw list is cast
	 * unchecked.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<MailBean> getMailBeanList(long roleId) {
		return queryForList("getMailBeanList", roleId);
	}

	@Override
	public int deleteMailBean(MailBean mailBean) {
		return delete("deleteMailBean", mailBean);
	}

	@Override
	public int updateMailBean(MailBean mailBean) {
		return update("updateMailBean", mailBean);
	}
}
