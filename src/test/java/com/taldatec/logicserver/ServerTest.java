/*
 * Starts the shared test server once for the class and checks it from outside: it is running,
 * answers an HTTP command, has its game data loaded and has the server row with id 1. It also
 * checks that raising SIGUSR2 reloads the data.
 */
package com.taldatec.logicserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taldatec.dao.sql.log.server.ServerProvider;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.net.socket.ServerManager;
import com.taldatec.test.TestServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.BeforeClass;
import org.junit.Test;

import sun.misc.Signal;

/**
 * The server as LogicServer starts it: ports, game data, the first-open row, and the data reload
 * on SIGUSR2.
 */
public class ServerTest {

	@BeforeClass
	public static void startServer() throws Exception {
		TestServer.start();
	}

	@Test
	public void startListensLoadsDataAndRecordsFirstOpen() throws Exception {
		assertEquals(LogicServer.getState().name(), "RUNNING");
		TestServer.http("hello", "{}");
		assertTrue(ConstantDefData.POWER_MAX_VALUE > 0);
		assertNotNull(LevelDefDataManager.getInstance());
		assertEquals(1, ServerProvider.getInstance().getServerBean(1L).getId());
	}

	@Test
	public void usr2ReloadsTheData() throws Exception {
		List<String> messages = new CopyOnWriteArrayList<>();
		AppenderSkeleton appender = new AppenderSkeleton() {
			@Override
			protected void append(LoggingEvent event) {
				messages.add(event.getRenderedMessage());
			}

			@Override
			public void close() {
			}

			@Override
			public boolean requiresLayout() {
				return false;
			}
		};
		// The appender collects ServerManager's rendered log messages so the test can wait for the
		// reload's completion line.
		Logger.getLogger(ServerManager.class).addAppender(appender);
		try {
			int powerMax = ConstantDefData.POWER_MAX_VALUE;
			// The poisoned value can come back only through the reload, so the final equality
			// proves that the reload ran.
			ConstantDefData.POWER_MAX_VALUE = -1;
			Signal.raise(new Signal("USR2"));
			// Polls up to 100 times, 100 ms apart, which gives the signal handler about ten
			// seconds.
			for (int i = 0; i < 100 && !messages.contains("Data Reload Complete!!!"); i++) {
				Thread.sleep(100);
			}
			assertTrue(messages.toString(), messages.contains("Data Reload Complete!!!"));
			assertEquals(powerMax, ConstantDefData.POWER_MAX_VALUE);
		} finally {
			// Removing the appender in finally keeps later ServerManager logging out of this list,
			// even when an assertion fails.
			Logger.getLogger(ServerManager.class).removeAppender(appender);
		}
	}
}
