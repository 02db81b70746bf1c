/*
 * Reads raw platform packets from the MINA session, parses each one into a PDUMessage, and
 * dispatches it by command id to a handler from a static table built when the class loads.
 * messageReceived checks the length, then splits the packet into a 20-byte header, a body and a
 * 4-byte trailer. processMessage then asks the shared erating client to match the packet with its
 * request and runs the handler. Afterwards, whether or not the handler succeeded, it may send a
 * queue confirmation to the waiting player. Each handler is a single shared instance that runs for
 * every packet with its command id.
 */
package com.taldatec.invoke.erating;

import com.taldatec.invoke.erating.handler.ActivityItemQueryHandler;
import com.taldatec.invoke.erating.handler.AppMsgPushHandler;
import com.taldatec.invoke.erating.handler.BindResHandler;
import com.taldatec.invoke.erating.handler.ChangePwdHandler;
import com.taldatec.invoke.erating.handler.ChargeRebateHandler;
import com.taldatec.invoke.erating.handler.CreateGroupHandler;
import com.taldatec.invoke.erating.handler.CreateRoleHandler;
import com.taldatec.invoke.erating.handler.CreateRoleWithIdHandler;
import com.taldatec.invoke.erating.handler.CreateUserHandler;
import com.taldatec.invoke.erating.handler.DataReportResHandler;
import com.taldatec.invoke.erating.handler.DeleteGroupHandler;
import com.taldatec.invoke.erating.handler.DeleteRoleHandler;
import com.taldatec.invoke.erating.handler.DeleteUserCashExchangeHandler;
import com.taldatec.invoke.erating.handler.DeleteUserIBPayHandler;
import com.taldatec.invoke.erating.handler.GenerateRoleNameHandler;
import com.taldatec.invoke.erating.handler.GetNewUserIdHandler;
import com.taldatec.invoke.erating.handler.JointAuthenHandler;
import com.taldatec.invoke.erating.handler.PDUMessageHandler;
import com.taldatec.invoke.erating.handler.RecordPluginInfoHandler;
import com.taldatec.invoke.erating.handler.RenameRoleHandler;
import com.taldatec.invoke.erating.handler.RenameUserHandler;
import com.taldatec.invoke.erating.handler.RoleEnterGameHandler;
import com.taldatec.invoke.erating.handler.RoleStateQueryHandler;
import com.taldatec.invoke.erating.handler.TransferGroupHandler;
import com.taldatec.invoke.erating.handler.UnBindResHandler;
import com.taldatec.invoke.erating.handler.UserAuthHandler;
import com.taldatec.invoke.erating.handler.UserBalanceInfoeExHandler;
import com.taldatec.invoke.erating.handler.UserCashExchangeHandler;
import com.taldatec.invoke.erating.handler.UserIBPayExHandler;
import com.taldatec.invoke.erating.handler.UserIBPayHandler;
import com.taldatec.invoke.erating.handler.UserItemMinusHandler;
import com.taldatec.invoke.erating.handler.UserLogoutHandler;
import com.taldatec.invoke.erating.handler.UserRegistWithIdHandler;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.util.SpringContextHolder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EratingClientHandler extends IoHandlerAdapter {

	/**
	 * Used only by getString, as one static instance shared by every call.
	 */
	protected static final CharsetDecoder CHARSETDECODER = Charset.forName("UTF-8").newDecoder(); // 字符集解码对象，用于读取中文

	/**
	 * Width in bytes of each fixed-size string field that getString reads; the whole field is
	 * consumed even when the text is shorter.
	 */
	private static final int STRING_DATA_LENGTH = 32;

	@Override
	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		// Only logs the cause; this method does nothing to the session itself.
		log.error(String.format("erating client error"), cause);
	}

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		// Anything other than an IoBuffer is dropped without a log; EratingDecoder emits each
		// framed packet as an IoBuffer.
		if (!(message instanceof IoBuffer)) {
			return;
		}
		PDUMessage pdu = new PDUMessage();
		IoBuffer data = (IoBuffer) message;
		// The first two bytes hold the whole packet length, prefix included, so after reading them
		// len - 2 bytes must still remain.
		int len = data.getUnsignedShort();
		// A length below 24 cannot hold the 20-byte header plus the 4-byte trailer, and a shorter
		// remainder means the packet is cut off; both cases are logged and dropped. Example: len
		// 30 with 28 bytes remaining passes and leaves a 6-byte body.
		if (len < 20 + 4 || data.remaining() < len - 2) {
			log.error(String.format("erating message length invalid,%d", len));
			return;
		}
		pdu.totalLength = len;
		// Header order after the length: 1-byte version, 1-byte count of remaining packages, then
		// four unsigned 32-bit ids, for 20 bytes in all.
		pdu.version = data.getUnsigned();
		pdu.remainPackages = data.getUnsigned();
		pdu.commandId = data.getUnsignedInt();
		pdu.sequenceId = data.getUnsignedInt();
		pdu.gameId = data.getUnsignedInt();
		pdu.gatewayId = data.getUnsignedInt();
		// body = total length minus the 20-byte header and the 4-byte trailer
		byte[] gameData = new byte[len - 20 - 4];
		// The body size comes from len, so the two trailer shorts read next start exactly 4 bytes
		// before the packet end.
		data.get(gameData);
		pdu.body = gameData;
		pdu.resv = data.getShort();
		pdu.checkSum = data.getUnsignedShort();

		processMessage(pdu);
	}

	private void processMessage(PDUMessage pdu) throws UnsupportedEncodingException {
		// This must run before the handler lookup, because the matched request is passed to the
		// handler and its roleId is used in the finally block to find the player.
		PDUMessage requestMessage=SpringContextHolder.getEratingClient().messageResponse(pdu);
		// An unknown command id gets no handler and no player notification, although
		// messageResponse above has already been called.
		PDUMessageHandler messageHandler = handlers.get(pdu.commandId);
		if (messageHandler != null) {
			try {
				log.info("平台handler:"+messageHandler.getClass().getName());
				// The handler receives both the reply and the matched request; only
				// RuntimeException is caught, so a checked exception leaves processMessage after
				// the finally block has run.
				messageHandler.handleMessage(pdu,requestMessage);
				if (log.isDebugEnabled()) {
					log.debug(pdu.toString());
				}
			} catch (RuntimeException e) {
				log.error(String.format("process erating response error,%s",
						pdu == null ? "" : pdu.toString()), e);
			}finally{
				// Runs whether the handler succeeded or threw, so a player queued on an erating
				// join still gets the confirmation.
				if(ApplicationContext.playerContext!=null){
				BasePlayer player=ApplicationContext.playerContext.roleIdPlayerPair.get(requestMessage.roleId);
				// Only a pending task whose id is an erating join command triggers the reply, and
				// that task id becomes the confirmation message id.
				if(player!=null && C2S_CommandEnum.isEratingJoin(player.reqCommandTaskQueue.taskId)){
					int confirmMessageId=player.reqCommandTaskQueue.taskId;
					
					//notify to client
					IMessage confirmMessage= MessageHelper.buildQueueRepMessage(confirmMessageId,null, player);
					// The confirmation goes out on the player's own session, not on the platform
					// session this handler serves.
					MessageHelper.sendMessage(player.session, confirmMessage);
					log.info("roleId : "+player.joinGameRoleId+" <wait>确认消息messageId："+confirmMessageId+"~~~~~~~~~~~~~~~~~~!!!");
				}
				}
			}
		}
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
	}

	/**
	 * Reads one fixed 32-byte UTF-8 field; if the bytes are not valid UTF-8 it prints the stack
	 * trace and returns an empty string in place of the field.
	 */
	public static String getString(IoBuffer in) {

		try {
			return in.getString(STRING_DATA_LENGTH, CHARSETDECODER);
		} catch (CharacterCodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Logs under the fixed name erating_log rather than the class name, so its output follows that
	 * logger's configuration.
	 */
	private static final Logger log = LoggerFactory.getLogger("erating_log");

	/**
	 * Filled once in the static block below and only read afterwards; the keys are Long, so a
	 * lookup matches only a boxed long command id.
	 */
	private static Map<Long, PDUMessageHandler> handlers = new HashMap<Long, PDUMessageHandler>();

	static {
		// To support a new response type, add its command id and handler here; a repeated id would
		// silently replace the earlier handler.
		handlers.put(536870913L, new BindResHandler());
		handlers.put(536870914L, new UnBindResHandler());
		handlers.put(536879107L, new DataReportResHandler());
		handlers.put(536883216L, new ChangePwdHandler());
		handlers.put(536883207L, new RenameUserHandler());
		handlers.put(536883458L, new CreateRoleHandler());
		handlers.put(536883464L, new CreateRoleWithIdHandler());
		handlers.put(536883459L, new DeleteRoleHandler());
		handlers.put(536883481L, new RoleEnterGameHandler());
		handlers.put(536883463L, new RenameRoleHandler());
		handlers.put(536884485L, new UserItemMinusHandler());
		handlers.put(536884489L, new ActivityItemQueryHandler());
		handlers.put(536883987L, new UserAuthHandler());
		handlers.put(536885250L, new JointAuthenHandler());
		handlers.put(536883971L, new UserLogoutHandler());
		handlers.put(536883460L, new RoleStateQueryHandler());
		handlers.put(536884993L, new UserIBPayHandler());
		handlers.put(536883208L, new GetNewUserIdHandler());
		handlers.put(536883209L, new UserRegistWithIdHandler());
		handlers.put(536883205L, new CreateUserHandler());
		handlers.put(536885505L, new CreateGroupHandler());
		handlers.put(536885506L, new DeleteGroupHandler());
		handlers.put(536885507L, new TransferGroupHandler());
		handlers.put(536883984L, new RecordPluginInfoHandler());
		handlers.put(536883476L, new GenerateRoleNameHandler());
		handlers.put(536884232L, new UserBalanceInfoeExHandler());
		handlers.put(536885010L, new UserIBPayExHandler());
		handlers.put(536885013L, new UserCashExchangeHandler());
		handlers.put(536885014L, new DeleteUserCashExchangeHandler());
		
		handlers.put(536884502L, new ChargeRebateHandler());
		handlers.put(536885012L, new DeleteUserIBPayHandler());
		handlers.put(536883985L, new AppMsgPushHandler());  //数服通知应用app
	}

}
