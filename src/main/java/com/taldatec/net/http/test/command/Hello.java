/*
 * Test command: prints the GameUtil string form of the parsed People object and returns that same
 * string as the response body.
 */
package com.taldatec.net.http.test.command;

import com.taldatec.logicserver.util.GameUtil;
import com.taldatec.net.http.command.IHttpCommand;
import com.taldatec.net.http.test.protocol.People;

public class Hello implements IHttpCommand<People>{

	public String handlerRequest(People data) {
		System.out.println(GameUtil.toString(data));
		return GameUtil.toString(data);
	}

}
