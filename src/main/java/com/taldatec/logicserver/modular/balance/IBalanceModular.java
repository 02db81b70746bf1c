package com.taldatec.logicserver.modular.balance;

/**
 * 资源操作模块: the checks and changes are the static methods of BalanceModular.
 */
public interface IBalanceModular {
}
