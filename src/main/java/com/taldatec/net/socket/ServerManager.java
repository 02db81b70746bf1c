/*
 * Handles OS signals for the running server: USR2 reloads game data, and every other signal routed
 * to handle runs the shutdown sequence. Shutdown tells each front-linked client to log in again
 * and closes it, then stops accepting connections and waits for every player's command queue to go
 * idle. Next it saves the players and waits for their data and the global modules' data. Finally
 * it pauses ten seconds, unbinds the erating invoker, closes the Spring context and exits the JVM,
 * running these steps strictly in order.
 */
package com.taldatec.net.socket;

import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.util.DataManager;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.TaskQueue;
import com.taldatec.net.modular.GlobalModular;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public class ServerManager implements SignalHandler {

	private NioSocketAcceptor acceptor;

	/** 日志记录 */
	private static final Logger log = LoggerFactory.getLogger(ServerManager.class);

	public void init() {
		// USR2 is hooked only when the server config reports Linux.
		if (SpringContextHolder.getServerConfig().isLinux())
			Signal.handle(new Signal("USR2"), this);
			Signal.handle(new Signal("TERM"), this);
			Signal.handle(new Signal("INT"), this);
	}

	@Override
	public void handle(Signal signal) {
		// Any name other than USR2 falls to the default branch and shuts down.
		String signalName = signal.getName();
		switch (signalName) {
		case "USR2":
			reloadData();
			break;
		default:
			shutdown();
		}
	}

	/**
	 * DataManager.init takes and releases dataWriteLock itself. The completion message is logged
	 * only when the reload succeeds.
	 */
	public void reloadData() {
		try {
			SpringContextHolder.getDataManager().init();
		} catch (Exception e) {
			log.error("Reload Data Error:" + e.getMessage(), e);
			return;
		}
		log.info("Data Reload Complete!!!");
	}

	public void shutdown() {
		log.info("Start Shutdown Server!!!");
		// Clients are notified before the acceptor is unbound, so the notices go out over
		// still-open sessions.
		notifyCloseServer();
		unbind();
		// Waiting before saving lets in-flight commands finish, so the saved state includes their
		// effects.
		waitAllCommandComplete(ApplicationContext.playerContext.userIdPlayerPair.values());
		dataSyn();
		unbindErating();
		((ClassPathXmlApplicationContext) SpringContextHolder.getContext()).close();
		log.info("Shutdown Server Finished!!!");
		// Exits with status 0 once every step above has returned.
		System.exit(0);
	}

	private void notifyCloseServer() {
		for (Map.Entry<Long, IoSession> entry : ApplicationContext.sessionContext.frontLinkToClients.entrySet()) {
			IoSession session = entry.getValue();
			ApplicationContext.playerContext.notifyReLogin(session, ConstantDefData.SERVER_SHUT_DOWN);
			// close(false) lets MINA flush the pending re-login notice before the session closes.
			session.close(false);
		}
		log.info("notifyCloseServer!!!");
	}

	private void unbind() {
		acceptor.unbind();
		SpringContextHolder.getServer().stop();
		log.info("Server Socket Close!!!");
	}

	/**
	 * Returns only once every player's command queue is idle. A running queue is polled with a
	 * short pause until it goes idle. Idle players are removed through the iterator, which for
	 * userIdPlayerPair.values() drops their map entries.
	 */
	private void waitAllCommandComplete(Collection<BasePlayer> players) {
		Iterator<BasePlayer> it = players.iterator();
		while (it.hasNext()) {
			BasePlayer basePlayer = it.next();
			TaskQueue reqCommandTaskQueue = basePlayer.getReqCommandTaskQueue();
			// Sleep interruptions are only logged; the loop keeps polling until the queue reports
			// idle.
			while (reqCommandTaskQueue.getIsRunning().get()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					log.error("", e);
				}
			}
			it.remove();
		}
		log.info("All Command Complete!!!");
	}

	private void dataSyn() {
		ApplicationContext.playerContext.saveAllPlayer();
		try {
			Collection<BasePlayer> allPlayers = ApplicationContext.playerContext.userIdPlayerPair.values();
			for (BasePlayer basePlayer : allPlayers) {
				// Blocks until each player's data hold completes; any exception skips the
				// remaining waits and is logged by its message only.
				basePlayer.awaitDataHold();
			}
			for (GlobalModular globalModular : ApplicationContext.globalModularList) {
				globalModular.awaitDataHold();
			}
		} catch (Exception e) {
			log.error(e.getMessage());
		}
		log.info("All Data syn finished!!!");
	}

	private void unbindErating() {
		try {
			// Fixed ten-second pause before unbinding; an interruption is logged and the unbind
			// still happens.
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			log.error("", e);
		}
		SpringContextHolder.getEratingInvoker().unbind();
	}

	public void destory() {
	}

	public void setAcceptor(NioSocketAcceptor acceptor) {
		this.acceptor = acceptor;
	}
}
