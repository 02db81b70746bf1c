/*
 * Defines the fixed set of command codes a client may send to the logic server. Each constant
 * pairs an integer id with a Chinese description and a boolean flag, and most also carry a
 * @ProtocolClass annotation naming a nested class of C2S_Protocol. Lookups go by id: getEnumById
 * scans values() in declaration order, and isEratingJoin builds on it to read the flag for a raw
 * id. getCommondNum and getMaxCommond take their results from the declaration order itself, so
 * reordering or appending constants changes what they return. Nothing in this enum writes the
 * fields outside its constructors.
 */
package com.taldatec.logicserver.command;

import com.taldatec.net.socket.codec.ProtocolClass;
import com.taldatec.protocol.C2S_Protocol;

/**
 * 客户端发送消息指令枚举
 * 
 *
 */
public enum C2S_CommandEnum {

	C2S_HEART_BEAT(100, "心跳检测消息"), // 心跳检测消息

	/**
	 * The PC and regular reconnect commands share one message class and both pass true for the
	 * flag, so only the id, 101 versus 102, tells them apart.
	 */
	@ProtocolClass(C2S_Protocol.Reconnect.class)
	C2S_RECONNECT_PC(101, "断线重连消息", true), // PC测试
	@ProtocolClass(C2S_Protocol.Reconnect.class)
	C2S_RECONNECT(102, "断线重连消息", true), // 断线重连消息

	/**
	 * Ids 103, 104 and 10000 all name C2S_Protocol.UserInfo, and all three pass true for the flag.
	 */
	@ProtocolClass(C2S_Protocol.UserInfo.class)
	C2S_USER_LOGIN_PC(103, "用户登录消息", true), // 用户登录消息
	@ProtocolClass(C2S_Protocol.UserInfo.class)
	C2S_USER_LOGIN(104, "用户登录消息", true), // 用户登录消息
	@ProtocolClass(C2S_Protocol.UserInfo.class)
	C2S_CREATE_USER(10000, "创建用户消息", true), // 创建用户消息

	@ProtocolClass(C2S_Protocol.AddCard.class)
	C2S_ADD_CARD(10001, "添加卡牌消息"), // 添加卡牌消息
	@ProtocolClass(C2S_Protocol.Swallow.class)
	C2S_SWALLOW_CARD(10002, "吞噬卡牌消息"), // 吞噬卡牌消息
	@ProtocolClass(C2S_Protocol.ChangeBattlePosition.class)
	C2S_CHANGE_BATTLE_POSITION(10003, "更改卡牌出战位置消息"), // 更改卡牌出战位置消息
	@ProtocolClass(C2S_Protocol.CreateRole.class)
	C2S_CREATE_ROLE(10005, "创建角色消息", true), // 创建角色消息
	@ProtocolClass(C2S_Protocol.RoleJoinGame.class)
	C2S_ROLE_JOIN_GAME(10006, "角色登录消息", true), // 角色登录消息
	@ProtocolClass(C2S_Protocol.ChapterBegain.class)
	C2S_CHAPTER_BEGAIN(10007, "关卡挑战开始消息"), // 关卡挑战开始消息
	@ProtocolClass(C2S_Protocol.ChapterFinish.class)
	C2S_CHAPTER_FINISH(10008, "关卡挑战结束消息"), // 关卡挑战结束消息
	@ProtocolClass(C2S_Protocol.EquipOutfit.class)
	C2S_EQUIP_OUTFIT(10009, "装备穿着信息更新消息"), // 装备穿着信息更新消息
	@ProtocolClass(C2S_Protocol.TaskUpdate.class)
	C2S_QUEST_UPDATE(10010, "任务信息更新消息"), // 任务信息更新消息
	@ProtocolClass(C2S_Protocol.OutfitStrengthen.class)
	C2S_OUTFIT_STRENGTHEN(10011, "装备强化消息"), // 装备强化消息
	@ProtocolClass(C2S_Protocol.ChapterSweep.class)
	C2S_CHAPTER_SWEEP_BEGAIN(10012, "关卡扫荡消息"), // 关卡扫荡消息
	@ProtocolClass(C2S_Protocol.Advanced.class)
	C2S_CARD_ADVANCED(10013, "卡牌突破"), // 卡牌突破
	@ProtocolClass(C2S_Protocol.CompoundCardPiece.class)
	C2S_COMPOUND_CARD_PIECE(10014, "卡牌碎片合成消息"), // 卡牌碎片合成消息
	@ProtocolClass(C2S_Protocol.CompoundOutfitPiece.class)
	C2S_COMPOUND_OUTFIT_PIECE(10015, "装备碎片合成消息"), // 装备碎片合成消息
	@ProtocolClass(C2S_Protocol.SaleGoods.class)
	C2S_SALE_GOODS(10016, "物品出售消息"), // 物品出售消息

	C2S_ROLE_STAGE_REWARD_RECEIVE(10017, "章节奖励领取"), // 章节奖励领取

	@ProtocolClass(C2S_Protocol.ChatMsg.class)
	C2S_BROADCAST(10018, "广播消息"),// 广播消息

	@ProtocolClass(C2S_Protocol.RaffleCard.class)
	C2S_RAFFLE_CARD(10019, "抽卡消息"), // 抽卡消息

	/**
	 * Ids 10020 to 10029, plus 10032 below, form a block of requests that name no message class,
	 * so each is identified by its id alone.
	 */
	C2S_REQUEST_ALL_CARD_INFO(10020, "请求所有卡牌数据"), // 请求所有卡牌数据
	C2S_REQUEST_BATTLE_CARD_POSITION_INFO(10021, "请求所有战斗卡牌数据"), // 请求所有战斗卡牌数据
	C2S_REQUEST_ALL_CARD_PIECE_INFO(10022, "请求所有卡牌碎片数据"), // 请求所有卡牌碎片数据
	C2S_REQUEST_ALL_OUTFIT_INFO(10023, "请求所有装备数据"), // 请求所有装备数据
	C2S_REQUEST_ALL_CHAPTER_INFO(10024, "请求所有章节数据"), // 请求所有章节数据
	C2S_REQUEST_ALL_ITEM_INFO(10025, "请求所有物品数据"), // 请求所有物品数据
	C2S_REQUEST_FINANCE_INFO(10026, "请求所有财富数据"), // 请求所有财富数据
	C2S_REQUEST_ALL_OUTFIT_PIECE_INFO(10027, "请求所有装备随便数据"), // 请求所有装备随便数据
	C2S_REQUEST_ALL_STAGE_REWARD_INFO(10028, "请求阶段奖励数据"), // 请求阶段奖励数据
	C2S_REQUEST_RAFFLE_CARD_INFO(10029, "请求角色抽卡信息数据"), // 请求角色抽卡信息数据
	/**
	 * 10032 is declared ahead of 10030 and 10031, so declaration order is not sorted by id.
	 * getEnumById is unaffected because it compares every constant, but code that relies on order
	 * must not assume ascending ids.
	 */
	C2S_REQUEST_ROLE_SETTING_INFO(10032, "请求角色设置信息数据"), // 请求角色设置信息数据

	@ProtocolClass(C2S_Protocol.ChapterReward.class)
	C2S_RECEIVE_CHAPTER_REWARD(10030, "关卡宝箱领取消息"), // 关卡宝箱领取消息

	@ProtocolClass(C2S_Protocol.UseItem.class)
	C2S_USE_ITEM(10031, "宝箱使用"), 

	@ProtocolClass(C2S_Protocol.UserSetting.class)
	C2S_ROLE_CHANGGED_SETTING(10033, "角色设置信息修改"),// 角色设置信息修改

	@ProtocolClass(C2S_Protocol.OutfitRefine.class)
	C2S_OUTFIT_REFINE(10037, "装备精练消息"),// 装备精练消息

	@ProtocolClass(C2S_Protocol.Foster.class)
	C2S_FOSTER(10038, "培养"),// 培养

	@ProtocolClass(C2S_Protocol.ReplaceFoster.class)
	C2S_REPLACE_FOSTER(10039, "替换培养"),// 替换培养

	@ProtocolClass(C2S_Protocol.AccessoryStrength.class)
	C2S_ACCESSORY_STRENGTH(10040, "饰品强化"),// 饰品强化

	@ProtocolClass(C2S_Protocol.AccessoryRefine.class)
	C2S_ACCESSORY_REFINE(10041, "饰品精练"),// 饰品精练


	@ProtocolClass(C2S_Protocol.DecomposeRole.class)
	C2S_DECOMPOSE_ROLE(10042, "分解卡牌"),// 分解卡牌


	@ProtocolClass(C2S_Protocol.PreviewDecomposeRole.class)
	C2S_PREVIEW_DECOMPOSE_ROLE(10043, "分解开牌预览"),// 分解开牌预览

	@ProtocolClass(C2S_Protocol.PreviewRoleReduction.class)
	C2S_PREVIEW_ROLE_REDUCTION(10044, "卡牌归原预览"),// 卡牌归原预览

	@ProtocolClass(C2S_Protocol.RoleReduction.class)
	C2S_ROLE_REDUCTION(10045, "卡牌归原"),// 卡牌归原

	@ProtocolClass(C2S_Protocol.PreviewOutfitDecompose.class)
	C2S_PREVIEW_OUTFIT_DECOMPOSE(10046, "预览装备分解"),// 预览装备分解	

	@ProtocolClass(C2S_Protocol.OutfitDecompose.class)
	C2S_OUTFIT_DECOMPOSE(10047, "确定装备分解"),// 确定装备分解

	@ProtocolClass(C2S_Protocol.PreviewAccessoryReduction.class)
	C2S_PREVIEW_ACCESSORY_REDUCTION(10048, "预览饰品归原"),// 预览饰品归原	

	@ProtocolClass(C2S_Protocol.AccessoryReduction.class)
	C2S_ACCESSORY_REDUCTION(10049, "确定饰品归原"),// 确定饰品归原

	@ProtocolClass(C2S_Protocol.RobBegain.class)
	C2S_ROB_BEGAIN(10050, "夺宝开始"),// 夺宝开始

	@ProtocolClass(C2S_Protocol.RobFinish.class)
	C2S_ROB_FINISH(10051, "夺宝结束"),// 夺宝结束

	/**
	 * Reuses the RobBegain class of C2S_ROB_BEGAIN, so the id 10052, not the message class,
	 * separates the five-time variant.
	 */
	@ProtocolClass(C2S_Protocol.RobBegain.class)
	C2S_ROB_FIVE_TIMES(10052, "夺宝五次"),// 夺宝五次

	C2S_REQUEST_ROBBED_ROLEINFO_LIST(10053, "请求抢夺列表数据"),// 请求抢夺列表数据

	@ProtocolClass(C2S_Protocol.LevelUpWakeUp.class)
	C2S_LEVEL_UP_WAKE_UP(10100, "升级觉醒"),// 升级觉醒

	@ProtocolClass(C2S_Protocol.ComposeWakeUpEquip.class)
	C2S_COMPOSE_WAKE_UP_EQUIP(10101, "合成觉醒装备"),// 合成觉醒装备

	@ProtocolClass(C2S_Protocol.WearWakeUpEquip.class)
	C2S_WEAR_WAKE_UP_EQUIP(10102, "穿上觉醒装备"),// 穿上觉醒装备

	@ProtocolClass(C2S_Protocol.LevelUpDestiny.class)
	C2S_LEVEL_UP_DESTINY(10200, "升级天命"),// 升级天命

	@ProtocolClass(C2S_Protocol.BuyShopGoods.class)
	C2S_BUY_NORMAL_SHOP_GOODS(10300, "普通商城购买"),// 普通商城购买

	@ProtocolClass(C2S_Protocol.BuyShopGoods.class)
	C2S_BUY_SPECIAL_SHOP_GOODS(10301, "特殊商城购买"),// 特殊商城购买

	@ProtocolClass(C2S_Protocol.ShopRefresh.class)
	C2S_SPECIAL_SHOP_REFRESH(10302, "特殊商城更新"),// 特殊商城更新

	@ProtocolClass(C2S_Protocol.ShopRefresh.class)
	C2S_SPECIAL_SHOP_BASE_INFO(10303, "特殊商城基本信息更新"),// 特殊商城基本信息更新

	@ProtocolClass(C2S_Protocol.AckPvpRankInfoList.class)
	C2S_RANK_INFO_LIST(10400, "请求排行榜数据"),// 请求排行榜数据

	@ProtocolClass(C2S_Protocol.AckMyPvpRankInfo.class)
	C2S_MY_RANK_INFO(10401, "请求自己的排名"),// 请求自己的排名

	@ProtocolClass(C2S_Protocol.LookOhterPvpRoleInfo.class)
	C2S_LOOK_OTHER_ROLE_INFO(10402, "查看排行榜上角色信息"),// 查看排行榜上角色信息

	@ProtocolClass(C2S_Protocol.ArenaBegain.class)
	C2S_ARENA_BEGAIN(10500, "竞技场开始"),// 竞技场开始

	@ProtocolClass(C2S_Protocol.ArenaEnd.class)
	C2S_ARENA_END(10501, "竞技场结束"),// 竞技场结束

	C2S_REQUEST_ARENA_LIST(10502, "请求竞技场列表"),// 请求竞技场列表
	
	/**
	 * Same pattern as the rob commands: it shares ArenaBegain with C2S_ARENA_BEGAIN and is told
	 * apart only by id 10503.
	 */
	@ProtocolClass(C2S_Protocol.ArenaBegain.class)
	C2S_ARENA_FIVE_TIMES(10503, "挑战五次"),
	
	@ProtocolClass(C2S_Protocol.LevelUpPractice.class)
	C2S_LEVEL_UP_PRACTICE(10600, "升级修灵"),
	
	@ProtocolClass(C2S_Protocol.ChapterBegain.class)
	C2S_ACTIVITY_CHAPTER_BEGIN(10700, "活动关卡挑战开始消息"),
	
	@ProtocolClass(C2S_Protocol.ChapterFinish.class)
	C2S_ACTIVITY_CHAPTER_FINISH(10701, "活动关卡挑战结束消息"),	

	@ProtocolClass(C2S_Protocol.ChoiceAttributeFix.class)
	C2S_CHOICE_ATTRIBUTE_FIX(10901,"选择属性加成"),

	@ProtocolClass(C2S_Protocol.BuyTowerSecretGood.class)
	C2S_BUY_TOWER_SECRET_GOOD(10902,"购买密境商店"),

	@ProtocolClass(C2S_Protocol.TowerReset.class)
	C2S_TOWER_RESET(10903,"妖塔重置"),
	
	@ProtocolClass(C2S_Protocol.TowerSwap.class)
	C2S_TOWER_SWAP(10904,"妖塔扫荡"),

	@ProtocolClass(C2S_Protocol.BuyTowerEliteTime.class)
	C2S_BUY_TOWER_ELITE_TIME(10905,"购买妖塔精英本次数"), 
	
	C2S_REQUEST_ALL_EXORCISMINFO(11000,"获取驱魔秘境BOSS列表"),

	@ProtocolClass(C2S_Protocol.ExorcismBegain.class)
	C2S_EXORCISM_BEGAIN(11001, "驱魔秘境挑战开始"),// 驱魔秘境挑战开始

	/**
	 * Names ArenaEnd, the same class as C2S_ARENA_END, so one message class can be shared across
	 * ids from different features.
	 */
	@ProtocolClass(C2S_Protocol.ArenaEnd.class)
	C2S_EXORCISM_END(11002, "驱魔秘境挑战结束"),// 驱魔秘境挑战结束

	@ProtocolClass(C2S_Protocol.ExorcismDailyRewardReceive.class)
	C2S_EXORCISM_DAILY_REWARD_RECEIVE(11003,"驱魔秘境每日奖励领取"),// 驱魔秘境每日奖励领取

	@ProtocolClass(C2S_Protocol.RoleExorcismShareReturn.class)
	S2C_ROLE_EXORCISM_SHARE_RETURN(11004,"boss分享询问返回"),// boss分享询问返回

	@ProtocolClass(C2S_Protocol.Patrol.class)
	C2S_PATROL(11100,"巡逻"),// 巡逻

	@ProtocolClass(C2S_Protocol.GetFairyPalaceSummaryList.class)
	C2S_GET_FAIRY_PALACE_SUMMARY_LIST(11101,"获得仙府模块概要"),// 获得仙府模块概要

	@ProtocolClass(C2S_Protocol.GetFairyDetail.class)
	C2S_GET_FAIRY_DETAIL(11102,"获取仙府详细项"),// 获取仙府详细项

	@ProtocolClass(C2S_Protocol.AwardPatrol.class)
	C2S_AWARD_PATROL(11103,"领取巡逻收益"),// 领取巡逻收益
	
	@ProtocolClass(C2S_Protocol.KillDevil.class)
	C2S_KILL_DEVIL(11104,"除妖"),// 除妖

	//---------------------任务相关------------
	@ProtocolClass(C2S_Protocol.GetTaskReward.class)
	C2S_GET_TASK_REWARD(11200,"领取任务奖励"),// 领取任务奖励

	@ProtocolClass(C2S_Protocol.ScoreExchange.class)
	C2S_SCORE_EXCHANGE(11201,"日常任务积分兑换"),// 日常任务积分兑换
	
	
	//---------------------精力系统------------
	@ProtocolClass(C2S_Protocol.RequstRecommendList.class)
	C2S_REQUEST_RECOMMEND_LIST(11400,"推荐好友列表"),// 推荐好友列表
  
    
    @ProtocolClass(C2S_Protocol.DrawEnergyReward.class)
	C2S_DRAW_ENERGY_REWARD(11401,"领取精力"),// 领取精力
    
    @ProtocolClass(C2S_Protocol.PresentEnergy.class)
	C2S_PRESENT_ENERGY(11402,"赠送精力"),// 赠送精力


	//---------------------好友系统------------
	@ProtocolClass(C2S_Protocol.TryAddFriend.class)	
	C2S_TRY_ADD_FRIEND(11403,"发送申请"),// 发送申请
	
	@ProtocolClass(C2S_Protocol.ConfirmFriendApply.class)	
	C2S_CONFIRM_FRIEND_APPLY(11404,"拒绝请求"),// 确认好友申请
	
	@ProtocolClass(C2S_Protocol.RefuseFriendApply.class)	
	C2S_REFUSE_FRIEND_APPLY(11405,"拒绝请求"),// 拒绝请求
	
	@ProtocolClass(C2S_Protocol.DeleteFriend.class)	
	C2S_DELETE_FRIEND(11406,"删除好友"),// 删除好友		
	
	@ProtocolClass(C2S_Protocol.DeleteBlackPlayer.class)	
	C2S_DELETE_BLACK_PLAYER(11407,"删除黑名单"),// 删除黑名单
	
	@ProtocolClass(C2S_Protocol.AddBlackPlayer.class)	
	C2S_ADD_BLACK_PLAYER(11408,"添加黑名单"),// 添加黑名单	
	
	@ProtocolClass(C2S_Protocol.RequestPlayerInfo.class)	
	C2S_REQUEST_PLAYER_INFO(11409,"获取某个玩家的名牌"),// 获取某个玩家的名牌	
	
	
	
	@ProtocolClass(C2S_Protocol.ReceiveReward.class)	
	C2S_RECEIVE_REWARD(11500,"领取奖励"),// 领取奖励	
	//---------------------聊天系统---------------
	
	@ProtocolClass(C2S_Protocol.SendChatContent.class)
	C2S_SEND_CHAT_CONTENT(11600,"发送聊天"),// 发送聊天
	
	
	C2S_QUEST_SCENE_ROLE_INFO_LIST(11700,"请求场景角色信息"),// 请求场景角色信息
	
	
	@ProtocolClass(C2S_Protocol.RolePositionInfo.class)
	C2S_ROLE_POSITION_INFO(11701,"发送角色坐标信息"),// 发送角色坐标信息
	
	
	/**
	 * Takes the generic IntValue wrapper and is one of the constants that pass true for the flag.
	 */
	@ProtocolClass(C2S_Protocol.IntValue.class)	
	C2S_GET_RANDOM_ROLE_NAME(11800,"获取随机名字",true),// 获取随机名字	
	
	@ProtocolClass(C2S_Protocol.ResetChapter.class)
	C2S_RESET_CHAPTER(11900,"重置关卡"), // 重置关卡
	
	
	C2S_REQUEST_FREE_ROB(12000,"夺宝免战倒计时获取"),// 夺宝免战倒计时获取
	
	
	@ProtocolClass(C2S_Protocol.ChangeBattlePosition.class)
	C2S_CHANGE_ARTIFACT_POSITION(12100,"法宝出战位置更改"),// 法宝出战位置更改
	
	@ProtocolClass(C2S_Protocol.AdvanceArtifact.class)
	C2S_ARTIFACT_STRENGTHEN(12101,"法宝强化"),// 法宝强化
	
	@ProtocolClass(C2S_Protocol.FeedBack.class)
	C2S_FEED_BACK(12200,"用户反馈"),// 用户反馈
	
	@ProtocolClass(C2S_Protocol.AckActivitySummaryList.class)
	C2S_ACK_ACTIVITY_SUMMARY_LIST(12300,"获取活动概要"),// 获取活动概要
	
	@ProtocolClass(C2S_Protocol.AckActivityDetail.class)
	C2S_ACK_ACTIVITY_DETAIL(12301,"获取任务类型的活动详细"),// 获取任务类型的活动详细
	
	
	@ProtocolClass(C2S_Protocol.BuyActivityGood.class)
	C2S_BUY_ACTIVITY_GOOD(12302,"购买活动商店"), 
	
	
	@ProtocolClass(C2S_Protocol.BuyActivity7Good.class)
	C2S_BUY_ACTIVITY7_GOOD(12400,"购买七日开服商店物品"), 

	@ProtocolClass(C2S_Protocol.GetActivity7GoodLeft.class)
	C2S_ACTIVITY7_GOOD_LEFT(12401, " 购买剩余"), 
	
	
	//---------------------帮派相关------------
	@ProtocolClass(C2S_Protocol.CreateLeague.class)
	C2S_CREATE_GANG(12500, "帮派创建", true), // 创建帮派
	
	C2S_REQUEST_ALL_GANG_INFO(12501, "请求所有帮派数据"), //请求所有帮派数据
	
	C2S_REQUEST_MY_GANG_INFO(12502, "请求我的帮派数据"), //请求我的帮派数据
	
	/**
	 * Several gang commands share the generic LongValue or IntValue wrappers, so the id alone
	 * tells these commands apart.
	 */
	@ProtocolClass(C2S_Protocol.LongValue.class)
	C2S_REQUEST_JOIN_GANG(12503, "申请加入帮派"), //申请加入帮派
	
	@ProtocolClass(C2S_Protocol.LongValue.class)
	C2S_REMOVE_REQUEST_JOIN_GANG(12504, "取消加入帮派申请"), //取消加入帮派申请
	
	C2S_ROLE_REQUEST_JOIN_GANG_INFO(12505, "角色获取已发送的加入帮派申请"), //角色获取已发送的加入帮派申请
	
	C2S_GANG_REQUEST_JOIN_GANG_INFO(12506, "帮派获取接收到的加入帮派申请"), //帮派获取接收到的加入帮派申请
	
	@ProtocolClass(C2S_Protocol.LongValue.class)
	C2S_ALLOW_REQUEST_JOIN_GANG(12507, "同意加入帮派申请"), //同意加入帮派申请
	
	@ProtocolClass(C2S_Protocol.LongValue.class)
	C2S_REFUSE_REQUEST_JOIN_GANG(12508, "拒绝加入帮派申请"), //拒绝加入帮派申请
	
	C2S_REQUEST_ALL_GANG_MEMBER_INFO(12509, "帮派成员信息请求"), //帮派成员信息请求
	
	C2S_REQUEST_ALL_GANG_LOG_INFO(12510, "帮派日志信息请求"), //帮派日志信息请求
	
	@ProtocolClass(C2S_Protocol.ChangeLeagueMsg.class)
	C2S_CHANGE_GANG_MSG(12511, "帮派宣言公告修改"), //帮派宣言公告修改
	
	/**
	 * Passes true for the flag, like C2S_CREATE_GANG above it.
	 */
	@ProtocolClass(C2S_Protocol.ChangeLeagueForm.class)
	C2S_CHANGE_GANG_FORM(12512, "帮派组成修改", true), //帮派组成修改
	
	@ProtocolClass(C2S_Protocol.IntValue.class)
	C2S_GANG_BUILD(125113, "帮派加固"), //帮派加固
	
	@ProtocolClass(C2S_Protocol.IntValue.class)
	C2S_RECEIVE_GANG_BUILD_REWARD(12514, "帮派加固奖励领取"), //帮派加固奖励领取
	
	@ProtocolClass(C2S_Protocol.StringValue.class)
	C2S_REQUEST_TARGET_GANG_INFO(12515, "帮派查询"),//帮派查询
	
	@ProtocolClass(C2S_Protocol.FashionStrengthen.class)
	C2S_FASHION_STRENGTHEN(12600, "时装强化"),  //时装强化
	
	@ProtocolClass(C2S_Protocol.PutOnFashion.class)
	C2S_PUT_ON_FASHION(12601, "穿上时装"),  //穿上时装
	
	@ProtocolClass(C2S_Protocol.PutOffFashion.class)
	C2S_PUT_OFF_FASHION(12602, "脱下时装"),  //脱下时装
	
	
	/**
	 * The semicolon ends the constant list. A command appended after C2S_PUT_OFF_FASHION becomes
	 * the last constant and so changes what getMaxCommond returns.
	 */
	;

	/**
	 * Numeric command code matched by getEnumById. Nothing checks it for uniqueness, and with a
	 * duplicate id the first declared constant would shadow the later one.
	 */
	private int id;
	/**
	 * Chinese description of the command, returned by getDes and kept separate from the constant
	 * name.
	 */
	private String des;
	/**
	 * Set only by the three-argument constructor, and every constant here that uses that
	 * constructor passes true; it is read through the static isEratingJoin.
	 */
	private boolean isEratingJoin;

	/**
	 * Used by the constants that pass the flag explicitly.
	 */
	private C2S_CommandEnum(int id, String des, boolean isEratingJoin) {
		this.id = id;
		this.des = des;
		this.isEratingJoin = isEratingJoin;
	}

	/**
	 * Leaves isEratingJoin at Java's default of false, so most commands stay unflagged without
	 * repeating false.
	 */
	private C2S_CommandEnum(int id, String des) {
		this.id = id;
		this.des = des;
	}

	/**
	 * Raw code that getEnumById compares against when mapping an int back to a constant.
	 */
	public int getId() {
		return this.id;
	}

	public String getDes() {
		return this.des;
	}

	/**
	 * Returns toString(), which this enum does not override, so the result is the constant name,
	 * for example C2S_HEART_BEAT, rather than des.
	 */
	public String getName() {
		return this.toString();
	}

	/**
	 * Resolves the id through getEnumById and returns false for an unknown id, so a missing
	 * command and an unflagged one give the same answer. For example, 104 yields true, 100 yields
	 * false, and 99 yields false.
	 */
	public static boolean isEratingJoin(int commondId) {
		C2S_CommandEnum commond = getEnumById(commondId);
		if (commond != null) {
			return commond.isEratingJoin;
		}
		return false;
	}

	/**
	 * 获得协议数量
	 * 
	 * @return
	 */
	public static int getCommondNum() {
		// Counts every declared constant, with or without @ProtocolClass. The result says nothing
		// about the id range, which has gaps such as 10053 to 10100.
		return C2S_CommandEnum.values().length;
	}

	/**
	 * 获得最大协议值
	 * 
	 * @return
	 */
	public static int getMaxCommond() {
		// Returns the id of the last declared constant rather than comparing ids, so with the list
		// as it stands the result is 12602 from C2S_PUT_OFF_FASHION. values() is called twice
		// here, and each call builds a fresh array.
		return C2S_CommandEnum.values()[C2S_CommandEnum.values().length - 1].getId();
	}

	/**
	 * 根据协议值获得协议枚举
	 * 
	 * @param id
	 * @return
	 */
	public static C2S_CommandEnum getEnumById(int id) {
		// values() returns a new copy of the constants on each call, so every lookup allocates and
		// then scans linearly through the whole list.
		C2S_CommandEnum[] enums = C2S_CommandEnum.values();
		for (C2S_CommandEnum enumTemp : enums) {
			// The first match in declaration order is returned immediately, so later constants are
			// never examined.
			if (enumTemp.getId() == id) {
				return enumTemp;
			}
		}
		// Reached for any id no constant carries, including zero or negative values. Callers get
		// null and must check it, as isEratingJoin does.
		return null;
	}
}
