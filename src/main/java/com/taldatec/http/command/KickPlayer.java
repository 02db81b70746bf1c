/*
 * Handles an HTTP command that kicks a player by role id. It looks the role up in the shared
 * player context's role-to-player map and, when one is found, asks that context to kick the
 * player.
 */
package com.taldatec.http.command;

import com.taldatec.http.protocol.KickPlayerJson;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.http.command.IHttpCommand;
import com.taldatec.net.player.BasePlayer;

/***
 * 根据roleId踢人
 * 
 */
public class KickPlayer implements IHttpCommand<KickPlayerJson>{

	@Override
	public String handlerRequest(KickPlayerJson data) {
		
		long roleId = data.getRoleId();
		
		// An unknown role id returns the error string before any kick is attempted.
		if (!ApplicationContext.playerContext.roleIdPlayerPair.containsKey(roleId)) {
			return "error!!!";
		}
		
		BasePlayer basePlayer = ApplicationContext.playerContext.roleIdPlayerPair.get(roleId);
		
		ApplicationContext.playerContext.kickPlayer(basePlayer);
		
		return "success!!!";
	}

}
