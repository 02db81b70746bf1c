package com.taldatec.test;

import com.google.protobuf.GeneratedMessage;
import com.taldatec.data.dataversion.VersionData;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * A game client over TCP, framing its requests with the server's own MessageHelper.
 */
public class GameClient implements AutoCloseable {

	/** A frame from the server: message id, sequence and protobuf body. */
	public static class Frame {
		public final int id;
		public final int sequence;
		public final byte[] body;

		Frame(int id, int sequence, byte[] body) {
			this.id = id;
			this.sequence = sequence;
			this.body = body;
		}
	}

	private final Socket socket;
	private final LinkedBlockingQueue<Frame> inbox = new LinkedBlockingQueue<>();
	/** The last request sequence; a reconnecting client goes on from the one it had. */
	public int sequence;

	public long userId;
	public long roleId;

	public GameClient() throws IOException {
		socket = new Socket("127.0.0.1", TestServer.serverPort);
		Thread reader = new Thread(this::read, "game-client");
		reader.setDaemon(true);
		reader.start();
	}

	private void read() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				int len = in.readInt();
				int id = in.readInt();
				int seq = in.readInt();
				in.readInt();
				byte[] body = new byte[len - 12];
				in.readFully(body);
				inbox.add(new Frame(id, seq, body));
			}
		} catch (IOException e) {
			// connection closed
		}
	}

	public void send(int id, GeneratedMessage message) throws IOException {
		IoBuffer buf = MessageHelper.encode(MessageHelper.buildReqMessage(id, ++sequence, message));
		byte[] bytes = new byte[buf.remaining()];
		buf.get(bytes);
		OutputStream out = socket.getOutputStream();
		out.write(bytes);
		out.flush();
	}

	public void send(C2S_CommandEnum command, GeneratedMessage message) throws IOException {
		send(command.getId(), message);
	}

	/** Sends a request and returns every frame up to and with its acknowledgement. */
	public List<Frame> request(C2S_CommandEnum command, GeneratedMessage message) throws Exception {
		send(command, message);
		return until(command.getId());
	}

	/** Frames up to and with the first one of the given id. */
	public List<Frame> until(int id) throws Exception {
		List<Frame> frames = new ArrayList<>();
		while (true) {
			Frame frame = inbox.poll(15, TimeUnit.SECONDS);
			if (frame == null) {
				throw new AssertionError("no message " + id + " came; got " + ids(frames));
			}
			frames.add(frame);
			if (frame.id == id) {
				return frames;
			}
		}
	}

	public static Frame find(List<Frame> frames, S2C_CommandEnum command) {
		for (Frame frame : frames) {
			if (frame.id == command.getId()) {
				return frame;
			}
		}
		throw new AssertionError("no " + command + " among " + ids(frames));
	}

	public static boolean has(List<Frame> frames, S2C_CommandEnum command) {
		return frames.stream().anyMatch(f -> f.id == command.getId());
	}

	/** The error code of the S2C_ERROR_CODE among the frames, or 0 when none came. */
	public static int errorCode(List<Frame> frames) throws Exception {
		for (Frame frame : frames) {
			if (frame.id == S2C_CommandEnum.S2C_ERROR_CODE.getId()) {
				return S2C_Protocol.S2CErrorCode.parseFrom(frame.body).getErrorCode();
			}
		}
		return 0;
	}

	/** The body of the last frame of the kind among the frames. */
	public static byte[] last(List<Frame> frames, S2C_CommandEnum command) {
		byte[] body = null;
		for (Frame frame : frames) {
			if (frame.id == command.getId()) {
				body = frame.body;
			}
		}
		if (body == null) {
			throw new AssertionError("no " + command + " among " + ids(frames));
		}
		return body;
	}

	/** The result code of the S2CResultCode reply of the kind among the frames. */
	public static int resultCode(List<Frame> frames, S2C_CommandEnum reply) throws Exception {
		return S2C_Protocol.S2CResultCode.parseFrom(find(frames, reply).body).getResultCode();
	}

	/** The last finance update among the frames. */
	public static S2C_Protocol.FinanceInfo finance(List<Frame> frames) throws Exception {
		return S2C_Protocol.FinanceInfo.parseFrom(last(frames, S2C_CommandEnum.S2C_FINANCE_INFO_UPDATE));
	}

	/** The levels of every S2C_CHAPTER_INFO among the frames, later ones over earlier ones. */
	public static Map<Integer, S2C_Protocol.ChapterInfo> chapters(List<Frame> frames) throws Exception {
		Map<Integer, S2C_Protocol.ChapterInfo> chapters = new HashMap<>();
		for (Frame frame : frames) {
			if (frame.id == S2C_CommandEnum.S2C_CHAPTER_INFO.getId()) {
				for (S2C_Protocol.ChapterInfo info : S2C_Protocol.RoleAllChapterInfo.parseFrom(frame.body).getAllChapterInfoList()) {
					chapters.put(info.getLevelId(), info);
				}
			}
		}
		return chapters;
	}

	public static List<Integer> ids(List<Frame> frames) {
		List<Integer> ids = new ArrayList<>();
		frames.forEach(f -> ids.add(f.id));
		return ids;
	}

	public List<Frame> login(String userName, String password) throws Exception {
		return request(C2S_CommandEnum.C2S_USER_LOGIN_PC, C2S_Protocol.UserInfo.newBuilder().setParam1(userName)
				.setParam2(password).setMessageInfo(1).setDataVersionInfo(VersionData.Version).build());
	}

	/** Logs a new user in and creates and joins a role of occupation 1 with the user's name. */
	public List<Frame> newRole(String name) throws Exception {
		List<Frame> frames = login(name, "pwd");
		userId = S2C_Protocol.UserInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_USER_INFO).body).getAccountInfo()
				.getUserId();
		frames = request(C2S_CommandEnum.C2S_CREATE_ROLE,
				C2S_Protocol.CreateRole.newBuilder().setRoleName(name).setOccupation(1).build());
		roleId = S2C_Protocol.RoleJoinGame.parseFrom(find(frames, S2C_CommandEnum.S2C_ROLE_JOIN_GAME_RETURN).body)
				.getRoleId();
		return frames;
	}

	/** A new client, logged in with a new role of a name no test has used yet. */
	public static GameClient role(String prefix) throws Exception {
		GameClient client = new GameClient();
		client.newRole(uniqueName(prefix));
		return client;
	}

	/** Logs a known user in again and joins its (first) role; the login and join frames. */
	public List<Frame> join(String name) throws Exception {
		List<Frame> frames = login(name, "pwd");
		S2C_Protocol.UserInfo info = S2C_Protocol.UserInfo.parseFrom(find(frames, S2C_CommandEnum.S2C_USER_INFO).body);
		userId = info.getAccountInfo().getUserId();
		roleId = info.getRoleInfoList(0).getRoleID();
		frames.addAll(request(C2S_CommandEnum.C2S_ROLE_JOIN_GAME,
				C2S_Protocol.RoleJoinGame.newBuilder().setUserId(userId).setRoleId(roleId).build()));
		return frames;
	}

	/** Closes the role's old client, waits half a second for the server to let it go and joins the role here. */
	public List<Frame> rejoin(GameClient old, String name) throws Exception {
		old.close();
		Thread.sleep(500);
		return join(name);
	}

	/** A GM console line (C2S_BROADCAST of chat type 0, as C2S_CHAT reads it). */
	public List<Frame> gm(String line) throws Exception {
		return request(C2S_CommandEnum.C2S_BROADCAST, C2S_Protocol.ChatMsg.newBuilder().setChatType(0).setInfo(line).build());
	}

	/** The role's finance as the finance info request answers it. */
	public S2C_Protocol.FinanceInfo finance() throws Exception {
		return finance(request(C2S_CommandEnum.C2S_REQUEST_FINANCE_INFO, null));
	}

	/** Coins, which the finance message carries as money (its coin is diamonds). */
	public long coins() throws Exception {
		return finance().getMoney();
	}

	/** Diamonds, which the finance message carries as coin. */
	public long diamonds() throws Exception {
		return finance().getCoin();
	}

	/** A name no test has used yet. */
	public static String uniqueName(String prefix) {
		return prefix + Long.toString(System.nanoTime() % 1000000000L, 36);
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
