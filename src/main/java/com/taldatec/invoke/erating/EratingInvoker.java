/*
 * Forwards game events to an EratingClient: user creation, authentication, role entry, logout,
 * group changes and rebate queries. Each method checks the isToErating flag first and calls the
 * client only if one has been set, so when the flag is off or no client exists every call does
 * nothing. Both values come in through setters and are read again on each call. The methods return
 * nothing; they pass arguments along, sometimes adding fixed values or converting the player's
 * address.
 */
package com.taldatec.invoke.erating;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.net.util.Utils;

public class EratingInvoker {
	/**
	 * Master switch read by every forwarding method; it is false by default, so nothing reaches
	 * the client until setToErating(true) is called.
	 */
	private boolean isToErating;
	
	/**
	 * Target of all forwarded calls; it may stay null, and each method checks it before use.
	 */
	private EratingClient eratingClient;

	public void createUser(GamePlayer player, String userName, String password,
			int userType) {
		if(!isToErating())
			return ;
		
		if(getEratingClient()!=null){
			getEratingClient().createUser(player, userName, password, userType);
		}
	}

	public void userAuth(GamePlayer player, String userName, String pwd,
			String udid, String deviceId, int userType, int authType) {
		
		if(!isToErating())
			return ;
		
		if(getEratingClient()!=null){
			// The player's ip string is turned into a number with Utils.ip2num and sent with the
			// player's port; empty strings fill the fields this call does not supply.
			getEratingClient().userAuth(player, userName, pwd,
					Utils.ip2num(player.ip), player.port, "", udid, "",
					deviceId, userType, authType);
		}
	}

	public void jointAuthen(GamePlayer player, String userName, String pwd,
			int authType) {
		
		if(!isToErating())
			return ;
		
		if(getEratingClient()!=null){
			// Here the address and port come before the credentials, an order that differs from
			// userAuth.
			getEratingClient().jointAuthen(player,
					Utils.ip2num(player.ip), player.port, userName, pwd, authType);
		}
	}
	
	public void createRole(GamePlayer player, String roleName,
			int roleOccupation, int initialLevel, int communityId, int userType) {
		
		if(!isToErating())
			return ;
		
		if(getEratingClient()!=null){
			getEratingClient().createRole(player, roleName,
					roleOccupation, initialLevel, communityId, userType);
		}
	}

	public void onFinishEnter(GamePlayer player, int userType, int occupation,
			int level, long roleId) {
		
		if(!isToErating())
			return ;
		
		if(getEratingClient()!=null){
			// Caps userType at 3: values up to 2 pass unchanged, and anything higher, such as 5,
			// is sent as 3. The zeros and empty strings fill fields this call leaves unset.
			int clientType = userType>2?3:userType;
			getEratingClient().roleEnterGame(player,
					0, 0, "", "", "",
					clientType, occupation, level, roleId);
		}
	}

	public void onOffline(GamePlayer player) {
		
		if(!isToErating())
			return ;
		
		// Unlike the other methods, this also accepts a null player; the call below still expects
		// the role, finance and card modules and a main card to be present.
		if(getEratingClient()!=null&&player!=null) {

			// The coin balance is passed as returned and the money balance is cast to int; the
			// main card's experience is the last argument.
			getEratingClient().userLogout(player.userId, player.joinGameRoleId,
					1, player.roleModular.getOccupation(),
					player.roleModular.getLevel(),
					player.financeModular.getRoleFinance(FinanceType.COIN),
					(int) player.financeModular
							.getRoleFinance(FinanceType.MONEY),
					player.cardModular.getMainCard().getBean().getExp());
		}
	}
	
	
	public void generateRoleName(GamePlayer player,int occupation){
		
		if(!isToErating())
			return ;
		
		if(getEratingClient()!=null){
			getEratingClient().generateRoleName(player, occupation);
		}
	}
	
	public void dataReport(int onlineNum){
		
		if(!isToErating())
			return ;
		
		if(getEratingClient()!=null){
			// Parallel one-entry arrays pair data type 1 with the online count; adding a metric
			// means adding entries at the same index in both arrays.
			int[] dataType={1};
			int[] dataValue={onlineNum};
			getEratingClient().dataReport(dataType, dataValue);
		}
	}
	
	/**
	 * 注销
	 */

	public void unbind(){
		if(!isToErating())
			return ;
		
		if(getEratingClient()!=null){
			getEratingClient().unbind();
		}
	}
	
	/**
	 * 删除指定角色 
	 * @param player
	 * @param deleteRoleId 删除角色的roleId
	 */
	public void onDeleteRole(GamePlayer player, long deleteRoleId) {
		
		if(!isToErating())
			return ;
		
		if(getEratingClient()!=null) {		
			// Only userId is read from player, but player must still be non-null.
			getEratingClient().deleteRole(player.userId,deleteRoleId);	
		}
	}
	
	public void createGroup(long roleId,String gangName,short flag ){
		
		if(!isToErating())
			return ;
		
		if(getEratingClient()!=null){
			getEratingClient().createGroup(roleId, gangName, flag);
		}
	}
	public void deleteGroup(long groupId,long roleId){
		
		if(!isToErating())
			return ;
		
		if(getEratingClient()!=null){
			getEratingClient().deleteGroup(groupId, roleId);
		}
		
	}
	
	public void transferGroup(long groupId,long roleId,long fromRoleId,long toRoleId ){
		
		if(!isToErating())
			return ;
		
		if(getEratingClient()!=null){
			getEratingClient().transferGroup(groupId, roleId, fromRoleId, toRoleId);
		}
		
	}

	public void changePwd(long sessionId, int userId,String old,String newPwd, int userType) {
	    if(!isToErating())
	      return ;
	    
	    if(getEratingClient()!=null){
	      // The session and user ids come straight from the caller, not from a GamePlayer.
	      getEratingClient().changePwd(sessionId, userId, old, newPwd, userType);
	    }
	}
	
	public void onRenameUserName(GamePlayer player, String userName) {
		if(!isToErating())
			return ;
		
		if(getEratingClient()!=null) {		
            getEratingClient().renameUser(player.userId, userName);		
		}
	}
	
	public void bindRoleName(GamePlayer player, String roleName) {
	
	}
	
	public void renameRoleName(GamePlayer player, String roleName, long itemId) {
	
	}
	
	/**
	 * 创建角色
	 */
	@Deprecated
	public void onCreateRole(GamePlayer player, long roleId, String roleName, int roleGender, int roleOccupation, int initialLevel, int communityId) {
       
		
	}

	/**
	 * 中间货币充值
	 */
	public void userIBPay(GamePlayer player, Long detailId,
			String IBCode, int count, int price, int disPrice, short subjectId) {
	
	}
	
	public void getUserId(GamePlayer player) {
	
	}
	
	/**
	 * 创建用户
	 */
	public void createUserQuickly(GamePlayer player, int userType){
		// Same flag-then-client check as the other forwarding methods, written with braces.
		if(!isToErating()){
			return;
		}
		if(getEratingClient()!=null){
			getEratingClient().createUserQuickly(player, userType);
		}
	}
	/**
	 * 记录用户操作日志
	 */
	public void recordPluginInfo(GamePlayer player, String message,
			int type){
		
	}
	
	/**
	 * 用户账户余额查询
	 */
	public void getUserBalance(GamePlayer player, int subject) {
		
	}	
	
	/**
	 * 用户红钻查询
	 */
	public void getRedDiamond(GamePlayer player) {
		
	}
	
	/**
	 * 玩家交易
	 * @param buyer:买家RoleID
	 * @param buyerUserId:买家iUserID
	 * @param ip:买家IP地址
	 * @param exchangeId:交易号
	 * @param purchaseId:买入单号
	 * @param seller:卖家RoleID
	 * @param exchangePrice:成交价格
	 * @param tax:税
	 * @param itemCode:物品代码
	 * @param quantity:物品数量
	 */
	public void exchange(long buyer, long buyerUserId, int occupation,
			int level, String ip, long exchangeId,
			long purchaseId, long seller, int exchangePrice, int tax,
			String itemCode, int quantity) {
		if(!isToErating())
			return ;
		
		if (getEratingClient()!=null) {
		}
		
	}
	
	public void userPayDownloadQuery(long userId, String mac,long sessionId) {
		if(!isToErating())
			return ;
		
		if (getEratingClient()!=null) {
			getEratingClient().userPayDownloadQuery(userId, mac, sessionId);
		}
	}

	public void userPayDownload(long userId, long roleId, String mac, String phone ,long sessionId) {
		if(!isToErating())
			return ;
		
		if (getEratingClient()!=null) {
			getEratingClient().userPayDownload(userId, roleId, mac, phone ,sessionId);
		}
	}
	
	/**
	 * 充值返利信息查询
	 * @param userId	用户id
	 * @param roleId	角色id
	 * @param sessionId	会话id
	 */
	public void chargeRebateQuery(long userId, long roleId,
			long sessionId) {
		if(!isToErating())
			return ;
		
		if (getEratingClient()!=null) {
			// This call, like chargeRebate below, takes raw ids instead of a GamePlayer.
			getEratingClient().chargeRebateQuery(userId, roleId, sessionId);
		}
	}
	
	/**
	 * 充值返利
	 * @param userId	用户id
	 * @param roleId	角色id
	 * @param sessionId	会话id
	 */
	public void chargeRebate(long userId, long roleId, String mac,
			String phone, long sessionId) {
		
		if(!isToErating())
			return ;
		
		if (getEratingClient()!=null) {
			getEratingClient().chargeRebate(userId, roleId, mac, phone, sessionId);
		}
	}

	public void appMsgPush(GamePlayer player, String registId) {
		
	}

	/**
	 * Read at call time by every forwarding method, so changing the flag takes effect on the next
	 * call.
	 */
	public boolean isToErating() {
		return isToErating;
	}

	public void setToErating(boolean isToErating) {
		this.isToErating = isToErating;
	}

	public EratingClient getEratingClient() {
		return eratingClient;
	}

	/**
	 * The new client is used from the next call on; passing null turns every forwarding method
	 * into a no-op.
	 */
	public void setEratingClient(EratingClient eratingClient) {
		this.eratingClient = eratingClient;
	}

}
