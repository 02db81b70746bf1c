package com.taldatec.logicserver.drop.util;

/**
 * A way of rolling one drop group into its DropGroup.
 */
public interface IDropRule {

	/**
	 * Rolls the group and adds what drops to the DropGroup.
	 */
	void drop(int dropGroupId);

	/**
	 * Detaches the rule from its DropGroup.
	 */
	void release();
}
