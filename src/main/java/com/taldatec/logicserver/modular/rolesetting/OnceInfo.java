/*
 * Holds a role's saved position (x, z and facing) and serializes it as three floats, 12 bytes, for
 * a byte-array column; the two report flags live only in memory.
 */
package com.taldatec.logicserver.modular.rolesetting;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* @ClassName: OnceInfo
* @Description: 仅使用一次的信息
*/
public class OnceInfo {
	private static final Logger			logger					= LoggerFactory.getLogger(OnceInfo.class);
	/**
	 * These defaults stay in place when no bytes are parsed, and they match the values sent for
	 * robots.
	 */
	public float roleX = -10000;//角色坐标x
	public float roleZ = -10000;//角色坐标z
	public float roleR = 0;//角色坐标朝向
	public boolean hasRobbed;//是否已查看过掠夺战斗报告
	public boolean hasArena;//是否已查看过竞技战斗报告

	public OnceInfo(){
		
	}
	public OnceInfo(byte[] onceInfo) {
		parse(onceInfo);
	}
	
	public void parse(byte[] onceInfo){
		// A null array keeps the defaults; a short array throws inside the try, is logged, and
		// keeps any floats already read.
		if (onceInfo == null) {
			return;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(
				onceInfo));
		try {
			roleX = in.readFloat();
			roleZ = in.readFloat();
			roleR = in.readFloat();
			in.close();
		} catch (Exception e) {
			logger.error("仅用一次的数据解析错误", e);
		}

	}
	public byte[] build() {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bout);
			out.writeFloat(roleX);
			out.writeFloat(roleZ);
			out.writeFloat(roleR);
			out.flush();
			out.close();
			return bout.toByteArray();
		} catch (Exception e) {
			logger.error(e.getMessage(),e);
		}
		return null;
	}
}
