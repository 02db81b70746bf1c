package com.taldatec.net.socket.command;

import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;

import org.apache.mina.core.session.IoSession;

/**
 * 客户端请求命令, looked up as bean "c2s_" + message id.
 */
public interface Command {

	void execute(BasePlayer basePlayer, IoSession session, IMessage message) throws Exception;
}
