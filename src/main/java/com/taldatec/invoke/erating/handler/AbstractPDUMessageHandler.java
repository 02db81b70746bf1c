/*
 * Shared base for the handlers that parse response PDUs from the remote rating service. It keeps a
 * static table that turns the service's result codes into the game's own error codes, a lookup on
 * that table with a default, and a reader for fixed-width, zero-terminated UTF-8 string fields. It
 * also holds one logger, named "erating_log", that every subclass writes to. Subclasses that want
 * a different fallback code read the table directly.
 */
package com.taldatec.invoke.erating.handler;

import com.taldatec.data.errorcode.ErrorCodeDefData;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPDUMessageHandler implements
		PDUMessageHandler {
    
	/**
	 * Keyed by the service's result code, filled once in the static block below and only read
	 * afterwards. Several keys share a target, e.g. -500 and -501 both map to ERATING_ERROR.
	 */
	protected static final Map<Integer,Integer> retMap = new HashMap<Integer,Integer>();
	static{//对ERATING返回值的返回码进行转换

		retMap.put(new Integer(0),-100013);
        retMap.put(new Integer(-100), ErrorCodeDefData.USER_ERROR_NAME_LENGTH_ILLEGAL);
        retMap.put(new Integer(-500), ErrorCodeDefData.ERATING_ERROR);
        retMap.put(new Integer(-501), ErrorCodeDefData.ERATING_ERROR);
        retMap.put(new Integer(-1002), ErrorCodeDefData.ROLE_ERROR_NAME_LENGTH_ILLEGAL);
        retMap.put(new Integer(-1201), ErrorCodeDefData.ROLE_ERROR_ROLE_NOT_EXIST);
        retMap.put(new Integer(-1402), ErrorCodeDefData.USER_ERROR_PASSWORD_ERROR);
        retMap.put(new Integer(-1406), ErrorCodeDefData.USER_ERROR_USER_NOT_EXIST);
        retMap.put(new Integer(-1411), -100014);
        retMap.put(new Integer(-1202), ErrorCodeDefData.USER_ERROR_PASSWORD_LENGTH_ILLEGAL);
        retMap.put(new Integer(-1407), ErrorCodeDefData.USER_ERROR_NAME_ALREADY_EXIST);
        retMap.put(new Integer(-1441), -1444);
        retMap.put(new Integer(-1475), ErrorCodeDefData.USER_ERROR_USER_NOT_EXIST);
        retMap.put(new Integer(-1251), ErrorCodeDefData.ROLE_ERROR_NAME_ALREADY_EXIST);
        retMap.put(new Integer(-1252), ErrorCodeDefData.ROLE_ERROR_ROLE_NOT_EXIST);
        retMap.put(new Integer(-1701), -203024);
        retMap.put(new Integer(-1702), -203025);
        retMap.put(new Integer(-1703), -203026);
        retMap.put(new Integer(-1704), -203027);
        retMap.put(new Integer(-1705), -203028);
        retMap.put(new Integer(-1706), -203029);
        retMap.put(new Integer(-1707), -203030);
        retMap.put(new Integer(-1708), -203031);
        retMap.put(new Integer(-1714), -201381);
        retMap.put(new Integer(-1900),ErrorCodeDefData.GANG_YOU_NOT_JOIN);
        retMap.put(new Integer(-1901),ErrorCodeDefData.GANG_HAS_EXIST);
        retMap.put(new Integer(-1902),ErrorCodeDefData.GANG_CREATE_WITHOUT_JOIN_GANG);
        retMap.put(new Integer(-1903),ErrorCodeDefData.GANG_HAS_DELETED);
        retMap.put(new Integer(-1904),ErrorCodeDefData.GANG_MEMBER_WITHOUT_AUTHORITY);
    }
    
	/**
	 * Byte value at which getStringByLength stops copying; it is set to 0.
	 */
	public static byte end = 0;
	protected int getErrorCode(int resultCode) {
        // Codes not in the table yield -20011. For example -1402 gives USER_ERROR_PASSWORD_ERROR,
        // while a code missing from the table, say -7, gives -20011.
        return retMap.get(resultCode) ==null?-20011:retMap.get(resultCode);
	}

	/**
	 * 读取定长字段，截取第一个0x00之前的部分并按UTF-8解码
	 */
	static String getStringByLength(IoBuffer buff, int length) {
		byte[] bs = new byte[length];
		//计数，结束
		int i = 0;
		// This local shadows the static end field, which is why the comparison below names the
		// class explicitly.
		boolean end = false;
		String ret = "";
		try {
			//截断字节数组，除开0x00后面部分
			for (int j = 0; j < length; j++) {
				byte c = buff.get();
				if (!end) {
					if (c != AbstractPDUMessageHandler.end) {
						bs[i] = c;
						i++;
					} else {
						end = true;
					}
				}
			}
			ret = new String(Arrays.copyOfRange(bs, 0, i), "UTF-8");
			bs = null;
 		} catch (UnsupportedEncodingException e) {
 			log.error("",e);
 		}finally{
			bs = null;
		}
		 return ret;
	}
	
	public static final int NOT_ENOUGH_BALANCE = -1441;//余额不足
	protected static Logger log = LoggerFactory.getLogger("erating_log");
}
