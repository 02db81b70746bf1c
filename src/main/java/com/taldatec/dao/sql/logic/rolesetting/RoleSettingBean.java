/*
 * Per-role client settings record: guide, music and speed values plus a byte blob recording which
 * messages were already shown. It is persisted through RoleSettingDataProvider using the operator
 * type from BaseBean.
 */
package com.taldatec.dao.sql.logic.rolesetting;

import com.taldatec.dao.BaseBean;

public class RoleSettingBean extends BaseBean {
	
	// 角色ID
	private long roleId;
	// 0: 关闭  1：开启
	private int guide;
	// 0: 关闭  1：开启
	private int music;
	// 0: 关闭  (1:2倍 2：3倍)
	private int speed;
	// 字节流保存是否弹出过某消息
	private byte[] onceInfo;
	
	public RoleSettingBean()
	{
		
	}
	
	/**
	 * The flags start at 0 and onceInfo at null until they are set.
	 */
	public RoleSettingBean(long roleId)
	{
		this.roleId = roleId;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public int getGuide() {
		return guide;
	}

	public void setGuide(int guide) {
		this.guide = guide;
	}

	public int getMusic() {
		return music;
	}

	public void setMusic(int music) {
		this.music = music;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public byte[] getOnceInfo() {
		return onceInfo;
	}

	public void setOnceInfo(byte[] onceInfo) {
		// Null clears the field; otherwise a private copy is stored, while getOnceInfo returns the
		// stored array itself.
		this.onceInfo = null;
		if(onceInfo != null){	
			this.onceInfo = new byte[onceInfo.length];
			System.arraycopy(onceInfo, 0, this.onceInfo, 0, onceInfo.length);
		}
	}

}
