/*
 * Acts as the client for the operations-system socket link. Each public request builds a
 * PDUMessage from a fixed command id plus the game and gateway ids, and fills its body through
 * PDUMessageUtil. Requests that need context when a reply comes back attach it in the message's
 * data, sessionId, userId or roleId fields. Every message goes through the private sendMessage,
 * which keeps it in sendMap keyed by sequence id until messageResponse takes it out. The
 * connection is started only when toErating was set before init, and after each successful connect
 * a bind is sent if the server config enables it.
 */
package com.taldatec.invoke.erating;

import com.taldatec.invoke.socket.AbstractClient;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.util.SpringContextHolder;
import com.taldatec.net.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 营运系统客户端
 *
 */
public class EratingClient extends AbstractClient {

	/**
	 * Gateway credentials that go into the bind body; they are supplied through the setters below.
	 */
	private String gatewayCode;
	private String gatewayPassword;
	/**
	 * 游戏分配的id
	 */
	private long gameId;
	/**
	 * Placed in every message header, and also in the unbind, logout, item-minus and IB-pay
	 * bodies.
	 */
	private long gatewayId;
	/**
	 * Sent in the bind, role-enter-game and data-report bodies.
	 */
	private int serverId;
	/**
	 * Read only by init, so it must be set before init is called.
	 */
	private boolean toErating;//是否通信
	private int resendInterval;//重发间隔时间
	
	@Override
	public ProtocolCodecFactory getProtocolCodecFactory() {
		return new EratingCodecFactory();
	}

	@Override
	public String getServerDesc() {
		return "erating server";
	}
	
	/**
	 * When toErating is false the inherited initialisation is skipped entirely.
	 */
	@Override
	public void init(){
		if(toErating){
			super.init();
		}
	}
	
	/**
	 * Binding here depends on the server config's flag, not on the toErating field. The reconnect
	 * flag is 1 when the inherited disconnected flag is set and 0 otherwise, and the MAC is sent
	 * empty.
	 */
	@Override
	public void onConnectSuccess(IoSession session) {
		if (SpringContextHolder.getServerConfig().isToErating()) {
			this.bind("", disconnected ? 1 : 0);
		}
	}
	
	public void bind(String mac,int reconnectFlag){
		PDUMessage m = PDUMessage.createMessage(268435457L, getGameId(), getGatewayId());
		m.body = PDUMessageUtil.getBindBody(getGatewayCode(), getGatewayPassword(), mac, reconnectFlag,getServerId());
		sendMessage(m);
	}

	/**
	 * Unlike bind, the unbind body carries the gateway id itself.
	 */
	public void unbind(){
		PDUMessage m = PDUMessage.createMessage(268435458L, getGameId(), getGatewayId());
		m.body = PDUMessageUtil.getUnBindBody(getGatewayId());
		sendMessage(m);
	}
	
	/**
	 * 请求获取UserId
	 * @param player
	 * @param userName
	 * @param password
	 * @param userType 
	 */
	public void createUser(GamePlayer player,String userName,String password,int userType){
		PDUMessage m = PDUMessage.createMessage(268447749L, getGameId(), getGatewayId());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("player", player);
		map.put("userName", userName);
		map.put("pwd", password);
		map.put("userType", userType);
		// The player and the raw credentials stay in data on the message. The body carries only
		// the password form produced by Utils.getStorePwd.
		m.data = map;
		m.body = PDUMessageUtil.getCreateUserBody(userName, Utils.getStorePwd(userName, password), player.ip);
		sendMessage(m);
	}
	
	/**
	 * player.session must be non-null, because its id becomes the message sessionId. The body
	 * fills several fields with fixed values (1, 0 and empty strings), and the password is again
	 * passed through Utils.getStorePwd.
	 */
	public void userAuth(GamePlayer player,String userName,String pwd,long userIp,int port,String mac,String udid,String adid,String hardwareSN1,int userType,int authType){
		long gid = getGameId();
		PDUMessage m = PDUMessage.createMessage(268448531L, gid, getGatewayId());
		m.body = PDUMessageUtil.getUserAuthBody(userName, Utils.getStorePwd(userName, pwd),1,0,port,userIp,"","",mac,adid,"","",udid);
		
		Map<String,Object> map = new HashMap<String, Object>();
		m.sessionId = player.session.getId();
		map.put("userName", userName);
		map.put("userType", userType);
		map.put("pwd", pwd);
		map.put("hardwareSN1", hardwareSN1);
		map.put("authType", authType);
		map.put("player", player);
		m.data = map;
		sendMessage(m);
	}
	/**
	 * In contrast to userAuth, pwd goes into the body exactly as given, and the game id is written
	 * into the body as well as the header.
	 */
	public void jointAuthen(GamePlayer player,long userIp,int userPort,String userName,String pwd, int authType) {
		long gid = getGameId();
		PDUMessage m = PDUMessage.createMessage(268449794L, gid, getGatewayId());
		m.body = PDUMessageUtil.getJointAuthen(gid,userIp,userPort,userName,pwd);
		Map<String, Object> map = new HashMap<String, Object>();
		m.sessionId = player.session.getId();
		map.put("authType", authType);
		map.put("player", player);
		m.data = map;
		sendMessage(m);
	}
	
	public void createRole(GamePlayer player,String roleName,int roleOccupation,int initialLevel,int communityId,int userType){
		long gid = getGameId();
		PDUMessage m = PDUMessage.createMessage(268448002L, gid, getGatewayId());
		// Gender is not a parameter; it is derived from the occupation through getGender. The
		// player's textual ip is converted with Utils.ip2num.
		m.body = PDUMessageUtil.getCreateRoleBody(player.userId,roleName,getGender(roleOccupation),roleOccupation,initialLevel,Utils.ip2num(player.ip),player.port,communityId,userType);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("roleName", roleName);
		params.put("occupation", roleOccupation);
		params.put("gatewayid", getGatewayId());
		m.data = params;
		m.userId = player.userId;
		sendMessage(m);
	}
	
	/**
	 * The role id is set both in the body and on the message. The user id comes from the player.
	 */
	public void roleEnterGame(GamePlayer player,int corpsId,int communityId,String clientMac,String hardwareSN1,String hardwareSN2,int clientType,int occupation,int level,long roleId){
		PDUMessage m = PDUMessage.createMessage(268448025L, getGameId(), getGatewayId());
		m.body = PDUMessageUtil.getRoleEnterGameBody(getServerId(), player.userId, roleId, level, getGender(occupation), occupation, corpsId, communityId, player.port, Utils.ip2num(player.ip), clientMac, hardwareSN1, hardwareSN2, clientType);
		m.roleId = roleId;
		m.userId = player.userId;
		sendMessage(m);
	}
	
	/**
	 * Needs no player object, so the caller supplies all ids and the money and experience values
	 * directly.
	 */
	public void userLogout(long userId,long roleId,int logoutFlag,int roleOccupation,int roleLevel,long money1,int money2,long experience){
		PDUMessage m = PDUMessage.createMessage(268448515L, getGameId(), getGatewayId());
		m.body = PDUMessageUtil.getUserLogoutBody(userId,roleId,logoutFlag,roleOccupation,roleLevel,getGatewayId(),money1,money2,experience);
		m.roleId = roleId;
		m.userId = userId;
		sendMessage(m);
	}
	
	public void generateRoleName(GamePlayer player,int occupation){
		PDUMessage m = PDUMessage.createMessage(268448020L, getGameId(), getGatewayId());
		// The gender again comes from the occupation; the second argument is always 1 here.
		m.body = PDUMessageUtil.getGenerateRoleNameBody(getGender(occupation),1);
		m.userId = player.userId;
		sendMessage(m);
	}
	
	public void dataReport(int[] dataType,int[] dataValue){
		PDUMessage m = PDUMessage.createMessage(268443651L, getGameId(), getGatewayId());
		// The count field is taken from dataType.length alone; the length of dataValue is not
		// checked here.
		m.body = PDUMessageUtil.getDataReportBody(getServerId(), dataType.length, dataType, dataValue);
		sendMessage(m);
	}
	
	public void createGroup(long roleId,String gangName,short flag) {
		PDUMessage m = PDUMessage.createMessage(268450049L, getGameId(), getGatewayId());
		m.body = PDUMessageUtil.getCreateGroupMessageBody(roleId, gangName);
		m.roleId = roleId;
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("gangName", gangName);
		params.put("flag", flag);
		// The guild name and flag kept in data are not part of the group-creation body.
		m.data = params;
		
		sendMessage(m);
	}
	
	public void deleteGroup(long groupId,long roleId) {
		PDUMessage m = PDUMessage.createMessage(268450050L, getGameId(), getGatewayId());
		m.body = PDUMessageUtil.getDeleteGroupMessageBody(groupId, roleId);
		m.roleId = roleId;
		// Here data is the bare group id, boxed to a Long, rather than a map.
		m.data = groupId;
		sendMessage(m);
	}
	
	public void transferGroup(long groupId,long roleId,long fromRoleId,long toRoleId) {
		PDUMessage m = PDUMessage.createMessage(268450051L, getGameId(), getGatewayId());
		m.body = PDUMessageUtil.getTransferGroupMessageBody(groupId, fromRoleId, toRoleId);
		// The message's roleId is the caller's role, which is separate from the from and to roles
		// written into the body.
		m.roleId = roleId;
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("gangId", groupId);
		params.put("fromRoleId", fromRoleId);
		params.put("toRoleId", toRoleId);
		m.data = params;
		sendMessage(m);
	}
	
	public void createUserQuickly(GamePlayer player,int userType) {
		// Unlike the other requests, the header carries game id 0 here. The body holds only the
		// numeric ip.
		PDUMessage m = PDUMessage.createMessage(268447752L, 0L,getGatewayId());
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("player", player);
		map.put("userType", userType);
		m.data = map;
		m.body = PDUMessageUtil.getNewUserIdBody(Utils.ip2num(player.ip));
		sendMessage(m);
	}
	
	
	/**
	 * Shares the command id of createUserQuickly, but sends no body and reads the gameId and
	 * gatewayId fields directly. Only the caller's session id is attached.
	 */
	public void getUserId(long playerSession) {
		PDUMessage m = PDUMessage.createMessage(268447752L, gameId,gatewayId);
		m.sessionId = playerSession;
		sendMessage(m);
	}
	
	public void renameUser(long userId,String userName) {
		PDUMessage m = PDUMessage.createMessage(268447751L, getGameId(), getGatewayId());
		m.body = PDUMessageUtil.getRenameUserBody(userId,userName);
		sendMessage(m);
	}
	
	public void createRoleWithId(long userId,long roleId,String roleName,int roleGender,int roleOccupation,int initialLevel,long userIp,int userPort,int communityId) {
		PDUMessage m = PDUMessage.createMessage(268448008L, getGameId(), getGatewayId());
		// The trailing body argument is fixed at 0, and nothing is kept on the message for the
		// reply.
		m.body = PDUMessageUtil.getCreateRoleWithIdBody(userId,roleId,roleName,roleGender,roleOccupation,initialLevel,userIp,userPort,communityId,0);
		sendMessage(m);
	}
	
	public void deleteRole(long userId,long roleId) {
		PDUMessage m = PDUMessage.createMessage(268448003L, getGameId(), getGatewayId());
		m.body = PDUMessageUtil.getDeleteRoleBody(userId,roleId);
		sendMessage(m);
	}
	
	/**
	 * Shares its command id and body builder with bindRoleName. The data entry type 2, together
	 * with the extra itemId, is what tells the two apart.
	 */
	public void renameRole(long userId,long roleId,String roleName,long itemId) {
		PDUMessage m = PDUMessage.createMessage(268448007L, getGameId(), getGatewayId());
		m.body = PDUMessageUtil.getRenameRoleBody(userId,roleId, roleName);
		m.roleId = roleId;
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("role_name", roleName);
		params.put("itemId", itemId);
		params.put("type", 2);
		m.data = params;
		
		sendMessage(m);
	}
	
	/***
	 * 修改名字需要绑定角色
	 * 
	 * @param userId
	 * @param roleId
	 * @param roleName
	 */
	public void bindRoleName(long userId,long roleId,String roleName) {
		
		PDUMessage m = PDUMessage.createMessage(268448007L, getGameId(), getGatewayId());
		m.body = PDUMessageUtil.getRenameRoleBody(userId,roleId,roleName);
		m.roleId = roleId;
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("role_name", roleName);
		// Type 1 marks a binding request, as opposed to the type 2 rename sent by renameRole.
		params.put("type", 1);
		m.data = params;
		
		sendMessage(m);
		
	}
	
	/**
	 * Maps an occupation to the gender code sent in bodies. For example, 0 gives 2, 1 gives 1, and
	 * any other value, such as 5, falls to the default of 2.
	 */
	private int getGender(int occupation) {
		switch (occupation) {
			case 0 : return 2;
			case 1 : return 1;
			default : return 2; 		
		}
			 
	}
	
	public void userItemMinus(long userId,long roleId,long activityId,String itemCode,int itemNum) {
		PDUMessage m = PDUMessage.createMessage(268449029L, getGameId(), getGatewayId());
		m.body = PDUMessageUtil.getUserItemMinusBody(getGatewayId(),userId,roleId,activityId,itemCode,itemNum);
		m.roleId = roleId;
		
		// Data values are stored as strings: an activity id of 42 and a count of 3 become "42" and
		// "3".
		Map<String, String> d = new HashMap<String, String>();
		d.put("activity_id", Long.toString(activityId));
		d.put("item_code", itemCode);
		d.put("num", Integer.toString(itemNum));
		m.data = d;
		
		sendMessage(m);
	}
	
	//活动信息查询
	public void activityItemQuery(long userId,long roleId,long activityId,int roleLevel,int pad1,long pad2) {
	    PDUMessage m = PDUMessage.createMessage(268449033L, getGameId(), getGatewayId());
	    m.body = PDUMessageUtil.getActivityItemQueryBody(userId,roleId,activityId,roleLevel,pad1,pad2);
	    m.roleId = roleId;
	    HashMap<String, String> _data = new HashMap<String, String>();
	    // The map is assigned before it is filled. Because data holds the same reference, the
	    // entry put afterwards is still visible through m.data.
	    m.data = _data;
	    _data.put("activity_id", String.valueOf(activityId));
	    sendMessage(m);
	}
	
	public void changePwd(long sessionId,int userId,String old,String newPwd,int userType) {
		// The header uses game id 0, widened from int. The new password is kept in data, and the
		// caller's session id is attached.
		int gid = 0;
		PDUMessage m = PDUMessage.createMessage(268447760L, gid, getGatewayId());
		m.body = PDUMessageUtil.changePwd(userId,old,newPwd);
		m.data = newPwd;
		m.sessionId = sessionId;
		sendMessage(m);
	}
	
public void userIBPay(long detailId,long userId,long roleId,int roleGender,int occupation,
			int roleLevel,String IBCode,byte packageFlag,byte pad1,int count,long payTime,long userIp,short subjectId,
			short auditFlag,int price, int discountPrice) {
		
		// No data, user id or role id is set on this message, so a reply can be matched only by
		// its sequence id.
		PDUMessage m = PDUMessage.createMessage(268449537L, getGameId(), getGatewayId());
		m.body = PDUMessageUtil.getUserIBPayBody(detailId,userId,roleId,roleGender,occupation,roleLevel,getGatewayId(),IBCode,packageFlag,pad1,count,payTime,userIp,subjectId,auditFlag,price,discountPrice);
		sendMessage(m);
	}
	
/**
 * 查询角色状态
 * @param userId
 * @param roleName
 */
@Deprecated
public void queryRoleState(long userId,String roleName) {
	// Kept but deprecated; it sends a role-state query without any reply context.
	PDUMessage m = PDUMessage.createMessage(268448004L , getGameId(), getGatewayId());
	m.body = PDUMessageUtil.getRoleSateQueryBody(userId,roleName);
	sendMessage(m);
}
	
	/**
	 * This method and the three after it attach only the caller's sessionId, so a reply can be
	 * routed back to the session that asked.
	 */
	public void userPayDownloadQuery(long userId,String mac,long sessionId) {
		PDUMessage m = PDUMessage.createMessage(268449047L, getGameId(), getGatewayId());
		m.body = PDUMessageUtil.getUserPayDownloadQuery(userId,mac);
		m.sessionId = sessionId;
		sendMessage(m);
	}
	
	public void userPayDownload(long userId,long roleId,String mac,String phone,long sessionId) {
		PDUMessage m = PDUMessage.createMessage(268449044L, getGameId(), getGatewayId());
		m.body = PDUMessageUtil.getUserPayDownload(userId,roleId,mac,phone);
		m.sessionId = sessionId;
		sendMessage(m);
	}
	
	public void chargeRebateQuery(long userId,long roleId,long sessionId) {
		PDUMessage m = PDUMessage.createMessage(268449045L, getGameId(), getGatewayId());
		m.body = PDUMessageUtil.getChargeRebateQuery(userId,roleId);
		m.sessionId = sessionId;
		sendMessage(m);
	}
	
	public void chargeRebate(long userId,long roleId,String mac,String phone,long sessionId) {
		PDUMessage m = PDUMessage.createMessage(268449046L, getGameId(), getGatewayId());
		m.body = PDUMessageUtil.getChargeRebate(userId,roleId,mac,phone);
		m.sessionId = sessionId;
		sendMessage(m);
	}
	
	/**
	 * response message
	 * @param rm
	 * @return
	 */
	public PDUMessage messageResponse(PDUMessage rm){
		return sendMap.remove(rm.sequenceId);
	}
	
	private void sendMessage(PDUMessage m){
		// Sends with a try count of 0, so the abandon check below never applies on this path.
		sendMessage(m, 0);
	}
	
	private void sendMessage(PDUMessage m,int tryCount){
			if(m != null){
				// putIfAbsent keeps the earlier message if its sequence id is already pending.
				sendMap.putIfAbsent(m.sequenceId, m);
				// Holding the client's lock while writing stops two threads in this method from
				// interleaving the buffers of their messages.
				synchronized (this) {
					for (IoBuffer b : m.toData()) {
						send(b);
					}
				}
				// With a try count of 3 and m.count at 3, the message is written one last time and
				// then dropped from sendMap, so a later reply finds nothing.
				if (tryCount > 0 && m.count >= tryCount) {
					log.info(String.format("abandon resend message : %s", m.commandId));
					sendMap.remove(m.sequenceId);
				}
			}
	}
	
	
	public long getGameId() {
		return gameId;
	}

	public void setGameId(long gameId) {
		this.gameId = gameId;
	}

	public long getGatewayId() {
		return gatewayId;
	}

	public void setGatewayId(long gatewayId) {
		this.gatewayId = gatewayId;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getGatewayCode() {
		return gatewayCode;
	}

	public void setGatewayCode(String gatewayCode) {
		this.gatewayCode = gatewayCode;
	}

	public String getGatewayPassword() {
		return gatewayPassword;
	}

	public void setGatewayPassword(String gatewayPassword) {
		this.gatewayPassword = gatewayPassword;
	}

	public void setResendInterval(int resendInterval) {
		this.resendInterval = resendInterval;
	}

	public void setToErating(boolean toErating) {
		this.toErating = toErating;
	}


	/**
	 * Reports true only when the inherited session exists and is connected.
	 */
	public boolean isConnect() {
		if(session != null && session.isConnected()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Holds requests awaiting replies, keyed by sequence id. It is a concurrent map because both
	 * sendMessage and messageResponse modify it.
	 */
	private ConcurrentHashMap<Long, PDUMessage> sendMap = new ConcurrentHashMap<Long, PDUMessage>();
	/**
	 * Writes to the named logger "erating_log" rather than a class-named one.
	 */
	private static Logger log = LoggerFactory.getLogger("erating_log");
}
