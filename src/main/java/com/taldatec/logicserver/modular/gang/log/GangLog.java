/*
 * One gang log entry: a message reference id, a creation time and ordered string parameters. build
 * and parse carry it through a binary form of int id, long time, int count, then each parameter as
 * modified UTF. getLogMsg turns it into a MailInfo protocol message for clients.
 */
package com.taldatec.logicserver.modular.gang.log;

import com.taldatec.protocol.S2C_Protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GangLog {
	private static final Logger logger = LoggerFactory.getLogger(GangLog.class);

	/**
	 * Stays -1 until the int constructor or parse sets it.
	 */
	private int msgRefId = -1;
	private long sendTime;
	private List<String> paramsInfo;

	public GangLog() {
		paramsInfo = new ArrayList<String>();
	}

	public GangLog(int msgRefId) {
		this();
		this.msgRefId = msgRefId;
		this.sendTime = System.currentTimeMillis();
	}

	public GangLog addParams(String param) {
		paramsInfo.add(param);
		return this;
	}

	public long getSendTime() {
		return sendTime;
	}

	/**
	 * Parameters are appended to any already present, so parse should run on a fresh instance. A
	 * read error is logged and the partly filled entry is still returned.
	 */
	public GangLog parse(DataInputStream in) {
		try {
			msgRefId = in.readInt();
			sendTime = in.readLong();
			int size = in.readInt();
			for (int i = 0; i < size; i++) {
				addParams(in.readUTF());
			}
		} catch (Exception e) {
			logger.error("帮派日志数据解析错误", e);
		}
		return this;
	}

	public void build(DataOutputStream out) {
		try {
			out.writeInt(msgRefId);
			out.writeLong(sendTime);
			out.writeInt(paramsInfo.size());
			for (int i = 0; i < paramsInfo.size(); i++) {
				out.writeUTF(paramsInfo.get(i));
			}
		} catch (Exception e) {
			logger.error("帮派日志数据编译错误", e);
		}

	}

	public S2C_Protocol.MailInfo.Builder getLogMsg() {
		S2C_Protocol.MailInfo.Builder mailInfo = S2C_Protocol.MailInfo.newBuilder();
		mailInfo.setRefId(msgRefId);
		mailInfo.setSendTime(sendTime);
		if (paramsInfo != null) {
			for (String param : paramsInfo) {
				mailInfo.addParams(param);
			}
		}
		return mailInfo;
	}
}
