/*
 * Contract for a role's wake-up rows: listed by role id, and added, updated or deleted one bean at
 * a time.
 */
package com.taldatec.dao.sql.logic.wakeup;

import java.util.List;

/**
 * Row operations on t_game_role_wake_up.
 */
public interface IWakeUpDao {

	void addWakeUpBean(WakeUpBean wakeUpBean);

	int updateWakeUpBean(WakeUpBean wakeUpBean);

	int deleteWakeUpBean(WakeUpBean wakeUpBean);

	List<WakeUpBean> getWakeUpBeanList(long roleId);
}
