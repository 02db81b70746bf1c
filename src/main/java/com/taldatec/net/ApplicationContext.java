/*
 * Holds the process-wide player, session and executor objects as static fields, which stay null
 * until init runs. init reads the CPU core count from the Spring bean serverConfig, so the Spring
 * context must be up first.
 */
package com.taldatec.net;

import com.taldatec.net.execution.DelayTaskExecutor;
import com.taldatec.net.execution.TaskExecutor;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.player.PlayerContext;
import com.taldatec.net.socket.ServerConfig;
import com.taldatec.net.socket.SessionContext;
import com.taldatec.net.util.SpringContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 线程池维护
 */
public final class ApplicationContext {
    
    public static PlayerContext         playerContext;
    public static SessionContext sessionContext;
    public static DelayTaskExecutor delayTaskExecutor;
    public static TaskExecutor logTaskExecutor;
    public static TaskExecutor chatTaskExecutor;

    public static List<GlobalModular> globalModularList = new ArrayList<>();
    
    public static void init() throws Exception {
       
        // 初始化内置定时器
        ServerConfig serverConfig = SpringContextHolder.getBean("serverConfig",
                ServerConfig.class);
        int coreNum = serverConfig.getCpuCoreNum();
        // Each TaskExecutor gets coreNum and twice that, e.g. 4 and 8 for a four-core setting.
        // Players, logs and chat each get their own executor.
        playerContext = new PlayerContext(new TaskExecutor(coreNum, coreNum * 2));
        sessionContext = new SessionContext();
        delayTaskExecutor = new DelayTaskExecutor(coreNum);
        logTaskExecutor = new TaskExecutor(coreNum,coreNum*2);
        chatTaskExecutor = new TaskExecutor(coreNum,coreNum*2);
    }
   
}
