/*
 * Wraps a WakeUpBean through BasePojo; the no-argument constructor starts from a new, empty bean.
 */
package com.taldatec.logicserver.modular.wakeup;

import com.taldatec.dao.BaseBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.wakeup.WakeUpBean;

public class WakeUp extends BasePojo<WakeUpBean>{

	public WakeUp(){
		super(new WakeUpBean());
	}
	
	public WakeUp(BaseBean bean) {
		super(bean);
	}

}
