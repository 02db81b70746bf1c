/*
 * Loads each player's settings row once, or builds a default row when none exists. It then serves
 * the guide step, music and battle speed values and the saved position through one RoleSetting
 * instance. load or initRobot must run before the other methods, and only sendRoleSettingInfo and
 * the instance getRolePositionInfoMsg handle a missing RoleSetting. Changes only alter the bean
 * and flag it for update; save hands the whole RoleSetting to the data provider. On joining, the
 * player receives the settings list and then the position message.
 */
package com.taldatec.logicserver.modular.rolesetting;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.rolesetting.RoleSettingBean;
import com.taldatec.dao.sql.logic.rolesetting.RoleSettingDataProvider;
import com.taldatec.data.enumflag.EUserSetting;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

/**
* @ClassName: RoleSettingModular 
* @Description: 系统设置模块
*/
public class RoleSettingModular extends ResidentModular implements IRoleSettingModular {
	private RoleSettingDataProvider roleSettingDataProvider = RoleSettingDataProvider.getInstance();
	private RoleSetting roleSetting;
	@Override
	public int load() {
		RoleSettingBean roleSettingBean = RoleSettingDataProvider.getInstance().getRoleSettingBean(player.getJoinGameRoleId());
		init(roleSettingBean);
		return ErrorCodeDefData.SUCCESS;
	}
	
	@Override
	public boolean initRobot(RoleSettingBean... beans) {
		try {
			// An empty array throws out of bounds here and yields false; a null first element
			// falls into the default-row branch of init.
			init(beans[0]);
			return true;
		} catch (Exception e) {
			logger.error("初始化机器人卡牌数据出现异常：", e);
			return false;
		}
	}
	
	private void init(RoleSettingBean roleSettingBean){
		if(roleSettingBean !=null){
			roleSetting = new RoleSetting(roleSettingBean);
		}else{//没有记录过设置
			roleSetting = new RoleSetting();
			roleSetting.getBean().setRoleId(player.getJoinGameRoleId());
			roleSetting.getBean().setMusic(1);//默认开启
			roleSetting.getBean().setSpeed(1);//默认单次
			roleSetting.getBean().setOperatorType(OperateType.ADD);
			// parse is needed here because the no-argument constructor leaves OnceInfo unset, and
			// the position methods would fail without it.
			roleSetting.parse();
		}
	}

	@Override
	public void registerListener() {

	}

	@Override
	public void save() {
		roleSettingDataProvider.savePojo(roleSetting);
	}

	@Override
	public void onRoleJoinGame() {
		sendRoleSettingInfo();
		sendPositionInfoMsg();
	}
	
	private void guideSetting(int guideIndexId){
		roleSetting.getBean().setGuide(guideIndexId);
		roleSetting.getBean().setOperatorType(OperateType.UPDATE);
	}
	private void musicSetting(int state){
		roleSetting.getBean().setMusic(state);
		roleSetting.getBean().setOperatorType(OperateType.UPDATE);
	}
	private int speedSetting(int speed){
		// The requested speed is compared with the VIP BattleSpeed value for this player, with the
		// request passed as the second argument; if the lookup yields 2, a request of 3 is
		// rejected and the stored speed is unchanged.
		if(speed>VipDefDataManager.getInstance().getVipDataValue(EVipType.BattleSpeed,speed,player).intValue()){
			return ErrorCodeDefData.VIP_FUNCTION_NO_OPEN;
		}
		roleSetting.getBean().setSpeed(speed);
		roleSetting.getBean().setOperatorType(OperateType.UPDATE);
		return ErrorCodeDefData.SUCCESS;
	}
	//修改角色设置
	@Override
	public int changgedRoleSetting(int roleSettingType,int value){
		 EUserSetting type = EUserSetting.valueOf(roleSettingType);
		 switch (type) {
		case guide:
			// Guide only moves forward: with 5 stored, a value of 3 is ignored but still reports
			// success.
			RoleSettingBean roleSettingBean = roleSetting.getBean();
			if(value > roleSettingBean.getGuide()){//新步骤值大于记录的步骤值
				guideSetting(value);
			}
			return ErrorCodeDefData.SUCCESS;
		case music:
			musicSetting(value);
			return ErrorCodeDefData.SUCCESS;
		case speed:
			return speedSetting(value);
		default:
			break;
		}
		// Setting types with no case here fall out of the switch and return DEFAULT without
		// changing anything.
		return ErrorCodeDefData.DEFAULT;
	}
	//发送角色设置消息
	@Override
	public void sendRoleSettingInfo(){
		S2C_Protocol.AllUserSetting.Builder roleSettingInfo = S2C_Protocol.AllUserSetting.newBuilder();
		// The builder is created first, but nothing is sent while the settings are not yet loaded.
		if(roleSetting == null){
			return;
		}
		// One entry is sent for each EUserSetting constant; types that getUserSetting does not
		// handle go out with only their type set.
		for(EUserSetting type:EUserSetting.values()){
			roleSettingInfo.addUserSetting(getUserSetting(type));
		}
		IMessage resMessage = MessageHelper
				.buildQueueRepMessage(S2C_CommandEnum.S2C_ROLE_SETTING_RETURN
						.getId(), roleSettingInfo.build(), player);
		MessageHelper.sendMessage(player.session, resMessage);
	}
	
	//获取用户设置
	public S2C_Protocol.UserSetting.Builder getUserSetting(EUserSetting type){
		S2C_Protocol.UserSetting.Builder roleSettingInfo = S2C_Protocol.UserSetting.newBuilder();
		roleSettingInfo.setSettingType(type.getValue());
		switch (type) {
		case guide:
			roleSettingInfo.setValue(roleSetting.getBean().getGuide());
			break;
		case music:
			roleSettingInfo.setValue(roleSetting.getBean().getMusic());
			break;
		case speed:
			roleSettingInfo.setValue(roleSetting.getBean().getSpeed());
			break;
		default:
			break;
		}
		return roleSettingInfo;
	}
	
	public void setRoleXZR(float roleX,float roleZ,float roleR){
		roleSetting.setRoleXZR(roleX,roleZ,roleR);
	}
	
	private void sendPositionInfoMsg() {
		IMessage repMessage = MessageHelper.buildQueueRepMessage(
				S2C_CommandEnum.S2C_ROLE_POSITION_INFO.getId(),
				getRolePositionInfoMsg().build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}
	
	public static S2C_Protocol.RolePositionInfo.Builder getRolePositionInfoMsg(GamePlayer player){
		S2C_Protocol.RolePositionInfo.Builder rolePositionInfo;
		// Robots get the same fixed defaults as a fresh OnceInfo instead of being asked through
		// their own modular.
		if(player.isRobot()){
			rolePositionInfo = S2C_Protocol.RolePositionInfo.newBuilder();
			rolePositionInfo.setRoleX(-10000);
			rolePositionInfo.setRoleZ(-10000);
			rolePositionInfo.setRoleR(0);
		}else{
			rolePositionInfo = player.roleSettingModular.getRolePositionInfoMsg();
		}		
		return rolePositionInfo;
	}
	
	@Override
	public S2C_Protocol.RolePositionInfo.Builder getRolePositionInfoMsg(){
		S2C_Protocol.RolePositionInfo.Builder rolePositionInfo;
		// Before load or initRobot has run, the same defaults as a fresh OnceInfo are returned.
		if(roleSetting == null){
			rolePositionInfo = S2C_Protocol.RolePositionInfo.newBuilder();
			rolePositionInfo.setRoleX(-10000);
			rolePositionInfo.setRoleZ(-10000);
			rolePositionInfo.setRoleR(0);
		}else{
			rolePositionInfo = roleSetting.getRolePositionInfoMsg();
		}
		return rolePositionInfo;
	}
}
