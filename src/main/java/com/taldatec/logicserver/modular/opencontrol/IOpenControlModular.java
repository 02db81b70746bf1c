/*
 * Answers whether a feature is open, either by control id or by modular type, lists the opened
 * ids, and sends the open state.
 */
package com.taldatec.logicserver.modular.opencontrol;

import com.taldatec.data.enumflag.EOpenModularType;

import java.util.Set;

/**
 * 功能开启控制模块
 */
public interface IOpenControlModular {
	public boolean isOpened(int refId);

	public boolean isOpened(EOpenModularType openType);

	public Set<Integer> getHasOpenRefIds();

	public void sendOpenControl();
}
