package com.taldatec.logicserver.modular.surplus;

/**
 * Tracks used counts per type. Remaining is a caller-supplied maximum minus the used count.
 */
public interface IRoleSurplusModular {
	/**
	 * 获取已使用次数
	 * 
	 * @param type
	 *            计算类型
	 * @return 已使用次数
	 */
	public int getUsedTimes(RoleSurplusType type);

	/**
	 * Adds with no upper bound and creates the record when the type has none.
	 */
	public boolean addUsedTimes(RoleSurplusType type, int addNum);
		
	/**
	 * Lowers the used count, never below zero.
	 */
	public boolean reduceUserTimes(RoleSurplusType type, int num);
	/**
	 * 增加使用次数
	 * 
	 * @param type
	 *            计算类型
	 * @param addNum
	 *            增加次数
	 * @param maxNum
	 *            最大数量
	 * @return 是否成功
	 */
	public boolean addUsedTimes(RoleSurplusType type, int addNum, int maxNum);

	/**
	 * 尽量增加次数(如果可用少于 给定的数字 则增加所有可用的次数)
	 * 
	 * @param type
	 *            计算类型
	 * @param addNum
	 *            增加次数
	 * @param maxNum
	 *            最大数量
	 * @return 实际操作次数
	 */
	public int addUsedTimesAsMore(RoleSurplusType type, int addNum, int maxNum);

	/**
	 * 获取剩余次数
	 * 
	 * @param type
	 *            计算类型
	 * @param maxNum
	 *            最大数量
	 * @return 剩余数量
	 */
	public int getSurplusNum(RoleSurplusType type, int maxNum);

	/**
	 * 重置数量
	 * 
	 * @param type
	 *            计算类型
	 */
	public void resetSurplus(RoleSurplusType type);
}
