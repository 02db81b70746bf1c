/*
 * Cache held by a player of sent queued responses, grouped by the client sequence of the request
 * each one answers. getIn sends a response at once and then appends it to its group.
 * RequestCommand prunes older groups and replays a surviving group for a retransmitted sequence.
 */
package com.taldatec.net.socket.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResponseCommandQueue {
	
	private ConcurrentHashMap<Integer, List<ResponseCommand>> responseCommandCaches;
	private Logger logger = LoggerFactory.getLogger(ResponseCommandQueue.class);

	public ResponseCommandQueue() {
		super();
		responseCommandCaches = new ConcurrentHashMap<Integer, List<ResponseCommand>>();
	}
	
	public List<ResponseCommand> getResponseCommandByClientSequence(int sequece){
		return responseCommandCaches.containsKey(sequece) ? responseCommandCaches.get(sequece) : null;
	}
	
	public void getIn(ResponseCommand responseCommand) {
		// The response is written first and then filed under the client sequence of its message.
		responseCommand.run();
		// 将已发送的命令缓存
		int clientSequence = responseCommand.getMessage().getClientSequence();
		List<ResponseCommand> groupResponseCommands;
		if (responseCommandCaches.containsKey(clientSequence)) {
			groupResponseCommands = responseCommandCaches.get(clientSequence);
		} else {
			groupResponseCommands = new ArrayList<ResponseCommand>();
			responseCommandCaches.put(clientSequence, groupResponseCommands);
		}
		groupResponseCommands.add(responseCommand);
	}
	
	public void clearInvalidResponse(int clientSequence) {
		// 序号小于当前clientSequence的缓存消息，都认为原来的请求已经处理完并且客户端也收到了，都可以清理掉
		Iterator<Map.Entry<Integer, List<ResponseCommand>>> it = responseCommandCaches.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, List<ResponseCommand>> entry = it.next();
            int key = entry.getKey().intValue();
            // Example: with groups 3, 4 and 5 cached and sequence 5, groups 3 and 4 are removed
            // and 5 is kept.
            if (key < clientSequence) {
            	it.remove();
            }
        }
	}
	
	public void  directExeResponseCommand(IoSession session,List<ResponseCommand> groupResponseCommand){
		if (groupResponseCommand == null || groupResponseCommand.size()==0)
			return;
		for (ResponseCommand responseCommand : groupResponseCommand) {
			logger.info("!!!直接缓存返回");
			// Rebinding to the caller's session makes the replay go to the connection the
			// retransmit came on.
			responseCommand.setSession(session);
			responseCommand.run();
		}
	}
	
	public void reset() {
		responseCommandCaches.clear();
	}
}
