/*
 * Looks up the command handler for a client request ID by fetching the Spring bean named with the
 * client-to-server prefix plus the decimal ID, so ID 101 resolves to bean "c2s_101".
 */
package com.taldatec.logicserver.command;

import com.taldatec.net.socket.command.Command;
import com.taldatec.net.util.SpringContextHolder;

/**
 * 命令工厂
 *
 */
public class CommandFactory {

    /**
     * 客户端请求服务器的命令前缀
     */
    private static final String C2S_PRFIX = "c2s_";

    /**
     * 服务器同步数据给客户端的命令前缀
     */
    private static final String S2C_PRFIX = "s2c_";

    /**
     * 取得命令对象
     * @param commandId 消息ID
     * @return 返回指定ID的命令对象
     */
    public static Command getCommand(int commandId) {
    	return (Command)SpringContextHolder.getBean(C2S_PRFIX + commandId);
    }

}
