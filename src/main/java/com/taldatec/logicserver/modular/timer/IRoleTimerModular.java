package com.taldatec.logicserver.modular.timer;

/**
 * 角色相关的时间系统模块
 */
public interface IRoleTimerModular {

	/**
	 * 时间系统获取时间
	 * 
	 * @param type
	 * @return
	 */
	Long getTimer(RoleTimerType type);

	/**
	 * 时间系统设置时间
	 * 
	 * @param type
	 * @param timer
	 */
	void setTimer(RoleTimerType type, long timer);

	/**
	 * 将某项时间设置为当前时间，没有的时候添加type
	 * 
	 * @param type
	 */
	void setTimer(RoleTimerType type);

	/**
	 * 某项时间的值增加多少
	 * 
	 * @param type
	 * @param addTime
	 */
	void addTime(RoleTimerType type, long addTime);

	/**
	 * 计算某项时间到给出时间的时间差
	 * 
	 * @param type
	 * @param time
	 * @return
	 */
	long getTimeDifference(RoleTimerType type, long time);

	/**
	 * 计算某项时间到当前时间的时间差
	 * 
	 * @param type
	 * @return
	 */
	long getTimeDifference(RoleTimerType type);

	/**
	 * GM-过去若干天
	 */
	public void gmPassDay(int day);

	/**
	 * GM-改变时间
	 */
	public void gmChangeTime(long mills);
}
