/*
 * Shared mutable session state, reached through ApplicationContext.sessionContext by the lifecycle
 * listeners and ServerManager; fields are public and the maps are concurrent.
 */
package com.taldatec.net.socket;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.session.IoSession;

public class SessionContext {

	public IoSession clientLinkToFront;

	public ConcurrentHashMap<Long, IoSession> frontLinkToClients = new ConcurrentHashMap<>();

	/**
	 * Per-session reader-idle counters, reset on each read.
	 */
	public ConcurrentHashMap<IoSession, AtomicInteger> asServerErrorHeartBeat = new ConcurrentHashMap<>();

	public ConcurrentHashMap<IoSession, AtomicInteger> asClientErrorHeartBeat = new ConcurrentHashMap<>();

}
