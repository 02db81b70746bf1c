/*
 * Sets out what other code can ask of the player's activity module: loading, claiming a task
 * award, buying a shop item, signing in, and looking up the held activity for a type.
 */
package com.taldatec.logicserver.modular.activity;

import com.taldatec.data.enumflag.EActivityType;

public interface IActivityModular {
	int load();
	
	int awardTask(EActivityType activityType, int activityId, int index);
	
	int buyActivityGood(EActivityType activityType, int activityId);
	
	void signIn();
	
	Activity getActivity(EActivityType activityType);
	
}
