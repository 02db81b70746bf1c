/*
 * Keeps the in-memory player cache in two concurrent maps, one keyed by user ID and one by role
 * ID, and takes a player through login, entering the game, logout, reconnect and kick. userLogin
 * binds a session to a user ID; when a player for that user is already cached, it calls transTo on
 * the cached object with the new one and keeps the cached object. joinGame does the same by role
 * ID, loads resident and transient modules and fires their join hooks. searchPlayer builds and
 * caches offline players for lookups, and saveAllPlayer saves every cached role and evicts those
 * offline longer than the configured limit.
 */
package com.taldatec.net.player;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.rank.pvp.PvpRankManager;
import com.taldatec.logicserver.modular.rob.IRobModular;
import com.taldatec.logicserver.modular.rob.RobModular;
import com.taldatec.logicserver.util.PlayerProducer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.Event;
import com.taldatec.net.event.system.SystemEventType;
import com.taldatec.net.execution.TaskExecutor;
import com.taldatec.net.modular.BaseModular;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ModularType;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.ServerConfig;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 玩家上下文
 */
public class PlayerContext {

	private Logger logger = LoggerFactory.getLogger(PlayerContext.class);
	
	/**
	 * 任务执行器
	 */
	public TaskExecutor taskExecutor;
	
	/**
	 * 用户ID玩家配对映射（新建）
	 */
	public ConcurrentHashMap<Long, BasePlayer> userIdPlayerPair;//hash<userId,player>
	
	/**
	 * 角色ID玩家配对映射（登录，缓存）
	 */
	public ConcurrentHashMap<Long, BasePlayer> roleIdPlayerPair;//hash<roleId,player>
	
	/**
	 * 构造方法
	 * 
	 * @param taskExecutor
	 */
	public PlayerContext(TaskExecutor taskExecutor) {
		// Every player this class creates through PlayerFactory is handed this executor.
		this.taskExecutor = taskExecutor;
		
		// 玩家
		this.userIdPlayerPair = new ConcurrentHashMap<Long, BasePlayer>();//hash<userId,player>
		this.roleIdPlayerPair = new ConcurrentHashMap<Long, BasePlayer>();//hash<roleId,player>
	}
	
	/**
	 * 获取所有在线玩家
	 * 
	 * @return
	 */
	public List<BasePlayer> getAllOnlinePlayers() {
		List<BasePlayer> basePlayerList = new LinkedList<BasePlayer>();
		// A player counts as online only if its user ID has a front-link session and it has joined
		// with a role ID above zero; a user who logged in but never joined a role, or whose player
		// was evicted, is skipped.
		Set<Long> onlineUserIds = ApplicationContext.sessionContext.frontLinkToClients.keySet();
		for (long userId : onlineUserIds) {
			BasePlayer basePlayer = ApplicationContext.playerContext.userIdPlayerPair.get(userId);
			if (basePlayer == null) {
				continue;
			}
			
			if (basePlayer.joinGameRoleId > 0) {
				basePlayerList.add(basePlayer);
			}
		}
		return basePlayerList;
	}
	
	/**
	 * 根据指定类型模块搜索玩家并掠夺
	 * 
	 * @param roleId 玩家ID
	 * @param modularImplClasses 模块类型
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public BasePlayer searchPlayerAndRob(long roleId, Class<? extends ResidentModular>... modularImplClasses) {
		BasePlayer basePlayer = null;
		try {
			// Negative role IDs are looked up as robots: the PvP rank robot map is tried first,
			// then the robModular bean is asked for one.
			if (roleId < 0) {
				basePlayer = (BasePlayer) PvpRankManager.getInstance().getRobotMap().get(roleId);
				if (basePlayer == null) {
					IRobModular robModular = SpringContextHolder.getContext().getBean("robModular", RobModular.class);
					basePlayer = robModular.getRobot(roleId);
				}
			} else {
				basePlayer = searchPlayer(roleId, modularImplClasses);
			}
		} catch (Exception e) {
			// The error is only logged, so a failed lookup returns null.
			logger.error("排行榜查看他人错误: roleId:" + roleId, e);
		}
		return basePlayer;
	}
	
	/**
	 * 根据指定类型模块搜索玩家
	 * 
	 * @param roleId 玩家ID
	 * @param modularImplClasses 模块类型
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public BasePlayer searchPlayer(long roleId, Class<? extends ResidentModular>... modularImplClasses) {
		BasePlayer targetPlayer = null;
		try {
			// searchPlayer never builds robots, so a negative role ID gives null.
			if (roleId < 0) {
				return null;
			}
			
			// A cached player is reused; otherwise a new player with only global modules is
			// created with no session. It is stamped with the current time as its offline time, so
			// saveAllPlayer can evict it after maxOffLineTime, and it is cached by role ID only.
			if (roleIdPlayerPair.containsKey(roleId)) {
				targetPlayer = roleIdPlayerPair.get(roleId);
			} else {
				targetPlayer = PlayerFactory.newPlayer(taskExecutor, null);
				
				// 设置角色ID
				targetPlayer.setJoinGameRoleId(roleId);
				
				// 设置下线时间
				targetPlayer.offLineTime = System.currentTimeMillis();
				
				// 缓存数据
				roleIdPlayerPair.put(roleId, targetPlayer);
			}

			// 未指定模块类型
			if (modularImplClasses == null || modularImplClasses.length == 0) {
				// 加载常驻类型模块
				targetPlayer.loadTypeModular(ModularType.RESIDENT);
			} else {
				// 加载指定类型模块
				for (Class<?> modularImplClass : modularImplClasses) {
					// Only the listed module classes are loaded for this call.
					targetPlayer.loadModular(modularImplClass);
				}
			}
		} catch (Exception e) {
			// After a logged failure the caller may receive null or a partly loaded player.
			logger.error("搜索玩家错误: roleId:" + roleId, e);
		}
		return targetPlayer;
	}
	
	/**
	 * 通过协议创建或获取玩家
	 * <p>
	 * 尽量不在线程内直接调用
	 * 
	 * @param userId 用户ID
	 * @param session
	 * @return
	 * @throws Exception
	 */
	public BasePlayer createOrGetPlayer(long userId, IoSession session) throws Exception {
		BasePlayer basePlayer = null;
		// Looks up by user ID only; a newly built player is not cached here, since userLogin does
		// that.
		basePlayer = userIdPlayerPair.get(userId);
		if (basePlayer == null) {
			basePlayer = PlayerFactory.newPlayer(taskExecutor, session);
		}
		// The session is overwritten even on a cached player, so it always points at the latest
		// connection.
		basePlayer.session = session;
		return basePlayer;
	}
	
	/**
	 * 用户登陆
	 * <p>
	 * 尽量不在线程内直接调用
	 * 
	 * @param basePlayer 玩家
	 * @return
	 */
	public BasePlayer userLogin(BasePlayer basePlayer) {
		BasePlayer nowPlayer = basePlayer;
		try {
			long userId = basePlayer.userId;
			// A non-positive user ID means no user was resolved; an error reply is queued to the
			// session and the player is returned without being cached.
			if (userId <= 0) {
				IMessage errorMessage = MessageHelper.buildQueueErrorRepMessage(ErrorCodeDefData.USER_ERROR_USER_NOT_EXIST, basePlayer);
				MessageHelper.sendMessage(basePlayer.session, errorMessage);
				return nowPlayer;
			}

			//设置会话的属性
			IoSession newSession = basePlayer.session;
			// This attribute links the session to its user; a replaced session gets 0 instead.
			newSession.setAttribute("KEY_PLAYER_ID", userId);
			
			//缓存会话
			ApplicationContext.sessionContext.frontLinkToClients.put(userId, basePlayer.session);
			BasePlayer oldPlayer = userIdPlayerPair.get(userId);
			// On a repeat login the old connection is sent REPEAT_LOGIN, unlinked and closed;
			// close(false) lets queued writes, including that notice, flush first.
			if (oldPlayer != null) {
				IoSession oldSession = oldPlayer.session;
				if (oldSession != null) {
					ApplicationContext.playerContext.notifyReLogin(oldSession, ConstantDefData.REPEAT_LOGIN);
					oldSession.setAttribute("KEY_PLAYER_ID", 0);//设置会话属性
					oldSession.close(false);//关闭会话
				}
				
				// 执行移交动作
				oldPlayer.transTo(basePlayer);

				// The cached object stays in the map and is returned instead of the new one, so
				// references to it held elsewhere stay valid.
				nowPlayer = oldPlayer;
			} else {
				userIdPlayerPair.put(userId, basePlayer);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("用户登录错误 : ", e);
		}

		// This runs even after an exception and copies the user ID onto whichever object is
		// returned.
		nowPlayer.userId = basePlayer.userId;
		return nowPlayer;
	}
	
	/**
	 * 玩家进行游戏
	 * <p>
	 * 尽量不在线程内直接调用
	 * 
	 * @param basePlayer 玩家
	 * @throws Exception
	 */
	public void joinGame(BasePlayer basePlayer) throws Exception {
		BasePlayer nowPlayer = basePlayer;
		// Only a negative role ID stops here; zero passes.
		if (basePlayer.joinGameRoleId < 0) {//保护
			return;
		}
		
		// The cast requires a GM player to be a GamePlayer.
		if (basePlayer.getGmGroup() > 0) {
			new PlayerProducer.PlayerBuilder(basePlayer.joinGameRoleId)
	 			.roleName(basePlayer.roleName)
	 			.gmGroupId(basePlayer.getGmGroup())
	 			.gamePlayer((GamePlayer) basePlayer)
	 			.build();
		}
		
		// 保留旧数据
		BasePlayer oldPlayer = roleIdPlayerPair.get(basePlayer.joinGameRoleId);
		// As in userLogin, a player cached under this role ID is kept and takes the user ID and
		// role ID of the incoming one.
		if (oldPlayer != null) {
			oldPlayer.transTo(basePlayer);
			oldPlayer.userId = basePlayer.userId;
			oldPlayer.joinGameRoleId = basePlayer.joinGameRoleId;
			
			nowPlayer = oldPlayer;
		} 

		// 数据更新
		nowPlayer.joinGameRoleId = basePlayer.joinGameRoleId;
			
		// 加载常驻模块
		nowPlayer.loadTypeModular(ModularType.RESIDENT);
		
		//加载临时模块
		nowPlayer.loadTypeModular(ModularType.TRANSIENT);

		// 缓存
		userIdPlayerPair.put(nowPlayer.userId, nowPlayer);
		// Both maps now point at the same object.
		roleIdPlayerPair.put(nowPlayer.getJoinGameRoleId(), nowPlayer);

			
		// 执行常驻模块信息
		List<Class<?>> residentRecord = new ArrayList<Class<?>>();
		// Each resident module is released and gets onRoleJoinGame once. Modules named in its
		// @Depend that are present run first, and residentRecord skips them when the loop reaches
		// them. Only one level is resolved; a dependency's own @Depend is not read. Example: if A
		// depends on B and A is visited first, B runs, then A; when B comes up it is skipped.
		Iterator<Entry<Class<?>, BaseModular>> iterator = nowPlayer.residentModularPair.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Class<?>, BaseModular> entry = iterator.next();
			Class<?> modularClazz = entry.getKey();
			BaseModular baseModular = entry.getValue();
			
			if (residentRecord.contains(modularClazz)) {
				continue;
			}
			
			Depend depend = modularClazz.getAnnotation(Depend.class);
			if (depend != null) {
				Class<?>[] depends = depend.value();
				for (Class<?> clazz : depends) {
					if (residentRecord.contains(clazz)) {
						continue;
					}
					// Dependencies that are not loaded are ignored.
					if (nowPlayer.residentModularPair.containsKey(clazz)) {
						nowPlayer.residentModularPair.get(clazz).release();
						nowPlayer.residentModularPair.get(clazz).onRoleJoinGame();
						residentRecord.add(clazz);
					}
				}
			}
			
			// 释放数据
			baseModular.release();
			
			// 玩家进入游戏触发事件
			baseModular.onRoleJoinGame();
			
			// 添加记录
			residentRecord.add(modularClazz);
		}
		
		// 执行临时模块信息
		List<Class<?>> transientRecord = new ArrayList<Class<?>>();
		// Same pass for transient modules with a separate record, so a resident class named in a
		// transient @Depend is not run again here.
		Iterator<Entry<Class<?>, BaseModular>> it = nowPlayer.transientModularPair.entrySet().iterator();
		while (it.hasNext()) {
			Entry<Class<?>, BaseModular> entry = it.next();
			Class<?> modularClazz = entry.getKey();
			BaseModular baseModular = entry.getValue();
			
			if (transientRecord.contains(modularClazz)) {
				continue;
			}
			
			Depend depend = modularClazz.getAnnotation(Depend.class);
			if (depend != null) {
				Class<?>[] depends = depend.value();
				for (Class<?> clazz : depends) {
					if (transientRecord.contains(clazz)) {
						continue;
					}
					if (nowPlayer.transientModularPair.containsKey(clazz)) {
						nowPlayer.transientModularPair.get(clazz).release();
						nowPlayer.transientModularPair.get(clazz).onRoleJoinGame();
						transientRecord.add(clazz);
					}
				}
			}
			
			// 释放数据
			baseModular.release();
			
			// 玩家进入游戏触发事件
			baseModular.onRoleJoinGame();
			
			// 添加记录
			transientRecord.add(modularClazz);
		}
	}
	
	/**
	 * 用户下线
	 * 
	 * @param player 玩家
	 * @throws Exception
	 */
	public void userLogout(BasePlayer player) throws Exception {
		if (player.reqCommandTaskQueue != null) {
			// Queued request tasks finish before the player is marked offline and its modules are
			// unloaded.
			player.reqCommandTaskQueue.awaitTaskComplete();
		}
		// Starts the eviction clock read by saveAllPlayer; resident modules stay loaded while
		// transient ones are unloaded below.
		player.offLineTime = System.currentTimeMillis();
		
		// 玩家临时下线事件
		player.selfListenerContext.notifyEvent(new Event(SystemEventType.LOGOUT));
		
		player.unloadModular(ModularType.TRANSIENT);
	}
	
	/**
	 * 通知重新登陆
	 * 
	 * @param session 会话
	 * @param caseCode
	 */
	public void notifyReLogin(IoSession session, int caseCode) {
		// A null session is ignored, so callers may pass a player's session without checking it.
		if (session == null) {
			return;
		}
		S2C_Protocol.NotifyRelogin nofityRelogin = S2C_Protocol.NotifyRelogin.newBuilder().setCaseCode(caseCode).build();
		System.out.println("通知大退：" + nofityRelogin);
		// Sent as a direct message under the S2C_NOTIFY_RELOGIN command ID, carrying the given
		// case code.
		IMessage repMessage = MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_NOTIFY_RELOGIN.getId(), nofityRelogin);
		MessageHelper.sendMessage(session, repMessage);
	}
	
	/**
	 * 重新连接
	 * 
	 * @param basePlayer 玩家
	 * @param command 指令
	 */
	public void reconnect(BasePlayer basePlayer, C2S_CommandEnum command) {
		try {
			IoSession newSession = basePlayer.session;
			long userId = basePlayer.userId;
			// Without a valid user ID or a cached player the client is told to log in again, with
			// a case code that tells the two apart.
			if (userId <= 0) {
				notifyReLogin(newSession, ConstantDefData.RECONECT_CHECK_FAIL);
				return;
			}

			BasePlayer oldPlayer = userIdPlayerPair.get(userId);
			if (oldPlayer == null) {
				notifyReLogin(newSession, ConstantDefData.NO_CACHE_DATA);
				return;
			}

			IMessage confirmMessage;
			
			// 等待数据持有
			oldPlayer.awaitDataHold();
			
			//旧的 player 数据
			oldPlayer.session = basePlayer.session;//会话替换成新的
			// -1 keeps the player out of eviction, since saveAllPlayer evicts only when the
			// offline time is zero or more.
			oldPlayer.offLineTime = -1;
			
			//设置 新的 session 的属性
			newSession.setAttribute("KEY_PLAYER_ID", userId);//创建连接关系
			// The player's session, its KEY_PLAYER_ID attribute and this map entry all now point
			// at the new connection.
			ApplicationContext.sessionContext.frontLinkToClients.put(userId, newSession);//缓存会话
			
			// With no joined role the error is only logged; the session is still rebound and the
			// confirmation still sent.
			if (oldPlayer.joinGameRoleId <= 0) {
				logger.error("断线重连          oldPlayer.joinGameRoleId:" + oldPlayer.joinGameRoleId + " oldPlayer.userId:" + oldPlayer.userId );
			} else {// joinGameRoleId > 0
				//执行临时模块信息
				oldPlayer.loadTypeModular(ModularType.TRANSIENT);
			}
			
			// The confirmation reuses the client's command ID with an empty body.
			confirmMessage = MessageHelper.buildDirectRepMessage(command.getId(), null);
			MessageHelper.sendMessage(newSession, confirmMessage);
			logger.info("roleId : " + oldPlayer.joinGameRoleId + "断线重连确认消息messageId："
					+ confirmMessage.getMessageId() + "~~~~~~~~~~~~~~~~~~!!!");
		} catch (Exception e) {
			logger.error("用户重连错误：", e);
		}
	}
	
	/**
	 * 踢出玩家
	 * 
	 * @param basePlayer 玩家
	 */
	public void kickPlayer(BasePlayer basePlayer) {
		if (basePlayer.session != null) {
			// Case code 1 is sent; the session itself is not closed here.
			notifyReLogin(basePlayer.session, 1);
		}
		// Data is saved before the player leaves both maps.
		basePlayer.save();
		
		if (roleIdPlayerPair.containsKey(basePlayer.joinGameRoleId)) {
			roleIdPlayerPair.remove(basePlayer.joinGameRoleId);
		}
		
		long userId = basePlayer.userId;
		if (userIdPlayerPair.containsKey(userId)) {
			userIdPlayerPair.remove(userId);
		}
	}
	
	/**
	 * 保存所有玩家
	 */
	public void saveAllPlayer() {
		// An empty cache returns before the server config is fetched.
		if (roleIdPlayerPair.size() == 0) {
			return;
		}

		ServerConfig serverConfig = SpringContextHolder.getBean("serverConfig", ServerConfig.class);
		
		Iterator<Entry<Long, BasePlayer>> iterator = roleIdPlayerPair.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<Long, BasePlayer> entry = iterator.next();
			long roleId = entry.getKey();
			BasePlayer basePlayer = entry.getValue();

			// The offline time is read before saving so eviction uses the value from before the
			// save.
			long logoutTime = basePlayer.offLineTime;
			basePlayer.save();//保存数据

			// Example: offline at 1,000 ms with maxOffLineTime 600,000; at 700,000 the gap is
			// 699,000, so after saving, the player is removed from both maps. A player at -1 is
			// never evicted; removing entries while iterating is allowed on ConcurrentHashMap.
			if (logoutTime >= 0 && System.currentTimeMillis() - logoutTime > serverConfig.getMaxOffLineTime()) {
				if (roleIdPlayerPair.containsKey(roleId)) {
					roleIdPlayerPair.remove(roleId);
				}

				long userId = basePlayer.userId;
				if (userIdPlayerPair.containsKey(userId)) {
					userIdPlayerPair.remove(userId);
				}

				logger.info("userId : " + userId + "; roleId : " + roleId + " 下线!");
			}
		}
	}
	
}
