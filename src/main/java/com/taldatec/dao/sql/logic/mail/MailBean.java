/*
 * Carries one mail row for a role: identifiers, sender, text, a binary parameter blob and the send
 * time, read and written by plain accessors with no checks.
 */
package com.taldatec.dao.sql.logic.mail;

import com.taldatec.dao.BaseBean;

import java.util.Date;

/**
 * Row of t_game_role_mail.
 */
public class MailBean extends BaseBean {
	private long roleId;
	private int mailId;
	private int mailRefId;
	private long senderId;
	private String title;
	private String content;
	/**
	 * Stored and returned as the same array reference, so changes made through the getter's result
	 * alter the bean.
	 */
	private byte[] paramsInfo;
	/**
	 * Defaults to the moment the bean is constructed, so a bean built without setSendTime carries
	 * its creation time rather than null.
	 */
	private Date sendTime = new Date();

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getMailId() {
		return mailId;
	}

	public void setMailId(int mailId) {
		this.mailId = mailId;
	}

	public int getMailRefId() {
		return mailRefId;
	}

	public void setMailRefId(int mailRefId) {
		this.mailRefId = mailRefId;
	}

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public byte[] getParamsInfo() {
		return paramsInfo;
	}

	public void setParamsInfo(byte[] paramsInfo) {
		this.paramsInfo = paramsInfo;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}
}
