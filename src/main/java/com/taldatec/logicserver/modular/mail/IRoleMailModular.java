package com.taldatec.logicserver.modular.mail;

/**
 * 角色邮件模块
 */
public interface IRoleMailModular {
	/**
	 * 收取一封邮件
	 */
	public void receiveMail(RoleMail roleMail);
}
