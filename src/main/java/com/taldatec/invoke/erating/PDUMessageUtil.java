/*
 * Turns the arguments of each erating request into a body byte array by chaining writes on a fresh
 * Body, in that request's field order. Each builder owns its own Body, so calls share no state of
 * this class. Because every string field is exactly its width, each request's body has one fixed
 * size, except getDataReportBody, whose size follows count.
 */
package com.taldatec.invoke.erating;

import com.taldatec.net.util.Utils;

import java.nio.charset.StandardCharsets;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Request bodies for EratingClient. All fields are big-endian: ids, ips and plain numbers take 4
 * bytes, money (but the logout's second money, 4), experience, times and purchase ids 8 bytes;
 * strings are fixed-width UTF-8 fields padded with 0x00 (32 bytes, passwords 64, the joint-auth
 * password or token 220, as wide as the token in the JointAuthen reply).
 */
public class PDUMessageUtil {

	private static final int STRING = 32;
	private static final int PASSWORD = 64;
	private static final int TOKEN = 220;

	/**
	 * 32+32+32 bytes of strings plus two ints gives a 104-byte body.
	 */
	public static byte[] getBindBody(String gatewayCode, String gatewayPassword, String mac, int reconnectFlag, int serverId) {
		return new Body().str(gatewayCode, STRING).str(gatewayPassword, STRING).str(mac, STRING).i32(reconnectFlag).i32(serverId).bytes();
	}

	public static byte[] getUnBindBody(long gatewayId) {
		return new Body().i32(gatewayId).bytes();
	}

	public static byte[] getCreateUserBody(String userName, String storePwd, String ip) {
		return new Body().str(userName, STRING).str(storePwd, PASSWORD).i32(Utils.ip2num(ip)).bytes();
	}

	/**
	 * 32+64+4*4+6*32+64 = 368 bytes, so Body grows past its first 128. udid is written at the
	 * 64-byte password width.
	 */
	public static byte[] getUserAuthBody(String userName, String storePwd, int pwdType, int flag, int port, long userIp,
			String s1, String s2, String mac, String adid, String s3, String s4, String udid) {
		return new Body().str(userName, STRING).str(storePwd, PASSWORD).i32(pwdType).i32(flag).i32(port).i32(userIp)
				.str(s1, STRING).str(s2, STRING).str(mac, STRING).str(adid, STRING).str(s3, STRING).str(s4, STRING)
				.str(udid, PASSWORD).bytes();
	}

	/**
	 * 3*4+32+220 = 264 bytes. userIp keeps only its low 32 bits.
	 */
	public static byte[] getJointAuthen(long gameId, long userIp, int userPort, String userName, String pwd) {
		return new Body().i32(gameId).i32(userIp).i32(userPort).str(userName, STRING).str(pwd, TOKEN).bytes();
	}

	public static byte[] getCreateRoleBody(long userId, String roleName, int gender, int occupation, int level, long ip,
			int port, int communityId, int userType) {
		return new Body().i32(userId).str(roleName, STRING).i32(gender).i32(occupation).i32(level).i32(ip).i32(port)
				.i32(communityId).i32(userType).bytes();
	}

	public static byte[] getRoleEnterGameBody(int serverId, long userId, long roleId, int level, int gender, int occupation,
			int corpsId, int communityId, int port, long ip, String mac, String hardwareSN1, String hardwareSN2, int clientType) {
		return new Body().i32(serverId).i32(userId).i32(roleId).i32(level).i32(gender).i32(occupation).i32(corpsId)
				.i32(communityId).i32(port).i32(ip).str(mac, STRING).str(hardwareSN1, STRING).str(hardwareSN2, STRING)
				.i32(clientType).bytes();
	}

	/**
	 * 6*4 + 8 + 4 + 8 = 44 bytes. money1 and experience take 8 bytes, money2 takes 4.
	 */
	public static byte[] getUserLogoutBody(long userId, long roleId, int logoutFlag, int occupation, int level, long gatewayId,
			long money1, int money2, long experience) {
		return new Body().i32(userId).i32(roleId).i32(logoutFlag).i32(occupation).i32(level).i32(gatewayId).i64(money1)
				.i32(money2).i64(experience).bytes();
	}

	public static byte[] getGenerateRoleNameBody(int gender, int count) {
		return new Body().i32(gender).i32(count).bytes();
	}

	/**
	 * count pairs of (type, value) follow the server id.
	 */
	public static byte[] getDataReportBody(int serverId, int count, int[] dataType, int[] dataValue) {
		// count is written as given and also bounds the loop, so both arrays need at least count
		// entries or the loop throws ArrayIndexOutOfBoundsException; extra entries are ignored.
		// With count 2 the body is 4+4+2*8 = 24 bytes; count 0 leaves 8 bytes.
		Body b = new Body().i32(serverId).i32(count);
		for (int i = 0; i < count; i++) {
			b.i32(dataType[i]).i32(dataValue[i]);
		}
		return b.bytes();
	}

	public static byte[] getCreateGroupMessageBody(long roleId, String groupName) {
		return new Body().i32(roleId).str(groupName, STRING).bytes();
	}

	public static byte[] getDeleteGroupMessageBody(long groupId, long roleId) {
		return new Body().i32(groupId).i32(roleId).bytes();
	}

	public static byte[] getTransferGroupMessageBody(long groupId, long fromRoleId, long toRoleId) {
		return new Body().i32(groupId).i32(fromRoleId).i32(toRoleId).bytes();
	}

	public static byte[] getNewUserIdBody(long ip) {
		return new Body().i32(ip).bytes();
	}

	public static byte[] getRenameUserBody(long userId, String userName) {
		return new Body().i32(userId).str(userName, STRING).bytes();
	}

	public static byte[] getCreateRoleWithIdBody(long userId, long roleId, String roleName, int gender, int occupation,
			int level, long ip, int port, int communityId, int pad) {
		return new Body().i32(userId).i32(roleId).str(roleName, STRING).i32(gender).i32(occupation).i32(level).i32(ip)
				.i32(port).i32(communityId).i32(pad).bytes();
	}

	public static byte[] getDeleteRoleBody(long userId, long roleId) {
		return new Body().i32(userId).i32(roleId).bytes();
	}

	public static byte[] getRenameRoleBody(long userId, long roleId, String roleName) {
		return new Body().i32(userId).i32(roleId).str(roleName, STRING).bytes();
	}

	public static byte[] getUserItemMinusBody(long gatewayId, long userId, long roleId, long activityId, String itemCode, int itemNum) {
		return new Body().i32(gatewayId).i32(userId).i32(roleId).i32(activityId).str(itemCode, STRING).i32(itemNum).bytes();
	}

	public static byte[] getActivityItemQueryBody(long userId, long roleId, long activityId, int roleLevel, int pad1, long pad2) {
		// pad2 is the one 8-byte field: 5*4+8 = 28 bytes.
		return new Body().i32(userId).i32(roleId).i32(activityId).i32(roleLevel).i32(pad1).i64(pad2).bytes();
	}

	/**
	 * userId is an int here; widened to long for i32, it still writes the same 4 bytes.
	 */
	public static byte[] changePwd(int userId, String oldPwd, String newPwd) {
		return new Body().i32(userId).str(oldPwd, PASSWORD).str(newPwd, PASSWORD).bytes();
	}

	public static byte[] getUserIBPayBody(long detailId, long userId, long roleId, int gender, int occupation, int level,
			long gatewayId, String IBCode, byte packageFlag, byte pad1, int count, long payTime, long userIp, short subjectId,
			short auditFlag, int price, int discountPrice) {
		// Layout: 8 + 6*4 + 32 bytes make 64, the two flags 66, count 70, payTime 78, userIp 82,
		// the two shorts 86, and the prices 94 bytes in all.
		Body b = new Body().i64(detailId).i32(userId).i32(roleId).i32(gender).i32(occupation).i32(level).i32(gatewayId)
				.str(IBCode, STRING);
		// Body has no 1-byte or 2-byte writer, so these flags and the shorts below go straight to
		// buf. They keep the big-endian order and the same position.
		b.buf.put(packageFlag).put(pad1);
		b.i32(count).i64(payTime).i32(userIp);
		b.buf.putShort(subjectId).putShort(auditFlag);
		return b.i32(price).i32(discountPrice).bytes();
	}

	public static byte[] getRoleSateQueryBody(long userId, String roleName) {
		return new Body().i32(userId).str(roleName, STRING).bytes();
	}

	public static byte[] getUserPayDownloadQuery(long userId, String mac) {
		return new Body().i32(userId).str(mac, STRING).bytes();
	}

	public static byte[] getUserPayDownload(long userId, long roleId, String mac, String phone) {
		return new Body().i32(userId).i32(roleId).str(mac, STRING).str(phone, STRING).bytes();
	}

	public static byte[] getChargeRebateQuery(long userId, long roleId) {
		return new Body().i32(userId).i32(roleId).bytes();
	}

	public static byte[] getChargeRebate(long userId, long roleId, String mac, String phone) {
		return new Body().i32(userId).i32(roleId).str(mac, STRING).str(phone, STRING).bytes();
	}

	/**
	 * Growing big-endian buffer for one body.
	 */
	private static class Body {
		/**
		 * Starts at 128 bytes and grows on demand. IoBuffer writes big-endian unless its order is
		 * changed, and Body never changes it.
		 */
		final IoBuffer buf = IoBuffer.allocate(128).setAutoExpand(true);

		/** 4 bytes; unsigned ids and ips up to 2^32-1 keep their low 32 bits */
		Body i32(long v) {
			// The cast keeps the low 32 bits, so 4294967295L becomes the int -1 and is written as
			// FF FF FF FF.
			buf.putInt((int) v);
			return this;
		}

		Body i64(long v) {
			buf.putLong(v);
			return this;
		}

		/** UTF-8, cut to width without splitting a character, padded with 0x00 */
		Body str(String s, int width) {
			// A null string writes a field of width zero bytes.
			byte[] bs = s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
			int n = Math.min(bs.length, width);
			// Backs n off while the first byte left out is a UTF-8 continuation byte, so no
			// character is cut. For example, 11 three-byte characters are 33 bytes with width 32:
			// bs[32] and bs[31] are continuation bytes, so n drops to 30. A string that fits,
			// where n equals bs.length, is never trimmed.
			while (n > 0 && n < bs.length && (bs[n] & 0xC0) == 0x80) {
				n--;
			}
			buf.put(bs, 0, n);
			// Padding makes the field exactly width bytes, which keeps the next field at its fixed
			// offset.
			for (int i = n; i < width; i++) {
				buf.put((byte) 0);
			}
			return this;
		}

		byte[] bytes() {
			// flip sets the limit to the bytes written and the position to 0, so remaining() is
			// the body length. The Body is not reused after this.
			buf.flip();
			byte[] bs = new byte[buf.remaining()];
			buf.get(bs);
			return bs;
		}
	}
}
