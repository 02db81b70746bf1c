/*
 * Builds a fully initialised GamePlayer, either a new robot or a supplied player, from a GM player
 * group definition. PlayerBuilder collects the role id, name, GM group and optional per-card level
 * overrides. It can round-trip those values through a compact byte form with encode and decode,
 * and build() passes it to initData. initData loads the needed modules and turns each group row
 * into card, outfit, foster, wake-up and destiny beans, alongside role and finance beans taken
 * from the first row. Each bean set goes to its module's initRobot, then card attributes, optional
 * drops and the fight score are filled in. Any exception is logged and the result is null.
 */
package com.taldatec.logicserver.util;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.card.CardBean;
import com.taldatec.dao.sql.logic.destiny.DestinyBean;
import com.taldatec.dao.sql.logic.finance.FinanceBean;
import com.taldatec.dao.sql.logic.foster.FosterBean;
import com.taldatec.dao.sql.logic.outfit.OutfitBean;
import com.taldatec.dao.sql.logic.role.RoleBean;
import com.taldatec.dao.sql.logic.rolesetting.RoleSettingBean;
import com.taldatec.dao.sql.logic.wakeup.WakeUpBean;
import com.taldatec.data.characterdef.CharacterDefData;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.enumflag.AttributeType;
import com.taldatec.data.enumflag.EquipType;
import com.taldatec.data.equipdef.EquipDefDataManager;
import com.taldatec.data.gmplayerdef.GmPlayerDefData;
import com.taldatec.data.gmplayerdef.GmPlayerDefDataManager;
import com.taldatec.data.leveldef.LevelDefData;
import com.taldatec.data.leveldef.LevelDefDataManager;
import com.taldatec.data.propdef.PropDefData;
import com.taldatec.data.propdef.PropDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.battle.BattleUtil;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.modular.artifact.ArtifactModular;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.cardpiece.CardPieceModular;
import com.taldatec.logicserver.modular.destiny.DestinyModular;
import com.taldatec.logicserver.modular.finance.FinanceModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.foster.FosterModular;
import com.taldatec.logicserver.modular.item.ItemModular;
import com.taldatec.logicserver.modular.outfit.OutfitModular;
import com.taldatec.logicserver.modular.outfitpiece.OutfitPieceModular;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.logicserver.modular.roleexorcism.RoleExorcismModular;
import com.taldatec.logicserver.modular.rolesetting.RoleSettingModular;
import com.taldatec.logicserver.modular.user.UserModular;
import com.taldatec.logicserver.modular.wakeup.WakeUpModular;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.player.PlayerFactory;
import com.taldatec.net.util.SpringContextHolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerProducer {
	protected static final Logger logger = LoggerFactory.getLogger(PlayerProducer.class);
	
	/**
	 * Shared across threads, so concurrent builders get distinct ids. The no-arg builder
	 * decrements before use, so robots get -1, -2, -3 and so on, never colliding with positive
	 * role ids.
	 */
	public static AtomicLong nextRobotId = new AtomicLong(0);
	private PlayerProducer() {}
	
	/**
	 * Fluent collector for initData's inputs; the setters return this so calls can be chained, and
	 * only encode/decode and build do real work.
	 */
	public static class PlayerBuilder {
		private long roleId = -1;
		private String roleName = "";
		/**
		 * Selects the GmPlayerDefData rows; with the default -1, initData returns the player after
		 * loading modules only if the manager has no rows for that group.
		 */
		private int gmGroupId = -1;
		/**
		 * Element i overrides the advanced level of the i-th group row; when the list is shorter
		 * than the row count, the remaining rows keep their own values.
		 */
		private List<Integer> cardAdvancedLevels = new ArrayList<Integer>();
		private List<Integer> cardLevels = new ArrayList<Integer>();
		/**
		 * When set, initData reuses this player instead of creating a robot; it is not part of the
		 * encoded bytes.
		 */
		private GamePlayer player;
		
		public PlayerBuilder(){
			this.roleId = nextRobotId.decrementAndGet();
		}
		 
		public PlayerBuilder(long val){
			this.roleId = val;
		}
		 
		public PlayerBuilder roleId(long val) {
			roleId = val; return this;
		}
		public PlayerBuilder roleName(String val) {
			roleName = val; return this;
		}
		/**
		 * Stores the caller's list itself, so a later decode clears and refills that same list
		 * object. A null list makes initData use the row values for every card.
		 */
		public PlayerBuilder cardAdvance(List<Integer> val) {
			cardAdvancedLevels = val; return this;
		}
		public PlayerBuilder cardLevel(List<Integer> val) {
			cardLevels = val; return this;
		}
		public PlayerBuilder gamePlayer(GamePlayer val) {
			player = val; return this;
		}
		public PlayerBuilder gmGroupId(int val) {
			gmGroupId = val; return this;
		}
		
		/**
		 * Layout, in order: long roleId, writeUTF name (2-byte length plus modified UTF-8), int
		 * gmGroupId, int count then each advanced level, int count then each level. An empty name
		 * and empty lists give 8+2+4+4+4 = 22 bytes. decode must read in exactly this order.
		 */
		public byte[] encode(){
			byte[] data = new byte[0];
			
			try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
					DataOutputStream out = new DataOutputStream(bos); ) {		
				out.writeLong(roleId);
				out.writeUTF(roleName);
				out.writeInt(gmGroupId);
				
				out.writeInt(cardAdvancedLevels.size());
				for (int cardAdvancedLevel : cardAdvancedLevels) {
					out.writeInt(cardAdvancedLevel);
				}
				
				out.writeInt(cardLevels.size());
				for (int cardLevel : cardLevels) {
					out.writeInt(cardLevel);
				}
				
				out.flush();
				data = bos.toByteArray();
			} catch (IOException e) {
				logger.error("encode机器人异常：", e);
			}
			
			// A successful write always yields at least 22 bytes, so an empty array only means the
			// IOException path was taken, and callers receive null in that case.
			return data.length == 0 ? null : data;
		}
		
		/**
		 * Reads fields in encode's order; null or empty input leaves the builder untouched. A list
		 * is cleared only when its count is positive, so a count of 0 keeps whatever entries were
		 * already there. Truncated input ends in a logged EOF-type IOException, and fields read
		 * before that point keep their new values.
		 */
		public PlayerBuilder decode(byte[] data){
			if(data == null||  data.length == 0){
				return this;
			}
			
			try( DataInputStream in = new DataInputStream(new ByteArrayInputStream(data)); ){
				this.roleId = in.readLong();
				this.roleName = in.readUTF();
				this.gmGroupId = in.readInt();
				
				int advanceSize = in.readInt();
				if(advanceSize>0 ) this.cardAdvancedLevels.clear();
				for (int i = 0; i < advanceSize; i++) {
					this.cardAdvancedLevels.add(in.readInt());
				}
				 
				int levelSize = in.readInt();
				if(levelSize>0 ) this.cardLevels.clear();
				for (int i = 0; i < levelSize; i++) {
					this.cardLevels.add(in.readInt());
				}
				
			} catch (IOException e) {
				logger.error("decode机器人异常：" ,e);
			}
			return this;
		}
		
		/**
		 * May return null, because initData swallows every exception and returns null.
		 */
		public GamePlayer build() {
			return initData(this);
		}
	}
	
	public static GamePlayer initData(PlayerBuilder playerBuilder){
		try {
			GamePlayer player = playerBuilder.player != null  ? playerBuilder.player : PlayerFactory.newRobot(playerBuilder.roleId);
			// Registers the player under joinGameRoleId before any module loads, so the entry
			// exists even if later steps throw.
			if (player.joinGameRoleId > 0) {
				ApplicationContext.playerContext.roleIdPlayerPair.put(player.joinGameRoleId, player);
			}
			// These modules must be loaded before the roleModular, financeModular, cardModular and
			// similar fields are used below. They are loaded ahead of the group lookup, so even an
			// empty group yields a player with them.
			player.loadModular(RoleModular.class);
			player.loadModular(CardModular.class);
			player.loadModular(OutfitModular.class);
			player.loadModular(FosterModular.class);
			player.loadModular(WakeUpModular.class);
			player.loadModular(DestinyModular.class);
			player.loadModular(FinanceModular.class);
			player.loadModular(ArtifactModular.class);
			
			List<GmPlayerDefData> gmPlayerDefDataList = GmPlayerDefDataManager.getInstance().getGmPlayerDefListByGroup(playerBuilder.gmGroupId);
			if(gmPlayerDefDataList == null || gmPlayerDefDataList.size() == 0){
				return player;
			}
			
			// The first row alone supplies the role-wide values: the six currency amounts and
			// DropId. Every row, including this one, also becomes a card.
			GmPlayerDefData roleGmData = gmPlayerDefDataList.get(0);
			
			RoleBean roleBean = new RoleBean();
			roleBean.setUserId(player.userId);
			roleBean.setRoleId(playerBuilder.roleId);
			roleBean.setRoleName(playerBuilder.roleName);
			roleBean.setMainCardId(0); //主角默认是0
			roleBean.setCreateTime(new Date());
			roleBean.setIsOnline((byte)1);
			roleBean.setLastLoginTime(new Date());
			// Role beans carry the id of the server this process runs as, read from the
			// Spring-held server config.
			roleBean.setGameAreaId(SpringContextHolder.getServerConfig().getServerId()); //当前服务器ID
			roleBean.setState(ConstantDefData.ROLE_STATE_NORMAL);
			roleBean.setOperatorType(OperateType.ADD); 
			
			player.roleModular.initRobot(new RoleBean[]{roleBean});
			
			//查找偶像对应的货币
			List<FinanceBean> financeBeanList = new ArrayList<>();
			// One FinanceBean per currency type, all marked ADD before being handed to the finance
			// module in a single array.
			financeBeanList.add(new FinanceBean(playerBuilder.roleId, FinanceType.COIN.getValue(), roleGmData.Money));//八卦币
			financeBeanList.add(new FinanceBean(playerBuilder.roleId, FinanceType.POWER.getValue(), roleGmData.Power));//耐力
			financeBeanList.add(new FinanceBean(playerBuilder.roleId, FinanceType.ENERGY.getValue(), roleGmData.Energy));//活跃点
			financeBeanList.add(new FinanceBean(playerBuilder.roleId, FinanceType.JINGYUAN.getValue(), roleGmData.JingYuan));//精元
			financeBeanList.add(new FinanceBean(playerBuilder.roleId, FinanceType.POPULAR.getValue(), roleGmData.Popular));//人气点
			financeBeanList.add(new FinanceBean(playerBuilder.roleId, FinanceType.SOULJAGE.getValue(), roleGmData.SoulJage));//焚香点
			for (FinanceBean financeBean: financeBeanList) {
				financeBean.setOperatorType(OperateType.ADD);
			}
			player.financeModular.initRobot(financeBeanList.toArray(new FinanceBean[financeBeanList.size()]));
			//查找偶像对应的英雄
			List<CardBean> cardBeanList = new ArrayList<>();
			//查找偶像对应的英雄装备
			List<OutfitBean> outfitBeanList = new ArrayList<>();
			//查找偶像对应的英雄培养资料
			List<FosterBean> fosterBeanList = new ArrayList<>();
			//查找偶像对应的英雄般若附魂
			List<WakeUpBean> wakeUpBeanList = new ArrayList<>();
			//查找偶像对应的英雄天命突破
			List<DestinyBean> destinyBeanList = new ArrayList<>();
			
			// Card ids start at 1 because id 0 is reserved for the main character card; outfit ids
			// start at 0 and are shared by all cards, so they stay unique within the player.
			AtomicInteger nextCardId = new AtomicInteger(1);
			AtomicInteger nextOutfitId = new AtomicInteger(0);
			
			int index = 0;
			
			for (GmPlayerDefData cardGmData: gmPlayerDefDataList) {
				CardBean cardBean = new CardBean();
				cardBean.setRoleId(roleBean.getRoleId());
				cardBean.setCardRefId(cardGmData.CardRefId);
				cardBean.setPositionId(cardGmData.Position);
				// Provisional ranking from row order: row 0 gets 2, row 1 gets 3. A main character
				// card is later forced to 1.
				cardBean.setRangedId(index + 2);
				cardBean.setQuality(CharacterDefDataManager.getInstance().getDefData(cardGmData.CardRefId).Quality.getValue());
				// Chooses the advanced level in three cases: a null list uses the row value, an
				// index inside the list uses the list entry, otherwise the row value. With
				// overrides [5,7] and three rows, rows 0 and 1 get 5 and 7, and row 2 falls back
				// to its CardAdvancedLevel.
				int advancedLevel = (playerBuilder.cardAdvancedLevels == null) ? cardGmData.CardAdvancedLevel : (playerBuilder.cardAdvancedLevels.size() - 1 >= index) ? playerBuilder.cardAdvancedLevels.get(index) : cardGmData.CardAdvancedLevel;
				cardBean.setAdvancedLevel(advancedLevel);

				int level = (playerBuilder.cardLevels == null) ? cardGmData.CardLevel : (playerBuilder.cardLevels.size() - 1 >= index) ? playerBuilder.cardLevels.get(index) : cardGmData.CardLevel;
				cardBean.setLevel(level <= 0 ? 1 : level); //保证卡牌等级最小为1级
				
				//主角的卡牌ID默认为0
				if(Arrays.asList(ArrayUtils.toObject(ConstantDefData.MAIN_CARD_REF_ID)).contains(cardBean.getCardRefId())) {
					roleBean.setMainCardId(0);
					cardBean.setCardId(0);
					cardBean.setRangedId(1);
					// Occupation is 0 when the ref id equals the first MAIN_CARD_REF_ID entry, and
					// 1 for any other entry. The role's level is then taken from this card,
					// replacing any level set by earlier rows.
					int occupation = cardBean.getCardRefId() == ConstantDefData.MAIN_CARD_REF_ID[0] ? 0 : 1;
					roleBean.setOccupation(occupation);
					roleBean.setLevel(cardBean.getLevel());
				}
				else {
					// Non-main cards get consecutive ids 1, 2, 3. The role level is copied from a
					// card only while it is not yet positive, so without a main card the first
					// such card's level sticks.
					cardBean.setCardId(nextCardId.getAndIncrement());
					if(roleBean.getLevel() <= 0 )
						roleBean.setLevel(cardBean.getLevel());
				}
				
				cardBean.setOperatorType(OperateType.ADD); 
				cardBeanList.add(cardBean);
				index ++;
				
				// Rebuilt for every card, so each card gets at most one outfit per equip type. A
				// later slot whose equip type is already present is skipped. Each slot array is
				// laid out as [outfitRefId, strengthenLevel, refineLevel].
				List<EquipType> equipTypeList = new ArrayList<>();
            	// Cards with Position 0 or less still get their outfits, but with equipCardId -1,
            	// so the outfits are not attached to any card.
            	int equipCardId = (cardGmData.Position > 0) ? cardBean.getCardId() : -1;
				// 查找偶像对应的英雄装备
				if(cardGmData.EquipOutfit1 != null && cardGmData.EquipOutfit1.length > 0){
					EquipType equipType = EquipDefDataManager.getInstance().getEquipType(cardGmData.EquipOutfit1[0]);
					if(!equipTypeList.contains(equipType)){
						OutfitBean outfitBean = new OutfitBean();
						outfitBean.setRoleId(roleBean.getRoleId());
						outfitBean.setOutfitId(nextOutfitId.getAndIncrement());
						outfitBean.setOutfitRefId(cardGmData.EquipOutfit1[0]);
						outfitBean.setStrengthenLevel(cardGmData.EquipOutfit1[1]);
						outfitBean.setRefineLevel(cardGmData.EquipOutfit1[2]);
						outfitBean.setEquipCardId(equipCardId);
						outfitBean.setOperatorType(OperateType.ADD); 
						outfitBeanList.add(outfitBean);
						
						equipTypeList.add(equipType);
					}
				}
				// Slots 2 to 6 repeat slot 1's steps and share the same equipTypeList, so slot
				// order decides which outfit wins a duplicated type.
				if(cardGmData.EquipOutfit2 != null && cardGmData.EquipOutfit2.length > 0){
					EquipType equipType = EquipDefDataManager.getInstance().getEquipType(cardGmData.EquipOutfit2[0]);
					if(!equipTypeList.contains(equipType)){
						OutfitBean outfitBean = new OutfitBean();
						outfitBean.setRoleId(roleBean.getRoleId());
						outfitBean.setOutfitId(nextOutfitId.getAndIncrement());
						outfitBean.setOutfitRefId(cardGmData.EquipOutfit2[0]);
						outfitBean.setStrengthenLevel(cardGmData.EquipOutfit2[1]);
						outfitBean.setRefineLevel(cardGmData.EquipOutfit2[2]);
						outfitBean.setEquipCardId(equipCardId);
						outfitBean.setOperatorType(OperateType.ADD); 
						outfitBeanList.add(outfitBean);
						
						equipTypeList.add(equipType);
					}
				}
				if(cardGmData.EquipOutfit3 != null && cardGmData.EquipOutfit3.length > 0){
					EquipType equipType = EquipDefDataManager.getInstance().getEquipType(cardGmData.EquipOutfit3[0]);
					if(!equipTypeList.contains(equipType)){
						OutfitBean outfitBean = new OutfitBean();
						outfitBean.setRoleId(roleBean.getRoleId());
						outfitBean.setOutfitId(nextOutfitId.getAndIncrement());
						outfitBean.setOutfitRefId(cardGmData.EquipOutfit3[0]);
						outfitBean.setStrengthenLevel(cardGmData.EquipOutfit3[1]);
						outfitBean.setRefineLevel(cardGmData.EquipOutfit3[2]);
						outfitBean.setEquipCardId(equipCardId);
						outfitBean.setOperatorType(OperateType.ADD); 
						outfitBeanList.add(outfitBean);
						
						equipTypeList.add(equipType);
					}
				}
				if(cardGmData.EquipOutfit4 != null && cardGmData.EquipOutfit4.length > 0){
					EquipType equipType = EquipDefDataManager.getInstance().getEquipType(cardGmData.EquipOutfit4[0]);
					if(!equipTypeList.contains(equipType)){
						OutfitBean outfitBean = new OutfitBean();
						outfitBean.setRoleId(roleBean.getRoleId());
						outfitBean.setOutfitId(nextOutfitId.getAndIncrement());
						outfitBean.setOutfitRefId(cardGmData.EquipOutfit4[0]);
						outfitBean.setStrengthenLevel(cardGmData.EquipOutfit4[1]);
						outfitBean.setRefineLevel(cardGmData.EquipOutfit4[2]);
						outfitBean.setEquipCardId(equipCardId);
						outfitBean.setOperatorType(OperateType.ADD);  
						outfitBeanList.add(outfitBean);
						
						equipTypeList.add(equipType);
					}
				}
				if(cardGmData.EquipOutfit5 != null && cardGmData.EquipOutfit5.length > 0){
					EquipType equipType = EquipDefDataManager.getInstance().getEquipType(cardGmData.EquipOutfit5[0]);
					if(!equipTypeList.contains(equipType)){
						OutfitBean outfitBean = new OutfitBean();
						outfitBean.setRoleId(roleBean.getRoleId());
						outfitBean.setOutfitId(nextOutfitId.getAndIncrement());
						outfitBean.setOutfitRefId(cardGmData.EquipOutfit5[0]);
						outfitBean.setStrengthenLevel(cardGmData.EquipOutfit5[1]);
						outfitBean.setRefineLevel(cardGmData.EquipOutfit5[2]);
						outfitBean.setEquipCardId(equipCardId);
						outfitBean.setOperatorType(OperateType.ADD);  
						outfitBeanList.add(outfitBean);
						
						equipTypeList.add(equipType);
					}
				}
				if(cardGmData.EquipOutfit6 != null && cardGmData.EquipOutfit6.length > 0){
					EquipType equipType = EquipDefDataManager.getInstance().getEquipType(cardGmData.EquipOutfit6[0]);
					if(!equipTypeList.contains(equipType)){
						OutfitBean outfitBean = new OutfitBean();
						outfitBean.setRoleId(roleBean.getRoleId());
						outfitBean.setOutfitId(nextOutfitId.getAndIncrement());
						outfitBean.setOutfitRefId(cardGmData.EquipOutfit6[0]);
						outfitBean.setStrengthenLevel(cardGmData.EquipOutfit6[1]);
						outfitBean.setRefineLevel(cardGmData.EquipOutfit6[2]);
						outfitBean.setEquipCardId(equipCardId);
						outfitBean.setOperatorType(OperateType.ADD); 
						outfitBeanList.add(outfitBean);
						
						equipTypeList.add(equipType);
					}
				}
				// 查找偶像对应的英雄培养资料
				if(cardGmData.Foster != null && cardGmData.Foster.length > 0){
					// Foster array is laid out as [hp, attack, phyDefense, magDefense]; each value
					// is capped by the limits of the card's level row.
					FosterBean fosterBean = new FosterBean();
					fosterBean.setRoleId(roleBean.getRoleId());
					fosterBean.setCardId(cardBean.getCardId());
					LevelDefData levelDefData = LevelDefDataManager.getInstance().getDefData(cardBean.getLevel());
					// Cap example: Foster[0] = 500 with FosterMaxHP = 300 stores 300; Foster[0] =
					// 200 stores 200.
					int hp = cardGmData.Foster[0] >= levelDefData.FosterMaxHP ? levelDefData.FosterMaxHP : cardGmData.Foster[0];
					int attack = cardGmData.Foster[1] >= levelDefData.FosterAttack ? levelDefData.FosterAttack : cardGmData.Foster[1];
					int phyDefense = cardGmData.Foster[2] >= levelDefData.FosterPhyDefense ? levelDefData.FosterPhyDefense : cardGmData.Foster[2];
					int magDefense = cardGmData.Foster[3] >= levelDefData.FosterMagDefense ? levelDefData.FosterMagDefense : cardGmData.Foster[3];
					fosterBean.setHp(hp);
					fosterBean.setAttack(attack);
					fosterBean.setPhyDefense(phyDefense);
					fosterBean.setMagDefense(magDefense);
					fosterBean.setOperatorType(OperateType.ADD);
					fosterBeanList.add(fosterBean);
				}
				// 查找偶像对应的英雄般若附魂
				if(cardGmData.WakeUp != null && cardGmData.WakeUp.length > 0){
					// WakeUp array is laid out as [wakeUpLevel, wakeUpStateLevel]; a null or empty
					// array creates no wake-up bean for this card.
					WakeUpBean wakeUpBean = new WakeUpBean();
					wakeUpBean.setRoleId(roleBean.getRoleId());
					wakeUpBean.setCardId(cardBean.getCardId());
					wakeUpBean.setWakeUpLevel(cardGmData.WakeUp[0]);
					wakeUpBean.setWakeUpStateLevel(cardGmData.WakeUp[1]);
					wakeUpBean.setOperatorType(OperateType.ADD); 
					wakeUpBeanList.add(wakeUpBean);
				}
				// 查找偶像对应的英雄天命突破
				if(cardGmData.Destiny > 0){
					DestinyBean destinyBean = new DestinyBean();
					destinyBean.setRoleId(roleBean.getRoleId());
					destinyBean.setCardId(cardBean.getCardId());
					destinyBean.setLevel(cardGmData.Destiny);
					destinyBean.setOperatorType(OperateType.ADD); 
					destinyBeanList.add(destinyBean);
				}
			}
			
			// Cards are pushed first, then outfits, fosters, wake-ups and destinies. The attribute
			// loop below reads the battle cards that cardModular builds from these beans, so it
			// must run after this call.
			player.cardModular.initRobot(cardBeanList.toArray(new CardBean[cardBeanList.size()]));
			player.outfitModular.initRobot(outfitBeanList.toArray(new OutfitBean[outfitBeanList.size()]));
			player.fosterModular.initRobot(fosterBeanList.toArray(new FosterBean[fosterBeanList.size()]));
			player.wakeUpModular.initRobot(wakeUpBeanList.toArray(new WakeUpBean[wakeUpBeanList.size()]));
			player.destinyModular.initRobot(destinyBeanList.toArray(new DestinyBean[destinyBeanList.size()]));
			
			
			//处理英雄属性初始化
			for (Card card : player.cardModular.getBattleCards().values()) {
				// The attribute row is looked up by the character's PropGroupID and the card's
				// current level; a card with no matching row keeps its attributes uninitialised.
				PropDefData propDefData  = PropDefDataManager.getInstance().getPropDefData(
						CharacterDefDataManager.getInstance().getDefData(card.getBean().getCardRefId()).PropGroupID, card.getBean().getLevel());
				if(propDefData == null){
					continue;
				}
            	// Reflects over the prop row's public fields. Each field whose name maps to an
            	// AttributeType sets that base value. A matching field that getInt cannot read as
            	// an int throws, and the outer catch then makes the whole build return null.
            	Field[] fields = propDefData.getClass().getFields();
            	for (Field field: fields) {
            		AttributeType attributeType = AttributeType.nameOf(field.getName());
            		if (attributeType != null)
            			card.initAttrBaseValue(attributeType, field.getInt(propDefData));
                        		
            	} 
            }
			// Only non-robot players whose first row has a positive DropId get the item, piece and
			// exorcism modules, a DropGroup grant of type GM and a role setting.
			if(!player.isRobot() && roleGmData.DropId > 0 ){
				player.loadModular(ItemModular.class);
				player.loadModular(CardPieceModular.class);
				player.loadModular(OutfitPieceModular.class);
				player.loadModular(RoleExorcismModular.class);
				
				new DropGroup(player, roleGmData.DropId,true,EPlayType.GM);
				
				// Guide is set to 9999 together with the role-setting module load; robots skip
				// this step.
				player.loadModular(RoleSettingModular.class);
				RoleSettingBean roleSettingBean = new RoleSettingBean();
				roleSettingBean.setRoleId(roleBean.getRoleId());
				roleSettingBean.setGuide(9999);
				roleSettingBean.setOperatorType(OperateType.ADD); 
				player.roleSettingModular.initRobot(new RoleSettingBean[]{roleSettingBean});
			}
			// Computed last, so the score covers every card, outfit, foster, wake-up, destiny,
			// attribute and dropped reward set up above.
			roleBean.setFightNum(BattleUtil.getAllBattleScore(player));
			
			// Only real players are sent user info; robots skip it.
			if(!player.isRobot())
				UserModular.sendUserInfo(player);
			// Clears the player's GM group after setup, setting it to -1.
			player.setGmGroup(-1);
			
			
			return player;
		} catch (Exception e) {
			// Logs the builder's string form with the cause; the method then falls through to
			// return null.
			logger.error("机器人创建失败:"+ GameUtil.toString(playerBuilder),e);
		}

		return null;
	}
}
