/*
 * Keeps a player's fashions in memory and handles their whole life: loading, adding from drops,
 * wearing on and taking off cards, strengthening for coin and fashion elite, and deleting. Three
 * maps share state: live fashions by fashion id, worn fashions by card id, and deleted fashions
 * held until save. Each change sets the record's operator type, and save hands both deleted and
 * live records to the provider. Changed fashions are pushed to the client as an info list built
 * from their ids, and the full list is sent when the role joins.
 */
package com.taldatec.logicserver.modular.fashion;

import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EMoneyChangePath;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.fashion.FashionBean;
import com.taldatec.dao.sql.logic.fashion.FashionProvider;
import com.taldatec.data.enumflag.EItemType;
import com.taldatec.data.enumflag.QualityType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.fashiondef.FashionDefData;
import com.taldatec.data.fashiondef.FashionDefDataManager;
import com.taldatec.data.fashiondef.FashionStrengthenDefData;
import com.taldatec.data.fashiondef.FashionStrengthenDefDataManager;
import com.taldatec.logicserver.command.S2C_CommandEnum;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.modular.balance.BalanceModular;
import com.taldatec.logicserver.modular.balance.finance.FinanceBalanceInfo;
import com.taldatec.logicserver.modular.balance.util.ActionType;
import com.taldatec.logicserver.modular.card.Card;
import com.taldatec.logicserver.modular.card.CardModular;
import com.taldatec.logicserver.modular.finance.FinanceType;
import com.taldatec.logicserver.modular.role.RoleModular;
import com.taldatec.net.modular.Depend;
import com.taldatec.net.modular.ResidentModular;
import com.taldatec.net.socket.codec.IMessage;
import com.taldatec.net.socket.codec.MessageHelper;
import com.taldatec.protocol.S2C_Protocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@Depend({RoleModular.class,CardModular.class})
public class FashionModular extends ResidentModular implements IFashionModular {

	//时装Dao
    private FashionProvider          fashionProvider  = FashionProvider.getInstance();
  //最新的时装Id
    private AtomicInteger            nextFashionId    = new AtomicInteger(0);
    
    //时装列表
    private Map<Integer, Fashion> allFashions      = new ConcurrentHashMap<Integer, Fashion>();
    private Map<Integer, Fashion> deleteFashions   = new ConcurrentHashMap<Integer, Fashion>();
    // Keyed by card id, so a card holds at most one fashion; putOnFashion keeps this one-to-one
    // with the records' equip card ids.
    private Map<Integer, Fashion> allEquipFashions = new ConcurrentHashMap<Integer, Fashion>();

	@Override
	public int load() {
		
		// Only the live maps are reset here; deleteFashions and nextFashionId keep their values.
		allFashions.clear();
		allEquipFashions.clear();
		
		List<FashionBean> fashionList = fashionProvider.getFashionBeanList(player.joinGameRoleId);
		if (fashionList != null && fashionList.size() > 0) {
			for (FashionBean bean : fashionList) {
				Fashion fashion = new Fashion(bean, player);
				allFashions.put(bean.getFashionId(), fashion);
				
				// If two stored records name the same card, the later one in the list takes the
				// index slot.
				if (bean.getEquipCardId() >= 0) {
					allEquipFashions.put(bean.getEquipCardId(), fashion);
				}
				
				if (nextFashionId.get() <= bean.getFashionId()) {
					nextFashionId.set(bean.getFashionId() + 1);
				}
			}
		}

		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void onRoleJoinGame() {
		//发送全部时装列表
		sendAllFashionList();
	}

	@Override
	public void save() {

		// Deleted records are passed first, then the live ones.
		fashionProvider.savePojos(deleteFashions.values());
		fashionProvider.savePojos(allFashions.values());
	}

	@Override
	public void registerListener() {
	}


	@Override
	public void addDropGoods(List<ChangeInfo> dropGoodsInfos, EPlayType playType) {
		
		if (dropGoodsInfos!=null && dropGoodsInfos.size()>0) {
			for (ChangeInfo changeInfo : dropGoodsInfos) {
				int refId = changeInfo.getRefId();
				int num = changeInfo.getCount();
				// Each copy gets its own id; an unknown ref id is skipped because the return code
				// is ignored.
				for (int i = 0; i < num; i++) {
					addFashion(refId);
				}
			}
		}
	}
	
	// A new fashion starts at level 1, unworn, marked ADD and sent to the client alone; an unknown
	// ref id returns before an id is used up.
	public int addFashion(int fashionRefId) {
		//引用定义中不存在这个时装
		FashionDefData fashionDef = FashionDefDataManager.getInstance().getDefData(fashionRefId);
		if (fashionDef==null){
			return ErrorCodeDefData.FASHION_CAN_NO_FIND;
		}
		//新增时装
		FashionBean bean = new FashionBean();
		bean.setRoleId(player.joinGameRoleId);
		bean.setFashionId(nextFashionId.getAndIncrement());
		bean.setFashionRefId(fashionRefId);
		bean.setStrengthenLevel(1);
		bean.setOperatorType(OperateType.ADD);
		
		bean.setEquipCardId(-1);//默认没有装备
		
		Fashion f = new Fashion(bean, player);
		allFashions.put(bean.getFashionId(), f);
		
		//发送更新包
		List<Integer> sendList = new ArrayList<Integer>();
		sendList.add(bean.getFashionId());
		sendFashionUpdateList(sendList);
		return ErrorCodeDefData.SUCCESS;
	}
	
	// The fashion is taken off first so the card index no longer points at it; no client update is
	// sent here.
	public int deleteFashion(int fashionId) {
		
		Fashion delFashion = allFashions.get(fashionId);
		if (delFashion==null) {
			return ErrorCodeDefData.FASHION_CAN_NO_FIND;
		}
		//删除资源不删除
		putOffFashion(fashionId);
		// Must come after putOffFashion, which sets UPDATE and would otherwise overwrite DELETE.
		delFashion.getBean().setOperatorType(OperateType.DELETE);
		allFashions.remove(fashionId);
		deleteFashions.put(fashionId, delFashion);
		
		return ErrorCodeDefData.SUCCESS;
	}

	// Clears both the card index entry and the record's card id but sends nothing, so callers send
	// updates; an unworn fashion is still marked UPDATE.
	public int putOffFashion(int fashionId) {
		
		Fashion fashion = allFashions.get(fashionId);
		if (fashion==null) {
			return ErrorCodeDefData.FASHION_CAN_NO_FIND;
		}
		FashionBean fashionBean = fashion.getBean();
		
		int oldWearCardId = fashionBean.getEquipCardId();
		if (oldWearCardId>=0) {
			allEquipFashions.remove(oldWearCardId);
		}
		fashionBean.setEquipCardId(-1);
		fashionBean.setOperatorType(OperateType.UPDATE);

		return ErrorCodeDefData.SUCCESS;
	}
	
	// Takes the fashion off its old card, takes off whatever the target card wears, then puts this
	// fashion on. If it already sits on this card, the first step removes the index entry, so no
	// old fashion is found and it is simply put back.
	public int putOnFashion(int cardId, int fashionId) {
		
		List<Integer> sendList = new ArrayList<Integer>();
		Fashion fashion = allFashions.get(fashionId);
		if (fashion==null) {
			return ErrorCodeDefData.FASHION_CAN_NO_FIND;
		}
		
		Card card = player.cardModular.getCardById(cardId);
		if (card==null) {
			return ErrorCodeDefData.FASHION_NO_CARD_FIND;
		}
		
		//卸掉目标时装
		putOffFashion(fashionId);
		//处理已经装备在此卡牌上的衣服
		Fashion oldWearFashion = allEquipFashions.get(cardId);
		if (oldWearFashion!=null) {
			putOffFashion(oldWearFashion.getBean().getFashionId());
			// The displaced fashion is sent too, so the client sees it as unworn.
			sendList.add(oldWearFashion.getBean().getFashionId());
		}

		FashionBean fashionBean = fashion.getBean();
		fashionBean.setEquipCardId(cardId);
		fashionBean.setOperatorType(OperateType.UPDATE);
		
		//重新建立卡牌时装索引表
		allEquipFashions.put(cardId, fashion);
		
		sendList.add(fashionId);
		//发送更新包
		sendFashionUpdateList(sendList);
		
		return ErrorCodeDefData.SUCCESS;
	}

	
	// Costs come from the current level's row, while the existence of the next level's row decides
	// whether the fashion is maxed; at level 3, row 3 sets the price and row 4 must exist. Every
	// check runs before any spending, so a failure leaves coin and items untouched.
	public int strengthenFashion(int fashionId) {
		
		Fashion fashion = allFashions.get(fashionId);
		if (fashion==null) {
			return ErrorCodeDefData.FASHION_CAN_NO_FIND;
		}
		FashionBean fashionBean = fashion.getBean();
		
		int refId = fashionBean.getFashionRefId();
		FashionDefData fashionDef = FashionDefDataManager.getInstance().getDefData(refId);
		
		int curStrengthLevel = fashionBean.getStrengthenLevel();
		QualityType qualityType = fashionDef.Quality;
		FashionStrengthenDefData curLevelData = FashionStrengthenDefDataManager.getInstance()
				.getFashionStrengthenDefData(curStrengthLevel, qualityType);
		FashionStrengthenDefData nextLevelData = FashionStrengthenDefDataManager.getInstance()
				.getFashionStrengthenDefData(curStrengthLevel+1, qualityType);

		if (nextLevelData==null) {
			//已经在最高等级
			return ErrorCodeDefData.FASHION_STRENGTHEN_MAX;
		}
		//----------------------------下一级数据存在，即还可以强化
		//创建强化花费铜钱记录
		FinanceBalanceInfo tongBiBalanceInfo = null;
		// A coin balance is made and checked only when the cost is above zero.
		if (curLevelData.CostCoin>0) {
			tongBiBalanceInfo = player.financeModular
					.createFinanceBalance(EMoneyChangePath.Foster.getPlayType(), 
							ActionType.DELETE, FinanceType.COIN, curLevelData.CostCoin);
			int resultConditionCode = BalanceModular.checkCondition(player, tongBiBalanceInfo);
			if (resultConditionCode!=ErrorCodeDefData.SUCCESS) {
				return resultConditionCode;
			}
		}
		//时装精华检测
		if (player.itemModular.getItemNum(EItemType.FashionElite) < curLevelData.CostFashionElite) {
			return ErrorCodeDefData.FASHION_ELITE_LESS;
		}
		//---------------------------------之前条件全部检测通过，开始处理
		if (tongBiBalanceInfo!=null) {
			BalanceModular.process(player, tongBiBalanceInfo);
		}
		player.itemModular.deleteItem(EItemType.FashionElite, curLevelData.CostFashionElite);
		
		fashion.strengthen();
		//一直显示强化等级，发送更新包
		List<Integer> sendList = new ArrayList<Integer>();
		sendList.add(fashionId);
		sendFashionUpdateList(sendList);
		
		return ErrorCodeDefData.SUCCESS;

	}

	@Override
	public Map<Integer, Fashion> getAllEquipFashions() {
		// Returns the live index map itself, so callers see later changes and their own edits
		// reach the index.
		return allEquipFashions;
	}
	

    public void sendAllFashionList(){
    	// The sorted set sends the full list in ascending id order.
    	TreeSet<Integer> allIdList = new TreeSet<Integer>(allFashions.keySet());
    	this.sendFashionUpdateList(allIdList);
    }

    public void sendFashionUpdateList(Collection<Integer> fashionIdList){

    	S2C_Protocol.FashionInfoList.Builder listBuilder = S2C_Protocol.FashionInfoList.newBuilder();
		// Ids no longer among live fashions, such as deleted ones, are skipped.
		for (int fashionId : fashionIdList) {
			Fashion fashion = allFashions.get(fashionId);
			if (fashion!=null) {
				listBuilder.addFashionList(fashion.getMsg());
			}
		}

		// Nothing is sent when no listed id matched a live fashion.
		if (listBuilder.getFashionListCount()>0) {
			IMessage msg = MessageHelper.buildQueueRepMessage(S2C_CommandEnum.S2C_FASHION_INFO_LIST.getId(), 
					listBuilder.build(), player);
			MessageHelper.sendMessage(player.session, msg);
		}
    }

    
}
