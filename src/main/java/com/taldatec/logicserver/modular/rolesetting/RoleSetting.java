/*
 * Wraps a stored role-settings bean and keeps a decoded OnceInfo beside it. parse turns the bean
 * bytes into a OnceInfo. Each position change goes back through build, which re-encodes the bytes
 * into the bean and marks the bean for update, so the next save writes them. onceInfo must exist
 * before setRoleXZR or getRolePositionInfoMsg is called, so the no-argument constructor must be
 * followed by parse.
 */
package com.taldatec.logicserver.modular.rolesetting;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.rolesetting.RoleSettingBean;
import com.taldatec.protocol.S2C_Protocol;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @ClassName: RoleSetting
 * @Description: 角色设定数据
 */
public class RoleSetting extends BasePojo<RoleSettingBean>{
	private static final Logger			logger					= LoggerFactory.getLogger(RoleSetting.class);
    private OnceInfo onceInfo;
	public RoleSetting() {
		super(new RoleSettingBean());
	}
	
	public RoleSetting(RoleSettingBean roleSettingBean) {
		super(roleSettingBean);
		parse();
	}
	public void parse(){
		try {
			// With no stored bytes, a default OnceInfo is created and encoded at once, so the bean
			// carries position bytes from then on.
			if(getBean().getOnceInfo() == null){
				onceInfo = new OnceInfo();
				build();
			}else{
				onceInfo = new OnceInfo(getBean().getOnceInfo());
			}
		} catch (Exception e) {
			logger.error("一次性数据创建失败："+e);
		}
	}
	public void build(){
		if(onceInfo !=null){
			try {
				getBean().setOnceInfo(onceInfo.build());
				getBean().setOperatorType(OperateType.UPDATE);
			} catch (Exception e) {
				logger.error(e.getMessage(),e);
			}
		}
	}
	
	public void setRoleXZR(float roleX,float roleZ,float roleR){
		onceInfo.roleX = roleX;
		onceInfo.roleZ = roleZ;
		onceInfo.roleR = roleR;
		build();
	}
	
	public S2C_Protocol.RolePositionInfo.Builder getRolePositionInfoMsg(){
		S2C_Protocol.RolePositionInfo.Builder rolePositionInfo = S2C_Protocol.RolePositionInfo.newBuilder();
		rolePositionInfo.setRoleX(onceInfo.roleX);
		rolePositionInfo.setRoleZ(onceInfo.roleZ);
		rolePositionInfo.setRoleR(onceInfo.roleR);
		return rolePositionInfo;
	}
}
