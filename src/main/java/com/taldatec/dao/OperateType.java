package com.taldatec.dao;

/**
 * 对象操作类型: the pending database operation of a bean, read by the providers' savePojo.
 */
public enum OperateType {
	NONE,
	ADD,
	UPDATE,
	DELETE;
}
