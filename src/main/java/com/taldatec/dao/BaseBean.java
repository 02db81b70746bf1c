/*
 * Tracks which persistence operation is pending for a data object. setOperatorType merges each new
 * ADD, UPDATE or DELETE request into the current state under the object's lock, and toString
 * delegates to GameUtil.
 */
package com.taldatec.dao;

import com.taldatec.logicserver.util.GameUtil;

public class BaseBean {
	/**
	 * 对象操作类型
	 */
	public volatile OperateType operatorType = OperateType.NONE;

	/**
	 * 设置对象操作状态:ADD状态下忽略UPDATE,UPDATE状态下忽略ADD,<br>
	 * DELETE状态下忽略ADD和UPDATE,其余情况直接覆盖<br>
	 * 
	 * @param optType
	 */
	public synchronized void setOperatorType(OperateType optType) {
		// Example: after ADD, a later UPDATE is dropped, so the object stays ADD. After DELETE,
		// neither ADD nor UPDATE replaces it, but NONE does.
		switch (this.operatorType) {
			case ADD:
				if(optType != OperateType.UPDATE){
					this.operatorType = optType;
				}
				break;
			case UPDATE:
				if (optType != OperateType.ADD){
					this.operatorType = optType;
				}
				break;
			case DELETE:
				if (optType != OperateType.ADD
						&& optType != OperateType.UPDATE) {
					this.operatorType = optType;
				}
				break;
			case NONE:
			default:
				this.operatorType = optType;
				break;
		}
	}
	
	/**
	 * 得到对象管理操作状态
	 */
	public synchronized OperateType getOperatorType() {
		return operatorType;
	}

	@Override
	public String toString() {
		return GameUtil.toString(this);
	}
}
