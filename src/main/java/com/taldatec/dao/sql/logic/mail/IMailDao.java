/*
 * Contract for a role's mail: fetched as a list by role id, and otherwise added, deleted or
 * updated per bean.
 */
package com.taldatec.dao.sql.logic.mail;

import java.util.List;

/**
 * Row operations on t_game_role_mail.
 */
public interface IMailDao {

	void addMailBean(MailBean mailBean);

	List<MailBean> getMailBeanList(long roleId);

	int deleteMailBean(MailBean mailBean);

	int updateMailBean(MailBean mailBean);
}
