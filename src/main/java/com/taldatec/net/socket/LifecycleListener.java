/*
 * Defines the socket callbacks that NioHandler invokes on connect, read, idle and close, plus one
 * server-side and one client-side implementation. The server listener resets a per-session counter
 * in SessionContext on every read and raises it on each reader-idle event, closing the session
 * once it passes MAX_ERROR_HEARTBEAT. Its reads are resolved to a player through
 * ApplicationContext.playerContext, then answered directly for heartbeats, handled as logins for
 * the two reconnect ids, or dispatched through CommandFactory. The client listener records the
 * link to the front, sends a heartbeat whenever idle, and asks the Spring "client" bean to connect
 * again when the link closes.
 */
package com.taldatec.net.socket;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.CommandFactory;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Command;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.protocol.C2S_Protocol;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface LifecycleListener {

	public static final Logger logger = LoggerFactory.getLogger(LifecycleListener.class);

	/**
	 * Number of consecutive reader-idle events tolerated; the session is closed on the 21st, since
	 * the check is strictly greater than 20 and any read resets the count.
	 */
	public static final int MAX_ERROR_HEARTBEAT = 20;

	public static final LifecycleListener DEFAULT_SERVER_LIFECYCLE_LISTENER = new LifecycleListener() {

		@Override
		public void onChannelConnect(IoSession session) {
		}

		@Override
		public void onChannelRead(IoSession session, IMessage message) throws Exception {
			try {
				// Any inbound message, heartbeats included, resets this session's counter to zero,
				// so onChanelIdle only counts idle periods with no traffic at all.
				ApplicationContext.sessionContext.asServerErrorHeartBeat.put(session, new AtomicInteger(0));

				int messageId = message.getMessageId();

				// Sessions without KEY_PLAYER_ID fall back to user id 0, which is then looked up
				// and passed to createOrGetPlayer like any other id.
				long userId = session.getAttribute("KEY_PLAYER_ID") == null ? 0
						: (long) session.getAttribute("KEY_PLAYER_ID");

				BasePlayer basePlayer = ApplicationContext.playerContext.userIdPlayerPair.get(userId);
				// createOrGetPlayer is called with the session only when the map has no player for
				// this id.
				if (basePlayer == null) {
					basePlayer = ApplicationContext.playerContext.createOrGetPlayer(userId, session);
				}

				// Heartbeats are echoed with a bodiless message of the same id and stop here,
				// never reaching CommandFactory.
				if (message.getMessageId() == C2S_CommandEnum.C2S_HEART_BEAT.getId()) {
					IMessage confirmMessage = MessageHelper.buildDirectRepMessage(C2S_CommandEnum.C2S_HEART_BEAT.getId(),
							null);
					MessageHelper.sendMessage(session, confirmMessage);
					return;
				}

				if(message.getMessageId() == C2S_CommandEnum.C2S_RECONNECT.getId()){
					// The body is parsed as a Reconnect protobuf; a parse failure lands in the
					// catch below and is only logged.
					C2S_Protocol.Reconnect reconnect = C2S_Protocol.Reconnect.parseFrom(message.getBody());
					String userName = reconnect.getParam1();
					String password = reconnect.getParam2();
					// A missing or empty user name or password drops the request silently, with no
					// reply.
					if(userName == null || userName.equals("") || password == null || password.equals("")){
						return;
					}
					// The cast needs the resolved player to be a GamePlayer; otherwise the
					// ClassCastException is caught and logged below.
					UserModular.requestLogin((GamePlayer)basePlayer, userName, password, 1);
					return;
				}

				// Same flow as the reconnect branch above, but the credentials go to
				// requestLogin_PC.
				if(message.getMessageId() == C2S_CommandEnum.C2S_RECONNECT_PC.getId()){
					C2S_Protocol.Reconnect reconnect = C2S_Protocol.Reconnect.parseFrom(message.getBody());
					String userName = reconnect.getParam1();
					String password = reconnect.getParam2();
					if(userName == null || userName.equals("") || password == null || password.equals("")){
						return;
					}
					UserModular.requestLogin_PC((GamePlayer)basePlayer, userName, password, 1);
					return;
				}

				// Every other message id is handed to the command registered for it, along with
				// the resolved player and the session.
				Command command = CommandFactory.getCommand(messageId);
				command.execute(basePlayer, session, message);
			} catch (Exception e) {
				// Any failure is printed and logged with the message id; the session stays open
				// and the exception does not reach the caller.
				e.printStackTrace();
				logger.error("处理协议 : " + message.getMessageId() + "错误:", e);
			}
		}

		@Override
		public void onChannelClose(IoSession session) throws Exception {
			// Closing a session that never got a KEY_PLAYER_ID, or whose player is no longer in
			// the map, does nothing.
			long userId = session.getAttribute("KEY_PLAYER_ID") == null ? 0
					: (long) session.getAttribute("KEY_PLAYER_ID");
			if(userId == 0){
				return;
			}
			BasePlayer basePlayer = ApplicationContext.playerContext.userIdPlayerPair.get(userId);
			if(basePlayer == null){
				return;
			}
			// The user's front-link entry is removed before userLogout runs.
			if(ApplicationContext.sessionContext.frontLinkToClients.containsKey(userId)){
				ApplicationContext.sessionContext.frontLinkToClients.remove(userId);
			}
			ApplicationContext.playerContext.userLogout(basePlayer);
		}

		@Override
		public void onChanelIdle(IoSession session, IdleStatus status) throws Exception {

			// Reader-idle only counts for sessions that have already delivered a message, because
			// the counter is first created in onChannelRead.
			if (status == IdleStatus.READER_IDLE) {
				if (ApplicationContext.sessionContext.asServerErrorHeartBeat.containsKey(session)) {
					int curErrorHeartbeat = ApplicationContext.sessionContext.asServerErrorHeartBeat.get(session)
							.incrementAndGet();
					if (curErrorHeartbeat > MAX_ERROR_HEARTBEAT) {
						session.close(true);
					}
				}
			}
			// On writer-idle the server sends an unsolicited heartbeat.
			if (status == IdleStatus.WRITER_IDLE) {
				IMessage confirmMessage = MessageHelper.buildDirectRepMessage(C2S_CommandEnum.C2S_HEART_BEAT.getId(),
						null);
				MessageHelper.sendMessage(session, confirmMessage);
			}
		}
	};

	public static final LifecycleListener DEFAULT_CLIENT_LIFECYCLE_LISTENER = new LifecycleListener() {
		@Override
		public void onChannelConnect(IoSession session) {
			// The latest connected session replaces any earlier one as the single link to the
			// front.
			ApplicationContext.sessionContext.clientLinkToFront = session;
		}

		@Override
		public void onChannelRead(IoSession session, IMessage message) throws Exception {
			ApplicationContext.sessionContext.asClientErrorHeartBeat.put(session, new AtomicInteger(0));
			int messageId = message.getMessageId();

			CommandFactory.getCommand(messageId);
		}

		@Override
		public void onChannelClose(IoSession session) throws Exception {
			// Reconnects using the ip and port attributes of the closing session; connect blocks
			// until it succeeds or times out.
			NioSocketClient client = SpringContextHolder.getBean("client", NioSocketClient.class);
			String ip = (String) session.getAttribute("SESSION_KEY_IP");
			int port = (int) session.getAttribute("SESSION_KEY_PORT");
			client.connect(ip, port);
		}

		@Override
		public void onChanelIdle(IoSession session, IdleStatus status) throws Exception {
			// Any idle status, reader or writer, triggers a heartbeat to the front.
			IMessage confirmMessage = MessageHelper.buildDirectRepMessage(C2S_CommandEnum.C2S_HEART_BEAT.getId(), null);
			MessageHelper.sendMessage(session, confirmMessage);
		}
	};

	void onChannelConnect(IoSession session) throws Exception;

	void onChanelIdle(IoSession session, IdleStatus status) throws Exception;

	void onChannelRead(IoSession session, IMessage message) throws Exception;

	void onChannelClose(IoSession session) throws Exception;
}
