package com.taldatec.net.socket;

/**
 * 逻辑服务器状态
 */
public enum ServerStateEnume {

	/** 运行中 */
	RUNNING,

	/** 未启动 */
	NOT_START,

	/** 已结束 */
	END;
}
