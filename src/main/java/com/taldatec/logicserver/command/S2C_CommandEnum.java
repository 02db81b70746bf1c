package com.taldatec.logicserver.command;

/**
 * 服务器发送消息指令枚举
 * 
 * A reply to a request has the request's id plus 10000 (C2S_GANG_BUILD, 125113, is taken as 12513);
 * messages the server pushes on its own are numbered from 30000. No id is shared with C2S_CommandEnum,
 * since the empty ack of a request carries the request's own id.
 */
public enum S2C_CommandEnum {
	S2C_SWALLOW_CARD(20002, "吞噬卡牌消息返回"), // 吞噬卡牌消息返回
	S2C_CHANGE_BATTLE_POSITION_RETURN(20003, "更改卡牌出战位置消息返回"), // 更改卡牌出战位置消息返回
	S2C_ROLE_JOIN_GAME_RETURN(20006, "角色登录消息返回"), // 角色登录消息返回
	S2C_CHAPTER_BEGAIN_RETURN(20007, "关卡挑战开始消息返回"), // 关卡挑战开始消息返回
	S2C_CHAPTER_FINISH_RETURN(20008, "关卡挑战结束消息返回"), // 关卡挑战结束消息返回
	S2C_EQUIP_OUTFIT_RETURN(20009, "装备穿着信息更新消息返回"), // 装备穿着信息更新消息返回
	S2C_OUTFIT_STRENGTHEN(20011, "装备强化消息返回"), // 装备强化消息返回
	S2C_CHAPTER_SWEEP_BEGAIN(20012, "关卡扫荡消息返回"), // 关卡扫荡消息返回
	S2C_CARD_ADVANCED_RETURN(20013, "卡牌突破返回"), // 卡牌突破返回
	S2C_COMPOUND_CARD_PIECE_RETURN(20014, "卡牌碎片合成消息返回"), // 卡牌碎片合成消息返回
	S2C_COMPOUND_OUTFIT_PIECE_RETURN(20015, "装备碎片合成消息返回"), // 装备碎片合成消息返回
	S2C_SALE_GOODS_RETURN(20016, "物品出售消息返回"), // 物品出售消息返回
	S2C_ROLE_STAGE_REWARD_RECEIVE_RETURN(20017, "章节奖励领取返回"), // 章节奖励领取返回
	S2C_RAFFLE_CARD_RETURN(20019, "抽卡消息返回"), // 抽卡消息返回
	S2C_ALL_CARD_INFO(20020, "请求所有卡牌数据返回"), // 请求所有卡牌数据返回
	S2C_BATTLE_CARD_POSITION(20021, "请求所有战斗卡牌数据返回"), // 请求所有战斗卡牌数据返回
	S2C_ALL_CARD_PIECE_INFO(20022, "请求所有卡牌碎片数据返回"), // 请求所有卡牌碎片数据返回
	S2C_OUTFIT_INFO(20023, "请求所有装备数据返回"), // 请求所有装备数据返回
	S2C_CHAPTER_INFO(20024, "请求所有章节数据返回"), // 请求所有章节数据返回
	S2C_ROLE_ITEM_BAG_INFO(20025, "请求所有物品数据返回"), // 请求所有物品数据返回
	S2C_FINANCE_INFO_UPDATE(20026, "请求所有财富数据返回"), // 请求所有财富数据返回
	S2C_OUTFIT_PIECE_INFO(20027, "请求所有装备随便数据返回"), // 请求所有装备随便数据返回
	S2C_ROLE_STAGE_INFO(20028, "请求阶段奖励数据返回"), // 请求阶段奖励数据返回
	S2C_ROLE_RAFFLE_CARD_INFO_RETURN(20029, "请求角色抽卡信息数据返回"), // 请求角色抽卡信息数据返回
	S2C_RECEIVE_CHAPTER_REWARD_RETURN(20030, "关卡宝箱领取消息返回"), // 关卡宝箱领取消息返回
	S2C_USE_ITEM_RETURN(20031, "宝箱使用返回"), // 宝箱使用返回
	S2C_ROLE_SETTING_RETURN(20032, "请求角色设置信息数据返回"), // 请求角色设置信息数据返回
	S2C_ROLE_CHANGGED_SETTING_RETURN(20033, "角色设置信息修改返回"), // 角色设置信息修改返回
	S2C_OUTFIT_REFINE_RETURN(20037, "装备精练消息返回"), // 装备精练消息返回
	S2C_ACCESSORY_STRENGTH_RETURN(20040, "饰品强化返回"), // 饰品强化返回
	S2C_ACCESSORY_REFINE_RETURN(20041, "饰品精练返回"), // 饰品精练返回
	S2C_DECOMPOSE_ROLE_PREVIEW(20043, "分解开牌预览返回"), // 分解开牌预览返回
	S2C_ROLE_REDUCTION_PREVIEW(20044, "卡牌归原预览返回"), // 卡牌归原预览返回
	S2C_OUTFIT_DECOMPOSE_PREVIEW(20046, "预览装备分解返回"), // 预览装备分解返回
	S2C_ACCESSORY_REDUCTION_PREVIEW(20048, "预览饰品归原返回"), // 预览饰品归原返回
	S2C_ROB_BEGAIN_RETURN(20050, "夺宝开始返回"), // 夺宝开始返回
	S2C_ROB_FINISH_RETURN(20051, "夺宝结束返回"), // 夺宝结束返回
	S2C_ROB_FIVE_TIMES_RETURN(20052, "夺宝五次返回"), // 夺宝五次返回
	S2C_ROBBED_ROLEINFO_LIST(20053, "请求抢夺列表数据返回"), // 请求抢夺列表数据返回
	S2C_NORMAL_SHOP_BUY_RETURN(20300, "普通商城购买返回"), // 普通商城购买返回
	S2C_SPECIAL_SHOP_BUY_RETURN(20301, "特殊商城购买返回"), // 特殊商城购买返回
	S2C_SPECIAL_SHOP_REFRESH_RETURN(20302, "特殊商城更新返回"), // 特殊商城更新返回
	S2C_SPECIAL_SHOP_BASE_INFO(20303, "特殊商城基本信息更新返回"), // 特殊商城基本信息更新返回
	S2C_RANK_INFO_LIST(20400, "请求排行榜数据返回"), // 请求排行榜数据返回
	S2C_MY_RANK_INFO(20401, "请求自己的排名返回"), // 请求自己的排名返回
	S2C_LOOK_OTHER_ROLE_INFO(20402, "查看排行榜上角色信息返回"), // 查看排行榜上角色信息返回
	S2C_ARENA_BEGAIN_RETURN(20500, "竞技场开始返回"), // 竞技场开始返回
	S2C_ARENA_END_RETURN(20501, "竞技场结束返回"), // 竞技场结束返回
	S2C_ARENA_LIST_RETURN(20502, "请求竞技场列表返回"), // 请求竞技场列表返回
	S2C_ARENA_FIVE_TIMES_RETURN(20503, "挑战五次返回"), // 挑战五次返回
	S2C_CHOICE_ATTRIBUTE_FIX(20901, "选择属性加成返回"), // 选择属性加成返回
	S2C_BUY_TOWER_SECRET_GOOD(20902, "购买密境商店返回"), // 购买密境商店返回
	S2C_BUY_TOWER_ELITE_TIME_RESULT(20905, "购买妖塔精英本次数返回"), // 购买妖塔精英本次数返回
	S2C_ALL_EXORCISMINFO(21000, "获取驱魔秘境BOSS列表返回"), // 获取驱魔秘境BOSS列表返回
	S2C_EXORCISM_BEGAIN_RETURN(21001, "驱魔秘境挑战开始返回"), // 驱魔秘境挑战开始返回
	S2C_EXORCISM_END_RETURN(21002, "驱魔秘境挑战结束返回"), // 驱魔秘境挑战结束返回
	S2C_ROLE_EXORCISM_DAILY_RETURN(21003, "驱魔秘境每日奖励领取返回"), // 驱魔秘境每日奖励领取返回
	S2C_PATROL_RETURN(21100, "巡逻返回"), // 巡逻返回
	S2C_FAIRY_PALACE_SUMMARY_LIST(21101, "获得仙府模块概要返回"), // 获得仙府模块概要返回
	S2C_FAIRY_DETAIL_INFO(21102, "获取仙府详细项返回"), // 获取仙府详细项返回
	S2C_AWARD_PATROL_RETURN(21103, "领取巡逻收益返回"), // 领取巡逻收益返回
	S2C_KILL_DEVIL_RETURN(21104, "除妖返回"), // 除妖返回
	S2C_GET_TASK_REWARD_RETURN(21200, "领取任务奖励返回"), // 领取任务奖励返回
	S2C_SCORE_EXCHANGE_RETURN(21201, "日常任务积分兑换返回"), // 日常任务积分兑换返回
	S2C_RECOMMEND_FRIEND_LIST(21400, "推荐好友列表返回"), // 推荐好友列表返回
	S2C_APPLY_FRIEND_RET(21403, "发送申请返回"), // 发送申请返回
	S2C_SOCIALITY_ROLE(21409, "获取某个玩家的名牌返回"), // 获取某个玩家的名牌返回
	S2C_RECEIVE_REWARD_RETURN(21500, "领取奖励返回"), // 领取奖励返回
	S2C_SEND_CONTENT_RETURN(21600, "发送聊天返回"), // 发送聊天返回
	S2C_SCENE_ROLE_INFO_LIST(21700, "请求场景角色信息返回"), // 请求场景角色信息返回
	S2C_ROLE_POSITION_INFO(21701, "发送角色坐标信息返回"), // 发送角色坐标信息返回
	S2C_RANDOM_ROLE_NAME(21800, "获取随机名字返回"), // 获取随机名字返回
	S2C_FREE_ROB_TIMER(22000, "夺宝免战倒计时获取返回"), // 夺宝免战倒计时获取返回
	S2C_CHANGE_ARTIFACT_POSITION_RETURN(22100, "法宝出战位置更改返回"), // 法宝出战位置更改返回
	S2C_ARTIFACT_STRENGTHEN_RESULT(22101, "法宝强化返回"), // 法宝强化返回
	S2C_ACTIVITY_SUMMARY_LIST(22300, "获取活动概要返回"), // 获取活动概要返回
	S2C_ACTIVITY_DETAIL(22301, "获取任务类型的活动详细返回"), // 获取任务类型的活动详细返回
	S2C_BUY_ACTIVITY_GOOD_RET(22302, "购买活动商店返回"), // 购买活动商店返回
	S2C_ACTIVITY7_GOOD_LEFT(22401, "购买剩余返回"), // 购买剩余返回
	S2C_CREATE_GANG_RESULT(22500, "帮派创建返回"), // 帮派创建返回
	S2C_ALL_GANG_INFO(22501, "请求所有帮派数据返回"), // 请求所有帮派数据返回
	S2C_MY_GANG_INFO(22502, "请求我的帮派数据返回"), // 请求我的帮派数据返回
	S2C_REQUEST_JOIN_GANG_RESULT(22503, "申请加入帮派返回"), // 申请加入帮派返回
	S2C_REMOVE_REQUEST_JOIN_GANG_RESULT(22504, "取消加入帮派申请返回"), // 取消加入帮派申请返回
	S2C_ROLE_REQUEST_JOIN_GANG_INFO_RETURN(22505, "角色获取已发送的加入帮派申请返回"), // 角色获取已发送的加入帮派申请返回
	S2C_GANG_REQUEST_JOIN_GANG_INFO_RETURN(22506, "帮派获取接收到的加入帮派申请返回"), // 帮派获取接收到的加入帮派申请返回
	S2C_ALLOW_JOIN_GANG_RESULT(22507, "同意加入帮派申请返回"), // 同意加入帮派申请返回
	S2C_REFUSE_JOIN_GANG_RESULT(22508, "拒绝加入帮派申请返回"), // 拒绝加入帮派申请返回
	S2C_ALL_GANG_MEMBER_INFO(22509, "帮派成员信息请求返回"), // 帮派成员信息请求返回
	S2C_ROLE_REQUEST_ALL_GANG_LOG_INFO_RETURN(22510, "帮派日志信息请求返回"), // 帮派日志信息请求返回
	S2C_CHANGE_GANG_MSG_RESULT(22511, "帮派宣言公告修改返回"), // 帮派宣言公告修改返回
	S2C_CHANGE_GANG_FORM_RESULT(22512, "帮派组成修改返回"), // 帮派组成修改返回
	S2C_GANG_BUILD_RESULT(22513, "帮派加固返回"), // 帮派加固返回
	S2C_GANG_BUILD_REWARD_RECEIVE_RESULT(22514, "帮派加固奖励领取返回"), // 帮派加固奖励领取返回
	S2C_TARGET_GANG_INFO(22515, "帮派查询返回"), // 帮派查询返回
	S2C_FASHION_STRENGTHEN_RESULT(22600, "时装强化返回"), // 时装强化返回
	S2C_FASHION_PUT_ON_RESULT(22601, "穿上时装返回"), // 穿上时装返回
	S2C_FASHION_PUT_OFF_RESULT(22602, "脱下时装返回"), // 脱下时装返回

	S2C_ERROR_CODE(30000, "错误码"), // 错误码
	S2C_SERVER_VERSION_CODE(30001, "服务器版本号"), // 服务器版本号
	S2C_NOTIFY_RELOGIN(30002, "通知重新登录"), // 通知重新登录
	S2C_USER_INFO(30003, "用户信息"), // 用户信息
	S2C_ACCOUNT_INFO(30004, "账号信息"), // 账号信息
	S2C_OPEN_CONTROL_INFO(30005, "功能开放信息"), // 功能开放信息
	S2C_ADD_OR_UPDATE_CARD(30006, "添加或更新卡牌"), // 添加或更新卡牌
	S2C_DELETE_CARD(30007, "删除卡牌"), // 删除卡牌
	S2C_CARD_PIECE_INFO_UPDATE(30008, "卡牌碎片更新"), // 卡牌碎片更新
	S2C_DELETE_OUTFIT(30009, "删除装备"), // 删除装备
	S2C_ALL_ARTIFACT_INFO(30010, "所有法宝数据"), // 所有法宝数据
	S2C_ADD_OR_UPDATE_ARTIFACT(30011, "添加或更新法宝"), // 添加或更新法宝
	S2C_BATTLE_ARTIFACT_POSITION(30012, "法宝出战位置"), // 法宝出战位置
	S2C_ALL_UNLOCK_HANDBOOK(30013, "所有已解锁图鉴"), // 所有已解锁图鉴
	S2C_ADD_UNLOCK_HANDBOOK(30014, "新解锁图鉴"), // 新解锁图鉴
	S2C_WAKE_UP_INFO_LIST(30015, "觉醒信息"), // 觉醒信息
	S2C_WAKE_UP_INFO_DELETE_LIST(30016, "删除觉醒信息"), // 删除觉醒信息
	S2C_WAKE_UP_EQUIP_INFO_LIST(30017, "觉醒装备信息"), // 觉醒装备信息
	S2C_WAKE_UP_EQUIP_INFO_DELETE_LIST(30018, "删除觉醒装备信息"), // 删除觉醒装备信息
	S2C_DESTINY_INFO_LIST(30019, "天命信息"), // 天命信息
	S2C_DESTINY_INFO_DELETE_LIST(30020, "删除天命信息"), // 删除天命信息
	S2C_FOSTER_LIST(30021, "培养信息"), // 培养信息
	S2C_FASHION_INFO_LIST(30022, "时装信息"), // 时装信息
	S2C_DROP_INFO(30023, "掉落信息"), // 掉落信息
	S2C_SHOW_AWARD_INFO(30024, "展示奖励"), // 展示奖励
	S2C_ALL_REWARD_INFO(30025, "所有奖励数据"), // 所有奖励数据
	S2C_ALL_MAIL_INFO(30026, "所有邮件数据"), // 所有邮件数据
	S2C_LEGEND_CHAPTER_TIMES(30027, "传奇关卡次数"), // 传奇关卡次数
	S2C_ACTIVITY_CHALLENGE_INFO(30028, "活动关卡挑战信息"), // 活动关卡挑战信息
	S2C_EXORCISM_APPEAR(30029, "驱魔秘境BOSS出现"), // 驱魔秘境BOSS出现
	S2C_EXORCISM_UPDATE(30030, "驱魔秘境BOSS更新"), // 驱魔秘境BOSS更新
	S2C_ROLE_EXORCISM_SUM_DAMAGE(30031, "驱魔秘境累计伤害"), // 驱魔秘境累计伤害
	S2C_ROLE_EXORCISM_SHARE(30032, "boss分享询问"), // boss分享询问
	S2C_ROLE_EXORCISM_REWARD_INFO(30033, "驱魔秘境奖励信息"), // 驱魔秘境奖励信息
	S2C_FAIRY_SUMMARY_INFO(30034, "仙府概要信息"), // 仙府概要信息
	S2C_TOWER_INFO(30035, "妖塔信息"), // 妖塔信息
	S2C_TOWER_SWAP_INFO(30036, "妖塔扫荡信息"), // 妖塔扫荡信息
	S2C_FLOOR_DROP_INFOS(30037, "妖塔层掉落"), // 妖塔层掉落
	S2C_ATTRIBUTE_FIX_MENU(30038, "属性加成选项"), // 属性加成选项
	S2C_TOWER_SECRET_GOOD(30039, "密境商店"), // 密境商店
	S2C_TOWER_ELITE_TIMES(30040, "妖塔精英本次数"), // 妖塔精英本次数
	S2C_PVP_RANK_UP_REWARD(30041, "竞技场排名提升奖励"), // 竞技场排名提升奖励
	S2C_TASK_LIST(30042, "任务列表"), // 任务列表
	S2C_DAILY_TASK_GENERAL(30043, "日常任务概要"), // 日常任务概要
	S2C_FRIEND_LIST(30044, "好友列表"), // 好友列表
	S2C_BLACK_FRIEND_LIST(30045, "黑名单列表"), // 黑名单列表
	S2C_APPLY_FRIEND_LIST(30046, "好友申请列表"), // 好友申请列表
	S2C_ENERGY_FRIEND_LIST(30047, "可领取精力列表"), // 可领取精力列表
	S2C_HAS_PRESENT_ENERGY_ID_LIST(30048, "已赠送精力列表"), // 已赠送精力列表
	S2C_CHAT_INFO(30049, "聊天信息"), // 聊天信息
	S2C_ROLE_GANG_INFO(30050, "角色帮派信息"), // 角色帮派信息
	S2C_ACTIVITY7_INFO(30051, "七日开服活动信息"), // 七日开服活动信息
	S2C_ACTIVITY_STAGE_CHANGE(30052, "活动状态变化"), // 活动状态变化
	S2C_PRACTICE_INFO(30053, "修灵信息"); // 修灵信息

	private int id;
	private String des;

	private S2C_CommandEnum(int id, String des) {
		this.id = id;
		this.des = des;
	}

	public int getId() {
		return this.id;
	}

	public String getDes() {
		return this.des;
	}

	public String getName() {
		return this.toString();
	}

	/**
	 * 根据协议值获得协议枚举
	 * 
	 * @param id
	 * @return null if no constant has the id
	 */
	public static S2C_CommandEnum getEnumById(int id) {
		for (S2C_CommandEnum enumTemp : S2C_CommandEnum.values()) {
			if (enumTemp.getId() == id) {
				return enumTemp;
			}
		}
		return null;
	}
}
