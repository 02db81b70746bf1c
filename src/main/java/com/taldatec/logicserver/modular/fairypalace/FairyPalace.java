/*
 * Tracks one player's fairy palace through the unlock, challenge and patrol cycle, and keeps the
 * patrol's pending rewards and log ids in the persisted bean as byte blobs. beginPatrol stamps the
 * start time and pre-rolls at most one devil-invasion time. checkDetail is then polled to turn
 * each elapsed profit interval into drops in the award pool, and a friend may add a kill-devil
 * reward through helpedKillMonster. getAward hands out the whole pool once the patrol time is
 * over, then finishPatrol resets the bean. Every in-memory change to the pool or logs is
 * re-encoded at once, so the bean blobs always mirror the maps.
 */
package com.taldatec.logicserver.modular.fairypalace;

import com.google.common.collect.Table;
import com.google.common.collect.TreeBasedTable;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.dao.sql.logic.fairypalace.FairyPalaceBean;
import com.taldatec.data.characterdef.CharacterDefDataManager;
import com.taldatec.data.enumflag.EDropType;
import com.taldatec.data.enumflag.EFairyStateType;
import com.taldatec.data.enumflag.EPatrolEventType;
import com.taldatec.data.enumflag.EPatrolModeType;
import com.taldatec.data.enumflag.ETaskAchieveType;
import com.taldatec.data.enumflag.EVipType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.data.fairypalace.FairyPalaceDefData;
import com.taldatec.data.fairypalace.FairyPalaceDefDataManager;
import com.taldatec.data.fairypalace.FairyPatrolModeDefData;
import com.taldatec.data.fairypalace.FairyPatrolModeDefDataManager;
import com.taldatec.data.vipdef.VipDefDataManager;
import com.taldatec.logicserver.GamePlayer;
import com.taldatec.logicserver.drop.util.DropGroup;
import com.taldatec.logicserver.event.LogicEventType;
import com.taldatec.logicserver.event.UpdateTaskEvent;
import com.taldatec.logicserver.info.change.ChangeCardInfo;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.logicserver.util.TypeFactory;
import com.taldatec.net.util.logic.MathTool;
import com.taldatec.protocol.S2C_Protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FairyPalace extends BasePojo<FairyPalaceBean>
{
	private static final Logger logger = LoggerFactory.getLogger(DropGroup.class);
/**
 * Rows are reward time points in epoch milliseconds, columns are the event that produced them, and
 * values are the goods lists. TreeBasedTable keeps rows sorted, so encoding and log building walk
 * rewards in time order.
 */
private TreeBasedTable<Long, EPatrolEventType, List<ChangeInfo>> awardPool;
/**
 * Maps a log time point to the log id first recorded for it; persisted through encodeLogs and
 * decodeLogs.
 */
private Map<Long, Integer> logIdMap;
/**
 * Null until checkSummary runs; getFairySummaryInfoMsg calls checkSummary first so that it never
 * reads a stale or null state.
 */
private EFairyStateType stateType;
private GamePlayer owner;
/**
 * Both blobs are decoded from the bean here, so the maps start out holding whatever was last
 * persisted.
 */
public FairyPalace(FairyPalaceBean fairyPalaceBean, GamePlayer owner)
{
super(fairyPalaceBean);
this.awardPool = TreeBasedTable.create();
this.logIdMap = new HashMap<Long, Integer>();
this.owner = owner;
decodeAwardPool();
decodeLogs();
}

/**
 * Blob layout: an int cell count, then for each cell a long time, an int event value and an int
 * goods count, then four ints per goods item (drop type, ref id, count, level). decodeAwardPool
 * reads the same order, so any change must be made in both methods.
 */
public void encodeAwardPool()
{
// An empty pool is stored as a null blob, which decodeAwardPool treats as nothing to load.
if (this.awardPool.size() == 0)
{
getBean().setAwardPool(null);
getBean().setOperatorType(OperateType.UPDATE);
return;
}
try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();)
{
	try (DataOutputStream out = new DataOutputStream(byteArrayOutputStream);)
{
out.writeInt(this.awardPool.size());
for (Table.Cell<Long, EPatrolEventType, List<ChangeInfo>> cell : this.awardPool.cellSet())
{
long time = cell.getRowKey().longValue();
EPatrolEventType eventType = cell.getColumnKey();
List<ChangeInfo> awards = cell.getValue();
out.writeLong(time);
out.writeInt(eventType.getValue());
out.writeInt(awards.size());
for (ChangeInfo addGoodsInfo : awards)
{
// Only card rewards carry a level; any other kind writes -1 to keep every goods record four ints
// long.
int level = -1;
if ((addGoodsInfo instanceof ChangeCardInfo))
{
level = ((ChangeCardInfo)addGoodsInfo).getLevel();
}
out.writeInt(addGoodsInfo.getDropType().getValue());
out.writeInt(addGoodsInfo.getRefId());
out.writeInt(addGoodsInfo.getCount());
out.writeInt(level);
}
}
out.flush();
getBean().setAwardPool(byteArrayOutputStream.toByteArray());
getBean().setOperatorType(OperateType.UPDATE);
}
}
catch (IOException e)
{
// On a write failure the bean keeps its previous blob, so memory and storage can differ until the
// next successful encode.
logger.error("encode奖品池错误：", e);
}
}

public void decodeAwardPool() {
	byte[] data = getBean().getAwardPool();
	if ((data == null) || (data.length == 0))
	{
		return;
	}
	// A truncated or corrupt blob stops reading at the failing read; the cells already put stay in
	// the pool and the error is only logged.
	try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));)
{
int size = in.readInt();
for (int i = 0; i < size; i++)
{
long time = in.readLong();
EPatrolEventType eventType = EPatrolEventType.valueOf(in.readInt());
int awardsSize = in.readInt();
List<ChangeInfo> awardList = new ArrayList<ChangeInfo>();
// The list is registered before it is filled, so a read failure partway through still leaves the
// goods read so far in the pool.
this.awardPool.put(Long.valueOf(time), eventType, awardList);
for (int j = 0; j < awardsSize; j++)
{
int dropTypeId = in.readInt();
int refId = in.readInt();
int count = in.readInt();
int level = in.readInt();
ChangeInfo addGoodsInfo = TypeFactory.createAddGoodsInfo(EDropType.valueOf(dropTypeId), refId, count, level);
awardList.add(addGoodsInfo);
}
}
}
catch (IOException e)
{
logger.error("decode奖品池错误：", e);
}
}

/**
 * If the same time and event already hold goods, the new goods are appended to that list.
 * Otherwise the given list becomes the cell's value. The whole pool is then re-encoded on every
 * call.
 */
public void addAwardList(long time, EPatrolEventType eventType, List<ChangeInfo> addGoodsInfoList)
{
if (this.awardPool.contains(Long.valueOf(time), eventType)) {
	this.awardPool.get(Long.valueOf(time), eventType).addAll(addGoodsInfoList);
}
else
{
this.awardPool.put(Long.valueOf(time), eventType, addGoodsInfoList);
}
encodeAwardPool();
}

/**
 * Blob layout: an int entry count, then a long time and an int log id per entry; decodeLogs reads
 * the same order.
 */
public void encodeLogs()
{
if (this.logIdMap.size() == 0)
{
	getBean().setLogIds(null);
	getBean().setOperatorType(OperateType.UPDATE);
}
try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteArrayOutputStream);)
{
out.writeInt(this.logIdMap.size());
for (Map.Entry<Long, Integer> entry : this.logIdMap.entrySet())
{
out.writeLong(entry.getKey().longValue());
out.writeInt(entry.getValue().intValue());
}
out.flush();
getBean().setLogIds(byteArrayOutputStream.toByteArray());
getBean().setOperatorType(OperateType.UPDATE);
}
catch (IOException e)
{
logger.error("encode仙府日志：", e);
}
}

public void decodeLogs() {
	byte[] data = getBean().getLogIds();
	if ((data == null) || (data.length == 0))
	{
		return;
	}
	try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));)
{
int size = in.readInt();
for (int i = 0; i < size; i++)
{
long time = in.readLong();
int logId = in.readInt();
this.logIdMap.put(Long.valueOf(time), Integer.valueOf(logId));
}
}
catch (IOException e)
{
logger.error("decode仙府日志错误：", e);
}
}

/**
 * Only time points not yet in the map are added, so the first log id seen for a time is kept.
 * Encoding happens only when at least one entry was new, which avoids marking the bean for update
 * on every view.
 */
public void addLog(TreeMap<Long, PatrolLogInfo> logInfos)
{
boolean update = false;
for (Map.Entry<Long, PatrolLogInfo> entry : logInfos.entrySet())
{
long timePoint = entry.getKey().longValue();
PatrolLogInfo logInfo = entry.getValue();
if (!this.logIdMap.containsKey(Long.valueOf(timePoint)))
{
this.logIdMap.put(Long.valueOf(timePoint), Integer.valueOf(logInfo.logId));
update = true;
}
}
if (update) {
	encodeLogs();
}
}

public void clearLogs()
{
this.logIdMap.clear();
encodeLogs();
}

/**
 * isPatrolTimeOver is also true when no patrol is running, so with no patrol and an empty pool
 * this returns CAN_AWARD_PATROL rather than PATROL_NOT_OVER.
 */
public int getAward()
{
if (!isPatrolTimeOver())
{
return ErrorCodeDefData.PATROL_NOT_OVER;
}
if (this.awardPool.size() == 0)
{
return ErrorCodeDefData.CAN_AWARD_PATROL;
}
// All cells across times and event types go into one drop group; combineAllType runs before
// reward, and finishPatrol afterwards clears the pool so the same goods cannot be claimed twice.
DropGroup dropGroup = new DropGroup(this.owner, EPlayType.FairyPalaceChapter);
for (List<ChangeInfo> timeAwardList : this.awardPool.values())
{
for (ChangeInfo addGoodsInfo : timeAwardList)
{
dropGroup.addDropGoods(addGoodsInfo);
}
}
dropGroup.combineAllType();
dropGroup.reward();

finishPatrol();
return ErrorCodeDefData.SUCCESS;
}

/**
 * Returns -1 as a sentinel when no patrol has started. Example: with a PersistTime of 8 hours, the
 * finish time is the start plus 8 × 3,600,000 = 28,800,000 ms.
 */
public long calcPatrolFinishTimePoint()
{
FairyPalaceBean fairyPalaceBean = getBean();
FairyPatrolModeDefData fairyPatrolModeDefData = FairyPatrolModeDefDataManager.getInstance().getDefData(fairyPalaceBean.getPatrolModeRefId());
if (fairyPalaceBean.getPatrolTime() == null) {
	return -1L;
}
long beginTime = fairyPalaceBean.getPatrolTime().getTime();

return beginTime + fairyPatrolModeDefData.PersistTime.getValue() * 60 * 60 * 1000;
}

public boolean isPatrolTimeOver()
{
long finishTime = calcPatrolFinishTimePoint();
return (finishTime == -1L) || (System.currentTimeMillis() >= finishTime);
}

/**
 * Callers must ensure that a patrol time is set, since it is read before any check.
 */
public List<Long> calcAwardTimePointList()
{
FairyPalaceBean fairyPalaceBean = getBean();
Date patrolTime = fairyPalaceBean.getPatrolTime();
int modeRefId = fairyPalaceBean.getPatrolModeRefId();

List<Long> timePoint = new ArrayList<Long>();
long beginTime = patrolTime.getTime();
FairyPatrolModeDefData fairyPatrolModeDefData = FairyPatrolModeDefDataManager.getInstance().getDefData(modeRefId);
if (fairyPatrolModeDefData == null)
{
return timePoint;
}
// Integer division drops any partial interval. Example: PersistTime 8 hours and Profit 90 minutes
// give 480 / 90 = 5 points, at 90, 180, 270, 360 and 450 minutes; the last 30 minutes produce
// nothing.
int count = fairyPatrolModeDefData.PersistTime.getValue() * 60 / fairyPatrolModeDefData.Profit;
for (int i = 1; i <= count; i++) {
	timePoint.add(Long.valueOf(beginTime + i * fairyPatrolModeDefData.Profit * 60 * 1000));
}
return timePoint;
}

public int beginPatrol(int cardRefId, int modeRefId)
{
FairyPalaceBean fairyPalaceBean = getBean();
// A set patrol time means a patrol is still running or its reward is unclaimed, since only
// finishPatrol clears it.
if (fairyPalaceBean.getPatrolTime() != null) {
	return ErrorCodeDefData.PATROL_ING;
}
FairyPatrolModeDefData fairyPatrolModeDefData = FairyPatrolModeDefDataManager.getInstance().getDefData(modeRefId);
if (fairyPatrolModeDefData == null) {
	return ErrorCodeDefData.PATROL_MODE_ERROR;
}
if ((fairyPatrolModeDefData.EPatrolModeType == EPatrolModeType.Middle) && (VipDefDataManager.getInstance().isOpenVipType(EVipType.FairyMiddleInterval, this.owner))) {
	return ErrorCodeDefData.VIP_FUNCTION_NO_OPEN;
}

if ((fairyPatrolModeDefData.EPatrolModeType == EPatrolModeType.High) && (VipDefDataManager.getInstance().isOpenVipType(EVipType.FairyHighInterval, this.owner))) {
	return ErrorCodeDefData.VIP_FUNCTION_NO_OPEN;
}

// Time and mode are written to the bean before calcMonsterComing, because that method reads both
// back from the bean.
long timePoint = System.currentTimeMillis();
fairyPalaceBean.setPatrolTime(new Date(timePoint));
fairyPalaceBean.setCardRefId(cardRefId);
fairyPalaceBean.setPatrolProductCount(0);
fairyPalaceBean.setPatrolModeRefId(modeRefId);
// Only the stored blob is cleared here; the in-memory pool relies on finishPatrol having already
// emptied it.
fairyPalaceBean.setAwardPool(null);

calcMonsterComing();

fairyPalaceBean.setOperatorType(OperateType.UPDATE);
return ErrorCodeDefData.SUCCESS;
}

/**
 * Walks the reward time points in order and rolls DevilInvadeProbability / 10000 at each one; the
 * first success becomes the monster time and the loop stops, so at most one invasion is scheduled.
 * Example: a value of 2500 gives a 25% chance per point. If no roll succeeds, the monster time
 * keeps its current value.
 */
public void calcMonsterComing()
{
FairyPalaceBean fairyPalaceBean = getBean();
int modeRefId = fairyPalaceBean.getPatrolModeRefId();
int refId = fairyPalaceBean.getRefId();
FairyPalaceDefData fairyPalaceDefData = FairyPalaceDefDataManager.getInstance().getDefData(refId);
FairyPatrolModeDefData patrolModeDefData = FairyPatrolModeDefDataManager.getInstance().getDefData(modeRefId);
if ((fairyPalaceDefData == null) || (patrolModeDefData == null)) {
	return;
}
List<Long> awardPointTime = calcAwardTimePointList();
for (Iterator<Long> it = awardPointTime.iterator(); it.hasNext();)
{
long timePoint = it.next().longValue();
if (MathTool.getProbability(fairyPalaceDefData.DevilInvadeProbability / 10000.0F))
{
fairyPalaceBean.setMonsterTime(new Date(timePoint));
fairyPalaceBean.setOperatorType(OperateType.UPDATE);
break;
}
}
}

/**
 * Logs are cleared first so that the next patrol starts with an empty log id map; the task event
 * is sent with the mode's duration in hours before the mode id is reset to -1.
 */
public void finishPatrol() {
	clearLogs();

	FairyPalaceBean fairyPalaceBean = getBean();
	int modeRefId = fairyPalaceBean.getPatrolModeRefId();
	FairyPatrolModeDefData fairyPatrolModeDefData = FairyPatrolModeDefDataManager.getInstance().getDefData(modeRefId);
	if (fairyPatrolModeDefData != null) {
		this.owner.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.PatrolTime, fairyPatrolModeDefData.PersistTime.getValue(), new int[0]));
	}
	fairyPalaceBean.setCardRefId(-1);
	fairyPalaceBean.setPatrolModeRefId(-1);
	fairyPalaceBean.setPatrolProductCount(-1);
	fairyPalaceBean.setPatrolTime(null);
	fairyPalaceBean.setMonsterTime(null);
	fairyPalaceBean.setHelpedTime(null);
	fairyPalaceBean.setHelperRoleId(-1L);

	this.awardPool.clear();
	encodeAwardPool();
	fairyPalaceBean.setOperatorType(OperateType.UPDATE);
}

/**
 * Derives stateType in priority order: challenge progress first, then patrol presence, then patrol
 * completion, then devil arrival.
 */
public void checkSummary()
{
FairyPalaceBean fairyPalaceBean = getBean();
int challengePass = fairyPalaceBean.getChallengePass();
if (challengePass == 0)
{
Map<Integer, FairyPalace> fairyPalaceMap = this.owner.fairyPalaceModular.getFairyPalaceMap();
// Palaces unlock in ref id order: this one can be challenged only if the palace with the previous
// ref id is passed. When there is no such palace, as for the first one, it is challengeable at
// once.
int preRefId = fairyPalaceBean.getRefId() - 1;
if (fairyPalaceMap.containsKey(Integer.valueOf(preRefId)))
{
FairyPalaceBean prePalaceBean = fairyPalaceMap.get(Integer.valueOf(preRefId)).getBean();
if (prePalaceBean.getChallengePass() == 1) {
	this.stateType = EFairyStateType.CanChallenge;
}
else {
	this.stateType = EFairyStateType.Unlock;
}	}
else {
	this.stateType = EFairyStateType.CanChallenge;
}
return;
}
if (fairyPalaceBean.getPatrolTime() == null) {
	this.stateType = EFairyStateType.CanPatrol;
	return;
}
if (isPatrolTimeOver())
{
this.stateType = EFairyStateType.PatrolAward;
// Once the patrol is over, a leftover monster time is cleared so that the devil no longer shows
// and can no longer be helped against.
if (fairyPalaceBean.getMonsterTime() != null)
{
fairyPalaceBean.setMonsterTime(null);
fairyPalaceBean.setOperatorType(OperateType.UPDATE);
return;
}
} else {
Date monsterTime = fairyPalaceBean.getMonsterTime();
// The monster time is set at start but only counts once it has been reached; before that the
// palace shows as a normal patrol.
if ((monsterTime != null) && (System.currentTimeMillis() >= monsterTime.getTime()))
{
this.stateType = EFairyStateType.DevilIng;

}
else
{
this.stateType = EFairyStateType.PatrolIng;
}
}
}

/**
 * The bean's patrolProductCount is the index of the next unproduced reward point, so only points
 * from that index onward are checked. Example: 8 points, count 3, and the current time past points
 * 4 and 5 make points 4 and 5 produce drops, and the count ends at 5. Points are ascending, so
 * later points that are still in the future are simply skipped.
 */
public void checkDetail() { FairyPalaceBean fairyPalaceBean = getBean();
if (fairyPalaceBean.getPatrolTime() == null) {
	return;
}
int hasProductCount = fairyPalaceBean.getPatrolProductCount();
List<Long> awardTimePointList = calcAwardTimePointList();
if (hasProductCount >= awardTimePointList.size()) {
	return;
}
FairyPalaceDefData fairyPalaceDefData = FairyPalaceDefDataManager.getInstance().getDefData(fairyPalaceBean.getRefId());

List<Long> goalTimePointList = awardTimePointList.subList(hasProductCount, awardTimePointList.size());
long curTime = System.currentTimeMillis();
long productTimePoint;
for (Iterator<Long> it = goalTimePointList.iterator(); it.hasNext();) {
	productTimePoint = it.next().longValue();
	if (curTime >= productTimePoint)
	{
// Element 0 is used as the drop id and element 1 as the event type value for the cell.
int[] randomDrop = fairyPalaceDefData.getRandomDropId();

DropGroup dropGroup = new DropGroup(this.owner, randomDrop[0], EPlayType.FairyPatrol);
List<ChangeInfo> addGoodsInfoList = dropGroup.getAllDropGoodsInfo();
addAwardList(productTimePoint, EPatrolEventType.valueOf(randomDrop[1]), addGoodsInfoList);
fairyPalaceBean.setPatrolProductCount(fairyPalaceBean.getPatrolProductCount() + 1);
fairyPalaceBean.setOperatorType(OperateType.UPDATE);
	}
}
}

/**
 * Synchronized on this palace, because friends call it from their own context; the helped-time
 * check and its set must not interleave, or two helpers could both succeed.
 */
public synchronized int helpedKillMonster(GamePlayer friend)
{
FairyPalaceBean fairyPalaceBean = getBean();
int refId = fairyPalaceBean.getRefId();
// Help is allowed only once per patrol, only when a devil is scheduled, and only after its time
// has arrived.
if ((fairyPalaceBean.getMonsterTime() == null) || (fairyPalaceBean.getHelpedTime() != null) || (System.currentTimeMillis() < fairyPalaceBean.getMonsterTime().getTime())) {
	return ErrorCodeDefData.NOT_DEVIL;
}
fairyPalaceBean.setHelpedTime(new Date());
fairyPalaceBean.setHelperRoleId(friend.joinGameRoleId);
fairyPalaceBean.setHelperRoleName(friend.roleModular.getRoleName());

FairyPalaceDefData fairyPalaceDefData = FairyPalaceDefDataManager.getInstance().getDefData(refId);
new DropGroup(friend, fairyPalaceDefData.KillDevilDropID, true, EPlayType.FairyKillMonster);
DropGroup myDrop = new DropGroup(this.owner, fairyPalaceDefData.BeHelpedDropID, EPlayType.FairyKillMonster);

// The owner's share is not granted now but added to the award pool under KillDevil, to be paid out
// with the rest by getAward.
addAwardList(System.currentTimeMillis(), EPatrolEventType.KillDevil, myDrop.getAllDropGoodsInfo());

this.owner.selfListenerContext.notifyEvent(new UpdateTaskEvent(LogicEventType.TASK_UPDATE, ETaskAchieveType.KillMonster, 1, new int[0]));
return ErrorCodeDefData.SUCCESS;
}

/**
 * Returns -1 when no patrol is running, 0 once it is over, and otherwise the remaining whole
 * seconds, truncated.
 */
public int getPatrolLeftSeconds()
{
FairyPalaceBean fairyPalaceBean = getBean();
if (fairyPalaceBean.getPatrolTime() == null) {
	return -1;
}
if (isPatrolTimeOver()) {
	return 0;
}
int modeRefId = fairyPalaceBean.getPatrolModeRefId();
FairyPatrolModeDefData fairyPatrolModeDefData = FairyPatrolModeDefDataManager.getInstance().getDefData(modeRefId);
long beginTime = fairyPalaceBean.getPatrolTime().getTime();
long finishTime = beginTime + fairyPatrolModeDefData.PersistTime.getValue() * 60 * 60 * 1000;
return (int)((finishTime - System.currentTimeMillis()) / 1000L);
}

public S2C_Protocol.FairySummaryInfo.Builder getFairySummaryInfoMsg()
{
checkSummary();

S2C_Protocol.FairySummaryInfo.Builder builder = S2C_Protocol.FairySummaryInfo.newBuilder();
FairyPalaceBean fairyPalaceBean = getBean();
builder.setRoleId(this.owner.joinGameRoleId);
builder.setFairyRefId(fairyPalaceBean.getRefId());
builder.setPatrolLeftSeconds(getPatrolLeftSeconds());
builder.setState(this.stateType.getValue());
return builder;
}

public List<S2C_Protocol.FairyDetailLog> getLogMsgList()
{
List<S2C_Protocol.FairyDetailLog> logMsgList = new ArrayList<S2C_Protocol.FairyDetailLog>();
FairyPalaceBean fairyPalaceBean = getBean();
int fairyRefId = fairyPalaceBean.getRefId();

int cardRefId = fairyPalaceBean.getCardRefId();
// Ref ids of zero or below mean no card is assigned, so the patrol name is empty.
String patrolName = cardRefId <= 0 ? "" : CharacterDefDataManager.getInstance().getDefData(cardRefId).Name;

if (fairyPalaceBean.getPatrolTime() == null) {
	return logMsgList;
}
// The TreeMap orders entries by time, and a later put at the same time replaces the earlier entry.
// The monster time is always one of the reward points, so the DevilInvade entry replaces that
// point's reward entry.
TreeMap<Long, PatrolLogInfo> logs = new TreeMap<Long, PatrolLogInfo>();

long beginTime = fairyPalaceBean.getPatrolTime().getTime();
logs.put(Long.valueOf(beginTime), new PatrolLogInfo(beginTime, patrolName, EPatrolEventType.PatrolBegin, this.logIdMap, fairyRefId));

for (Table.Cell<Long, EPatrolEventType, List<ChangeInfo>> cell : this.awardPool.cellSet())
{
long time = cell.getRowKey().longValue();
EPatrolEventType eventType = cell.getColumnKey();
List<ChangeInfo> addGoodsInfoList = cell.getValue();
logs.put(Long.valueOf(time), new PatrolLogInfo(time, patrolName, eventType, addGoodsInfoList, this.logIdMap, fairyRefId));
}

if (fairyPalaceBean.getMonsterTime() != null)
{
long timePoint = fairyPalaceBean.getMonsterTime().getTime();
logs.put(Long.valueOf(timePoint), new PatrolLogInfo(timePoint, patrolName, EPatrolEventType.DevilInvade, this.logIdMap, fairyRefId));
}
if (fairyPalaceBean.getHelpedTime() != null)
{
long timePoint = fairyPalaceBean.getHelpedTime().getTime();

logs.put(Long.valueOf(timePoint), new PatrolLogInfo(timePoint, fairyPalaceBean.getHelperRoleName(), EPatrolEventType.KillDevil, this.logIdMap, fairyRefId));
}

long finishTime = calcPatrolFinishTimePoint();
logs.put(Long.valueOf(finishTime), new PatrolLogInfo(finishTime, patrolName, EPatrolEventType.PatrolFinish, this.logIdMap, fairyRefId));

for (Map.Entry<Long, PatrolLogInfo> entry : logs.entrySet())
{
logMsgList.add(entry.getValue().getLogMsg());
}
// Every shown entry is passed to addLog, so viewing the details records log ids for time points
// not yet stored.
addLog(logs);
return logMsgList;
}

public S2C_Protocol.FairyDetailInfo.Builder getFairyDetailInfoMsg()
{
S2C_Protocol.FairyDetailInfo.Builder builder = S2C_Protocol.FairyDetailInfo.newBuilder();
FairyPalaceBean fairyPalaceBean = getBean();
builder.setRoleId(this.owner.joinGameRoleId);
builder.setFairyRefId(fairyPalaceBean.getRefId());
builder.setKillDevilRoleId(fairyPalaceBean.getHelperRoleId());

// Goods from every cell are flattened into one list, with no merging of equal items.
for (List<ChangeInfo> list : this.awardPool.values())
{
for (ChangeInfo addGoodsInfo : list) {
	builder.addAllAwardPool(addGoodsInfo.getGoodInfoMsgList());
}
}
builder.addAllFairyDetailLogList(getLogMsgList());
builder.setCardRefId(fairyPalaceBean.getCardRefId());
return builder;
}

/**
 * Moves all three stored times back by the given number of days (86,400,000 ms each), so the
 * patrol seems to have started earlier; reward points and finish time shift with it, and
 * checkDetail then produces any points that have now passed.
 */
public void gmPassDay(int day)
{
FairyPalaceBean fairyPalaceBean = getBean();
if (fairyPalaceBean.getPatrolTime() != null)
{
fairyPalaceBean.setPatrolTime(new Date(fairyPalaceBean.getPatrolTime().getTime() - day * 86400000L));
fairyPalaceBean.setOperatorType(OperateType.UPDATE);
}
if (fairyPalaceBean.getMonsterTime() != null)
{
fairyPalaceBean.setMonsterTime(new Date(fairyPalaceBean.getMonsterTime().getTime() - day * 86400000L));
fairyPalaceBean.setOperatorType(OperateType.UPDATE);
}
if (fairyPalaceBean.getHelpedTime() != null)
{
fairyPalaceBean.setHelpedTime(new Date(fairyPalaceBean.getHelpedTime().getTime() - day * 86400000L));
fairyPalaceBean.setOperatorType(OperateType.UPDATE);
}
}

/**
 * Adds the offset to each stored time; a negative value moves them earlier and so ages the patrol,
 * as gmPassDay does.
 */
public void gmChangeTime(long mills)
{
FairyPalaceBean fairyPalaceBean = getBean();
if (fairyPalaceBean.getPatrolTime() != null)
{
fairyPalaceBean.setPatrolTime(new Date(fairyPalaceBean.getPatrolTime().getTime() + mills));
fairyPalaceBean.setOperatorType(OperateType.UPDATE);
}
if (fairyPalaceBean.getMonsterTime() != null)
{
fairyPalaceBean.setMonsterTime(new Date(fairyPalaceBean.getMonsterTime().getTime() + mills));
fairyPalaceBean.setOperatorType(OperateType.UPDATE);
}
if (fairyPalaceBean.getHelpedTime() != null)
{
fairyPalaceBean.setHelpedTime(new Date(fairyPalaceBean.getHelpedTime().getTime() + mills));
fairyPalaceBean.setOperatorType(OperateType.UPDATE);
}
}
}
