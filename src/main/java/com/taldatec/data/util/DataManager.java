/*
 * Loads all game configuration under a process-wide write lock and manages a pool of Lua
 * interpreters. init first rebuilds the pool, takes one interpreter and runs the table and object
 * loaders on it. In a second locked phase it loads XML data and reloads the activity module of
 * each online player that has one. Any loader that reports failure ends the JVM with status 1.
 */
package com.taldatec.data.util;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.util.SpringContextHolder;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DataManager
{
	private static final Logger logger = LoggerFactory.getLogger(DataManager.class);
	/**
	 * lua数据源文件路径
	 */
	public String luaFilePath;

	/**
	 * 数据读写锁
	 */
	public static final ReadWriteLock dataLock = new ReentrantReadWriteLock();
	public static final Lock dataWriteLock = dataLock.writeLock();
	/**
	 * Singleton getInstance methods such as AwardCritDefDataManager's take this read lock, so
	 * other threads calling them wait while init holds the write lock.
	 */
	public static final Lock dataReadLock = dataLock.readLock();
	/**
	 * 可用的解析数据源的LuaState
	 */
	public ConcurrentLinkedQueue<LuaState> useableLuaStateQueue;
	private int queueSize;

	public synchronized void initLuaState()
	{
		// Pool size is twice the configured CPU core count, for example 8 for 4 cores.
		queueSize = SpringContextHolder.getServerConfig().getCpuCoreNum() * 2;

		// On re-initialization the old interpreters are closed before a new pool replaces them.
		if (useableLuaStateQueue != null)
		{
			for (LuaState L : useableLuaStateQueue)
			{
				if ((L != null) && (!L.isClosed()))
				{
					L.close();
				}
			}
		}
		useableLuaStateQueue = new ConcurrentLinkedQueue<LuaState>();
		for (int i = 0; i < queueSize; i++)
		{
			useableLuaStateQueue.offer(createLuaState());
		}
	}

	/**
	 * 初始化数据
	 */
	public void init()
	{
		try{
			dataWriteLock.lock();
			initLuaState();
			LuaState luaState = takeLuaState();
			if (TableDataLoader.loadData(luaState) == false)
			{
				System.exit(1);
			}
			if (TableDataLoader.handlerData() == false)
			{
				System.exit(1);
			}
			if (ObjDataLoader.loadData(luaState) == false)
			{
				System.exit(1);
			}
			returnLuaState(luaState);
		}finally{
			dataWriteLock.unlock();
		}

		try{
			dataWriteLock.lock();
			if (XmlDataLoader.receiveData() == false)
			{
				System.exit(1);
			}
			if (XmlDataLoader.handlerData() == false)
			{
				System.exit(1);
			}
			//加载配置文档后重新加载活动模块
			if(ApplicationContext.playerContext != null){
				List<BasePlayer> onlinePlayer =  ApplicationContext.playerContext.getAllOnlinePlayers();
				for (BasePlayer basePlayer : onlinePlayer)
				{
					GamePlayer gamePlayer = (GamePlayer)basePlayer;
					if(gamePlayer.activityModular != null)
					{
						gamePlayer.activityModular.load();
					}
				}
			}
		}finally{
			dataWriteLock.unlock();
		}
	}
	
	public void destroy(){
		logger.info(String.format("destory DataManager"));
	}

	public String getLuaFilePath()
	{
		return luaFilePath;
	}

	public void setLuaFilePath(String luaFilePath)
	{
		this.luaFilePath = luaFilePath;
	}

	public synchronized LuaState takeLuaState()
	{
		// An empty pool does not block: a new interpreter is created outside the pool's count.
		LuaState state = useableLuaStateQueue.peek();
		if (state != null)
		{
			return useableLuaStateQueue.poll();
		}
		else
		{
			return createLuaState();
		}
	}

	public synchronized void returnLuaState(LuaState luaState)
	{
		// A full pool closes the returned interpreter instead of growing past queueSize.
		if (useableLuaStateQueue.size() >= queueSize)
		{
			if ((luaState != null) && (!luaState.isClosed()))
			{
				luaState.close();
			}
			return;
		}
		useableLuaStateQueue.offer(luaState);
	}

	private LuaState createLuaState()
	{
		LuaState luaState = LuaStateFactory.newLuaState();
		luaState.openLibs();
		luaState.getGlobal("package");
		// The module search path is luaFilePath followed directly by ?.lua, with no separator
		// inserted.
		luaState.pushString(luaFilePath + "?.lua");
		luaState.setField(-2, "path");
		luaState.pop(1);

		int error = luaState.LdoFile(luaFilePath + "/Script/Server.lua");
		// A failed script load is only logged; the interpreter is still returned for use.
		if (error != 0)
		{
			logger.error(luaState.toString(-1));
			luaState.pop(1);
			logger.error( "lua数据源文件读取异常"); 
		}
		return luaState;
	}
}
