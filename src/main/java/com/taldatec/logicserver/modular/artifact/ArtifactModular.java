/*
 * Manages one player's artifacts in memory. load pulls the role's beans from ArtifactDataProvider
 * into allArtifacts, keyed by artifact id, and into battleArtifacts, keyed by battle position;
 * save writes every artifact back. New artifacts take ids from a counter that is kept one above
 * the highest loaded id. Position changes keep battleArtifacts and each bean's positionId in step.
 * Strengthening checks the chosen stones, drops any that would lift the artifact past the role's
 * level, charges coins equal to the exp, uses up the stones, then applies the exp one level at a
 * time.
 */
package com.taldatec.logicserver.modular.artifact;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.artifact.ArtifactBean;
import com.taldatec.dao.sql.logic.artifact.ArtifactDataProvider;
import com.taldatec.data.artifactstrengthcostdef.ArtifactStrengthCostDefData;
import com.taldatec.data.artifactstrengthcostdef.ArtifactStrengthCostDefDataManager;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.itemdef.ItemDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.change.ChangeCardInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.info.change.ChangeUtil;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.C2S_Protocol;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * battleArtifacts is a TreeMap keyed by position, so it iterates slots in ascending order.
 * allArtifacts holds every artifact by id, whether it is in battle or not.
 */
public class ArtifactModular extends ResidentModular implements IArtifactModular {

	/**法宝数据提供者*/
	private ArtifactDataProvider artifactDataProvider = ArtifactDataProvider.getInstance();
	
	/**库中下一个法宝Id*/
	private AtomicInteger nextArtifactId = new AtomicInteger(0);
	
	/**上阵法宝信息*/
	private TreeMap<Integer, Artifact> battleArtifacts = new TreeMap<Integer, Artifact>();
	
	/**所有法宝信息*/
	private Map<Integer, Artifact> allArtifacts = new ConcurrentHashMap<Integer, Artifact>();

	@Override
	public int load() {
		// Both maps are cleared first so that a repeated load does not keep artifacts from the
		// earlier load.
		allArtifacts.clear();
		battleArtifacts.clear();
		List<ArtifactBean> roleArtifactList = ArtifactDataProvider.getInstance().getArtifactBeanList(player.getJoinGameRoleId());
		init(roleArtifactList);
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void release() {
	}

	/**
	 * 初始化角色法宝信息<br>
	 * 
	 * @param roleArtifactList
	 */
	private void init(List<ArtifactBean> roleArtifactList) {
		if (roleArtifactList != null && roleArtifactList.size() > 0) {
			for (ArtifactBean artifactBean : roleArtifactList) {
				Artifact artifact = new Artifact(artifactBean);
				if (artifact.isInBattle()) {
					battleArtifacts.put(artifact.getBean().getPositionId(), artifact);
				}
				allArtifacts.put(artifact.getBean().getArtifactId(), artifact);
				// Keeps the counter one above the largest id seen. Loading ids 3, 7 and 5 in any
				// order leaves it at 8.
				if (nextArtifactId.get() <= artifact.getBean().getArtifactId()) {
					nextArtifactId.set(artifactBean.getArtifactId() + 1);
				}
			}
		}else{
			// With nothing stored, the role gets the first configured artifact ref at level 1 in
			// battle slot 1. addArtifact does not index battle positions, so the loop below puts
			// it into battleArtifacts.
			addArtifact(ConstantDefData.ARTIFACT_REF_ID[0], 1, 1);
			for (Artifact artifact : allArtifacts.values()) {
				if (artifact.isInBattle()) {
					battleArtifacts.put(artifact.getBean().getPositionId(), artifact);
				}
			}
		}
	}

	@Override
	public void registerListener() {

	}

	@Override
	public void save() {
		// Hands every artifact to the provider, including those off the battle line; each bean
		// carries the OperateType that the add, move and exp code in this class set on it.
		artifactDataProvider.savePojos(allArtifacts.values());
	}

	@Override
	public void onRoleJoinGame() {
		this.sendAllArtifactInfo();
		this.sendBattleArtifactPositionInfo();
	}

	/***
	 * 添加法宝
	 * @param artifactBean
	 * @return 添加的法宝对象
	 */
	public Artifact addArtifact(ArtifactBean artifactBean) {
		try {
			// Any id already on the bean is overwritten with the next counter value, and the
			// counter only grows. The artifact goes into allArtifacts only; a caller that gives it
			// a positive position must place it in battleArtifacts itself.
			artifactBean.setArtifactId(nextArtifactId.getAndIncrement());
			artifactBean.setOperatorType(OperateType.ADD);
			Artifact artifact = new Artifact(artifactBean);
			allArtifacts.put(artifactBean.getArtifactId(), artifact);
			return artifact;
		} catch (Exception e) {
			logger.error("法宝添加异常",e);
		}
		// A null return means the add threw; addDropGoods skips such results.
		return null;
	}

	/***
	 * 获取上阵法宝
	 * @return 上阵法宝
	 */
	public Map<Integer, Artifact> getBattleArtifacts() {
		// Returns the live field, so changes a caller makes alter battle state directly.
		return battleArtifacts;
	}

	/***
	 * 获取法宝
	 * @param id
	 * @return 法宝
	 */
	public Artifact getArtifactById(int id) {
		return allArtifacts.get(id);
	}

	/***
	 * 法宝阵位切换
	 * @param id
	 * @param position 切换的目标位置
	 * @return 错误码
	 */
	public int changePosition(int id, int position) {
		// Precondition: id must be in allArtifacts, because the artifact is dereferenced without a
		// null check.
		Artifact changePositionArtifact = allArtifacts.get(id);
		if (!changePositionArtifact.fitBattlePosition(position)) {
			return ErrorCodeDefData.CAN_NOT_BATTLE_CARD;
		}
		
		// The old slot is removed only if it currently maps to this same artifact. An artifact at
		// -1, or one whose slot another artifact has taken over, leaves the map alone here.
		if (changePositionArtifact.equals(battleArtifacts.get(changePositionArtifact.getBean().getPositionId()))) {
			battleArtifacts.remove(changePositionArtifact.getBean().getPositionId());
		}
		// A target of zero or below takes the artifact off the line: it is no longer in
		// battleArtifacts and its bean keeps the non-positive id.
		if (position > 0) {
			battleArtifacts.put(position, changePositionArtifact);
		}
		// The bean is updated last because the removal above finds the old slot through this same
		// field.
		changePositionArtifact.getBean().setPositionId(position);
		changePositionArtifact.getBean().setOperatorType(OperateType.UPDATE);
		
		return ErrorCodeDefData.SUCCESS;
	}	
	
	/***
	 * 获取阵位上的法宝
	 * @return 法宝
	 */
	public Artifact getBattleArtifact(int position) {
		return battleArtifacts.get(position);
	}

	/**
	 * 功能详述:添加法宝 <br>
	 * 注意:等级不大于0时按1级处理，品质从法宝表读取
	 * @param artifactRefId
	 * @param level
	 * @param positionId
	 * @return
	 * @see com.taldatec.logicserver.modular.artifact.IArtifactModular#addArtifact(int, int, int)
	 */
	@Override
	public Artifact addArtifact(int artifactRefId,int level ,int positionId) {
		try {
			// An unknown ref id returns null before any bean is built. The quality comes from the
			// same CharacterDefDataManager entry.
			if (CharacterDefDataManager.getInstance().getDefData(artifactRefId) == null) {
				return null;
			}
			ArtifactBean artifactBean = new ArtifactBean();
			artifactBean.setRoleId(player.getJoinGameRoleId());
			// addArtifact(ArtifactBean) overwrites this id with the next counter value.
			artifactBean.setArtifactId(-1);
			artifactBean.setPositionId(positionId);
			// A level of 0 or -3 becomes 1; positive levels are kept as given.
			artifactBean.setLevel(level<=0?1:level);
			artifactBean.setQuality(CharacterDefDataManager.getInstance().getDefData(artifactRefId).Quality.getValue());
			artifactBean.setExp(0);
			artifactBean.setArtifactRefId(artifactRefId);
			return addArtifact(artifactBean);
		} catch (Exception e) {
			logger.error("【法宝添加出现异常】artifactRefId:" + artifactRefId, e);
		}
		return null;	
	}
	
	@Override
	public List<Integer> addDropGoods(List<ChangeInfo> dropGoodsInfos,EPlayType playType) {
		// Null or empty input returns null and sends no message.
		if (dropGoodsInfos == null || dropGoodsInfos.size() <= 0) {
			return null;
		}
		List<Integer> artifactIds = new ArrayList<Integer>();
		for (ChangeInfo dropGoodsInfo : dropGoodsInfos) {
			int num = dropGoodsInfo.getCount();
			// Each entry becomes count separate artifacts, so a count of 3 adds three artifacts
			// with consecutive ids. Every entry must be a ChangeCardInfo because the level is read
			// through a cast, and each drop starts off the line at position -1.
			for (int i = 0; i < num; i++) {
				Artifact addArtifact = addArtifact(dropGoodsInfo.getRefId(),((ChangeCardInfo)dropGoodsInfo).getLevel(),-1);
				if (addArtifact != null) {
					artifactIds.add(addArtifact.getBean().getArtifactId());
				}
			}
		}
		// A single update message carries every added artifact, even when the list is empty.
		sendArtifactUpdateMsg(artifactIds.toArray(new Integer[artifactIds.size()]));
		return artifactIds;
	}
	
	@Override
	public void sendArtifactUpdateMsg(Integer... artifactIds) {
		S2C_Protocol.RoleAddOrUpdateCardInfo.Builder changedArtifactInfo = S2C_Protocol.RoleAddOrUpdateCardInfo.newBuilder();
		for (Integer artifactId : artifactIds) {
			// For an id not in allArtifacts, getArtifactInfoMsg reads the bean through the data
			// provider.
			changedArtifactInfo.addChangedCardInfo(this.getArtifactInfoMsg(artifactId));
		}
		IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ADD_OR_UPDATE_ARTIFACT.getId(), changedArtifactInfo.build(), player);
		MessageHelper.sendMessage(player.session, repMessage);
	}

	public Artifact getArtifact(int artifactId) {
		return allArtifacts.get(artifactId);
	}

	/**
	 * 法宝上阵到指定阵位，阵位上已有法宝时交换阵位
	 * @param artifactId
	 * @param position
	 * @return 错误码
	 */
	public int changeArtifactPosition(int artifactId, int position) {
		// If the target slot is free, the artifact just moves there. If the slot is taken, the two
		// artifacts swap, so the displaced one takes the mover's old position, or -1 if the mover
		// had no slot.
		Artifact oldPositionArtifact = getBattleArtifact(position);
		int result;
		if (oldPositionArtifact == null) {
			result = changePosition(artifactId, position);
		}else{
			result = exchangeArtifactsPosition(artifactId, oldPositionArtifact.getBean().getArtifactId());
		}
		// The fight number and the slot layout are sent again whatever the result, including
		// failure codes.
		player.roleModular.updateFightNum();
		this.sendBattleArtifactPositionInfo();
		return result;
	}

	/**
	 * 功能简述: 交换阵位 <br>
	 * 功能详述: 两个法宝交换阵位，两种状态（1、都在阵位上，2、某个在阵位上，另一个不在）<br>
	 * @param artifactId1
	 * @param artifactId2
	 */
	public int exchangeArtifactsPosition(int artifactId1, int artifactId2) {
		Artifact artifact1 = this.getArtifactById(artifactId1);
		Artifact artifact2 = this.getArtifactById(artifactId2);
		// position1 is captured before the first move because changePosition overwrites
		// artifact1's positionId.
		int position1 = artifact1.getBean().getPositionId();
		if (artifact1.fitBattlePosition(artifact2.getBean().getPositionId())
				&& artifact2.fitBattlePosition(position1)) {
        	// After the first move, artifact1 has already replaced artifact2 under that slot in
        	// battleArtifacts. The second call's equality check therefore removes nothing and only
        	// puts artifact2 at position1. The second move runs only when the first result is
        	// greater than zero; otherwise EXCHANGE_CARD_FAIL is returned.
        	if (changePosition(artifactId1, artifact2.getBean().getPositionId()) > 0) {
				return changePosition(artifactId2, position1);
			}
        	return ErrorCodeDefData.EXCHANGE_CARD_FAIL;
		}else{
			return ErrorCodeDefData.CAN_NOT_BATTLE_CARD;
		}
	}

	/***
	 * 发送所有法宝信息
	 */
	public void sendAllArtifactInfo(){
        S2C_Protocol.RoleAllCardInfo.Builder allArtifactInfo = S2C_Protocol.RoleAllCardInfo.newBuilder();
        for (Artifact artifact : allArtifacts.values()) {
        	if (artifact != null) {
				allArtifactInfo.addAllCardInfo(this.getArtifactInfoMsg(artifact.getBean().getArtifactId()));
			}
        }
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_ALL_ARTIFACT_INFO.getId(), allArtifactInfo.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
	}

	@Override
	public S2C_Protocol.CardInfo.Builder getArtifactInfoMsg(int artifactId) {
		Artifact artifact = getArtifact(artifactId);
		if (artifact == null) {
			// An id missing from memory is read from the data provider by role and id, and the
			// result is not added to allArtifacts.
			artifact = new Artifact(artifactDataProvider.getArtifactBeanById(player.joinGameRoleId, artifactId));
		}
		S2C_Protocol.CardInfo.Builder artifactInfoMsg = S2C_Protocol.CardInfo.newBuilder();
		artifactInfoMsg.setId(artifact.getBean().getArtifactId());
		artifactInfoMsg.setRefId(artifact.getBean().getArtifactRefId());
		artifactInfoMsg.setName("");
		artifactInfoMsg.setLevel(artifact.getBean().getLevel());
		artifactInfoMsg.setQuality(artifact.getQuality().getValue());
		artifactInfoMsg.setAdvancedLevel(artifact.getBean().getAdvancedLevel());
		artifactInfoMsg.setExp(artifact.getBean().getExp());
		artifactInfoMsg.setBattleScore(artifact.getBattleScore());
		return artifactInfoMsg;
	}

	@Override
	public S2C_Protocol.BattleCardPosition.Builder getBattleArtifactPositionMsg() {
		S2C_Protocol.BattleCardPosition.Builder battleArtifactPosition = S2C_Protocol.BattleCardPosition.newBuilder();
        // Slots run from 1 to ARTIFACT_BATTLE_SIZE, and an empty slot is sent as -1. With a size
        // of 3 and artifact 12 in slot 2, the ids are -1, 12, -1; artifacts at positions above the
        // size are not listed.
        for (int i = 1; i <= ConstantDefData.ARTIFACT_BATTLE_SIZE; i++) {
            Artifact artifact = getBattleArtifact(i);
            if(artifact == null){
            	battleArtifactPosition.addCardId(-1);
            }else{
				battleArtifactPosition.addCardId(artifact.getBean().getArtifactId());
            }
        }
        return battleArtifactPosition;
	}

	@Override
	public void sendBattleArtifactPositionInfo() {
        S2C_Protocol.BattleCardPosition.Builder battleArtifactPosition = getBattleArtifactPositionMsg();
        IMessage repMessage = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_BATTLE_ARTIFACT_POSITION.getId(), battleArtifactPosition.build(), player);
        MessageHelper.sendMessage(player.session, repMessage);
	}
	
	/*
	 * 法宝强化
	 */
	public int strengthen(C2S_Protocol.AdvanceArtifact advanceArtifact){
		
		try {
			Artifact artifact = getArtifact(advanceArtifact.getId());
			
			List<ChangeInfo> deleteItemList = new ArrayList<ChangeInfo>();
			for (C2S_Protocol.UseItem useItem : advanceArtifact.getItemsList()) {
				// A negative count is rejected, while zero passes and adds no exp. Counts are
				// stored negated for ChangeUtil.changeProcess below; canStrengthen and the exp sum
				// take Math.abs.
				if (useItem.getNum() < 0) {
					return ErrorCodeDefData.ARTIFACT_ERROR_STRENGTHRN_COST_EMPTY;
				}
				deleteItemList.add(new ChangeInfo(EDropType.Item, useItem.getItemId(), -useItem.getNum()));
			}
			
			int tempError = canStrengthen(artifact, deleteItemList);
			if (tempError != ErrorCodeDefData.SUCCESS) {
				return tempError;
			}
			
			//过滤掉经验多计算的强化材料
			int exp = getStrengthenExpValue(filterDeleteAccessorys(artifact, deleteItemList));
			// filterDeleteAccessorys trims deleteItemList itself, so any stone it drops is neither
			// counted for exp nor deducted below.
			if (exp <= 0) {
				return ErrorCodeDefData.ARTIFACT_ERROR_STRENGTHRN_COST_EMPTY;
			}
			//扣除强化所需金币
			tempError = BalanceModular.checkAndProcess(player,
					player.financeModular.createFinanceBalance(EMoneyChangePath.AccessoryStrengthen.getPlayType(),
							ActionType.DELETE, FinanceType.COIN, exp));
			// The coin amount passed above equals the exp total, so 250 exp costs 250 coins. A
			// failure here returns before any stone is deducted.
			if (tempError != ErrorCodeDefData.SUCCESS) {
				return tempError;
			}
			// Stones are deducted only after the coin charge succeeds, and a failure here returns
			// before any exp is added.
			tempError = ChangeUtil.changeProcess(player, EPlayType.ArtifactStrengthen, deleteItemList.toArray(new ChangeInfo[deleteItemList.size()]));
			if (tempError != ErrorCodeDefData.SUCCESS) {
				return tempError;
			}
			//加法宝法宝经验
			addStrengthenExp(artifact, exp);
			// Exp goes onto the real artifact only after both deductions have succeeded.
			player.roleModular.updateFightNum();
			//同步法宝数据到前端
			sendArtifactUpdateMsg(artifact.getBean().getArtifactId());
		} catch (Exception e) {
			// Any exception thrown in the steps above is logged and returned as ARTIFACT_ERROR.
			logger.error("法宝强化出现异常：",e);
			return ErrorCodeDefData.ARTIFACT_ERROR;
		}
		
		return ErrorCodeDefData.SUCCESS;
		
	}
	
	/**
	 * @param artifact
	 * @throws Exception 
	 */
	private int canStrengthen(Artifact artifact,List<ChangeInfo> deleteItemList) throws Exception {
		if (artifact == null) {
			return ErrorCodeDefData.ARTIFACT_ERROR_NOT_FOUND;
		}
		if (deleteItemList == null || deleteItemList.size() <= 0) {
			return ErrorCodeDefData.ARTIFACT_ERROR_STRENGTHRN_NO_COST_DATA;
		}
		//获取升级消耗
		ArtifactStrengthCostDefData costDefData = ArtifactStrengthCostDefDataManager.getInstance().getArtifactStrengthCost(artifact.getBean().getLevel(), artifact.getQuality());
		// The artifact's level must be below the role's level. A missing cost row for its level
		// and quality returns the same max-level code.
		if (artifact.getBean().getLevel() >= player.roleModular.getLevel()) {
			return ErrorCodeDefData.ARTIFACT_ERROR_STRENGTHRN_LEVEL_MAX;
		}
		if(costDefData == null){
			return ErrorCodeDefData.ARTIFACT_ERROR_STRENGTHRN_LEVEL_MAX;
		}
		//消耗品不足（同一道具多次出现时按累计数量判断）
		Map<Integer, Integer> totalNums = new TreeMap<Integer, Integer>();
		// Counts are added up per item id before each stock check. Item 501 listed twice, with 3
		// and then 4, against a stock of 6 passes the first check and fails the second with
		// ITEM_LESS.
		for (ChangeInfo deleteItem : deleteItemList) {
			Integer totalNum = totalNums.get(deleteItem.getRefId());
			totalNum = (totalNum == null ? 0 : totalNum) + Math.abs(deleteItem.getCount());
			totalNums.put(deleteItem.getRefId(), totalNum);
			if (player.itemModular.getItemNum(deleteItem.getRefId()) < totalNum) {
				return ErrorCodeDefData.ITEM_LESS;
			}
			// Every listed item must be an ArtifactStone; this runs after the stock check for the
			// same entry.
			if (ItemDefDataManager.getInstance().getDefData(deleteItem.getRefId()).Type != EItemType.ArtifactStone) {
				return ErrorCodeDefData.ARTIFACT_ERROR_STRENGTHRN_COST_EMPTY;
			}
		}
		return ErrorCodeDefData.SUCCESS;
	}
	
	/**
	 * @param artifact
	 * @param deleteItemList
	 * @throws Exception 
	 */
	private List<ChangeInfo> filterDeleteAccessorys(Artifact artifact,List<ChangeInfo> deleteItemList) throws Exception {
		// The full exp is tried on a clone, so the real artifact's level and exp stay unchanged.
		Artifact cloneArtifact = artifact.clone();
		addStrengthenExp(cloneArtifact, getStrengthenExpValue(deleteItemList));
		// While the simulated level is above the role's level, the last entry is removed and the
		// check repeats. The list is trimmed in place, so the recursive call's return value is not
		// needed. Reaching exactly the role's level is allowed.
		if (cloneArtifact.getBean().getLevel() > player.roleModular.getLevel()) {
			deleteItemList.remove(deleteItemList.size()-1);
			filterDeleteAccessorys(artifact, deleteItemList);
		}
		return deleteItemList;
	}

	/**
	 * @param artifact
	 * @param addValue
	 * @throws Exception 
	 */
	private void addStrengthenExp(Artifact artifact,int addValue) throws Exception {
		// Each recursion goes up one level and looks up the cost row for the new level. It returns
		// without changes once no row exists.
		ArtifactStrengthCostDefData costDefData = ArtifactStrengthCostDefDataManager.getInstance().getArtifactStrengthCost(artifact.getBean().getLevel(), artifact.getQuality());
		if (costDefData == null) {
			return;
		}
		// Example: an artifact at level 3 with 20 exp, a cost of 100 and 150 added gives 170 ≥
		// 100, so it becomes level 4 and 50 is passed on. With a level-4 cost of 120, 50 + 20 = 70
		// is then stored as exp.
		if (addValue + artifact.getBean().getExp() >= costDefData.UpgradePoints) {
			//升级
			artifact.getBean().setLevel(artifact.getBean().getLevel()+1);
			this.addStrengthenExp(artifact, addValue - costDefData.UpgradePoints);
		}else{
			artifact.getBean().setExp(addValue + artifact.getBean().getExp());
		}
		artifact.getBean().setOperatorType(OperateType.UPDATE);
	}
	
	/**
	 * @param deleteItemList
	 * @throws Exception 
	 */
	private int getStrengthenExpValue(List<ChangeInfo> deleteItemList) throws Exception {
		int receiveExp = 0;
		for (ChangeInfo changeInfo : deleteItemList) {
			// Each entry gives its definition's Var1 times the absolute count, so an entry with
			// Var1 50 and count -3 gives 150.
			receiveExp += ItemDefDataManager.getInstance().getDefData(changeInfo.getRefId()).Var1*Math.abs(changeInfo.getCount());
		}
		return receiveExp;
	}

	/**
	 * 功能详述: 法宝背包中所有数据<br>
	 * @return
	 * @see com.taldatec.logicserver.modular.artifact.IArtifactModular#getArtifactBagSize()
	 */
	@Override
	public int getArtifactBagSize() {
		// Counts every artifact, whether in battle or not.
		return allArtifacts.size();
	}
}
