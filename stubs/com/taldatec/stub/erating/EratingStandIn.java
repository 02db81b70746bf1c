/*
 * A plain stand-in for the erating sign-in and billing platform that the game server reaches
 * through invoke/erating; not a rebuild of that platform. It speaks
 * the same frames (PDUMessage), answers every request once with the request's sequence id, keeps
 * accounts, roles and gangs with their ids in a small file of its own, and bills nothing: every
 * balance is zero and every debit is refused for lack of balance.
 *
 * Usage: EratingStandIn [port (18888)] [state file (erating-standin.properties)] [first id (100000000)]
 */
package com.taldatec.stub.erating;

import com.taldatec.invoke.erating.PDUMessage;
import com.taldatec.net.util.Utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

import org.apache.mina.core.buffer.IoBuffer;

public class EratingStandIn {

	static final int SUCCESS = 1;
	static final int NAME_LENGTH_ILLEGAL = -100;
	static final int PASSWORD_ERROR = -1402;
	static final int USER_NOT_EXIST = -1406;
	static final int USER_NAME_EXIST = -1407;
	static final int ROLE_NAME_LENGTH_ILLEGAL = -1002;
	static final int ROLE_NAME_EXIST = -1251;
	static final int NOT_ENOUGH_BALANCE = -1441;
	static final int GROUP_EXIST = -1901;
	/** The default first id: a role's arena robot takes the id -roleId, far from the server's seeded robots -1, -2, ... */
	public static final long FIRST_ID = 100000000L;

	static final String[] SURNAMES = { "李", "王", "张", "刘", "陈", "杨", "赵", "黄", "周", "吴", "林", "萧" };
	static final String[] MALE = { "云", "风", "龙", "天", "啸", "凌", "峰", "霄", "羽", "辰", "宇", "剑" };
	static final String[] FEMALE = { "雪", "月", "灵", "婉", "蓉", "瑶", "琳", "霜", "嫣", "兰", "萱", "柔" };

	/**
	 * user.NAME = id TAB storedPwd TAB token; role.ID = userId TAB name; roleName.NAME = id;
	 * group.ID = leaderRoleId TAB name; groupName.NAME = id; next.user / next.role / next.group.
	 * Deleted roles and groups lose their entries, their ids are never handed out again.
	 */
	private final Properties state = new Properties();
	private final File file;
	private final Random random = new Random();

	EratingStandIn(File file, long firstId) throws IOException {
		this.file = file;
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				state.load(in);
			}
		}
		for (String k : new String[] { "next.user", "next.role", "next.group" }) {
			if (Long.parseLong(state.getProperty(k, "0")) < firstId) {
				state.setProperty(k, Long.toString(firstId));
			}
		}
		save();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18888;
		File file = new File(args.length > 1 ? args[1] : "erating-standin.properties");
		long firstId = args.length > 2 ? Long.parseLong(args[2]) : FIRST_ID;
		EratingStandIn standIn = new EratingStandIn(file, firstId);
		try (ServerSocket server = new ServerSocket(port)) {
			log("erating stand-in listening on port %d, state in %s", port, file.getAbsolutePath());
			while (true) {
				Socket socket = server.accept();
				new Thread(() -> standIn.serve(socket), "erating-" + socket.getPort()).start();
			}
		}
	}

	/** Reads frames until the game closes the link; never closes an idle link itself. */
	void serve(Socket socket) {
		log("connection from %s", socket.getRemoteSocketAddress());
		try (Socket s = socket) {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (true) {
				int len = in.readUnsignedShort();
				if (len < 24) {
					log("bad frame length %d, closing", len);
					return;
				}
				byte[] frame = new byte[len - 2];
				in.readFully(frame);
				ByteBuffer b = ByteBuffer.wrap(frame);
				PDUMessage req = new PDUMessage();
				req.version = (short) (b.get() & 0xFF);
				req.remainPackages = (short) (b.get() & 0xFF);
				req.commandId = b.getInt() & 0xFFFFFFFFL;
				req.sequenceId = b.getInt() & 0xFFFFFFFFL;
				req.gameId = b.getInt() & 0xFFFFFFFFL;
				req.gatewayId = b.getInt() & 0xFFFFFFFFL;
				req.body = new byte[len - 24];
				b.get(req.body);
				if ((req.commandId & 0xF0000000L) != 0x10000000L) {
					log("not a request: 0x%08x, ignored", req.commandId);
					continue;
				}
				PDUMessage res = new PDUMessage();
				res.version = req.version;
				res.commandId = req.commandId + 0x10000000L;
				res.sequenceId = req.sequenceId;
				res.gameId = req.gameId;
				res.gatewayId = req.gatewayId;
				try {
					res.body = answer(req.commandId, ByteBuffer.wrap(req.body));
				} catch (RuntimeException e) {
					log("request 0x%08x failed: %s", req.commandId, e);
					res.body = Arrays.copyOf(reply(-1), 32);
				}
				// a refusal carries the same fields as an answer (zeros), as the handlers read them all
				res.body = Arrays.copyOf(res.body, Math.max(res.body.length, replyLength(req.commandId)));
				for (IoBuffer frameOut : res.toData()) {
					byte[] bytes = new byte[frameOut.remaining()];
					frameOut.get(bytes);
					out.write(bytes);
				}
				out.flush();
			}
		} catch (IOException e) {
			log("connection closed: %s", e);
		}
	}

	/** The length of a request's full answer. */
	static int replyLength(long command) {
		return command == 0x10003802L ? 280 : command == 0x10003114L ? 40 : 32;
	}

	/** The reply body for one request. */
	synchronized byte[] answer(long command, ByteBuffer in) {
		switch ((int) command) {
		case 0x10000001: // bind
			log("bind gateway %s", str(in, 32));
			return reply(SUCCESS);
		case 0x10002003: // data report: server id, count, then type/value pairs
			return dataReport(in);
		case 0x10000002: // unbind
		case 0x10003303: // user logout
		case 0x10003119: // role enter game; roles the game holds may predate this stand-in
		case 0x10003310: // plugin info
		case 0x10003311: // app message push
		case 0x10003009: // user regist with id
		case 0x10003007: // rename user
		case 0x10003010: // change password
		case 0x10003108: // create role with id
			return reply(SUCCESS);
		case 0x10003005:
			return createUser(str(in, 32), str(in, 64));
		case 0x10003313:
			return userAuth(str(in, 32), str(in, 64));
		case 0x10003802:
			in.position(12);
			return jointAuthen(str(in, 32), str(in, 220));
		case 0x10003008: // new user id
			return reply(SUCCESS, (int) nextId("user"));
		case 0x10003102:
			return createRole(in.getInt() & 0xFFFFFFFFL, str(in, 32));
		case 0x10003103:
			in.getInt();
			return deleteRole(in.getInt() & 0xFFFFFFFFL);
		case 0x10003104: // role state query
			return reply(SUCCESS, 0);
		case 0x10003107:
			in.getInt();
			return renameRole(in.getInt() & 0xFFFFFFFFL, str(in, 32));
		case 0x10003114:
			return generateRoleName(in.getInt());
		case 0x10003901:
			return createGroup(in.getInt() & 0xFFFFFFFFL, str(in, 32));
		case 0x10003902:
			return deleteGroup(in.getInt() & 0xFFFFFFFFL);
		case 0x10003903:
			return transferGroup(in.getInt() & 0xFFFFFFFFL, in.getInt() & 0xFFFFFFFFL, in.getInt() & 0xFFFFFFFFL);
		case 0x10003408: // balance
		case 0x10003509: // activity item query
		case 0x10003515: // charge rebate query
		case 0x10003517: // pay download query
			return Arrays.copyOf(reply(SUCCESS), 32); // nothing held: zero balance, zero count
		case 0x10003505: // item minus
		case 0x10003514: // pay download
		case 0x10003516: // charge rebate
		case 0x10003701: // IB pay
		case 0x10003712: // IB pay ex
		case 0x10003714: // delete IB pay
		case 0x10003715: // cash exchange
		case 0x10003716: // delete cash exchange
			log("billing request 0x%08x: not enough balance", command);
			return Arrays.copyOf(reply(NOT_ENOUGH_BALANCE), 32);
		default:
			log("unknown request 0x%08x", command);
			return Arrays.copyOf(reply(-1), 32);
		}
	}

	/** Keeps the last value of each reported data type. */
	byte[] dataReport(ByteBuffer in) {
		in.getInt();
		for (int i = in.getInt(); i > 0; i--) {
			int type = in.getInt();
			state.setProperty("report." + type, Integer.toString(in.getInt()));
		}
		save();
		return reply(SUCCESS);
	}

	byte[] createUser(String name, String storedPwd) {
		if (name.isEmpty()) {
			return reply(NAME_LENGTH_ILLEGAL);
		}
		if (state.getProperty("user." + name) != null) {
			return reply(USER_NAME_EXIST);
		}
		long id = nextId("user");
		state.setProperty("user." + name, id + "\t" + storedPwd + "\t");
		save();
		log("created user %s = %d", name, id);
		return reply(SUCCESS, (int) id);
	}

	byte[] userAuth(String name, String storedPwd) {
		String[] user = user(name);
		if (user == null) {
			return reply(USER_NOT_EXIST);
		}
		if (!user[1].equals(storedPwd)) {
			return reply(PASSWORD_ERROR);
		}
		// userId, user type flag 0, adult 1, class 0, reserve 0, user point 0, promoter 0
		return ByteBuffer.allocate(20).putInt(SUCCESS).putInt(Integer.parseInt(user[0])).put(new byte[] { 0, 1, 0, 0 }).array();
	}

	/** The password is the raw one, or on reconnect the token this stand-in issued last. */
	byte[] jointAuthen(String name, String pwd) {
		String[] user = user(name);
		if (user == null) {
			return reply(USER_NOT_EXIST);
		}
		if (!user[1].equals(Utils.getStorePwd(name, pwd)) && (pwd.isEmpty() || !pwd.equals(user[2]))) {
			return reply(PASSWORD_ERROR);
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		state.setProperty("user." + name, user[0] + "\t" + user[1] + "\t" + token);
		save();
		ByteBuffer b = ByteBuffer.allocate(280).putInt(SUCCESS).putInt(Integer.parseInt(user[0])).put(new byte[] { 0, 1, 0, 0 });
		b.position(28);
		put(b, token, 220);
		put(b, name, 32);
		return b.array();
	}

	byte[] createRole(long userId, String name) {
		if (name.isEmpty()) {
			return reply(ROLE_NAME_LENGTH_ILLEGAL, 0);
		}
		if (state.getProperty("roleName." + name) != null) {
			return reply(ROLE_NAME_EXIST, 0);
		}
		long id = nextId("role");
		state.setProperty("role." + id, userId + "\t" + name);
		state.setProperty("roleName." + name, Long.toString(id));
		save();
		log("created role %s = %d for user %d", name, id, userId);
		return reply(SUCCESS, (int) id);
	}

	byte[] deleteRole(long roleId) {
		String role = (String) state.remove("role." + roleId);
		if (role != null) {
			state.remove("roleName." + role.split("\t", 2)[1]);
			save();
		}
		return reply(SUCCESS);
	}

	byte[] renameRole(long roleId, String name) {
		String taken = state.getProperty("roleName." + name);
		if (taken != null && !taken.equals(Long.toString(roleId))) {
			return reply(ROLE_NAME_EXIST);
		}
		String role = state.getProperty("role." + roleId);
		if (role != null) {
			String[] r = role.split("\t", 2);
			state.remove("roleName." + r[1]);
			state.setProperty("role." + roleId, r[0] + "\t" + name);
		}
		state.setProperty("roleName." + name, Long.toString(roleId));
		save();
		return reply(SUCCESS);
	}

	/** A free name: a surname and one or two given characters, male for gender 1. */
	byte[] generateRoleName(int gender) {
		String[] given = gender == 1 ? MALE : FEMALE;
		String name;
		do {
			name = SURNAMES[random.nextInt(SURNAMES.length)] + given[random.nextInt(given.length)];
			if (random.nextBoolean()) {
				name += given[random.nextInt(given.length)];
			}
			if (state.getProperty("roleName." + name) != null) {
				name += random.nextInt(1000);
			}
		} while (state.getProperty("roleName." + name) != null);
		ByteBuffer b = ByteBuffer.allocate(40).putInt(SUCCESS).putInt(0);
		put(b, name, 32);
		return b.array();
	}

	byte[] createGroup(long roleId, String name) {
		if (state.getProperty("groupName." + name) != null) {
			return reply(GROUP_EXIST, 0);
		}
		long id = nextId("group");
		state.setProperty("group." + id, roleId + "\t" + name);
		state.setProperty("groupName." + name, Long.toString(id));
		save();
		log("created group %s = %d led by %d", name, id, roleId);
		return reply(SUCCESS, (int) id);
	}

	byte[] deleteGroup(long groupId) {
		String group = (String) state.remove("group." + groupId);
		if (group != null) {
			state.remove("groupName." + group.split("\t", 2)[1]);
			save();
		}
		return reply(SUCCESS);
	}

	byte[] transferGroup(long groupId, long fromRoleId, long toRoleId) {
		String group = state.getProperty("group." + groupId);
		if (group != null) {
			state.setProperty("group." + groupId, toRoleId + "\t" + group.split("\t", 2)[1]);
			save();
		}
		return reply(SUCCESS);
	}

	private String[] user(String name) {
		String u = state.getProperty("user." + name);
		return u == null ? null : u.split("\t", -1);
	}

	/** Ids stay below 2^31: the game reads some of them as signed ints. */
	private long nextId(String kind) {
		long id = Long.parseLong(state.getProperty("next." + kind));
		state.setProperty("next." + kind, Long.toString(id + 1));
		save();
		return id;
	}

	/** Writes the whole state to a side file and moves it over the old one. */
	private void save() {
		File tmp = new File(file.getPath() + ".tmp");
		try {
			try (OutputStream out = new FileOutputStream(tmp)) {
				state.store(out, "erating stand-in state");
			}
			Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
		} catch (IOException e) {
			throw new IllegalStateException("cannot save " + file, e);
		}
	}

	private static byte[] reply(int... values) {
		ByteBuffer b = ByteBuffer.allocate(values.length * 4);
		for (int v : values) {
			b.putInt(v);
		}
		return b.array();
	}

	/** A fixed-width field: the UTF-8 bytes before the first 0x00. */
	private static String str(ByteBuffer in, int width) {
		byte[] bs = new byte[width];
		in.get(bs);
		int n = 0;
		while (n < width && bs[n] != 0) {
			n++;
		}
		return new String(bs, 0, n, StandardCharsets.UTF_8);
	}

	private static void put(ByteBuffer b, String s, int width) {
		byte[] bs = s.getBytes(StandardCharsets.UTF_8);
		b.put(bs, 0, Math.min(bs.length, width));
		b.position(b.position() + Math.max(0, width - bs.length));
	}

	private static void log(String format, Object... args) {
		System.out.println(String.format("%tT erating stand-in: ", System.currentTimeMillis()) + String.format(format, args));
	}
}
