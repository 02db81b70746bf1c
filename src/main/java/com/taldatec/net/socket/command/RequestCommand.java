/*
 * Base for request handlers. execute filters retransmits by client sequence, then queues a
 * PlayerCommandTask on the player's request task queue. The task runs the bag check and calls the
 * subclass's exec with the player's modular. Afterwards it sends an empty queued confirmation
 * carrying the request's id, which the response cache keeps for replay.
 */
package com.taldatec.net.socket.command;

import com.taldatec.logicserver.LogicServer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.util.bag.CheckCommand;
import com.taldatec.net.execution.Task;
import com.taldatec.net.execution.TaskQueue;
import com.taldatec.net.modular.BaseModular;
import com.taldatec.net.modular.LoggerProxy;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RequestCommand<T extends BasePlayer, M extends BaseModular> implements Command {

    protected Logger logger = LoggerFactory.getLogger(RequestCommand.class);

    @Override
    public void execute(BasePlayer basePlayer, IoSession session, IMessage message) throws Exception {
        logger.info("!!!~~~~~~~~~~~~~~~~~~接收消息:"+ message + "    "+ basePlayer);

        int clientSequence = message.getClientSequence();
        //根据客户端发来的clientSequence判断该消息成否重发过
        ResponseCommandQueue responseCommandQueue =  basePlayer.getRepCommandTaskQueue();
        // Clearing first drops every cached group below this sequence; e.g. with groups 5, 6 and 7
        // cached, a request with sequence 7 leaves only 7, whose responses are then replayed.
        responseCommandQueue.clearInvalidResponse(clientSequence);
        List<ResponseCommand> cacheGroupCommands = responseCommandQueue.getResponseCommandByClientSequence(clientSequence);
        if (cacheGroupCommands != null) {
            responseCommandQueue.directExeResponseCommand(session, cacheGroupCommands);
            return;
        }else{
            // No cached responses yet but the same sequence as the last accepted request, as when
            // a retransmit arrives before its first copy finished: it is dropped.
            if (basePlayer.getClientSequence() == clientSequence) {
                return;
            }
            basePlayer.setClientSequence(clientSequence);

        }

        try {
            // The cast requires a subclass that directly names both type arguments; otherwise it
            // throws and the catch below logs it without queuing any task.
            Type genType = getClass().getGenericSuperclass();
            Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
            Class modularClass = (Class) params[1];
            BaseModular modular = basePlayer.getModular(modularClass);
            // A missing modular is loaded only for a player with a positive joinGameRoleId;
            // otherwise exec may receive null.
            if (modular == null && basePlayer.joinGameRoleId > 0l) {
                basePlayer.loadModular(modularClass);
                modular = basePlayer.getModular(modularClass);
            }
            PlayerCommandTask task = new PlayerCommandTask(basePlayer.reqCommandTaskQueue, (T) basePlayer, message, session, (M) modular);
            task.getIn();
        } catch (Exception e) {
            logger.error("消息处理出现异常：", e);

        }
    }

    class PlayerCommandTask extends Task {

        private Logger logger;
        private T player;
        private IMessage message;
        private IoSession session;
        private M modular;

        /**
         * Stays false if the check throws, so the finally block then sends the confirmation.
         */
        private boolean bagCheckResult;

        public PlayerCommandTask(TaskQueue taskQueue, T gamePlayer, IMessage message, IoSession session, M baseModular) {
            super(taskQueue);
            this.player = gamePlayer;
            this.message = message;
            this.session = session;
            this.modular = baseModular;
            this.logger = new LoggerProxy(LoggerFactory.getLogger(LogicServer.class), session).getProxy(Logger.class,
                    Logger.class.getClassLoader(), new Class[] { Logger.class });
        }

        @Override
        protected void taskContent() throws Exception {
            try {
                bagCheckResult = CheckCommand.check(message.getMessageId(), player);
                if (bagCheckResult) {
                    exec(session, message, player, modular);
                }

            } catch (Exception e) {
                logger.error("请求消息处理出现异常：", e);
            } finally {
                // No confirmation is sent when the request queue's current task id is an
                // erating-join command and the check passed; sendMessage resets that id to -1 once
                // a queued response with the same id goes out.
                if (C2S_CommandEnum.isEratingJoin(player.reqCommandTaskQueue.taskId) && bagCheckResult) {

                } else {
                    IMessage confirmMessage = MessageHelper.buildQueueRepMessage(message.getMessageId(),
                            null, player);
                    MessageHelper.sendMessage(session, confirmMessage);
                    logger.info("roleId : " + player.joinGameRoleId + " <finally>确认消息messageId：" + message.getMessageId() + "~~~~~~~~~~~~~~~~~~!!!");
                }
            }

        }

        @Override
        public int getTaskId() {
            return message.getMessageId();
        }

    }

    public abstract void exec(IoSession session, IMessage message, T player, M moduler) throws Exception;
}
