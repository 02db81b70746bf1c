/*
 * Per-player account module: load fetches the user row for player.userId or builds a new one
 * flagged ADD, otherwise stamps the new login time and IP and flags UPDATE, and save hands it to
 * the data provider. A VIP_LEVEL_CHANGE listener copies the level from roleVipModular into the
 * user bean and resends account info. Static helpers pass account creation and login to the
 * erating invoker, logging and swallowing any exception, and build the user-info and account-info
 * messages sent to the session. clearUserInfo disconnects the player, saves, then deletes its
 * roles and cached lookups.
 */
package com.taldatec.logicserver.modular.user;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.dao.sql.logic.role.RoleDataProvider;
import com.taldatec.dao.sql.logic.user.UserBean;
import com.taldatec.dao.sql.logic.user.UserDataProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.event.system.SystemEventType;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.S2C_Protocol;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserModular extends TransientModular implements IUserModular
{
	private static final Logger logger = LoggerFactory.getLogger(UserModular.class);

	/**
	 * Null until load runs; getUserType, getVipLevel and the listener all dereference it, so load
	 * must come first.
	 */
	private User user;

	private UserDataProvider userDataProvider = UserDataProvider.getInstance();

	@Override
	public int load()
	{
		UserBean userBean = UserDataProvider.getInstance().getUserBeanByUserId(player.userId);
		// A missing row is built from the player's login fields with normal state and type and
		// flagged ADD; an existing row only gets the new login time and IP and is flagged UPDATE.
		if(userBean  == null)
		{
			userBean = new UserBean();
			userBean.setUserName(player.userName);
			userBean.setPassword(player.password);
			userBean.setLastLoginTime(new Date());
			userBean.setLastLoginIp(player.ip);
			userBean.setUserId(player.userId);
			userBean.setState(ConstantDefData.USER_STATE_NORMAL);
			userBean.setUserType(ConstantDefData.USER_TYPE_NORMAL);
			userBean.setOperatorType(OperateType.ADD);
		}else
		{
			userBean.setLastLoginTime(new Date());
			userBean.setLastLoginIp(player.ip);
			userBean.setOperatorType(OperateType.UPDATE);
		}
		user = new User(userBean);
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void registerListener()
	{
		// RoleVipModular fires this event after changing its level, so the value read here is
		// already the new one; marking UPDATE lets the next save write it, and sendAccountInfo
		// pushes it to the client.
		eventRegister.registListener(new EventListener(LogicEventType.VIP_LEVEL_CHANGE) {
			@Override
			public void onEvent(Event event) {
				// 更新vip
				user.getBean().setVipLevel(player.roleVipModular.getVipLevel());
				player.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.VipNum, 0));
				user.getBean().setOperatorType(OperateType.UPDATE);
				sendAccountInfo(player);
			}
		});
	}

	@Override
	public void save() 
	{
		userDataProvider.savePojo(user);
	}

	@Override
	public void onRoleJoinGame()
	{
	}

	public static void createUser(GamePlayer gamePlayer, String userName,String password)
	{
		try
		{
			// The invoker's result is not returned; any exception is logged with the player and
			// userName and not rethrown.
			SpringContextHolder.getEratingInvoker().createUser(gamePlayer,userName,password,ConstantDefData.USER_TYPE_NORMAL);
		} catch (Exception e) {
			logger.error("【用户创建出现异常】 player:"+gamePlayer+",userName:"+userName,e);
		}
	}

	public static void requestLogin_PC(GamePlayer player,String userName,String password,int authType)
	{
		try
		{
			// PC login goes through userAuth with fixed extra arguments, while requestLogin below
			// uses jointAuthen; both only log failures.
			SpringContextHolder.getEratingInvoker().userAuth(player,userName,password,"","",5,authType);
		} catch (Exception e) {
			logger.error("【用户登录出现异常】 player:"+player+",userName:"+userName,e);
		}
	}
	
	public static void requestLogin(GamePlayer player,String userName,String password,int authType)
	{
		try
		{
			SpringContextHolder.getEratingInvoker().jointAuthen(player, userName, password, authType);
		} catch (Exception e) {
			logger.error("【用户登录出现异常】 player:"+player+",userName:"+userName,e);
		}
	}

	public static void sendUserInfo(GamePlayer player)
	{
		S2C_Protocol.UserInfo.Builder userInfo = S2C_Protocol.UserInfo.newBuilder();
		// Only the online role is sent when both roleModular and cardModular are loaded and a role
		// is loaded. Otherwise RoleModular builds the full role list.
		S2C_Protocol.RoleInfo.Builder onlineRoleInfo = player.roleModular!=null&&player.cardModular!=null?player.roleModular.getOnlineRoleInfoMsg():null;
		if(onlineRoleInfo!=null){
			userInfo.addRoleInfoList(onlineRoleInfo);
		}else
		{
			userInfo.addAllRoleInfoList(RoleModular.getRoleInfoListMsg(player));
		}
		
		// Account info rides in the same S2C_USER_INFO message, which is queued for this player
		// and sent on its session.
		userInfo.setAccountInfo(getAccountInfo(player));
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_USER_INFO.getId(), userInfo.build(),player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	/**
	 * 获取账号信息
	 * @param gamePlayer
	 * @return
     */
    public static S2C_Protocol.AccountInfo.Builder getAccountInfo(GamePlayer gamePlayer){
		S2C_Protocol.AccountInfo.Builder accountInfo = S2C_Protocol.AccountInfo.newBuilder();
		accountInfo.setUserId(gamePlayer.userId);
		// With no user module loaded the level comes from the data provider by user id; otherwise
		// from the in-memory bean, which can hold a level not yet saved.
		if(gamePlayer.userModular == null) {
			accountInfo.setVipLevel(UserDataProvider.getInstance().getVipLevel(gamePlayer.userId));
		}else {
			accountInfo.setVipLevel(gamePlayer.userModular.getVipLevel());
		}
		return accountInfo;
	}

	/**
	 * 发送账号信息
	 * @param gamePlayer
	 */
    public static void sendAccountInfo(GamePlayer gamePlayer)
	{
		S2C_Protocol.AccountInfo.Builder accountInfo = getAccountInfo(gamePlayer);
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ACCOUNT_INFO.getId(), accountInfo.build(),gamePlayer);
		MessageHelper.sendMessage(gamePlayer.session, repMessage);
	}

	@Override
	public void clearUserInfo(GamePlayer player) {
		// 断开连接
		ApplicationContext.playerContext.notifyReLogin(player.session, 3);

		ApplicationContext.sessionContext.frontLinkToClients.remove(player.userId);
		// The offline time is stamped before LOGOUT fires, so listeners of that event can read it.
		player.offLineTime = System.currentTimeMillis();
		// 清除记录
		player.selfListenerContext.notifyEvent(new Event(SystemEventType.LOGOUT));

		// Runs after the LOGOUT listeners and before the role rows are deleted below.
		player.save();

		// The player is removed from roleIdPlayerPair and userIdPlayerPair even if the user has no roles.
		List<RoleBean> roleList = RoleDataProvider.getInstance().getRoleBeanByUserId(player.userId);
		// Each role row is deleted, its roleIdPlayerPair entry removed and the platform told of
		// the deletion; an empty list goes straight to the removals after the loop.
		for (RoleBean roleBean : roleList) {

			// 删除roleBean数据
			RoleDataProvider.getInstance().deleteRoleBeanByRoleId(roleBean.getRoleId());
			// 清空缓存的player信息
			ApplicationContext.playerContext.roleIdPlayerPair.remove(roleBean.getRoleId());
			// 通知平台删除角色
			SpringContextHolder.getEratingInvoker().onDeleteRole(player, roleBean.getRoleId());
		}
		// joinGameRoleId is removed separately, so its cache entry goes even when it is not among
		// the fetched roles.
		ApplicationContext.playerContext.roleIdPlayerPair.remove(player.joinGameRoleId);
		ApplicationContext.playerContext.userIdPlayerPair.remove(player.userId);

	}

	@Override
	public int getUserType()
	{
		// Throws NullPointerException if called before load, since user is still null.
		return user.getBean().getUserType();
	}

	@Override
	public int getVipLevel() {
		return user.getBean().getVipLevel();
	}
}
