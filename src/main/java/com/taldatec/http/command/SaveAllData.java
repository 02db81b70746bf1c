/*
 * Handles an HTTP command that ignores its payload, asks the shared player context to save every
 * player, and returns the success string.
 */
package com.taldatec.http.command;

import com.taldatec.net.ApplicationContext;
import com.taldatec.net.http.command.IHttpCommand;

/**
 * 玩家数据直接保存数据库
 *
 */
public class SaveAllData implements IHttpCommand<Object>{

	@Override
	public String handlerRequest(Object data) {
		
		ApplicationContext.playerContext.saveAllPlayer();
		
		return "success!";
	}

}
