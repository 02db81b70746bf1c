package com.taldatec.net.modular.special;

/**
 * A modular updated at a fixed period by a timed task.
 */
public interface ITimedUpdateModular {

	void update();
}
