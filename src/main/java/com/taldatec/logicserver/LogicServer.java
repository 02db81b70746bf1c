/*
 * Starts the logic server process. main loads the Spring context from eight XML resources, starts
 * the TCP server and marks the state RUNNING, schedules the recurring tasks, starts the HTTP
 * server and records the first-open time. Any failure along the way is logged and ends the process
 * with exit code -1. The volatile state field lets other threads, such as socket client retry
 * loops, see when close() moves the server to END.
 */
package com.taldatec.logicserver;

import com.taldatec.dao.sql.log.server.ServerBean;
import com.taldatec.dao.sql.log.server.ServerProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.logicserver.task.EnergyRecoverTask;
import com.taldatec.logicserver.task.GateWayTimedUpdateTask;
import com.taldatec.logicserver.task.PowerRecoverTask;
import com.taldatec.logicserver.task.ResetTask;
import com.taldatec.logicserver.task.SaveDataTask;
import com.taldatec.logicserver.task.TimedUpdateTask;
import com.taldatec.logicserver.task.ViewActivityTask;
import com.taldatec.logicserver.task.YixingRecoverTask;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.http.HttpServer;
import com.taldatec.net.socket.ServerConfig;
import com.taldatec.net.socket.ServerStateEnume;
import com.taldatec.net.util.SpringContextHolder;

import java.text.ParseException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class LogicServer {

	private final static Logger log = LoggerFactory.getLogger(LogicServer.class);

	/**
	 * Volatile so that a change made by close() on one thread is seen by retry loops polling
	 * getState() on others.
	 */
	private static volatile ServerStateEnume state = ServerStateEnume.NOT_START;

	public static void main(String[] args) {
		try {
			// The context is not kept in a variable here; later steps reach beans through
			// SpringContextHolder.
			new ClassPathXmlApplicationContext("applicationContext.xml",
					"logicserver.xml", "command.xml", "httpcommand.xml", "datamanager.xml", "eratingClient.xml",
					"dao.xml", "modular.xml");
			start();
			httpStart();
			firstOpenServer();
			test();
		} catch (Exception e) {
			log.error("服务器启动失败！！！", e);
			System.exit(-1);
		}
	}

	// 首次开服时记录开服时间
	private static void firstOpenServer() throws ParseException {
		// Uses the fixed record id 1. It is inserted only when missing, so the first open time
		// stays the same across restarts.
		ServerBean serverBean = ServerProvider.getInstance().getServerBean(1L);
		if (serverBean == null) {
			serverBean = new ServerBean();
			serverBean.setId(1);
			serverBean.setFirstOpenTime(new Date());
			ServerProvider.getInstance().addServerBean(serverBean);
		}
	}

	public static void test(Object... obj) {

	}

	/**
	 * 开启tcp服务器
	 * 
	 * @throws Exception
	 */
	private static void start() throws Exception {
		// state becomes RUNNING only after the TCP server and ApplicationContext start without
		// throwing, and tasks are scheduled only after that.
		SpringContextHolder.getServer().start();
		ApplicationContext.init();
		state = ServerStateEnume.RUNNING;
		initTask();
	}

	private static void httpStart() throws Exception {
		HttpServer httpServer = SpringContextHolder.getBean("httpServer", HttpServer.class);
		httpServer.start();
	}

	/**
	 * 初始化定时任务
	 */
	private static void initTask() {
		ServerConfig serverConfig = SpringContextHolder.getBean("serverConfig", ServerConfig.class);
		// Each task is built and handed to getIn(). The fixed 5000L, 15000L and 60000L values take
		// the same argument position as the configured save-data period. ResetTask gets an hour
		// and minute instead.
		new SaveDataTask(0L, serverConfig.getSaveDataPeriod(), true).getIn();
		new TimedUpdateTask(0L, 5000L, true).getIn();
		new PowerRecoverTask(0L, ConstantDefData.RECOVER_POWER_TIME_PERIOD, true).getIn();
		new EnergyRecoverTask(0L, ConstantDefData.RECOVER_ENERGY_TIME_PERIOD, true).getIn();
		new YixingRecoverTask(0L, ConstantDefData.RECOVER_YIXING_TIME_PERIOD, true).getIn();
		new ResetTask(ConstantDefData.HOUR_LIMIT, ConstantDefData.MINUTE_LIMIT, true).getIn();
		new GateWayTimedUpdateTask(0L, 15000L, true).getIn();
		new ViewActivityTask(0L, 60000L, true).getIn();
	}

	/**
	 * Only changes the state flag, and nothing in this class stops the servers or tasks.
	 */
	public static void close() {
		state = ServerStateEnume.END;
	}

	public static ServerStateEnume getState() {
		return state;
	}
}
