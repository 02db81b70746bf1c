/*
 * Wraps a stored FinanceBean that holds one role's amount of one finance type. The amount is read
 * from the bean and changes are written back into it. Both change methods mark the bean as UPDATE,
 * so a later save writes it.
 */
package com.taldatec.logicserver.modular.finance;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.finance.FinanceBean;

public class FinanceInfo extends BasePojo<FinanceBean>{
    
    public FinanceInfo(FinanceBean financeBean){
        super(financeBean);
    }
	
	public FinanceInfo(long roleId, final byte type, final long financeValue){
		super(new FinanceBean(roleId, type, financeValue));
	}
	
	public long getFinanceValue() {
		return getBean().getFinanceValue();
	}

	/**
	 * No range check is made here; the FinanceModular callers reject negative adds and overdrafts
	 * before calling.
	 */
	public void addFinanceValue(long addValue) throws Exception{
		getBean().setFinanceValue(getFinanceValue() + addValue);
		getBean().setOperatorType(OperateType.UPDATE);
	}
	
	public void deleteFinanceValue(EPlayType playType, long deleteValue) throws Exception{
		getBean().setFinanceValue(getFinanceValue() - deleteValue);
		getBean().setOperatorType(OperateType.UPDATE);
	}
}
