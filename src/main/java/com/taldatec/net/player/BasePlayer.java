/*
 * Holds one player's connection state: identity, socket session, request and response queues,
 * sequence counters, and resident, transient and global module maps keyed by implementation class.
 * Modules are Spring beans wired by reflection into public @Inject fields named after their bean
 * names; loadModular loads @Depend classes first, then hands the module this player. save and
 * unloadModular write modules back and release latches that awaitDataHold waits on, and transTo
 * takes over a newer connection's queues and session after those waits.
 */
package com.taldatec.net.player;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.EventListener;
import com.taldatec.net.event.EventRegister;
import com.taldatec.net.event.ListenerContext;
import com.taldatec.net.execution.TaskExecutor;
import com.taldatec.net.execution.TaskQueue;
import com.taldatec.net.modular.BaseModular;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.modular.Inject;
import com.taldatec.net.modular.ModularType;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.modular.TransientModular;
import com.taldatec.net.socket.command.ResponseCommandQueue;
import com.taldatec.net.util.SpringContextHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BasePlayer {
	private Logger logger = LoggerFactory.getLogger(BasePlayer.class);
	
	public long userId;
	public String userName;
	public String password;

	public long joinGameRoleId;
	public String roleName;
	public int occupation;


	public String ip;
	public int port;

	public int gmGroup; // gm权限

	public TaskExecutor taskExecutor;
	public TaskQueue reqCommandTaskQueue;
	public ResponseCommandQueue repCommandTaskQueue;
	public ListenerContext selfListenerContext;
	public ListenerContext globalListenerContext;	//全局
	public EventRegister residentEventRegister;
	public EventRegister transientEventRegister;
	
	public IoSession session;


	/**
	 * -1 marks a player not taken offline: unloadModular does nothing while it holds -1, and
	 * transTo resets it to -1.
	 */
	public long offLineTime = -1;

	/**
	 * Which of the three maps a module lands in is chosen in loadModular from the direct
	 * superclass of its implementation class.
	 */
	public Map<Class<?>,BaseModular> residentModularPair;
	public Map<Class<?>,BaseModular> transientModularPair;
	public Map<Class<?>,BaseModular> globalModularPair;
	
	public int clientSequence;
	public AtomicInteger serverSequence;

	/**
	 * Each save or unloadModular call replaces its latch with a new one of count 1; awaitDataHold
	 * waits on whichever latch is current.
	 */
	public CountDownLatch unloadModularMethodLatch;
	public CountDownLatch saveMethodLatch;

	
	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getClientSequence() {
		return clientSequence;
	}

	public void setClientSequence(int clientSequence) {
		this.clientSequence = clientSequence;
	}

	public AtomicInteger getServerSequence() {
		return serverSequence;
	}

	public void setServerSequence(AtomicInteger serverSequence) {
		this.serverSequence = serverSequence;
	}

	public ResponseCommandQueue getRepCommandTaskQueue() {
		return repCommandTaskQueue;
	}

	public TaskQueue getReqCommandTaskQueue() {
		return reqCommandTaskQueue;
	}

	public long getJoinGameRoleId() {
		return joinGameRoleId;
	}

	public void setJoinGameRoleId(long joinGameRoleId) {
		this.joinGameRoleId = joinGameRoleId;
	}

	public long getOffLineTime() {
		return offLineTime;
	}

	public void setOffLineTime(long offLineTime) {
		this.offLineTime = offLineTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getGmGroup() {
		return gmGroup;
	}

	public void setGmGroup(int gmGroup) {
		this.gmGroup = gmGroup;
	}

	public BasePlayer(TaskExecutor taskExecutor, IoSession session) {
		this.taskExecutor = taskExecutor;
		this.session = session;

		this.reqCommandTaskQueue = new TaskQueue(taskExecutor);
		this.repCommandTaskQueue = new ResponseCommandQueue();

		this.serverSequence = new AtomicInteger(0);

		residentModularPair = new ConcurrentHashMap<Class<?>,BaseModular>();
		transientModularPair = new ConcurrentHashMap<Class<?>,BaseModular>();
		globalModularPair = new ConcurrentHashMap<Class<?>,BaseModular>();
		selfListenerContext = new ListenerContext();

		globalListenerContext = SpringContextHolder.getBean("globalListenContext",ListenerContext.class);


		// Both registers tag a listener with its module type before adding it to this player's own
		// context, so unloadModular can later drop just the listeners of the type it unloads.
		residentEventRegister = new EventRegister() {
			public void registListener(EventListener eventListener) {
				selfListenerContext.registListener(eventListener.bindModularType(ModularType.RESIDENT.value));
			}
		};

		transientEventRegister = new EventRegister() {
			public void registListener(EventListener eventListener) {
				selfListenerContext.registListener(eventListener.bindModularType(ModularType.TRANSIENT.value));
			}
		};
		
		// With a null session, ip stays null and port stays 0.
		if(session!=null){
			InetSocketAddress isa = (InetSocketAddress) session.getRemoteAddress();
			this.ip = isa.getAddress().getHostAddress();
			this.port = isa.getPort();
		}
		
	}

	public void loadTypeModular(ModularType modularType) {
		Class<?> clazz = this.getClass();
		Field[] fields = clazz.getFields();
		for(Field field : fields){
			try {
				if(field.isAnnotationPresent(Inject.class) == false) continue;
				String fieldName = field.getName();
				Class<?> fieldImplClazz = SpringContextHolder.getBean(fieldName).getClass();
				Class<?> superClazz = fieldImplClazz.getSuperclass();
				if(superClazz == ResidentModular.class && modularType != ModularType.RESIDENT) continue;
				if(superClazz == TransientModular.class && modularType != ModularType.TRANSIENT) continue;
				if(superClazz == GlobalModular.class && modularType != ModularType.GLOBAL) continue;  // 全局动态模块启动不初始化这里
				this.loadModular(fieldImplClazz);

			} catch (Exception e) {
				// Failures are logged per field, so one bad module does not stop the remaining
				// fields from loading.
				logger.error("加载模块错误:", e);
			}
		}
	}

	public void loadModular(Class<?> modularImplClazz) {
		Map<Class<?>,BaseModular> modularMap = null;
		Class<?> superClazz = modularImplClazz.getSuperclass();
		
		ModularType modularType = superClazz == ResidentModular.class ? ModularType.RESIDENT :
			superClazz == TransientModular.class ? ModularType.TRANSIENT : ModularType.GLOBAL;
		
		// The first bean name registered for the class doubles as the name of the player field set
		// below, so field and bean names must match.
		String fieldName = SpringContextHolder.getContext().getBeanNamesForType(modularImplClazz)[0];

		switch(modularType){
		case RESIDENT : modularMap = residentModularPair; break;
		case TRANSIENT : modularMap = transientModularPair; break;
		case GLOBAL : modularMap = globalModularPair; break;
		default :
		}

		// A class already in its map returns here, so a module named in several @Depend lists is
		// loaded once.
		if(modularMap.containsKey(modularImplClazz)) return;

		try {
			// Dependencies are loaded recursively before this module, so they are already wired
			// when this module's own load runs.
			Depend depend = modularImplClazz.getAnnotation(Depend.class);
			if(depend != null){
				@SuppressWarnings({ "rawtypes", "unchecked" })
				Class<?>[] depends = depend.value();
				for(Class<?> clazz : depends){
					loadModular(clazz);
				}
			}

			BaseModular baseModular = (BaseModular) SpringContextHolder.getBean(fieldName);
			Method setPlayerMethod = modularImplClazz.getMethod("setPlayer", GamePlayer.class);
			setPlayerMethod.invoke(baseModular, this);

			Field field = this.getClass().getField(fieldName);
			field.setAccessible(true);
			field.set(this, baseModular);

			modularMap.put(modularImplClazz, baseModular);
			
			// Global modules, and any module while no role has joined (joinGameRoleId 0 or less),
			// are only put in the map and field; otherwise the event register is set, then
			// listener registration, logger setup and data load follow in that order.
			if(modularType != ModularType.GLOBAL && this.joinGameRoleId > 0){
				Method setEventRegisterMethod = modularImplClazz.getMethod("setEventRegister",EventRegister.class);
				setEventRegisterMethod.invoke(baseModular, this.getEventRegister(modularType));
				baseModular.registerListener();				
				baseModular.initLogger();
				baseModular.load();
			}
		} catch (Exception e) {
			logger.error("模块加载数据错误",e );
		}
	}

	public synchronized void unloadModular(ModularType modularType) throws Exception{
		try {
			if(this.offLineTime == -1) return;		
			this.unloadModularMethodLatch = new CountDownLatch(1);
			
			Map<Class<?>,BaseModular> modularMap = modularType==ModularType.RESIDENT?residentModularPair:transientModularPair;
			
			Collection<BaseModular> baseModulars = modularMap.values();
			Iterator<BaseModular> it = baseModulars.iterator();
			BaseModular baseModular;
			while(it.hasNext()){
				baseModular = it.next();
				try {
					// A failing save is logged and the module is still removed.
					baseModular.save();
				} catch (Exception e) {
					logger.error(BaseModular.class.getName() + "模块数据保存出现异常：", e);
				}
				it.remove();	
				Class<?> clazz = this.getClass();
				// Only fields declared by the runtime class itself are searched; the first @Inject
				// field holding this exact instance is nulled.
				Field[] fields = clazz.getDeclaredFields();
				for(Field field : fields){
					if(field.isAnnotationPresent(Inject.class)==false) continue;				
					field.setAccessible(true);
					BaseModular temp = (BaseModular)field.get(this);
					if(temp!=baseModular) continue;
					field.set(this, null);
					break;
				}				
			}
			
			this.selfListenerContext.removeListenersByModularType(modularType.value);
			this.unloadModularMethodLatch.countDown();
			
		} catch (Exception e) {
			logger.error("卸载模块错误 : " + e);

		}
	}
	

	
	/**
	 * Saves resident modules, then transient ones; global modules are not saved here. Each
	 * module's failure is logged on its own so the rest still save.
	 */
	public synchronized void save() {
		try {
			this.saveMethodLatch = new CountDownLatch(1);
			for (Map.Entry<Class<?>,BaseModular> entry:this.residentModularPair.entrySet()){
				try {
					BaseModular baseModular = entry.getValue();
					baseModular.save();
				} catch (Exception e) {
					logger.error(BaseModular.class.getName() + "模块数据保存出现异常：", e);
				}

			}
			for (Map.Entry<Class<?>,BaseModular> entry:this.transientModularPair.entrySet()){
				try {
					BaseModular baseModular = entry.getValue();
					baseModular.save();
				} catch (Exception e) {
					logger.error(BaseModular.class.getName() + "模块数据保存出现异常：", e);
				}

			}

		} catch (Exception e) {
			logger.error("保存数据错误 : ", e);
			
		}finally{
			// Counting down in finally releases awaitDataHold even if a save throws.
			this.saveMethodLatch.countDown();
		}
	}

	/**
	 * Looks in the resident, transient, then global map and returns the first hit, or null when
	 * the class is in none.
	 */
	public BaseModular getModular(Class<?> clazz) {
		if (this.residentModularPair.containsKey(clazz)) {
			return this.residentModularPair.get(clazz);
		} else if (this.transientModularPair.containsKey(clazz)) {
			return this.transientModularPair.get(clazz);
		} else if(this.globalModularPair.containsKey(clazz)){
			return this.globalModularPair.get(clazz);
		}
		return null;
	}
	
	protected EventRegister getEventRegister(ModularType modularType){
		return modularType == ModularType.RESIDENT?this.residentEventRegister:this.transientEventRegister;
	}
	
	/**
	 * Waits up to 10 minutes on each latch, so up to 20 minutes in all; a timeout simply returns,
	 * and a null latch means that step never started.
	 */
	public void awaitDataHold(){
		try {
			if(this.unloadModularMethodLatch != null) this.unloadModularMethodLatch.await(10, TimeUnit.MINUTES);
			if(this.saveMethodLatch != null) this.saveMethodLatch.await(10, TimeUnit.MINUTES);
		} catch (Exception e) {
			logger.error("堵塞存盘因异常userId : " + this.userId);
			
		}
	}
	
	/**
	 * A userId of 0 or less is never online; otherwise the shared sessionContext map of client
	 * links must hold the userId.
	 */
	public boolean isOnline(){
		if(this.userId <= 0) return false;
		return ApplicationContext.sessionContext.frontLinkToClients.containsKey(this.userId);
	}
	
	public boolean isRobot(){
		return this instanceof Robot? true : false;
	}
	
	
	/**
	 * Takes over the connection held by other: first calls awaitTaskComplete on the current
	 * request queue and awaitDataHold, then swaps in other's queues, sequence counters and
	 * session. Resetting offLineTime to -1 makes later unloadModular calls return at once.
	 */
	public void transTo(BasePlayer other){
		this.ip = other.ip;
		this.port = other.port;
		if(this.reqCommandTaskQueue != null) this.reqCommandTaskQueue.awaitTaskComplete();
		this.awaitDataHold();
		
		this.reqCommandTaskQueue = other.reqCommandTaskQueue;
		this.repCommandTaskQueue = other.repCommandTaskQueue;
		this.clientSequence = other.clientSequence;
		this.serverSequence = other.serverSequence;
		this.session = other.session;
		this.offLineTime = -1;
	}
	
	@Override
	public String toString() {
		return "角色信息 [userId=" + userId + ", userName=" + userName + ", joinGameRoleId="
				+ joinGameRoleId + ", roleName=" + roleName + "]"+super.toString();
	}
	

	
	
}
