package com.taldatec.net.modular.special;

/**
 * A modular that robots fill from beans instead of the database.
 */
public interface IRobotModular<T> {

	@SuppressWarnings("unchecked")
	boolean initRobot(T... beans);
}
