/*
 * Holds one player's friend list and two energy-gift lists: players who have given this player
 * energy, and players this player has given energy to. Each list is kept in memory as role ids and
 * stored on the bean as a byte array. The constructor decodes all three arrays once. Every
 * mutating method then changes a list, re-encodes that list into the bean, marks the bean for
 * update, and pushes the new state to the owner's client. Claiming a gift also grants energy
 * through the balance module and counts toward a capped claim total kept on the bean.
 */
package com.taldatec.logicserver.modular.friend;

import com.taldatec.dao.BaseBean;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EEnergyChangePath;
import com.taldatec.dao.sql.logic.friend.FriendRelationBean;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FriendRelation extends BasePojo<FriendRelationBean> {
	/**
	 * Role ids of this player's friends, in insertion order; this order is what gets encoded.
	 */
	public List<Long> friendRoleIdList = new ArrayList<>();
	/**
	 * Role ids that have given this player energy not yet claimed; rewardEnergy removes an id when
	 * its gift is claimed.
	 */
	public List<Long> energyFriendRoleIdList = new ArrayList<>();
	/**
	 * Role ids this player has already given energy to; resetMeGiveOtherEnergyList clears it.
	 */
	public List<Long> presentEnergyFriendRoleIdList = new ArrayList<>();
	private static final Logger logger = LoggerFactory.getLogger(FriendRelation.class);
	private GamePlayer owner;
	
	public FriendRelation(BaseBean baseBean, GamePlayer owner) {
		super(baseBean);
		this.owner = owner;
		// Decoding appends to the lists, so it runs here on empty lists; calling a decode method
		// again would duplicate ids.
		decodeRelation();
		decodeEnergyRoles();
		decodePresenetEnergyRoles();
	}
	
	/**
	 * Writes a 4-byte big-endian count followed by one 8-byte long per id, so two friends take 4 +
	 * 16 = 20 bytes.
	 */
	public void encodeRelation(){
		// An empty list is stored as null rather than a zero-count array; decodeRelation reads
		// both null and empty as no friends.
		if(friendRoleIdList.size() == 0) {
			getBean().setFriendIds(null);
			// Marking UPDATE flags the bean so the changed column is saved.
			getBean().setOperatorType(OperateType.UPDATE);
			return;
		}
		try(ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(byteArrayOutputStream)) {
			out.writeInt(friendRoleIdList.size());
			for(long roleId : friendRoleIdList) {
				out.writeLong(roleId);
			}
			out.flush();
			getBean().setFriendIds(byteArrayOutputStream.toByteArray());
			getBean().setOperatorType(OperateType.UPDATE);
		} catch (IOException e) {
			logger.error("encode好友关系错误：", e);
		}
		
	}
	
	public void decodeRelation(){
		byte []data = getBean().getFriendIds();
		if(data == null || data.length == 0){
			return;
		}
		try(ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			DataInputStream is = new DataInputStream(byteArrayInputStream)) {
			// The count read first decides how many longs follow. Bytes past them are ignored, and
			// too few bytes end in the logged EOF with the ids read so far kept.
			int size = is.readInt();
			for(int i = 0; i < size; i++){
				long friendRoleId = is.readLong();
				friendRoleIdList.add(friendRoleId);
			}
			
		} catch (IOException e) {
			logger.error("decode好友关系错误：", e);
		}
	}
	
	/**
	 * Same layout and empty-to-null rule as encodeRelation, applied to the unclaimed gift list.
	 */
	public void encodeEnergyRoles() {
		if(energyFriendRoleIdList.size() == 0) {
			getBean().setEnergyFriendIds(null);
			getBean().setOperatorType(OperateType.UPDATE);
			return;
		}
		try(ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(byteArrayOutputStream)) {
			out.writeInt(energyFriendRoleIdList.size());
			for(long roleId : energyFriendRoleIdList) {
				out.writeLong(roleId);
			}
			out.flush();
			getBean().setEnergyFriendIds(byteArrayOutputStream.toByteArray());
			getBean().setOperatorType(OperateType.UPDATE);
		} catch (IOException e) {
			logger.error("encode别人赠送我好友精力错误：",e);
		}
	}
	
	public void decodeEnergyRoles() {
		byte []data = getBean().getEnergyFriendIds();
		if(data == null || data .length == 0) {
			return;
		}
		try(ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			DataInputStream is = new DataInputStream(byteArrayInputStream)) {
			int size = is.readInt();
			for(int i = 0; i < size; i++) {
				long friendRoleId = is.readLong();
				energyFriendRoleIdList.add(friendRoleId);
			}
		} catch (IOException e) {
			logger.error("decode别人赠送我好友精力错误：",e);
		}
	}
	
	/**
	 * Same layout and empty-to-null rule as encodeRelation, applied to the list of players already
	 * given energy.
	 */
	public void encodePresentEnergyRoles() {
		if(presentEnergyFriendRoleIdList.size() == 0) {
			getBean().setPresentEnergyFriendIds(null);
			getBean().setOperatorType(OperateType.UPDATE);
			return;
		}
		try(ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(byteArrayOutputStream)) {
			out.writeInt(presentEnergyFriendRoleIdList.size());
			for(long roleId : presentEnergyFriendRoleIdList) {
				out.writeLong(roleId);
			}
			out.flush();
			getBean().setPresentEnergyFriendIds(byteArrayOutputStream.toByteArray());
			getBean().setOperatorType(OperateType.UPDATE);
		} catch (IOException e) {
			logger.error("encode我赠送别人好友精力错误：",e);
		}
	}
	
	public void decodePresenetEnergyRoles() {
		byte []data = getBean().getPresentEnergyFriendIds();
		if(data == null || data .length == 0) {
			return;
		}
		try(ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			DataInputStream is = new DataInputStream(byteArrayInputStream);){
			int size  = is.readInt();
			for(int i = 0; i < size; i++) {
				long friendRoleId = is.readLong();
				presentEnergyFriendRoleIdList.add(friendRoleId);
			}
		} catch (IOException e) {
			logger.error("decode我赠送别人好友精力错误：",e);
		}
	}
	
	/**
	 * 能否添加好友
	 */
	public int canAddFriend(long roleId){
		if(friendRoleIdList.contains(roleId)){
			return ErrorCodeDefData.ALREADY_FRIEND;
		} else if(friendRoleIdList.size() == ConstantDefData.MAX_FRIEND){
			return ErrorCodeDefData.MAX_FRIEND;
		} else {
			return ErrorCodeDefData.SUCCESS;
		}
	}
	
	/**
	 * 添加好友
	 */
	public int addFriend(long roleId){
		int result = canAddFriend(roleId);
		// Any negative code from canAddFriend is returned unchanged, and nothing is stored or
		// sent.
		if(result < 0){
			return result;
		}
		friendRoleIdList.add(roleId);
		encodeRelation();
		List<Long> updateList = new ArrayList<>();
		updateList.add(roleId);
		// Only the new id is pushed, so the client merges one entry rather than receiving the
		// whole list.
		owner.friendModular.sendUpdateList(updateList, FriendModular.ListType.Friend);
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * 删除好友
	 */
	public int deleteFriend(long roleId){
		if(!friendRoleIdList.contains(roleId)){
			return ErrorCodeDefData.NOT_FRIEND;
		}else {
			// roleId is a long, which cannot narrow to an int index, so this calls remove(Object)
			// with the boxed id and removes the value, not a position.
			friendRoleIdList.remove(roleId);
			encodeRelation();
			List<Long> deleteList = new ArrayList<>();
			deleteList.add(roleId);
			owner.friendModular.sendDeleteList(deleteList, FriendModular.ListType.Friend);
			return ErrorCodeDefData.SUCCESS;
		}
	}
	
	public boolean containFriend(long roleId) {
		return friendRoleIdList.contains(roleId);
	}
	
	/**
	 * 别人赠送我好友精力
	 */
	public int otherGiveMeEnergy(long oppoRoleId) {
		// Each giver counts once until the gift is claimed; a second gift from the same id returns
		// HAS_PRESENT_ENERGY.
		if(energyFriendRoleIdList.contains(oppoRoleId)) {
			return ErrorCodeDefData.HAS_PRESENT_ENERGY;
		}
		energyFriendRoleIdList.add(oppoRoleId);
		encodeEnergyRoles();
		sendEnergyFriendList();
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * 我赠送别人好友精力
	 */
	public int meGiveOtherEnergy(long oppoRoleId) {
		// Giving is limited to once per receiver until resetMeGiveOtherEnergyList clears the list.
		if(presentEnergyFriendRoleIdList.contains(oppoRoleId)) {
			return ErrorCodeDefData.HAS_PRESENT_ENERGY;
		}
		presentEnergyFriendRoleIdList.add(oppoRoleId);
		encodePresentEnergyRoles();
		sendPresentOtherFriendList();
		return ErrorCodeDefData.SUCCESS;
	}
	
	public void resetMeGiveOtherEnergyList() {
		presentEnergyFriendRoleIdList.clear();
		encodePresentEnergyRoles();
		// The list is now empty, so sendPresentOtherFriendList returns without sending.
		sendPresentOtherFriendList();
	}
	
	/**
	 * 领取好友含有的精力(单个领取)
	 */
	public int rewardEnergy(long oppoRoleId) {
		if(!energyFriendRoleIdList.contains(oppoRoleId)) {
			return ErrorCodeDefData.CAN_NOT_REWARD_ENERGY;
		}
		// The claim count is compared by equality against the cap and grows by one per successful
		// claim.
		if(getBean().getRewardEnergyCount() == ConstantDefData.MAX_REWARD_ENERGY_COUNT ) {
			return ErrorCodeDefData.REWARD_ENERGY_COUNT_LESS;
		}
		// The id is removed and encoded before energy is granted, so the same gift cannot be
		// claimed twice.
		energyFriendRoleIdList.remove(oppoRoleId);
		encodeEnergyRoles();
		
		// Adds ConstantDefData.ENERGY_PRESENT energy through a finance balance tagged with the
		// Friend change path.
		BalanceModular.checkAndProcess(owner, 
				owner.financeModular.createFinanceBalance(EEnergyChangePath.Friend.getPlayType(), ActionType.ADD,
						FinanceType.ENERGY, ConstantDefData.ENERGY_PRESENT));
		
		getBean().setRewardEnergyCount(getBean().getRewardEnergyCount()+1);
		getBean().setOperatorType(OperateType.UPDATE);
		sendEnergyFriendList();
		return ErrorCodeDefData.SUCCESS;
	}
	
	public void sendEnergyFriendList() {
		S2C_Protocol.EnergyFriendList.Builder builder = S2C_Protocol.EnergyFriendList.newBuilder();
		builder.addAllPlayerId(energyFriendRoleIdList);
		// Count is the claims left; with a cap of 5 and 2 claims made, the client receives 3.
		builder.setCount(ConstantDefData.MAX_REWARD_ENERGY_COUNT - getBean().getRewardEnergyCount());
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ENERGY_FRIEND_LIST.getId(), builder.build(), owner);
		MessageHelper.sendMessage(owner.session, repMessage);
	}
	
	public void sendPresentOtherFriendList() {
		// When the list is empty no message is sent at all.
		if(presentEnergyFriendRoleIdList.size() == 0) {
			return;
		}
		S2C_Protocol.HasPresentEnergyIdList.Builder builder = S2C_Protocol.HasPresentEnergyIdList.newBuilder();
		builder.addAllPlayerId(presentEnergyFriendRoleIdList);
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_HAS_PRESENT_ENERGY_ID_LIST.getId(), builder.build(), owner);
		MessageHelper.sendMessage(owner.session, repMessage);
	}
	
	public void sendAllFriendList() {
		// Pushes the whole friend list through the same update path addFriend uses for a single
		// id.
		owner.friendModular.sendUpdateList(friendRoleIdList, FriendModular.ListType.Friend);
	}
	
	
}
