package com.taldatec.logicserver.modular.balance.util;

/**
 * 资源处理异常
 *
 */
public class BalanceHandlerException extends Exception {

	/**
	 * 构造方法
	 * @param cause 异常
	 */
	public BalanceHandlerException(Throwable cause) {
		// Keeps the original failure as the cause.
		super(cause);
	}

	/**
	 * 构造方法
	 * @param msg 异常信息
	 */
	public BalanceHandlerException(String msg) {
		super(msg);
	};

	/**
	 * 序列化ID
	 */
	private static final long serialVersionUID = -8879688799213310920L;

}
