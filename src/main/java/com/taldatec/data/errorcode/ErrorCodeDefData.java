package com.taldatec.data.errorcode;

import com.taldatec.data.BaseDefData;

/**
 * Every code here is a mutable static int with no initializer, so each one reads 0 until something
 * assigns it. Before that, all codes compare equal to each other. Because the fields are not
 * final, they are not compile-time constants. They cannot be used as switch case labels, and other
 * classes read the current value at run time instead of a copy fixed at build time.
 */
public class ErrorCodeDefData extends BaseDefData{

	//通用类错误
	public static int SUCCESS;											//成功
	/**
	 * FAIL and DEFAULT are separate fields, so they can hold different values. A caller that tests
	 * for one will not match the other.
	 */
	public static int FAIL;												//失败
	public static int DEFAULT;											//默认
	public static int PROTO_VERSION_LOW;								//协议版本太低
	public static int PROTO_VERSION_HIGH;								//协议版本太高
	public static int APP_VERSION_LOW;									//游戏版本太低
	public static int APP_VERSION_HIGH;									//游戏版本太高
	public static int YUANBAO_LESS;										//元宝不足
	public static int TONGBI_LESS;										//铜币不足
	public static int NO_OPEN_VALUE;									//未开放
	
	//资产消耗错误
	public static int ENERGY_LESS;										//体力不足
	public static int ITEM_LESS;										//道具不足
	public static int XIANGONG_LESS;									//试练积分不足
	public static int POPULAR_LESS;									//威望不足
	public static int JINGYUAN_LESS;									//精元不足
	public static int SOUL_JAGE_LESS;									//魂魄不足
	
	
	//定义系统类回包错误码
	public static int ERATING_ERROR;									//定价点错误
	//定义用户类错误码
	public static int USER_ERROR;										// 玩家错误
	public static int USER_ERROR_NAME_ALL_SPACE;						//玩家名全是空格
	public static int USER_ERROR_NAME_LENGTH_ILLEGAL;					//玩家名不合法
	public static int USER_ERROR_NAME_ALREADY_EXIST;					//玩家名已存在
	public static int USER_ERROR_PASSWORD_LENGTH_ILLEGAL;				//密码不合法
	public static int USER_ERROR_USER_NOT_EXIST;						//用户不存在
	public static int USER_ERROR_PASSWORD_ERROR;						//密码错误
	public static int USER_ERROR_MESSAGE_ERROR;						//注册信息错误，用户ID和token不符合
	
	//定义用户角色类错误码
	public static int ROLE_ERROR;										//玩家角色错误
	public static int ROLE_ERROR_NAME_ALL_SPACE;						//玩家角色名全是空格
	public static int ROLE_ERROR_NAME_LENGTH_ILLEGAL;					//玩家角色名不合法
	public static int ROLE_ERROR_NAME_ALREADY_EXIST;					//玩家角色名已存在
	public static int ROLE_ERROR_ROLE_NOT_EXIST;						//角色不存在
	public static int ROLE_ERROR_USER_INFO_ERROR;						//登录信息不正确 
	
	//卡牌逻辑错误码
	public static int CARD_ERROR;										//卡牌错误
	public static int CARD_ERROR_ADD_CARD_FAIL;						//添加卡牌失败
	public static int CARD_ERROR_SWALLOW_CARD_MAX_LEVEL;				//被吃卡牌级别太高
	public static int CARD_ERROR_SWALLOW_CARD_MONEY_LESS;				//银币不足
	public static int CARD_ERROR_ADVANCED_MAX_LEVEL;					//卡牌进阶已达到最大阶级
	public static int CARD_ERROR_ADVANCED_LEVEL_LESS;					//等级不够进阶
	public static int CARD_ERROR_ADVANCED_MEDICINE_LESS;				//进阶原料过多或者过少
	public static int CARD_ERROR_ADVANCED_COIN_LESS;					//进阶碎片或进阶丹不足
	public static int CARD_ERROR_ADVANCED_CARD_ERROR;					//卡牌配置错误
	public static int CARD_ERROR_EXP_THAN_MAX_LEVEL;					//卡牌已达满级，无需吞噬经验卡

	//装备逻辑错误码
	public static int OUTFIT_ERROR;									//装备错误
	public static int OUTFIT_STRENGTHRN_FAIL;							//强化失败
	public static int OUTFIT_ERROR_ADD_OUTFIT_FAIL;					//添加装备失败
	public static int OUTFIT_ERROR_STRENGTHRN_LEVEL_MAX;				//装备已强化到最大等级
	/**
	 * This has the same meaning as CARD_ERROR_SWALLOW_CARD_MONEY_LESS but is a separate field, so
	 * the two codes can differ. Each module reports its own one.
	 */
	public static int OUTFIT_ERROR_MONEY_NOT_ENOUGH;					//银币不足
	public static int OUTFIT_PIECE_ERROR_MAX_COUNT_LESS;				//碎片不足
	public static int OUTFIT_ERROR_STRENGTHRN_NO_COST_DATA;			//无强化消耗数据
	public static int OUTFIT_ERROR_NOT_FOUND;							//未找到装备配置数据
	public static int OUTFIT_ERROR_REFINE_MAX;							//精炼等级已达上限
	public static int OUTFIT_ERROR_REFINE_ITEM_LESS;					//提升精炼等级的材料不足
	public static int OUTFIT_ERROR_COST_ACCESSORY_ERROR;				//配饰不能作为材料
	
	//道具逻辑错误码
	public static int ITEM_ERROR;										//道具错误
	public static int ITEM_ERROR_NOT_EXIT;								//道具不存在
	/**
	 * This is separate from the general ITEM_LESS. A check against one will not match a failure
	 * reported with the other.
	 */
	public static int ITEM_ERROR_COUNT_LESS;							//道具数量不足
	
	//卡包碎片逻辑错误码
	public static int CARD_PIECE_ERROR;								//卡包碎片错误
	public static int CARD_PIECE_ERROR_MAX_COUNT_LESS;					//要组卡的碎片数量不足
	
	//关卡逻辑错误码
	public static int CHAPTER_ERROR;									//章节错误
	/**
	 * The general ENERGY_LESS, ROB_ERROR_ENERGY_LESS and this one are three distinct fields for a
	 * lack of energy. Which one a player sees depends on the module that reports it.
	 */
	public static int CHAPTER_ERROR_POWER_LESS;						//行动力(体力)不足
	public static int CHAPTER_ERROR_ILLEAGLE_STAGE_REWARD;				//不可领取关卡奖励
	public static int CHAPTER_ERROR_PRE_CHAPTER_LESS;					//前置章节未通过
	public static int CHAPTER_ERROR_CHALLENGE_TIMES_MAX;				//超过配置挑战次数
	public static int CHAPTER_ERROR_STAR_LEVEL_LESS_SWEEP;				//当前星级不满足扫荡条件
	
	//商店逻辑错误码
	public static int SHOP_ERROR;										//商店错误
	public static int SHOP_ERROR_RAFFLE_CARD_GOODS_LESS;				//商城卡包个数不足
	public static int SHOP_ERROR_DAILY_BUY_NUM_MAX;					//超过每日购买次数
	public static int SHOP_ERROR_TOTLE_BUY_NUM_MAX;					//超过总购买次数
	public static int SHOP_ERROR_BUY_ONE_ONCE;							//只能购买一次商品
	public static int SHOP_ERROR_REFRESH_TIMES_MAX;					//超过手动刷新次数
	public static int SHOP_ERROR_FREE_REFRESH_TIMES_MAX;				//超过免费刷新次数
	public static int SHOP_ERROR_FREE_REFRESH_CD;						//还在免费刷新CD时间内
	public static int SHOP_ERROR_REFRESH_TOKEN_LESS;					//秘术令不足
	public static int SHOP_NOT_OPENED;//商店未开启
	public static int SHOP_NO_TARGET_GOODS;//该商品不存在
	/**
	 * This has the same meaning as SHOP_ERROR_BUY_ONE_ONCE but is a separate field. Callers
	 * checking one of them do not catch the other.
	 */
	public static int SHOP_BUY_ONCE_ONLY;//只能买1次商品
	public static int SHOP_ERROR_CONDITION;	//购买该商品的条件没满足
	
	//任务逻辑错误码
	public static int QUEST_ERROR;										//任务错误
	public static int REWARD_DAILY_TASK_FAIL;	  // 奖励领取失败
	public static int HAS_EXCHANGE;// 已兑换
	public static int EXCHANGE_SCORE_LESS;	// 积分不足
	
	//成就数据错误
	public static int ACHEIVE_REF_DATA_ERROR;							//成就数据错误
	public static int REWARD_ACHEIVE_FAIL;	  // 目标未完成
	
	//培养系统错误码
	public static int FOST_BOLUS_LESS;									//仙丹不足
	public static int FOST_JINBI_LESS;									//金币数量不足
	public static int FOST_BAOSHI_LESS;								//宝石数量不足
	public static int FOST_REPLACE_FAIL;								//替换伙伴数不满足
	/**
	 * "Card not found" exists separately in several modules: NO_CARD_ERROR, WAKE_UP_NO_CARD,
	 * DESTINY_NO_CARD and FASHION_NO_CARD_FIND. Match the module's own code.
	 */
	public static int NO_CARD_ERROR;									//没有找到卡牌数据
	public static int IS_BATTLE_CARD_ERROR;									//该卡牌已出战
	public static int QUALITY_TYPE_ERROR;										//卡牌品质不正确
	public static int CARD_NO_GROW_ERROR;									//卡牌非成长状态不能操作
	
	
	//卡牌置换错误码
	public static int  REDUCTION_YUANBAO_LESS;								//充值币不足
	public static int DECOMPOSE_ERROR;									//卡牌分解失败
	public static int REDUCTION_ERROR;										//卡牌还原失败
	
	//装备系统错误码
	public static int  NO_EQUIP_ERROR;									//没有找到装备数据
	public static int  IS_EQUIPED_EQUIP_ERROR;							//装备已被穿戴
	public static int  EQUIP_TYPE_ERROR;									//装备类型错误
	public static int  EQUIP_NO_GROW_ERROR;								//装备非可成长状态不能操作 	
	
	//掠夺系统错误码
	public static int  ROB_ERROR;
	public static int  ROB_ERROR_ENERGY_LESS;			//抢夺，体力不足
	public static int ROB_ERROR_ROBBER_HAS_PIECE;//抢夺，自己有了这个碎片，不能抢
	public static int ROB_ERROR_ROBBED_NO_PIECE;	//抢夺，抢的人没有卡牌碎片
	public static int ROB_ERROR_ROBBED_FREE_ROB;//抢夺，免费掠夺次数用完了
	
	//觉醒系统错误码
	public static int WAKE_UP_NOT_OPEN;	// 觉醒未开启
	public static int WAKE_UP_NO_CARD;	// 卡牌未发现
	public static int WAKE_UP_CARD_LEVEL_LESS;	// 卡牌等级不足
	public static int WAKE_UP_CAN_NOT_LEVEL_UP;	// 该技能不可升级
	public static int WAKE_UP_EQUIP_LESS;		//武魂材料不足
	public static int WAKE_UP_GOLD_LESS;		// 魂币材料不足
	public static int WAKE_UP_BOLUS_LESS;		//八卦材料不足
	public static int WAKE_UP_SAME_CARD_LESS;		//同名卡不足
	/**
	 * This is separate from ITEM_ERROR_NOT_EXIT and NO_EQUIP_ERROR, and it belongs to the wake-up
	 * module.
	 */
	public static int WAKE_UP_EQUIP_NO_EXIT;	//装备不存在
	public static int WAKE_UP_DICT_ERROR;		//武魂字典配置量不能满足卡牌系统的要求
	public static int WAKE_UP_HAS_WEAR;		// 该武魂已被装备
	public static int WAKE_UP_CAN_NOT_WEAR;	// 武魂不可被装备
	
	//天命系统错误码
	public static int DESTINY_NO_OPEN;		// 天命未开启
	public static int DESTINY_NO_CARD;		// 卡牌未找到
	public static int DESTINY_TOP_LEVEL;		// 天命等级已达最大
	public static int DESTINY_STONE_LESS;		// 天命石不足
	
	//pvp排行榜信息错误码
	public static int NO_OPEN_PVP_RANK;										// 排行榜未开放
	public static int PLAYER_NO_IN_RANK;	// 玩家不在榜上
	public static int PVP_RANK_ERROR;	//错误的信息
	//模拟修行错误码
	public static int PRACTICE_NO_OPEN;		// 模拟修行未开启
	public static int PRACTICE_HAS_TOP;	// 模拟修行已达最高阶
	public static int PRACTICE_MIRROR_LESS;	//合成失败，镜子数目不足
	
	/**
	 * This field sits outside any group heading above it, but like the rest it is only a field and
	 * carries no grouping at run time.
	 */
	public static int CHOICE_CARD_PIECE_ERROR;	//选将碎片不存在错误
	
	public static int ARENA_ERROR;										//竞技错误
	public static int ARENA_ERROR_NOT_IN_LIST;						//竞技玩家未上榜
	public static int ARENA_ERROR_CAN_NOT_CHALLENGE;				//竞技玩家被禁止挑战
	
	//活动系统错误信息
	public static int ACTIVITY_ON_OPEN;//活动未开启
	public static int ACTIVITY_TIME_LESS;//活动挑战次数不足
	public static int ACTIVITY_DEF_ERROR;   //活动配置错误
	public static int ACTIVITY_ERROR;   //活动数据错误
	
	//封神台
	public static int TOWER_CHAPTER_NO_OPEN; // 封神章节未开启
	public static int TOWER_PRE_STAGE_NO_PASS; // 前置关卡未通过
	public static int TOWER_ELITE_TOWER_STAGE_LESS; // 精英封神次数不足
	public static int TOWER_CHAPTER_HAS_ALL_PASS; // 封神章节全部通过
	public static int TOWER_PRE_NO_PERFECT; // 前置关卡未完美通过
	public static int AWARD_FLOOR_ERROR; 	//封神分层错误
	public static int AWARD_TOWER_SECRET_ERROR; 	//封神密保错误
	public static int AWARD_FIXES_ERROR; 		//封神领取修为任务失败
	public static int TOWER_USERABLE_STAR_LESS; // 封神台 鬼谷真气不足
	public static int NEED_CHOICE_ATTRI_FIX; // 封神台 需要选择属性加成条件
	public static int TOWER_ELITE_BUY_TIME_OUT; // 封神台 购买限额
	
	//降妖
	public static int EXORCISM_ERROR; // 降妖枚举
	public static int EXORCISM_CANNOT_ATTACK; // 不可以攻击
	public static int EXORCISM_BOSS_KILLED; // BOSS已经被击杀
	public static int EXORCISM_BOSS_EXPIRED; // BOSS已过期
	public static int EXORCISM_YIXINGFU_LESS; // 异形穢气不足
	public static int EXORCISM_REWARD_UNABLE_RECEIVE; // 奖励无法领取
	public static int EXORCISM_REWARD_RECEIVED; // 奖励已经领取
	
	// 天降魔头
	public static int KILL_DEVIL_ERROR; // 天降魔头枚举
	public static int CAN_NOT_PATROL; // 无法巡逻
	public static int PATROL_NOT_OVER; // 巡逻未结束
	public static int CAN_AWARD_PATROL; // 可领取巡逻结束
	public static int PATROL_ING; // 巡逻中
	public static int PATROL_MODE_ERROR; // 巡逻模式不存在
	public static int NOT_DEVIL; // 不存在魔头
	
	//好友模块
	public static int FRIEND_NO_OPEN; // 好友未开启
	public static int ALREADY_FRIEND; // 已是好友
	public static int NOT_FRIEND; // 未找到好友
	public static int MAX_FRIEND; // 好友达到上限
	public static int OPPO_MAX_FRIEND; // 对方好友达到上限
	public static int ALREADY_BLACK; // 已经在黑名单
	public static int NOT_BLACK; // 未找到玩家
	public static int ALREADY_APPLY; // 已经向对方申请好友
	public static int NOT_APPLY; // 未找到对方的请求好友信息
	public static int RECOMMEND_CD_ING; // 时间未到，无法推荐
	public static int FRIEND_NO_SEARCH_RESULT; // 未找到搜索结果
	
	public static int HAS_PRESENT_ENERGY;		// 已经赠送过这个玩家了
	public static int REWARD_ENERGY_COUNT_LESS; // 可收取体力少于配置
	public static int CAN_NOT_REWARD_ENERGY; // 时间未到,不可收取体力
	
	public static int REWARD_ERROR;	// 领取错误
	public static int CAN_OPEARTION_CARD;	// 无可以操作卡
	public static int CAN_NOT_BATTLE_CARD;	// 卡不可以出战
	public static int EXCHANGE_CARD_FAIL;		// 异兽兑换道具失败
	
	public static int RESET_TIME_LESS;	// 重置次数不足
	public static int CAN_NOT_RESET_CHAPTER;//该副本不可重置
	
	public static int PRICE_LESS;		// 兑换时候价格不对
	
	public static int FOSTER_NO_CARD;	// 无修行卡
	public static int FOSTER_MODE_ERROR;	// 无该修行模式
	public static int FOSTER_VIP_LESS;	// VIP不足
	public static int VIP_FUNCTION_NO_OPEN;	// VIP功能未开启
	
	// 元宝和金币逻辑改变是否异常
	public static int FINANCE_CHANGE_ZERO;
	// 单项资产值上限，体力
	public static int ENERGY_MAX;
	// 单项资产值上限，太阴玄阳点
	public static int POWER_MAX;
	//活动关闭
	public static int ACTIVITY_CLOSE;
	//活动购买次数不足
	public static int ACTIVITY_BUY_COUNT_LESS;
	//充值币不足
	public static int ACTIVITY_BUY_FINANCE_LESS;
	
	//圣器相关错误信息
	public static int ARTIFACT_ERROR; 									// 圣器（神器）错误
	public static int ARTIFACT_STRENGTHRN_FAIL; 							// 圣器强化失败
	public static int ARTIFACT_ERROR_STRENGTHRN_LEVEL_MAX; 				// 圣器已强化到最大等级
	public static int ARTIFACT_ERROR_STRENGTHRN_NO_COST_DATA; 		// 圣器无强化消耗数据
	public static int ARTIFACT_ERROR_NOT_FOUND; 							// 圣器未找到配置数据
	public static int ARTIFACT_ERROR_STRENGTHRN_COST_EMPTY; 	// 圣器强化消耗列表为空
	
	//仙盟
	public static int GANG_ERROR;										//帮派错误
	public static int GANG_YOU_NOT_JOIN;									//用户未加入帮派
	public static int GANG_CREATE_WITHOUT_JOIN_GANG;					//创建帮派时，未加入帮派错误
	public static int GANG_CREATE_SET_GANG_NAME;					//未设置帮派名称
	public static int GANG_HAS_EXIST;					//仙盟已经存在
	public static int GANG_HAS_DELETED;					//仙盟已经解散
	public static int GANG_CREATE_NAME_MAXSIZE;					//帮派名字超过最大长度
	public static int GANG_REQUEST_ALREADY_SEND;					//重复发出申请
	public static int GANG_REQUEST_CD;					//邀请冷却期未满
	public static int GANG_MAX_APPLY_COUNT_ALREADY;					//已达申请上限
	public static int GANG_REQUEST_JOIN_GANG_JIESAN;					//申请加入的帮派已解散
	public static int GANG_REQUEST_ALREADY_JOIN_GANG;					//申请加入的帮派已在其中
	public static int GANG_REQUEST_MEMBER_MAX;					//帮派人数已达到上限
	public static int GANG_REQUESTER_ALREADY_JOIN_GANG;					//已在帮派中
	/**
	 * This has the same description as GANG_REQUEST_MEMBER_MAX but is a separate field. Keep the
	 * two apart unless every caller of both is changed together.
	 */
	public static int GANG_MEMBER_MAX;					//帮派人数已达到上限
	public static int GANG_MEMBER_WITHOUT_AUTHORITY;					//没有权限
	public static int GANG_INPUT_THAN_MAXSIZE;					//超过最大长度
	public static int GANG_NOT_USER_FOR_YOURSELF;					//亲，操作对象不能是自己
	public static int GANG_MEMBER_PROMOTION_ASSISTANT_FULL;					//助理人数已达上限
	public static int GANG_MEMBER_PROMOTION_EQUALS_SELF;					//不能升自己
	public static int GANG_MEMBER_DEMOTION_LOWEST;					//操作对象已经最低
	public static int GANG_DISMISS_NUMBER_MORME_THAN;				//解散的人数超过人数
	public static int GANG_MEMBER_BUILDED_MAX_TIME;					//已捐献次数已经最大
	public static int GANG_MEMBER_BUILD_REWARD_RECEIVE_ALREADY;					//捐献成就已领取
	public static int GANG_MEMBER_BUILD_REWARD_CANNOT_RECEIVE;					//捐献成就无法领取
	public static int GANG_MEMBER_JOIN_LESS_THAN_ONE_DAY;					//入帮不满一天，不允许邀请
	/**
	 * The day limit in this description is not enforced by this field. It is only the code sent
	 * when that check fails.
	 */
	public static int GANG_LEADER_OFFLINE_LESS_THAN_SEVEN_DAY;					//帮主上次登陆小于7天不可以转移帮主
	
	//时装
	public static int FASHION_CAN_NO_FIND;	// 时装未找到
	public static int FASHION_NO_CARD_FIND;	//卡牌未找到
	public static int FASHION_STRENGTHEN_MAX;	//时装强化等级已满
	public static int FASHION_ELITE_LESS;	//精英次数不足
}
