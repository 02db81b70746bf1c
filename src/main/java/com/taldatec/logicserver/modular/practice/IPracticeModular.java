package com.taldatec.logicserver.modular.practice;

/**
 * 模拟修行
 */
public interface IPracticeModular {
	/**
	 * 当前修行阶数（0 为未修行），战斗计算时传给脚本
	 */
	public int getFloor();
}
