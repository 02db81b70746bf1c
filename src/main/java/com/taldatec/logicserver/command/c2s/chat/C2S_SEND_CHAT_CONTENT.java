/*
 * Relays a chat message. It reads the target id, text and chat type, then builds one ChatInfo
 * stamped with the sender's sociality data and the current server time. Delivery is queued as a
 * Task on chatTaskExecutor.defaultQueue, chosen by type. P2P goes to one looked-up player, World
 * goes to every online player except the sender, and School goes to the sender's gang members
 * except the sender. Other types deliver nothing. The sender always gets a SendChatContentReturn
 * once the switch is done.
 */
package com.taldatec.logicserver.command.c2s.chat;

import com.taldatec.data.enumflag.EChatType;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.C2S_CommandEnum;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.friend.FriendModular;
import com.taldatec.logicserver.modular.gang.Gang;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.execution.Task;
import com.taldatec.net.player.BasePlayer;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.net.socket.command.Cmd;
import com.taldatec.net.socket.command.RequestCommand;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;

import org.apache.mina.core.session.IoSession;

/**
 * c2s 发送的聊天内容
 * 
 */
@Cmd(C2S_CommandEnum.C2S_SEND_CHAT_CONTENT)
public class C2S_SEND_CHAT_CONTENT extends RequestCommand<GamePlayer,FriendModular> {

    @Override
    public void exec(IoSession session, IMessage msg,final GamePlayer player, FriendModular modular) throws Exception {
        C2S_Protocol.SendChatContent parseFrom = C2S_Protocol.SendChatContent.parseFrom(msg.getBody());
        final long targetRoleId = parseFrom.getPlayerId();
        final String content = parseFrom.getContent();
        final int chatType = parseFrom.getEChatType();
        EChatType enumChatType = EChatType.valueOf(chatType);

        S2C_Protocol.SocialityRole.Builder socialityRole;
        S2C_Protocol.ChatInfo.Builder builder;
        // The sender's own sociality data, keyed by joinGameRoleId, is attached so recipients can
        // see who spoke.
        socialityRole = player.friendModular.getSocialityRoleMsg(player.joinGameRoleId);
        builder = S2C_Protocol.ChatInfo.newBuilder();
    	builder.setContent(content);
    	builder.setSocialityRole(socialityRole);
    	builder.setTime(System.currentTimeMillis());
    	builder.setEChatType(chatType);
    	// The message is built once and the same object is shared by every recipient. It is a
    	// direct message, while the sender's reply below is a queued one tied to the player.
    	final IMessage repDictMessage = MessageHelper.buildDirectRepMessage(S2C_CommandEnum.S2C_CHAT_INFO.getId(), builder.build());
        		switch(enumChatType){
        		case P2P:
        			// Delivery runs inside a Task rather than in this handler. The values it uses
        			// are final so the anonymous class can capture them.
        			new Task(ApplicationContext.chatTaskExecutor.defaultQueue){
        				@Override
        				protected void taskContent() throws Exception {
        					// The target is looked up by role id when the task runs, not when the
        					// request arrived.
        					GamePlayer targetPlayer = (GamePlayer)ApplicationContext.playerContext.searchPlayer(targetRoleId,FriendModular.class);
        					MessageHelper.sendMessage(targetPlayer.session, repDictMessage);
        				}
        			}.getIn();
        			break;
        		case World:
        			new Task(ApplicationContext.chatTaskExecutor.defaultQueue){
        				@Override
        				protected void taskContent() throws Exception {
        					List<BasePlayer> allOnlinePlayers = ApplicationContext.playerContext.getAllOnlinePlayers();
        					for(BasePlayer basePlayer : allOnlinePlayers){
        						// The sender is matched by joinGameRoleId and skipped, so the
        						// message is not echoed back to them.
        						if(basePlayer.joinGameRoleId == player.joinGameRoleId){
        							continue;
        						}
        						MessageHelper.sendMessage(basePlayer.session, repDictMessage);
        					}
        				}
        			}.getIn();
        			
        			break;
        		case School:
        			new Task(ApplicationContext.chatTaskExecutor.defaultQueue){
        				@Override
        				protected void taskContent() throws Exception {
        					// The gang is looked up inside the task. If the sender has no gang,
        					// nobody receives the message.
        					Gang gang = player.gangModular.getGangByPlayerId(player.joinGameRoleId);
        					if(gang != null){
        						// Member role ids are the keys of getGangMemberData, and each one
        						// is looked up as a player before sending.
        						for(long memberRoleId : gang.getGangMemberData().keySet()){
        							if(memberRoleId == player.joinGameRoleId){
        								continue;
        							}
        							GamePlayer member = (GamePlayer)ApplicationContext.playerContext.searchPlayer(memberRoleId,FriendModular.class);
        							MessageHelper.sendMessage(member.session, repDictMessage);
        						}
        					}
        				}
        			}.getIn();
        			break;
        			
        		// Unmatched chat types deliver to nobody, but the sender still gets the return
        		// below.
        		default:
        			break;
        		}
        S2C_Protocol.SendChatContentReturn.Builder sendChatContentReturn = S2C_Protocol.SendChatContentReturn.newBuilder();
        // The return carries only the server's current time and says nothing about whether
        // delivery succeeded.
        sendChatContentReturn.setServerTime(System.currentTimeMillis());
        IMessage returnMsg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_SEND_CONTENT_RETURN.getId(), sendChatContentReturn.build(), player);
        MessageHelper.sendMessage(player.session, returnMsg);
    }

}
