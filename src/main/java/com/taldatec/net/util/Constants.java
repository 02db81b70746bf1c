/*
 * Collects the program's shared constants: sizes for four-byte message fields, string keys for
 * session entries, device names, result codes, and a few record-type and channel numbers. Nothing
 * here computes. SUCCESS is 1, and every constant whose name starts with ERROR_ is negative. The
 * error codes are grouped by feature into numeric bands, such as -10300 to -10316 for rooms or
 * -25500 to -25511 for gems. Each field is a static final primitive or String set from a constant
 * expression, so a class that reads one keeps the value it was built with, and changing a number
 * means rebuilding every class that uses it. Nothing checks that values are unique, so a new code
 * should take a free value inside its own band.
 */
package com.taldatec.net.util;

/**
 * Has only public static final fields, with no methods and no declared constructor. The implicit
 * public constructor yields an object that carries no state, so members are read through the class
 * name.
 */
public class Constants {

	
	/**
	 * 重新上线是否重置每日数据，0表示否 
	 */
	public static final int RESET_DAILY_DATA = 0;
	// 最大命令长度
	public static final int MAX_COMMAND_LENGTH = 4 * 1024 * 1024;
	// 消息长度长度
	public static final int MESSAGE_LENGTH_LENGTH = 4;
	// 命令Id长度
	public final static byte COMMAND_ID_LENGTH = 4;
	// 消息顺序长度
	public final static byte SEQUENCE_LENGTH = 4;
	// 扩展字段
	public final static byte EXTEND_LENGTH = 4;
	
	/**
	 * Kept in lower case. String.equals is case-sensitive, so a comparison against this constant
	 * matches only the exact spelling ios.
	 */
	public final static String DEVICE_IOS = "ios";
	/**
	 * Follows the same lower-case rule as DEVICE_IOS. The two strings differ, so one device value
	 * can match at most one of them.
	 */
	public final static String DEVICE_ANDROID= "android";
	
	// 龙宝Item id
	public final static int DRAGON_ITEM_ID = 170000;
	
	/**
	 * Four bytes, the width of a Java int, like MESSAGE_LENGTH_LENGTH and the other field sizes
	 * above. A signed int reaches 2147483647, far above MAX_COMMAND_LENGTH of 4 * 1024 * 1024 =
	 * 4194304.
	 */
	public static final int PACKAGE_SIZE_LENGTH = 4;

	// session key
	public static final String SESSION_KEY_ROOM = "KEY_ROOM";
	/**
	 * Unlike the KEY_ prefixed keys around it, this value repeats the full constant name. The
	 * string is what names the session entry, so renaming the constant leaves the key as it is,
	 * while editing the text changes it.
	 */
	public static final String SESSION_KEY_SCENE = "SESSION_KEY_SCENE";
	
	//星座战场类型
	public static final String SESSION_KEY_CONSTELLATION_SCENE = "KEY_CONSTELLATION_SCENE";
	
	/**
	 * The key strings must stay distinct from one another. Two constants with equal text would
	 * name the same session entry and overwrite each other.
	 */
	public static final String SESSION_KEY_FIGHT = "KEY_FIGHT";
	/**
	 * KEY_PLAYER and KEY_PLAYER_ID below are different strings, so the player and its id sit in
	 * two separate entries that must be set and cleared on their own.
	 */
	public static final String SESSION_KEY_PLAYER = "KEY_PLAYER";
	/**
	 * Separate from KEY_PLAYER. Holding the id under its own key lets it be read without touching
	 * the other entry.
	 */
	public static final String SESSION_KEY_PLAYER_ID = "KEY_PLAYER_ID";
	/**
	 * KEY_IP and the port key below form two independent entries, and neither one is derived from
	 * the other.
	 */
	public static final String SESSION_KEY_IP = "KEY_IP";
	/**
	 * The value is KEY_PROT exactly as written. Anything that reaches this entry through a literal
	 * string rather than the constant must use that spelling.
	 */
	public static final String SESSION_KEY_PORT = "KEY_PROT";
	/**
	 * KEY_GANG_BATTLE differs from KEY_FIGHT and KEY_ROOM, so one session can hold all three
	 * entries at the same time.
	 */
	public static final String SESSION_KEY_GANG_BATTLE = "KEY_GANG_BATTLE";
	
	/** 
	 * 用来记录包流量日志
	 */
	public static final String SESSION_KEY_PACKAGE_RATE = "KEY_PACKAGE_RATE";
	
	// 关卡场景id key    用来在普通战斗结束后判断玩家是否从一号场景逃跑，否则客户端一直会显示背景音乐
	public static final String SESSION_KEY_ROOOM_SCENE_ID = "ROOOM_SCENE_ID";
	
	//怪物房间的id
	public static final String SESSION_KEY_ROOOM_ID = "ROOOM_ID";
	
	
	/**
	 * A weekly counter key. It pairs with the daily key below, and the two strings differ only in
	 * CURRENT_WEEK versus TODAY.
	 */
	public static final String SESSION_KEY_THROUGH_CURRENT_WEEK_NUM = "KEY_THROUGH_CURRENT_WEEK_NUM";
	/**
	 * A distinct string from the weekly key, so resetting one of the two entries does not touch
	 * the other.
	 */
	public static final String SESSION_KEY_THROUGH_TODAY_NUM = "KEY_THROUGH_TODAY_NUM";
	
	/**
	 * Like SESSION_KEY_SCENE, the string equals the constant's own name and carries no KEY_
	 * prefix.
	 */
	public static final String SESSION_KEY_BUY_REWARD = "SESSION_KEY_BUY_REWARD";
	/**
	 * Error code
	 */
	public static final int SUCCESS = 1;
	/**
	 * 未知错误通用返回码
	 */
	public static final int ERROR = -1;
	/**
	 * 参数有误
	 */
	public static final int ERROR_INVALID_PARAM = -100;
	/**
	 * 数据库操作失败
	 */
	public static final int ERROR_DATABASE = -200;
	/**
	 * 网络异常
	 */
	public static final int ERROR_NETWORK = -201;
	/**
	 * 服务器繁忙
	 */
	public static final int ERROR_SERVER_BUSY = -202;

	/**
	 * 余额不足
	 */
	public static final int ERROR_NOT_ENOUGH_BALANCE = -1444;
	
	/**
	 * 幸运币余额不足
	 */
	
	public static final int ERROR_NOT_ENOUGH_REDBALANCE = -1445;
	
	
	/**
	 * Sits in the -14xx band beside the two balance codes above (-1444 and -1445), well apart from
	 * the general codes -100 to -202.
	 */
	public static final int ERROR_ORDER_ID_DUPLICATE = -1472;
	//////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 场景错误码
	 */
	/**
	 * 场景不存在
	 */
	public static final int ERROR_SCENE_IS_NOT_EXIST = -10001;
	/**
	 * 场景未解锁
	 */
	public static final int ERROR_SCENE_IS_UNLOCK = -10002;
	/**
	 * 玩家不在场景
	 */
	public static final int ERROR_PLAYER_IS_NOT_IN_SCENE = -10003;
	/**
	 * 战役未解锁
	 */
	public static final int ERROR_BATTLE_IS_UNLOCK = -10005;
	/**
	 * 普通难度未通关
	 */
	public static final int ERROR_SCENE_NORMAL_NOT_PASSED = -10006;
	/**
	 * 复活次数到上限
	 */
	public static final int ERROR_SCENE_MAX_RELIVE_COUNT = -10007;
	/**
	 * 未通关
	 */
	public static final int ERROR_SCENE_IS_NOT_PASSED = -10008;
	/**
	 * 正在挂机中
	 * */
	public static final int ERROR_SCENE_IS_HANGING = -10009;
	/**
	 * 未在挂机中
	 * */
	public static final int ERROR_SCENE_IS_NOT_HANGING = -10010;
	/**
	 * 	已经挂机完成（但还未领取挂机结果）
	 *  */
	public static final int ERROR_SCENE_HANG_FINISH = -10011;
	/**
	 * 	场景类型不存在
	 */
	public static final int ERROR_SCENE_TYPE = -10012;
	/**
	 * 不能进行挂机操作
	 */
	public static final int ERROR_SCENE_CAN_NOT_HANG = -10013;
	/**挑战挂机本次数不足*/
	public static final int ERROR_SCENE_DAYCOUNT_LACK	=-10014;
	
	 /**难度未开启*/
	public static final int ERROR_SCENE_DIFFICULT_NOT_PASS	=-10015;
	
	/** 已经领取奖励了*/
	public static final int ERROR_SCENE_BATTLE_AWARD_HAVE_DRAW	=-10016;
	
	/**挑战boss的时候，剧本还没打到头*/
	public static final int ERROR_SCENE_NOT_ALL_PASS = -10017;
    /**挑战日购买次数不足*/
	public static final int ERROR_SCENE_DAY_BUYCOUNT_LACK	=	-10018;
	
	/**
	 * Declared among the scene codes but numbered -201310, inside the -2013xx band of the
	 * equipment and stamina codes further down (-201311, -201321). A range check on -10001 to
	 * -10018 therefore does not include it.
	 */
	public static final int ERROR_SCENE_NOT_ENOUGH_POWER  = -201310;
	
	//////////////////////////////////////////////////////////////////////////////////////
	// 任务错误码
	/**
	 * 任务在任务表中是不存在
	 */
	public static final int ERROR_QUEST_IS_NOT_EXIST = -10100;
	/**
	 * 任务无法接取
	 */
	public static final int ERROR_QUEST_CAN_NOT_TAKE = -10102;
	/**
	 * 任务已经被接取
	 */
	public static final int ERROR_QUEST_IS_TAKED = -10103;
	/**
	 * 任务未被完成
	 */
	public static final int ERROR_QUEST_IS_NOT_COMPLETE = -10104;
	/**
	 * 任务未解锁
	 */
	public static final int ERROR_QUEST_IS_UNLOCK = -10106;
	/**
	 * 任务已经完成
	 */
	public static final int ERROR_QUEST_IS_FINISH = -10107;
	/**
	 * 任务超过每日上限
	 */
	public static final int ERROR_QUEST_MAX_DAILY_COUNT = -10108;
	/**
	 * 该玩家今日的每日任务已经被接取
	 */
	public static final int ERROR_QUEST_HAVE_TAKE_DAILY_QUEST = -10109;
	/**
	 * 接取任务的条件不满足
	 */
	public static final int ERROR_QUEST_TAKE_CONDITION_LACK = -10110;
	/**
	 * 无法放弃任务
	 */
	public static final int ERROR_QUEST_CAN_NOT_ABANDON = -10111;
	/**
	 * 任务未被接取
	 */
	public static final int ERROR_QUEST_IS_NOT_TAKED = -10112;
	/**
	 * 任务类型错误
	 */
	public static final int ERROR_QUEST_TYPE = -10113;
	/**
	 * 任务状态错误
	 */
	public static final int ERROR_QUEST_STATE = -10114;
	/**
	 * 职业任务等级错误
	 */
	public static final int ERROR_QUEST_LEVEL = -10115;
	//////////////////////////////////////////////////////////////////////////////////////
	// 背包错误码
	/**
	 * 背包已满
	 */
	public static final int ERROR_PACKAGE_IS_FULL = -10200;
	/**
	 * 创建物品失败
	 */
	public static final int ERROR_PACKAGE_CREATE_ITEM_FAIL = -10201;
	/**
	 * 物品不存在
	 */
	public static final int ERROR_PACKAGE_ITEM_NOT_EXIST = -10202;
	/**
	 * 删除物品失败
	 */
	public static final int ERROR_PACKAGE_DELETE_ITEM_FAIL = -10203;
	/**
	 * 物品不能使用
	 */
	public static final int ERROR_PACKAGE_CAN_NOT_CRAFT = -10204;
	/**
	 * 不能出售宝石
	 */
	public static final int ERROR_PACKAGE_CANNOT_SELL_BY_GEM = -10205;
	/**
	 * 不能出售符文
	 */
	public static final int ERROR_PACKAGE_CANNOT_SELL_BY_RUNE = -10206;
	/**
	 * 宝石背包已满
	 */
	public static final int ERROR_PACKAGE_GEM_IS_FULL = -10207;
	/**
	 * 符文背包已满
	 */
	public static final int ERROR_PACKAGE_RUNE_IS_FULL = -10208;
	/**
	 * 神力背包已满
	 */
	public static final int ERROR_PACKAGE_GODPOWER_IS_FULL = -10209;
	/**
	 * 神力之魂的背包空间不够
	 */
	public static final int ERROR_PACKAGE_SOUL_IS_FULL = -10210;
	/**
	 * 神之魂 在这个包裹中不存在
	 */
	public static final int ERROR_PACKAGE_SOUL_NOT_EXIST = -10211;

	/**
	 * 使用神谕时 神谕附加的装备 提示玩家先脱下
	 */
	public static final int ERROR_PACKAGE_NOT_EQUIP_ALL = -10212;

	/**
	 * 符石不足
	 */
	public static final int ERROR_NOT_ENOUGH_RUNE_STONE = -10213;

	/**
	 * 金属不足
	 */
	public static final int ERROR_NOT_ENOUGH_METAL = -10214;

	/**
	 * 符文石 背包满
	 */
	public static final int ERROR_PACKAGE_STONE_IS_FULL = -10215;

	/**购买物品数量*/
	public static final int ERROR_PACKAGE_QUANTITY_LACK = -10216;
	/**符文数量不足批量购买*/
	public static final int ERROR_PACKAGE_RUNE_NOT_ENOUGH = - 10217;
	
	
	/**符文被锁定*/
	public static final int ERROR_PACKAGE_RUNE_LOCKED = - 10218;
	
	//////////////////////////////////////////////////////////////////////////////////////
	// 装备错误码
	/**
	 * 宝石装备分解失败
	 */
	public static final int ERROR_EQUIP_RESOLVE = -200001;
	/**
	 * 淬炼石不足
	 */
	public static final int ERROR_NOT_ENOUGH_STONE = -200002;
	/**
	 * 装备升星失败
	 */
	public static final int ERROR_EQUIP_UPSTAR = -200003;
	/**
	 * 物品未装备
	 */
	public static final int ERROR_ITEM_NOT_EQUIP = -200004;
	/**
	 * 装备已经到达最大星数
	 */
	public static final int ERROR_ITEM_MAX_STAR = -200005;
	/**
	 * 不能分解宝石
	 */
	public static final int ERROR_EQUIP_CANNOT_RESOLVE_BY_GEM = -200006;
	/**
	 * 不能分解符文
	 */
	public static final int ERROR_EQUIP_CANNOT_RESOLVE_BY_RUNE = -200007;
	
	/**
	 * 洗练前无法锁定属性
	 */
	public static final int ERROR_EQUIP_CANNOT_WASH = -200008;
	
	/**
	 * 未接取帮派任务
	 */
	public static final int ERROR_GANG_NOT_TAKE_QUEST = -200009;
	/**
	 * 帮派任务免费次数已用完
	 */
	public static final int ERROR_GANG_QUEST_FREE_COUNT_OVER = -200010;
	/**
	 * 帮派捐献已达上限
	 */
	public static final int ERROR_GANG_DONATE_MAX = -200011;
	
	// 帮派捐献、帮派名、入帮条件相关
	public static final int ERROR_GANG_DONATE_ALREADY = -201270;
	/**
	 * These gang codes use the -2012xx band (-201270, -201278, -201290, -201291), not the -2000xx
	 * gang codes above them. The value -201278 is also distinct from ERROR_MAX_ROLENAME_COUNT at
	 * -100027.
	 */
	public static final int ERROR_MAX_GANG_NAME_COUNT = -201278;
	/**
	 * -201290 and -201291 are consecutive. The next value, -201292, is already taken by
	 * ERROR_SCENE_EXP_LACK further down.
	 */
	public static final int ERROR_GANG_MIN_COMBAT_POWER = -201290;
	/**
	 * Distinct from ERROR_GANG_LEVEL_LIMIT (-30145) and ERROR_GANG_CREATE_UNDER_LEVEL (-30112), so
	 * each of the three level checks reports its own value.
	 */
	public static final int ERROR_GANG_MIN_LEVEL = -201291;
	////////////////////////////////////////////////////////////////////////
	
	//房间错误码
	/**
	 * 房间已满
	 */
	public static final int ERROR_ROOM_IS_FULL = -10300;
	/**
	 * 房间不存在
	 */
	public static final int ERROR_ROOM_NOT_EXIST = -10301;
	/**
	 * 玩家未在此房间中
	 */
	public static final int ERROR_PLAYER_NOT_IN_ROOM = -10302;
	/**
	 * 玩家已经准备
	 */
	public static final int ERROR_PLAYER_IS_READY = -10303;
	/**
	 * 没有空闲的房间
	 */
	public static final int ERROR_NO_FREE_ROOM = -10304;
	/**
	 * 房间正在战斗中
	 */
	public static final int ERROR_ROOM_IS_FIGHTING = -10305;
	/**
	 * 房间未开放
	 */
	public static final int ERROR_ROOM_IS_NOT_OPEN = -10306;
	/**
	 * 房间座位被使用
	 */
	public static final int ERROR_ROOM_SEAT_IS_USED = -10307;
	/**
	 * 正在开房中
	 */
	public static final int ERROR_OPEN_ROOM = -10308;

	/**
	 * 房间未开启
	 */
	public static final int ERROR_ROOM_IS_LOCK = -10310;
	
	/**
	 * 队员角色等级不满足进入房间的要求
	 */
	public static final int ERROR_PLAYER_CANNOT_ENTER_ROOM = -10311;

	/**
	 * 不是所有队员准备！
	 */
	public static final int ERROR_ROOM_IS_NOT_ALLPLAYER_READY = -10313;

    /**
     * Fills -10314, between the all-ready code -10313 and the level code -10315. No constant in
     * this class uses -10309 or -10312. This value differs from ERROR_PLAYER_NOT_IN_ROOM at
     * -10302.
     */
    public static final int ERROR_PLAYER_IS_IN_OTHER_ROOM = -10314;
    
	/**
	 * 玩家等级出入房间限制
	 */
    public static final int ERROR_ROOM_LEVEL_NOT_MATCH = -10315;
    
    /**
     * 离线玩家无法强制开房进入
     */
    public static final int ERROR_PLAYER_IS_NOT_ONLINE = -10316;
    
	////////////////////////////////////////////////////////////////////////
	
	// 玩家通用错误码
	public static final int ERROR_INVALID_PLAYER_STATE = -20000;
	/**
	 * The general player codes run from -20000 to -20012 with no gaps, one value per constant. A
	 * new code here would take -20013.
	 */
	public static final int ERROR_INIT_DATA = -20001;
	/**
	 * Distinct from ERROR_INVALID_PLAYER_STATE at -20000, so a caller can tell a second login
	 * apart from a bad state by value alone.
	 */
	public static final int ERROR_LOGIN_IN_OTHER_PLACE = -20002;
	/**
	 * Differs from ERROR_CHAT_MESSAGE_LEN (-20006), so a chat reply can distinguish sending too
	 * often from sending too much text.
	 */
	public static final int ERROR_CHAT_INTERVAL = -20003;
	/**
	 * A separate value from ERROR_DATABASE (-200), though both concern stored data. Equality tests
	 * on one never match the other.
	 */
	public static final int ERROR_ACCESS_NDBDATA = -20004;
	/**
	 * Keeps its own value, -20005, apart from ERROR_ORDER_ID_DUPLICATE at -1472, which belongs to
	 * the balance band.
	 */
	public static final int ERROR_CANT_NOT_GET_PURCHASE_ID = -20005;
	public static final int ERROR_CHAT_MESSAGE_LEN = -20006;
	/**
	 * Distinct from ERROR_FRIEND_NO_ROLE (-30002) and ERROR_ROLE_NOT_EXITS (-100016), so three
	 * different lookups each report their own code.
	 */
	public static final int ERROR_PLAYER_NOT_EXIST = -20007;
	/**
	 * -20008 is separate from the many award codes in the -300xx band, such as
	 * ERROR_AWARD_HAS_GAINED at -30006.
	 */
	public static final int ERROR_NO_AWARD_CAN_TAKE = -20008;
	/**
	 * One of the consecutive player codes. Its value does not appear again anywhere in this class.
	 */
	public static final int ERROR_MAX_SESSION = -20009;
	/**
	 * Sits at -20010, between ERROR_MAX_SESSION and ERROR_OPERATION_FAIL.
	 */
	public static final int ERROR_IS_SHUTUP = -20010;
	/**
	 * A general failure value, kept apart from the catch-all ERROR of -1, so both can be returned
	 * and told apart.
	 */
	public static final int ERROR_OPERATION_FAIL = -20011;
	/**
	 * Despite the similar names, this differs from ERROR_PACKAGE_QUANTITY_LACK (-10216) and
	 * ERROR_POWER_QUANITY (-22004). A comparison against one of the three never matches another.
	 */
	public static final int ERROR_QUANTITY_LACK = -20012;
	
	// 技能错误码
	public static final int ERROR_INVALID_SKILL = -21001;
	/**
	 * The skill codes run from -21001 to -21014. No constant in this class takes -21006, which
	 * falls between ERROR_SKILL_WAIT_TIME and ERROR_MONEY_LACK. This level code also differs from
	 * ERROR_MERCENARY_ROLE_LEVEL_LACK at -201057.
	 */
	public static final int ERROR_ROLE_LEVEL_LACK = -21002;
	/**
	 * Distinct from ERROR_POWER_MAX_LEVEL (-22010) and ERROR_GEM_MAX_LEVEL (-25510), so each
	 * module's maximum-level reply has its own value.
	 */
	public static final int ERROR_SKILL_MAX_LEVEL = -21003;
	/**
	 * The reverse case of ERROR_SKILL_HAVE_STUDY at -21011. The two values are seven apart, not
	 * adjacent.
	 */
	public static final int ERROR_SKILL_HAVE_NOT_STUDY = -21004;
	/**
	 * Kept within the skill band. It shares no value with ERROR_EQUIP_MASTER_CD at -201002.
	 */
	public static final int ERROR_SKILL_WAIT_TIME = -21005;
	/**
	 * A money shortage in the skill band. It differs from ERROR_WING_MONEY_NOT_ENOUGH (-40003) and
	 * ERROR_NOT_ENOUGH_BALANCE (-1444).
	 */
	public static final int ERROR_MONEY_LACK = -21007;
	/**
	 * The parent-skill study check. It differs from ERROR_SKILL_PARENT_LEVEL_LOW at -201010, which
	 * sits in the -2010xx band.
	 */
	public static final int ERROR_SKILL_PARENT_HAVE_NOT_STUDY = -21008;
	/**
	 * One of the consecutive skill codes -21007 to -21014, after the skipped -21006.
	 */
	public static final int ERROR_SKILL_OCCUPATION_NOT_MATCH = -21009;
	/**
	 * Placed in the skill band. No other constant in this class uses -21010.
	 */
	public static final int ERROR_HONOR_LACK = -21010;
	/**
	 * Mirrors ERROR_SKILL_HAVE_NOT_STUDY (-21004): the same condition with the opposite answer
	 * gets a different value.
	 */
	public static final int ERROR_SKILL_HAVE_STUDY = -21011;
	/**
	 * Pairs with ERROR_SKILL_HAVE_NOT_EQUIP at -21014. The slot code -21013 sits between the two.
	 */
	public static final int ERROR_SKILL_HAVE_EQUIP = -21012;
	/**
	 * Between the two equip codes. It is the only skill code about slots.
	 */
	public static final int ERROR_SKILL_EQUIP_SLOT_LACK = -21013;
	/**
	 * The last value in the skill band. A new skill code would start at -21015 or reuse -21006.
	 */
	public static final int ERROR_SKILL_HAVE_NOT_EQUIP = -21014;
	
	// 神力错误码
	public static final int ERROR_POWER_NO_POWER_CAN_MERGE = -22000;
	/**
	 * The power codes fill -22000 to -22017 without gaps. The VIP role level code at -22017 closes
	 * this band rather than sitting in the VIP band at -25700.
	 */
	public static final int ERROR_POWER_INVALID_NPC = -22001;
	/**
	 * Differs from ERROR_SOUL_POSSESS_MAX_COUNT (-25806) and ERROR_DRAGON_MAX_COUNT (-201101), so
	 * each count limit reports separately.
	 */
	public static final int ERROR_MAX_POWER_COUNT = -22002;
	/**
	 * -22003 is not shared with any other generation or creation failure, such as
	 * ERROR_PACKAGE_CREATE_ITEM_FAIL at -10201.
	 */
	public static final int ERROR_POWER_GEN_ERROR = -22003;
	/**
	 * The name is spelled QUANITY as it stands. Its value, -22004, is distinct from the other
	 * quantity codes.
	 */
	public static final int ERROR_POWER_QUANITY = -22004;
	/**
	 * A space check specific to power equipping, apart from the package-full codes of the -102xx
	 * band.
	 */
	public static final int ERROR_POWER_EQUIP_SPACE_LACK = -22005;
	/**
	 * Sits next to the space code. Both must stay in the power band for range checks on -22000 to
	 * -22017.
	 */
	public static final int ERROR_POWER_EQUIP_SAME_TYPE = -22006;
	/**
	 * The power-side counterpart of ERROR_SOUL_HAVE_NOT_EQUIPED (-25801), with a different value.
	 */
	public static final int ERROR_POWER_HAVE_NOT_EQUIP = -22007;
	/**
	 * A lock state within the power band. It differs from ERROR_PACKAGE_RUNE_LOCKED at -10218.
	 */
	public static final int ERROR_POWER_IS_LOCK = -22008;
	/**
	 * The position check. It sits between the lock code and the maximum-level code.
	 */
	public static final int ERROR_POWER_EQUIP_POSITION_NOT_EMPTY = -22009;
	/**
	 * Differs from ERROR_SKILL_MAX_LEVEL (-21003) and ERROR_GEM_MAX_LEVEL (-25510).
	 */
	public static final int ERROR_POWER_MAX_LEVEL = -22010;
	/**
	 * Distinct from ERROR_GODSOUL_NOT_EXIST at -25831. Each existence check has its own value.
	 */
	public static final int ERROR_POWER_NOT_EXIST = -22011;
	/**
	 * The opposite state of ERROR_POWER_NPC_IS_ENABLE at -22015. The two values are not adjacent.
	 */
	public static final int ERROR_POWER_NPC_DISABLE = -22012;
	/**
	 * One of the consecutive power codes. No other constant shares -22013.
	 */
	public static final int ERROR_POWER_CAN_NOT_EXCHANGE = -22013;
	/**
	 * A piece shortage. It differs from ERROR_MATERIAL_LACK at -25001.
	 */
	public static final int ERROR_POWER_PIECE_LACK = -22014;
	/**
	 * Reverse of ERROR_POWER_NPC_DISABLE (-22012). Checks for each state compare against a
	 * separate value.
	 */
	public static final int ERROR_POWER_NPC_IS_ENABLE = -22015;
	/**
	 * The crafting counterpart of ERROR_POWER_NO_POWER_CAN_MERGE at -22000, at the other end of
	 * the band.
	 */
	public static final int ERROR_POWER_NO_POWER_CAN_CRAFT = -22016;
	/**
	 * A VIP-named code numbered inside the power band, so a range check on the VIP band -25700 to
	 * -25705 excludes it.
	 */
	public static final int ERROR_VIP_ROLE_LEVEL_LIMIT = -22017;
	
	// 竞技场、PVP错误码
	public static final int ERROR_CAN_NOT_PV_MYSELFT = -24000;
	/**
	 * The arena and PVP codes run from -24000 to -24003. The arena and PVP daily limits have
	 * separate values, so a reply tells the two modes apart by code alone.
	 */
	public static final int ERROR_ARENA_DAYCOUNT_OUT = -24001;
	/**
	 * One of several daily-limit codes, each with its own value. For example,
	 * ERROR_ARENA_DAYCOUNT_OUT is -24001 and ERROR_MERCENARY_DAYCOUNT_OUT is -201043.
	 */
	public static final int ERROR_PVP_DAYCOUNT_OUT = -24002;
	/**
	 * Closes the arena band at -24003. A new arena code would take -24004.
	 */
	public static final int ERROR_ARENA_ORDER_RANGE = -24003;
	
	// 图腾错误码
	public static final int ERROR_TOTEM_HAS_COMPLETE = -25000;
	/**
	 * Shares the totem band (-25000, -25001) despite its general name. Other shortages use their
	 * own values, such as ERROR_NOT_ENOUGH_METAL at -10214.
	 */
	public static final int ERROR_MATERIAL_LACK = -25001;
	
	// 城市错误码
	public static final int ERROR_CITY_NOT_EXITS = -25100;
	
	// 体力错误码
	public static final int ERROR_STAMINA_LACK = -25200;
	/**
	 * The stamina codes run from -25200 to -25202. They are distinct from ERROR_NOT_ENOUGH_POWER
	 * (-201321) and ERROR_NOT_ENOUGH_POWER_HANG (-201330).
	 */
	public static final int ERROR_STAMINA_BUY_COUNT = -25201;
	/**
	 * Closes the stamina band. Its maximum is a separate value from the buy-count limit at -25201.
	 */
	public static final int ERROR_STAMINA_MAX = -25202;
	
	// 活动错误码
	public static final int ERROR_ACTIVITY_MAX_USE_COUNT = -25300;
	/**
	 * The activity codes run from -25300 to -25304 without gaps. The later activity codes from
	 * -203022 to -203031 form a second, separate series.
	 */
	public static final int ERROR_ACTIVITY_AWARD_ALREAD_DRAW = -25301;
	/**
	 * A failure during drawing, kept apart from the already-drawn case at -25301, so the two
	 * outcomes are distinguishable.
	 */
	public static final int ERROR_ACTIVITY_AWARD_DRAW_FAIL = -25302;
	/**
	 * Differs from ERROR_ACTIVITY_EXPIRD at -203022: not yet started and already over have
	 * separate values.
	 */
	public static final int ERROR_ACTIVITY_NOT_START = -25303;
	/**
	 * Distinct from ERROR_ACTIVITY_MAX_USE_COUNT (-25300). Running out and reaching a cap are
	 * reported separately.
	 */
	public static final int ERROR_ACTIVITY_COUNT_LACK = -25304;
	
	/////////////////////////////////////////////////////////////////
	
	/**
     * 奖励ID不存在
     */
    public static final int ERROR_AWARD_ID_ERROR= -30009;
    
    /**
     * 未知的结果码
     */
    public static final int ERROR_AWARD_SERIALCODE_UNKNOW_RESULT_CODE = -30010;
    
    /**
     * 领取序列码条件缺失
     */
    public static final int ERROR_AWARD_SERIALCODE_CONDITION_LACK = -30011;
    
    
    /**
     * 无效的序列码
     */
    public static final int ERROR_AWARD_SERIALCODE_INVALID = -30012;
    
    
    /**
     * 激活码已被使用
     */
    public static final int ERROR_AWARD_SERIALCODE_BE_USED = -30013;
    
    
    /**
     * 兑换码已过期
     */
    public static final int ERROR_AWARD_SERIALCODE_EXPIRD = -30014;
    
    
    /**
     * 玩家超过旗舰等级
     */
    public static final int ERROR_AWARD_SERIALCODE_SUPER_LEVEL = -30015;
    /**
     * 是专属CD礼包，玩家已领取!
     */
    public static final int ERROR_AWARD_SERIALCODE_IS_PROMOTER= -30016;
    
	/*
	 * 单机版礼包激活失败
	 */
	
	public static final int  ERROR_AWARD_SERIALCODE_INSTANCECARD_UNBIND = -30017;
	
	/**
	 * 序列码返回数据为空
	 */
	
	public static final int ERROR_AWARD_SERIALCODE_EMPTY_QUERY_RESULT = -30018;
	/////////////////////////////////////////////////////////////////
	

	// 好友错误码
	/** 好友操作_ 数据库错误 */
	public static final int ERROR_FRIEND_DB_ERROR = -30000;

	/** 好友操作_ 好友已存在 */
	public static final int ERROR_FRIEND_HAS_BEEN_FRIEND = -30001;

	/** 好友操作_ 要添加的好友不存在 */
	public static final int ERROR_FRIEND_NO_ROLE = -30002;

	/** 好友操作_ 自己不能添加自己为好友 */
	public static final int ERROR_FRIEND_ADD_SELF = -30003;
	
	// 好友数量、申请及赠送相关
	public static final int ERROR_FRIEND_NUM_LIMIT = -30204;
	public static final int ERROR_FRIEND_ADD_REDUP = -30205;
	public static final int ERROR_APPLY_ADD_FRIEND_REDUP = -30206;
	public static final int ERROR_ALREADY_FRIEND_APPLY = -30207;
	public static final int ERROR_FRIEND_FRIEND_COUNT_MAX = -30208;
	public static final int ERROR_NOT_FRIENDSHIP = -30209;
	public static final int ERROR_FRIEND_PRESENT_ALREADY_MAX = -30210;
	public static final int ERROR_FRIEND_PRESENT_NOT_EXITS = -30211;
	public static final int ERROR_FRIEND_PRESENT_STAMINA_DAYCOUNT_OUT = -30212;
	public static final int ERROR_FRIEND_PRESENT_STAMINA_ONE_ROLE = -30213;
	public static final int ERROR_FRIEND_PRESENT_CAN_NOT_GET_ALL = -30214;
	
	/** 领取奖励_ 不在正确的天数领取*/
	public static final int ERROR_AWARD_DAYNUM_INVALID = -30004;
	/** 领取奖励_没有相关的奖励数据*/
	public static final int ERROR_AWARD_DATA_ERROR = -30005;
	/** 领取奖励_ 已经领取了*/
	public static final int ERROR_AWARD_HAS_GAINED = -30006;
	/** 领取奖励_ 不是vip登录，不能领取奖励*/
	public static final int ERROR_AWARD_NOT_VIP_LOGIN = -30007;
	/**
	 * 获得奖励失败
	 */
	public static final int ERROR_AWARD_FAIL_TO_GAIN = -30008;
	/**
	 * 帮派
	 */
	/**
	 * 购买商品的数据为空
	 */
	public static final int ERROR_GANG_SHOP_DATA_EMPTY = -30100;
	/**
	 * 创建帮派时未写帮派名
	 */
	public static final int ERROR_GANG_CREATE_NO_NAME = -30101;
	/**
	 * 帮派不存在
	 */
	public static final int ERROR_GANG_NOT_EXIST = -30102;
	/**
	 * 玩家不是帮主
	 */
	public static final int ERROR_GANG_IS_NOT_LEADER = -30103;
	/**
	 * 玩家未加入帮派
	 */
	public static final int ERROR_GANG_IS_NOT_MEMBER = -30104;
	/**
	 * 玩家 已加入其他帮派
	 */
	public static final int ERROR_GANG_JOIN_MORE_THAN_ONE = -30105;
	/**
	 * 成员帮派信息不存在,不能修改
	 */
	public static final int ERROR_GANG_MEMBER_ATTR_NOT_EXIST = -30106;
	/**
	 * 玩家不是帮派管理员
	 */
	public static final int ERROR_GANG_IS_NOT_ADMIN = -30107;
	/**
	 * 帮派已存在
	 */
	public static final int ERROR_GANG_HAS_EXIST = -30108;
	/**
	 * 帮派信息未正确填入数据库
	 */
	public static final int ERROR_GANG_MEMBER_DATA_NULL = -30109;
	
	/**
	 * 已创建过帮派
	 */
	public static final int ERROR_GANG_CREATE_MORE_THAN_ONE = -30110;
	
	/**
	 * 已经申请帮派
	 */
	public static final int ERROR_GANG_HAS_APPLY_STATUS = -30111;
	/**
	 * 创建帮派等级不足
	 */
	public static final int ERROR_GANG_CREATE_UNDER_LEVEL= -30112;
	/**
	 * 玩家捐献帮贡数值错误
	 */
	public static final int ERROR_GANG_DONATE_AMOUNT_INVALID= -30113;
	/**
	 * 帮主不可退出帮派
	 */
	public static final int ERROR_GANG_CREATOR_CANNOT_QUIT= -30114;
	/**
	 * 审批加入帮派成员信息错误
	 */
	public static final int ERROR_GANG_APPROVE_MEMBER_DATA_ERROR= -30115;
	/**
	 * 帮主不可解散帮派
	 */
	public static final int ERROR_GANG_DISMISS_SELF = -30116;
	/**
	 * 无法解散帮派,(需连续登陆天数不足)
	 */
	public static final int ERROR_GANG_DISMISS_LEADER= -30117;
	/**
	 * 帮派名称已存在
	 */
	public static final int ERROR_GANG_NAME_EXIST= -30118;
	/**
	 * 帮派名称格式不正确
	 */
	public static final int ERROR_GANG_NAME_FORMAT_INVALID= -30119;
	/**
	 * 帮派宣言字符长度不正确
	 */
	public static final int ERROR_GANG_INTRO_LENGTH_INVALID= -30120;
	/**
	 * 帮派宣言中含有屏蔽字
	 */
	public static final int ERROR_GANG_INTRO_REMAIN_NAME= -30121;
	/**
	 * 玩家今日普通祈祷次数已用完
	 */
	public static final int ERROR_GANG_PRAY_COUNT_LIMIT= -30122;
	/**
	 * 帮派升级数据不存在
	 */
	public static final int ERROR_GANG_LEVEL_DATA_ERROR= -30123;
	/**
	 * 帮派商店购买物品相关数据缺失
	 */
	public static final int ERROR_GANG_SHOP_POSITION_NO_DATA = -30124;
	/**
	 * 帮派商店 商品领取功能无效
	 */
	public static final int ERROR_GANG_SHOP_GET_ITEM_FUNTION_INVALID = -30125;
	/**
	 * 帮派等级不足
	 */
	public static final int ERROR_GANG_SHOP_LEVEL_LIMIT = -30126;
	/**
	 * 帮派商店 商品数据缺失
	 */
	public static final int ERROR_GANG_SHOP_ITEM_NOT_FOUND = -30127;
	/**
	 * 帮派升级经验值不足
	 */
	public static final int ERROR_GANG_LEVELUP_EXP_LACK = -30128;
	/**
	 * 帮派人数已达上限
	 */
	public static final int ERROR_GANG_MEMBER_FULL = -30129;
	/**
	 * 帮派任命副帮主重复
	 */
	public static final int ERROR_GANG_APPOINT_ADMIN_REPEAT = -30130;
	/**
	 * 帮派贡献值不足
	 */
	public static final int ERROR_GANG_MEMBER_CONTRIBUTION_LACK=-30131;
	/**
	 * 已加入帮派
	 */
	public static final int ERROR_GANG_MEMBER_JOINED=-30132;
	/**
	 * 帮主不可被踢
	 */
	public static final int ERROR_GANG_LEADER_CANNOT_DELETE=-30133;
	
	/**
	 * 帮派职位错误
	 */
	public static final int ERROR_GANG_NO_POSITION=-30134;
	
	/**
	 * 帮派商店-已领取，不可重复领取
	 */
	public static final int ERROR_GANG_SHOP_HAS_CHARGED=-30135;
	
	/**
	 * 新成员不能被踢出或取消申请
	 */
	public static final int ERROR_GANG_CANT_DISMISS_NEW_MEMBER=-30136;
	/**已到最后一页*/
	public static final int ERROR_GANG_LIST_END =-30137;
	
	/**
	 * 帮派聊天时没有在线的帮派成员
	 */
	public static final int ERROR_GANG_CHAT_NO_GANG_MEMBERS_ONLINE = -30138;
	
	/**
	 * 御用者活动-使用钻石减少会员点时发生错误
	 */
	public static final int ERROR_ERATING_USER_ITEM_MINUS_FAIL = -30139;
	
	/**
	 * 御用者活动-道具消耗失败
	 */
	public static final int ERROR_ERATING_ACTIVITY_ITEM_QUERY_FAIL = -30140;

	/**
	 * fish相关，尚未加入任何女神
	 */
	public static final int ERROR_GANG_NOT_JOIN_ANY = -30141;
	
	/**
	 * 帮派相关：获得帮派列表
	 */
	public static final int ERROR_GANG_LIST_GET_ERROR = -30142;
	
	/**
	 * 活动道具不足
	 */
	public static final int ERROR_ACTIVITY_ITEM_QUERY_EMPTY = -30143;
	
	/**
	 * 帮派等级封顶
	 */
	public static final int ERROR_GANG_HAS_BEEN_MAX_LEVEL=-30144;
	/**
	 * 帮派等级限制
	 */
	public static final int ERROR_GANG_LEVEL_LIMIT=-30145;
	/**
	 * 争霸赛初始化未完成
	 */
	public static final int ERROR_GANG_BATTLE_IS_NOT_INIT_COMPLETE=-30146;
	/**
	 * 无效的竞价
	 */
	public static final int ERROR_GANG_BATTLE_INVALID_BIDDING_PRICE=-30147;
	/**
	 * 获取帮派错误
	 */
	public static final int ERROR_GANG_BATTLE_GET_GANG=-30148;
	/**
	 * 领土不存在
	 */
	public static final int ERROR_GANG_BATTLE_GET_TERRITORY=-30149;
	
	/**
	 * 没有领土星级奖励，无需领取
	 */
	public static final int ERROR_GANG_BATTLE_TERRITORY_AWARD_EMPTY=-30150;
	/**
	 * 山谷之战已经支持帮派
	 */
	public static final int ERROR_GANG_BATTLE_HAS_SUPPORTED=-30151;
	/**
	 * 竞价的价格低于帮派现有的领土价格
	 */
	public static final int ERROR_GANG_BATTLE_BIDDING_PRICE_LOW = -30152;
	
	/**默认值搜索会计算自己，此code用来识别这种错误*/
	public static final int ERROR_GANG_MAKEOVER_MUST_THIS_GANG_MEMBER = -30153;
	
	/**化妆舞会不能抢女神未领取的海报*/
	public static final int ERROR_GANG_MAKEOVER_CANT_GET_OPPPLAYER = -30154;
	
	
	/**
	 * Fills -30155 between the makeover codes (-30153, -30154) and the battle code -30156. This
	 * makes -30137 to -30173 an unbroken run of values in this class.
	 */
	public static final int ERROR_GANG_HAS_DELETED = -30155;
	
	/**
	 * 争霸赛已经开始,无法进行投标和支持
	 */
	public static final int ERROR_GANG_BATTLE_IS_FIGHTING=-30156;
	/**
	 * 支持的帮派领土已失去
	 */
	public static final int ERROR_GANG_BATTLE_SUPPORT_INVALID=-30157;
	
	/**
	 * 帮派已经占领了领土，不可投标
	 */
	public static final int ERROR_GANG_HAS_OCCUPY=-30158;
	/**
	 * 竞价对象的领地发生变化，竞价对象无效
	 */
	public static final int ERROR_GANG_BATTLE_BIDDING_INVALID = -30159;
	
	/**
	 * 玩家的帮派已经被其他帮派投标占领
	 */
	public static final int ERROR_GANG_BATTLE_EXIST_OCCUPANT_GANG = -30160;
	/**
	 * 投标的价格低于自己当前被投标的价格
	 */
	public static final int ERROR_GANG_BATTLE_BIDDING_PRICE_UNDER_SELF = -30161;
	/**
	 * 投标的价格相同
	 */
	public static final int ERROR_GANG_BATTLE_BIDDING_PRICE_IS_SAME = -30162;
	
	/**
	 * 帮派经验值不足
	 */
	public static final int ERROR_GANG_GANGEXP_LACK = -30163;
	
	/**
	 * 已领取领地每日奖励
	 */
	public static final int ERROR_GANG_BATTLE_DAILY_AWARD_HAS_GAIN = -30164;
	
	/**
	 * 已领取支持奖励
	 */
	public static final int ERROR_GANG_BATTLE_SUPPORT_AWARD_HAS_GAIN = -30165;
	/**
	 * 从未支持帮派战领土
	 */
	public static final int ERROR_GANG_BATTLE_NEVER_SUPPORT = -30166;
	
	
	/**
	 * 火热竞价阶段已结束
	 */
	public static final int ERROR_GANG_BATTLE_BIDDING_END = -30167;	
	
	/**
	 * 建筑物未解锁
	 */
	public static final int ERROR_GANG_BUILD_IS_LOCK = -30168;
	
	/**
	 * 建筑物种类无效
	 */
	public static final int ERROR_GANG_BUILD_CATEGORY_INVALID = -30169;
	
	/**
	 * 建筑物等级已满 
	 */
	public static final int ERROR_GANG_BUILD_LEVEL_MAX = -30170;
	
	/**
	 * 帮派经验不足
	 */
	public static final int ERROR_GANG_BUILD_GANGEXP_LACK = -30171;
	
	/**
	 * 建筑物未激活
	 */
	public static final int ERROR_GANG_BUILD_IS_NOT_ACTIVE = -30172;
	
	/**
	 * 建筑物等级限制
	 */
	public static final int ERROR_GANG_BUILD_LEVEL_LIMIT = -30173;
	
	
	/**争霸赛34个阶段竞价金额重复*/
	public static final int ERROR_GANG_BATTLE_BIDDING_DUPLICATE_PRICE = -30300;
	

	/**
	 * 新职业任务无效错误
	 */
	public static final int ERROR_NEW_OCCUPATION_QUEST_NOT_EXIST = -30174;
	/**
	 *角色等级不满足接新职业任务 
	 */
	public static final int ERROR_NEW_OCCUPATION_QUEST_LEVEL_LACK = -30175;
	/**
	 *任务的职业与角色的职业不匹配  
	 */
	public static final int ERROR_NEW_OCCUPATION_QUEST_OCCUPATION_NOT_MATCH = -30176;
	/**
	 *角色没有完成前置任务  
	 */
	public static final int ERROR_NEW_OCCUPATION_QUEST_PREV_QUEST_LACK = -30177;
	/**
	 *任务完成类型错误  
	 */
	public static final int ERROR_NEW_OCCUPATION_QUEST_FINISH_TYPE_ERROR = -30178;
	
	/**
	 *技能位置参数错误  
	 */
	public static final int ERROR_INVALID_SKILL_INTERFACE = -30179;
	
	
	/**
	 *打职业大赛后无返回 标志显示error
	 */
	public static final int ERROR_NEW_OCCUPATION_QUEST_TOLLGATE_INALID = -30181;
	/*
	 *打换大图后，返回无法进行五星打的标志
	 */
	public static final int ERROR_NEW_OCCUPATION_QUEST_ALLSTAR_BATTLE_INVALID = -30182;
	/*
	 *新职业任务已完成
	 */
	public static final int ERROR_NEW_OCCUPATION_QUEST_IS_FINISH = -30183;
	
	/*
	 *解析PandoraBox时,参数不合法
	 */
	public static final int ERROR_PANDORABOX_SMELT_PARAMS_INVALID = -30184;
	
	/*
	 *解析PandoraBox时,获得道具 失败
	 */
	public static final int ERROR_PANDORABOX_FAIL_TO_GET_ITEM = -30185;
	
	/*
	 *PandoraBox  无效的pos
	 */
	public static final int ERROR_PANDORABOX_POS_INVALID = -30186;
	
	/*
	 *从背包移除出错
	 */
	public static final int ERROR_PANDORABOX_FAIL_TO_REMOVE_ITEM_FROM_PACKAGE = -30187;
	
	/*
	 *pos已有神魂
	 */
	public static final int ERROR_PANDORABOX_POS_EXIST_ITEM = -30188;
	
	/*
	 *pos数据有误
	 */
	public static final int ERROR_PANDORABOX_POS_DATA_INVALID = -30189;
	
	/*
	 *放回背包失败
	 */
	public static final int ERROR_PANDORABOX_FAIL_REPUT_PACKAGE = -30190;
	
	/*
	 *神魂石不足
	 */
	public static final int ERROR_PANDORABOX_GODSOUL_LACK = -30191;
	
	
	/**
	 * 不能添加该物品
	 */
	public static final int ERROR_PANDORABOX_CANT_ADD_THIS_ITEM = -30192;
	
	/**
	 * 帮派审批职位无效
	 */
	public static final int ERROR_GANG_APPROVE_POS_INVALID = -30193;
    /**
     * 不是副帮主
     */
	public static final int ERROR_GANG_MEMBER_ISNOT_ASSISTANT = -30194;
    /**
     * 是副帮主
     */
	public static final int ERROR_GANG_MEMBER_IS_ASSISTANT = -30195;
	
	
	/**
	 * 活动奖励已领取
	 */
	public static final int ERROR_EARLY_ACTIVITY_HAS_DRAW = -30196;
	/**
	 * 尚未完成
	 */
	public static final int ERROR_EARLY_ACTIVITY_NOT_ACHIEVE = -30197;
	/**
	 * 潘多拉的主位必须有神魂
	 */
	public static final int ERROR_PANDORABOX_MAIN_POS_MUST_GODSOUL = -30198;
	/**
	 * 潘多拉的主位不为空
	 */
	public static final int ERROR_PANDORABOX_MAIN_POS_IS_NOT_EMPTY = -30199;
	
	
	/**
	 * 盘古新活动时使用的一些相关错误码
	 */
	public static final int ERROR_EARLY_ACTIVITY_TOTALCHARGE_CATEGORY_INVALID = -30200;
	
	/**
	 * 活动无效
	 */
	public static final int ERROR_EARLY_ACTIVITY_INVALID = -30201;
	
	
	/**
    * 潘多拉添加钻石达到上限
    */
   public static final int ERROR_PANDORABOX_ADD_DIAMOND_LIMIT = -30202;
   
   
   
   
	// 帮派争霸赛相关错误码
	public static final int ERROR_GANG_BATTLE_GANG_NOT_JOIN = -31000;
	/**
	 * The gang battle codes start at -31000 and continue from -31002 to -31011. No constant in
	 * this class takes -31001.
	 */
	public static final int ERROR_GANG_BATTLE_PLAYER_NOT_JOIN = -31002;
	/**
	 * The entry refusal code. It differs from ERROR_GANG_BATTLE_PLAYER_HAVE_ENTER at -31004, so
	 * repeat entry and barred entry are told apart.
	 */
	public static final int ERROR_GANG_BATTLE_CANT_NOT_ENTER = -31003;
	/**
	 * Sits between the two entry codes and the capacity code at -31005.
	 */
	public static final int ERROR_GANG_BATTLE_PLAYER_HAVE_ENTER = -31004;
	/**
	 * A capacity limit specific to the gang battle. It differs from ERROR_ROOM_IS_FULL at -10300.
	 */
	public static final int ERROR_GANG_BATTLE_PLAYER_FULL = -31005;
	/**
	 * The only code in this band about a player's life state.
	 */
	public static final int ERROR_GANG_BATTLE_PLAYER_IS_DEAD = -31006;
	/**
	 * With -31008 and -31009, this gives three separate values for ended, started and about to
	 * end.
	 */
	public static final int ERROR_GANG_BATTLE_FIGHT_END = -31007;
	/**
	 * Differs from ERROR_GANG_BATTLE_IS_FIGHTING at -30156, which sits in the earlier -301xx gang
	 * band.
	 */
	public static final int ERROR_GANG_BATTLE_FIGHT_STARTED = -31008;
	/**
	 * The about-to-end state, one value before the leave-timeout code at -31010.
	 */
	public static final int ERROR_GANG_BATTLE_WILL_END = -31009;
	/**
	 * One of the two codes at the end of this band. A new gang battle code would take -31012 or
	 * -31001.
	 */
	public static final int ERROR_GANG_BATTLE_LEAVE_TIMEOUT = -31010;//超过离开限制的时间,不能进入帮派战了
	/**
	 * Closes the -310xx band. The world war codes that follow start their own series at -32001.
	 */
	public static final int ERROR_GANG_BATTLE_JOIN_THIS_WEEK = -31011;//玩家正在进行帮派战报名,不能加入帮派
	
	/**
	 * 帮派争霸赛未在拍卖等状态
	 */
	
	public static final int ERROR_WORLDWAR_STATE_INVALID = -32001;  
	/**
	 * 服务器维护 争霸赛购买次数不足
	 */
	public static final int ERROR_WORLDWAR_SCOREGAME_BUY_LIMIT = -32002;  
	
	/**
	 * 争霸赛当前状态的购买次数达到上限！
	 */
	public static final int	 ERROR_WORLDWAR_SCOREGAME_NUM_ACHIEVE_MAX = -32003; 
	
	/**
	 * 争霸赛：等级不满足参赛条件
	 */
	public static final int ERROR_WORLDWAR_LEVEL_INVALID = -32004; 
	/**
	 * 跨服排位赛不存在
	 */
	public static final int ERROR_WORLDWAR_RANKINGGAME_INVALID = -32005; 
	
	/** 时间不是比赛时间 */
	public static final int ERROR_WORLDWAR_SCOREGAME_ISNOT_MATCH_TIME = -32006;

	/** 山谷之战没有玩家帮派支持 */
	public static final int ERROR_GANGTERRITORY_SUPPORT_NO_GANG = -32007;

	/** 跨服排位赛领取最强王者奖：获取玩家信息错误 */
	public static final int ERROR_WORLDWAR_GET_PLAYER_ERROR = -32008;

	/** 跨服排位赛领取最强王者奖：获取玩家大厅信息错误 */
	public static final int ERROR_WORLDWAR_GET_WARAREA_ERROR = -32009;
	/** 跨服争霸赛排名奖：未上榜或榜上排名不足 */
	public static final int ERROR_WORLDWAR_SCORERANK_AWARD_NOT_ACHIEVE = -32010;

	/** 新加入帮派的成员不可退出 */
	public static final int ERROR_GANG_NEW_MEMBER_CANT_QUIT = -32011;
	
	
	/**
	 * 抽奖界面 请重新登陆
	 */
	public static final int ERROR_AWARDPANEL_NEED_RESIGNIN = -32012;
	
	
	/**
	 * 服务器正在维护
	 */
	public static final int ERROR_WORLDWAR_SERVER_STOP = -32013;
	/** 跨服排位赛已领取（必须重新启动游戏才能领取） */
	public static final int ERROR_WORLDWAR_RANKING_HAS_AWARDED = -32014;
	/** 跨服排位赛未能完成领取（或玩家不符合领取条件） */
	public static final int ERROR_WORLDWAR_RANKING_FAIL_TO_AWARD = -32015;
	/** 跨服排位赛：无效的参数 */
	public static final int ERROR_WORLDWAR_RANKING_AWARD_INVALID = -32016;
	
	/** 领主月卡，已领取本日奖励 **/
	public static final int ERROR_MONTH_CARD_DAILY_AWARD_HAS_GAIN = -32017;
	/** 领主月卡，未到期无法补领**/
	public static final int ERROR_MONTH_CARD_ISNOT_EXPIRED = -32018;
	/** 领主月卡，ticket无效**/
	public static final int ERROR_MONTH_CARD_IS_INVALID = -32019;
	/**争霸赛：未报名 */
	public static final int ERROR_WORLDWAR_NOT_SIGN = -32020;
	
	/**争霸赛：未轮到预定的购买次数 */
	public static final int ERROR_WORLDWAR_ISNOT_SCOREGAME = -32021;

	/**跨服排位赛：对战状态不是：争冠赛 */
	public static final int ERROR_WORLDWAR_RANKING_STATUS_ISNOT_FIGHTING = -32022;
	/** 争霸赛正在进行，淘汰赛无法掷骰子*/
	public static final int ERROR_WORLDWAR_IS_STARTING  = -32023;
	/** 跨服排位赛，当前回合未参加*/
	public static final int ERROR_WORLDWAR_RANKING_CURRTURN_HAS_WIN  = -32024;
	
	
	/** 争霸赛排名奖已领取*/
	public static final int ERROR_WORLDWAR_SCORERANK_AWARD_HAS_GAIN = -32025;

	/** 争霸赛排名奖暂无 */
	public static final int ERROR_WORLDWAR_NO_SCORERANK_AWARD = -32026;
	
	/** 帮派战资格赛期间，不能解散帮派 */
	public static final int ERROR_GANG_BATTLE_PERIOD_CANT_DISMISS = -32027;
	/**帮派战资格赛期间，不能退出帮派*/
	public static final int ERROR_GANG_BATTLE_PERIOD_CANT_QUIT= -32028;
	
	/**跨服排位赛：对战状态不是：晋级赛 */
	public static final int ERROR_WORLDWAR_RANKING_STATUS_ISNOT_JOIN = -32029;
	
	/**跨服排位赛：对战已经完成 */
	public static final int ERROR_WORLDWAR_RANKING_GAME_IS_END = -32030;
	/**跨服排位赛：需在第2回合赢得所可能*/
	public static final int ERROR_WORLDWAR_RANKING_CURRTURN_HAS_WIN_2  = -32031;
	/**跨服排位赛：需在第3回合赢得所可能*/
	public static final int ERROR_WORLDWAR_RANKING_CURRTURN_HAS_WIN_3  = -32032;
	/**跨服排位赛：需在第4回合赢得所可能*/
	public static final int ERROR_WORLDWAR_RANKING_CURRTURN_HAS_WIN_4  = -32033;
	/**跨服排位赛：需在第5回合赢得所可能*/
	public static final int ERROR_WORLDWAR_RANKING_CURRTURN_HAS_WIN_5  = -32034;
	/**跨服排位赛：需在第6回合赢得所可能*/
	public static final int ERROR_WORLDWAR_RANKING_CURRTURN_HAS_WIN_6  = -32035;
	
	
	/**
	 * Follows the round codes -32031 to -32035, which makes -32001 to -32036 an unbroken run. It
	 * is the reverse case of ERROR_GANG_NEW_MEMBER_CANT_QUIT at -32011.
	 */
	public static final int ERROR_GANG_OLD_MEMBER_CANT_APPLY  = -32036;
	
	
	// 排位赛相关
	/**
	 * 排名：不存在的排名榜种类
	 */
	public static final int	ERROR_RANK_INVALID_RANK_TYPE = -30500;

	/**
	 * 排名：排名榜更新中，请稍候查询结果
	 */
	public static final int	ERROR_RANK_UPDATING = -30501;

	/**
	 * 排名：查询玩家数量超过最大值
	 */
	public static final int	ERROR_RANK_STATE_MAX = -30502;
	
	
	/**
	 * 用户名为空或已经存在
	 */
	public static final int ERROR_USER_NAME_EXITS = -100003;
	/**
	 * 用户名不存在
	 */
	public static final int ERROR_USER_NOT_EXITS = -100004;
	/**
	 * 角色名为空或已经存在
	 */
	public static final int ERROR_ROLE_NAME_EXITS = -100005;
	/**
	 * 密码错误
	 */
	public static final int ERROR_PWD = -100006;
	/**
	 * 角色名格式不正确
	 */
	public static final int ERROR_NAME_FORMAT = -100007;
	/**
	 * 密码格式不正确
	 */
	public static final int ERROR_PWD_FORMAT = -100008;
	/**
	 * 角色名包含屏蔽词
	 */
	public static final int ERROR_REMAIN_NAME = -100009;
	/**
	 * 两次密码输入不一致
	 */
	public static final int ERROR_PWD_CONFIRMPWD_NOT_EQUAL = -100010;
	/**
	 * 角色个数不能事先最大值
	 */
	public static final int ERROR_MAX_ROLE_COUNT = -100011;
	/**
	 * 认证失败
	 */
	public static final int ERROR_AUTH_FAILURE = -100012;
	/**
	 * 用户返回结果不匹配
	 */
	public static final int ERROR_RET_DATA_FORMAT = -100013;
	/**
	 * 账户被冻结
	 */
	public static final int ERROR_USER_FREEZE = -100014;
	/**
	 * 未知的错误码
	 */
	public static final int ERROR_LOCAL_AUTH = -100015;
	
	/**
	 * 角色名不存在
	 */
	public static final int ERROR_ROLE_NOT_EXITS = -100016;
	
	/**
	 * 此passport不能和角色绑定
	 */
	public static final int ERROR_PASSPORT_CAN_NOT_BIND = -100017;
	
	/**
	 * 邮箱名称错误
	 */
	public static final int ERROR_EMAIL_ERROR = -100018;
	
	/**
	 * 不支持的认证类型
	 */
	public static final int ERROR_UNSUPPORTED_AUTH_TYPE = -100025;
	/**
	 * 不支的注册类型
	 */
	public static final int ERROR_UNSUPPORTED_REGISTER_TYPE = -100026;
	
	/**
	 * 角色名数量达到上限
	 */
	public static final int ERROR_MAX_ROLENAME_COUNT = -100027;
	
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	////一键快速注册的测试注册方式 用于标识  驾临新号的type  
	
	/**
	 * 官网和游戏在不同域名下
	 */
	public static final int TYPE_QUICK_REGISTER_LK_USER_TYPE = 4;
    /**
     * 官网和游戏在不同域名下，但是驾临新号与游戏平台型WE是绑定的
     */
    public static final int TYPE_BINDED_OR_UNREG_LK_USER_TYPE = 5;
	/**
	 * 用于标识  快速注册为测试账号
	 */
	public static final int	TYPE_QUICK_REGISTER_TEST_USER = 0;  //快速游戏注册 注册为测试账号
	
	
	/** 祝福召唤见试用入口界面*/
	public static final int OP_SLOT_BEGIN =	10024;
	/** 第一轮抽奖*/
	public static final int OP_SLOT_GET_FIRST = 10025;
	/** 第二轮抽奖*/
	public static final int OP_SLOT_GET_SECOND = 10026;
	/** 第三轮抽奖*/
	public static final int OP_SLOT_GET_THIRD = 10027;
	/** 第四轮抽奖*/
	public static final int OP_SLOT_GET_FOURTH = 10028;
	/** 添加输入*/
	public static final int OP_SLOT_ADD_INPUT = 10029;
	/** 领取奖励*/
	public static final int OP_SLOT_GET_AWARD = 10030;
	
	
	/**
	 * World 相关
	 */
	
	/**
	 * 为消耗类型的世界boss 玩家已经领取奖励
	 */
	public static final int WORLD_CONSUME_ISAWARD =-103001;
	
	/**
	 * 世界boss消耗是的背包奖励已满
	 */
	public static final int WORLD_CONSUME_CANNOT_AWARD_PACKAGE =-103002;
	
	/**
	 * 世界boss消耗奖励无法领取
	 */
	public static final int WORLD_CONSUME_CANNOT_AWARD =-103003;
	
	/**
	 * 背包已满的提示
	 */
	public static final int ERROR_PACKAGE_BUT_SEND =-103005;
	
	
	
	/*
	 *礼包增持相关错误码
	 */
	//40发现加速达到上限
	public static final int ERROR_YOU_ARE_TO_TIRED =-160031; // 玩家已疲劳，乐翻了 恭喜X获得限量品动作还记录mail里
	//41可能会自己加的货币不足
	public static final int ERROR_NOT_ENOUGH_ITEM =-160032; // 货币不足，该动作不会继续加速了
	//42可能不存在该物品
	public static final int ERROR_NOT_PROMO_ITEM =-160033;  // 数据有问题，该动作无法继续加速
	//43增持活动限量品超过上限
	public static final int ERROR_NOT_PROMO_LIMITED =-160034; //数据有问题，该动作无法继续加速
	//44不是幸运日
	public static final int ERROR_NOT_LUCKYDAY_TODAY =-160035; //活动还没到呢，该动作不会继续加速了
	//45幸运日次数不足
	public static final int ERROR_NOT_ENOUGH_LUCKYDAY_TIME =-160036;//可体验次数用完，该动作不会继续加速了
	
	//46没有活动增持
	public static final int ERROR_NO_ACTIVITY_PROMO  =-160037;//活动还未开始，请刷新后体验
	
	//47活动增持准备就绪
	public static final int ERROR_PROMO_JUST_READY =-160038;//活动即将开始，请尽快进入增持界面体验
	
	//48今天不是塔罗占卜
	public static final int ERROR_NOT_TAROT_TODAY =-160039;
	//49卡牌已被翻开
	public static final int ERROR_CARD_ALREADY_OPEN =-160040;
	//50免费次数已用完，抽中的卡牌仅可以翻开，不可贩卖
	public static final int ERROR_NOT_CARD_CAN_SELL =-160041;
	
	//51 刷新请求中时间超过
	public static final int ERROR_REFRESH_TIME_OUT_OF_LIMITED =-160042;
	 
	//52 聊天体验卡聊天受限
	public static final int ERROR_GM =-160043;
	//53 没有在线的GM
	public static final int ERROR_NO_ONLINE_GM =-160044;

	
	
	
	//////////////////////////////////////////////////////////////////
	//用于标识  账号来源渠道
	public static final int	USER_TYPE_LK =	5;
	/**
	 * 御用者活动-成功
	 */
	public static final int ERATING_SUCCESS = 1;//御用者活动-成功
	
	/**
	 * 御用者活动-失败
	 */
	public static final int ERATING_FAIL = -1;//御用者活动-失败
	
	/**
	 * 御用者活动-该玩家不在线
	 */
	public static final int ERATING_ROLE_IS_OFFLINE = -1256;//御用者活动-该玩家不在线
	
	/**
	 * 封禁发邮件渠道为系统
	 */
	public static final int SEND_MAIL_35 = 35;
	
	/**
	 * 水晶鞋渠道发邮件
	 */
	public static final int SEND_MAIL_36 = 36;
	
	
	/**
	 * Record types are the positive numbers 1 to 4, one per constant, so they never collide with
	 * an ERROR_ code. They do share values with other small positives here, such as SUCCESS (1)
	 * and TYPE_QUICK_REGISTER_LK_USER_TYPE (4).
	 */
	public static final int RECORD_PLUGIN_INFO_TYPE_WAIGUA =1;
	/**
	 * Type 2. It is one more than the plain type above and sits between it and type 3.
	 */
	public static final int RECORD_PLUGIN_INFO_TYPE_TIME_WAIGUA =2;
	/**
	 * Type 3. It shares its number with no other record type in this group.
	 */
	public static final int RECORD_PLUGIN_INFO_TYPE_PACKAGE =3;
	/**
	 * Type 4, the highest of the group. A fifth record type would take 5, which USER_TYPE_LK
	 * already uses in a different sense.
	 */
	public static final int RECORD_PLUGIN_INFO_TYPE_MODIFY_DATA =4;
	
	//折扣率的分母
	public static final int DENOMINATOR = 10000;
	
	/**
	 * 双翼相关
	 */
	/**羽毛数量不足，无法升级*/
	public static final int ERROR_WING_FEATHER_NOT_ENOUGH = -40002;
	/**金币不足，无法升级*/
	public static final int ERROR_WING_MONEY_NOT_ENOUGH = -40003;
	/**vip等级不足，无法升级*/
	public static final int ERROR_WING_VIP_REACH_MAX = -40004;
	/**当前次数无法升级*/
	public static final int ERROR_WING_REACH_MAX_COUNT = -40005;
	/**已经是圣羽状态*/
	public static final int ERROR_WING_VIRTUE_MAX_LEVEL = -40006;
	/** 屈尊在凡尘，等级不够 */
	public static final int ERROR_WING_BARRIER_NOT_OPEN = -40001;
	
	/**骰子相关 */
	/** 活动不为幸运*/
	public static final int ERROR_NOT_ROULETTE_TODAY = -170000;
	/** 积分不足*/
	public static final int ERROR_ROULETTE_SCORE_NOT_ENOUGTH = -170001;
	/**  骰子未抽取物品*/
	public static final int ERROR_ROULETTE_TYPE = -170002;
	/** 积分已领取*/
	public static final int ERROR_ROULETTE_SEND_ALREADY = -170003;
	/** 物品未抽取，无法领取积分*/
	public static final int ERROR_ROULETTE_NO_AWARD = -170005;
	/** 不能超过约定的最大次数*/
	public static final int ERROR_ROULETTE_MAX_TIME = -170006;
	
	/**
	 * The embed, enchant and breakdown codes run from -50002 to -50016 without gaps. No constant
	 * in this class takes -50001.
	 */
	public static final int ERROR_EQUIP_CANNOT_EMBED = -50002;// 装备不能镶嵌
	/**
	 * Similar in name to ERROR_ITEM_NOT_EQUIP, but that code is -200004 while this one is -50003.
	 * A check against one never matches the other.
	 */
	public static final int ERROR_ITEM_NOT_EQUIPED = -50003; //历史装备
	/**
	 * The stone-side refusal. It sits next to the equipment-side refusal at -50002.
	 */
	public static final int ERROR_STONE_CANNOT_EMBED = -50004;//宝石不能镶嵌
	/**
	 * One of the consecutive embed codes. Its value is not reused elsewhere.
	 */
	public static final int ERROR_PART_NOT_MATCH = -50005;//部位不匹配
	/**
	 * Closes the first five embed codes. The enchant codes continue at -50007.
	 */
	public static final int ERROR_QUALITY_NEED_BIG = -50006;//品质不够。。。
	/**
	 * Starts the enchant codes, which run from -50007 to -50013.
	 */
	public static final int ERROR_ENCHANT_POWER_NULL = -50007;
	/**
	 * Its name refers to an equipment slot, yet it differs from the gem slot codes such as
	 * ERROR_GEM_SLOT_HAVE_NOT_EMBED at -25508.
	 */
	public static final int ERROR_ENCHANT_EQUIP_NO_STONE = -50008;
	/**
	 * A level cap specific to enchant stones. It differs from ERROR_GEM_MAX_LEVEL at -25510.
	 */
	public static final int ERROR_ENCHANT_STONE_LVMAX = -50009;
	/**
	 * One of three embed failures with separate values, alongside ERROR_GEM_EMBED_FAIL (-25507)
	 * and ERROR_RUNE_EMBED_FAIL (-25601).
	 */
	public static final int ERROR_ENCHANT_EMBED_FAIL = -50010;
	/**
	 * Sits inside the enchant run at -50011.
	 */
	public static final int ERROR_ENCHANT_ACTIVED = -50011;
	/**
	 * The progress cap. It precedes the red-stone code at -50013.
	 */
	public static final int ERROR_ENCHANT_PROGRESS_MAX = -50012;
	/**
	 * Closes the enchant run. The breakdown codes begin at -50014.
	 */
	public static final int ERROR_ENCHANT_RED_STONE = -50013;
	/**
	 * The breakdown codes take -50014 and -50015. Their values differ from
	 * ERROR_PACKAGE_DELETE_ITEM_FAIL at -10203.
	 */
	public static final int ERROR_BREAKDOWN_ITEMDEL_FAIL = -50014;
	/**
	 * The second breakdown code. It differs from ERROR_EQUIP_RESOLVE at -200001.
	 */
	public static final int ERROR_BREAKDOWN_BATCH_NULL = -50015;
	/**
	 * Shares the PACKAGE prefix with ERROR_PACKAGE_ITEM_NOT_EXIST, but that code is -10202 while
	 * this one is -50016.
	 */
	public static final int ERROR_PACKAGE_EQUIP_NOT_EXIST = -50016;
	
	/** 抽卡逻辑*/
	public static final int ERROR_POKER_NOT_EXIST = -200021;
	/**
	 * The card codes run from -200021 to -200027. They share the -2000xx prefix with the equipment
	 * and gang codes -200001 to -200011 without overlapping them, and no constant takes -200012 to
	 * -200020.
	 */
	public static final int ERROR_POKER_NOT_ENOUGH = -200022;
	/**
	 * The relic shortage. It sits one value after the card shortage at -200022.
	 */
	public static final int ERROR_POKER_RELIC_NOT_ENOUGH = -200023;
	/**
	 * A relic state within the card band, with the value -200024.
	 */
	public static final int ERROR_POKER_RELIC_SEIZE = -200024;
	/**
	 * One of several daily-limit codes, each with its own value. Examples include -200025 here,
	 * -201231 for ERROR_GROUP_PVE_DAYCOUNT_OUT and -202031 for ERROR_HERO_TOWER_DAYCOUNT_OUT.
	 */
	public static final int ERROR_POKER_DAYCOUNT_OUT = -200025;
	/**
	 * The reverse of ERROR_HAVE_THIS_RELIC at -200027. A relic check picks one of the two by
	 * whether the relic is held.
	 */
	public static final int ERROR_NOT_HAVE_RELIC = -200026;
	/**
	 * Closes the card band. A new card code would take -200028.
	 */
	public static final int ERROR_HAVE_THIS_RELIC = -200027;
	
	/**
	 * 装备大师相关错误码
	 */
	/**不在装备点上*/
	public static final int ERROR_EQUIP_MASTER_POS = -201001;
	/**CD时间未过*/
	public static final int ERROR_EQUIP_MASTER_CD = -201002;
	/**已达到最高等级*/
	public static final int ERROR_EQUIP_MASTER_LEVEL_TOP = -201003;
	/**装备大师等级限制*/
	public static final int ERROR_EQUIP_MASTER_LEVEL_LIMIT = -201004;
	
	/**
	 * 神谕技能升级需要父亲等级不足
	 */
	public static final int ERROR_SKILL_PARENT_LEVEL_LOW = -201010;
	/**
	 * 神谕技能升级等级不足
	 */
	public static final int ERROR_SKILL_POINTS_NOT_ENOUGH = -201011;
	
	/**
	 * 潘多拉->神谕重置天赋
	 */
	public static final int ERROR_SKILL_POINTS_RESET_ALREADY = -201012;
	/**
	 *佣兵数量达到上限 
	 */
	public static final int ERROR_MERCENARY_MAX = -201030;
	/**
	 * 佣兵不存在
	 */
	public static final int ERROR_MERCENARY_NOT_EXIST = -201031;
	/**
	 * 放逐已设置无法装备的佣兵
	 */
	public static final int ERROR_MERCENARY_DISMISS_FORBID_SELECTED = -201032;
	/**
	 * 佣兵技能点加点参数不合法
	 */
	public static final int ERROR_MERCENARY_INVALID_PARAMS = -201033;
	/**
	 * 佣兵升级等级低于玩家级数
	 */
	public static final int ERROR_MERCENARY_LEVEL_LOW = -201034;
	/**
	 * 佣兵升级道具不足
	 */
	public static final int ERROR_MERCENARY_ITEM_NOT_ENOUGH = -201035;
	
	/**
	 * 佣兵技能错误
	 */
	public static final int ERROR_MERCENARY_SKILL = -201037;
	/**
	 * 佣兵技能位置无技能
	 */
	public static final int ERROR_MERCENARY_SKILL_POS_NO_SKILL = -201038;
	/**
	 * 佣兵最高星级
	 */
	public static final int ERROR_MERCENARY_QUALITY_MAX = -201039;
	/**
	 * 佣兵天赋等级低于潘多拉等级
	 */
	public static final int ERROR_MERCENARY_POTENTIAL_LEVEL_LIMITED = -201040;
	/**
	 * 佣兵天赋达到最大值
	 */
	public static final int ERROR_MERCENARY_POTENTIAL_MAX = -201041;
	
	/**
	 * 佣兵天赋点不足
	 */
	public static final int ERROR_MERCENARY_POTENTIAL_POINTS_LACK = -201042;
	/**
	 * 佣兵每日次数已用完
	 */
	public static final int ERROR_MERCENARY_DAYCOUNT_OUT = -201043;
	/**
	 * 佣兵进阶星级低于目标星级
	 */
	public static final int ERROR_MERCENARY_QUALITY_LOW = -201044;
	/**
	 * 佣兵技能升级道具不足
	 */
	public static final int ERROR_MERCENARY_SKILL_ITEM_NOT_ENOUGH = -201045;

	/**
	 * 佣兵已被召唤
	 * */
	public static final int ERROR_MERCENARY_SELECT_ALREADY = -201046;

	/**
	 * 佣兵已被解散
	 * */
	public static final int ERROR_MERCENARY_TRUCE_ALREADY = -201047;

	/**
	 * 佣兵技能已学习
	 * */
	public static final int ERROR_MERCENARY_SKILL_STUDY_ALREADY = -201048;
	
	/**
	 * 佣兵已装备,不能卸下相同
	 * */
	public static final int ERROR_MERCENARY_EQUIP_NOT_OFF= -201049;
	
	
	/**
	 * 该位置技能无需加锁
	 */
	public static final int ERROR_MERCENARY_SKILL_CAN_NOT_LOCK = -201050;
	
	/**
	 * 该佣兵已招募
	 */
	public static final int ERROR_MERCENARY_RECRUIT_ALREADY = -201051;
	
	/**
	 * 该技能已经被锁定
	 */
	public static final int ERROR_MERCENARY_SKILL_LOCK_ALREADY = -201052;
	
	/**
	 * 该技能已经被解锁
	 */
	public static final int ERROR_MERCENARY_SKILL_UNLOCK_ALREADY = -201053;
	
	
	/**
	 * 佣兵激励时达到上限
	 */
	public static final int ERROR_MERCENARY_ENCOURAGE_MAX = -201054;
	
	
	/**
	 * 该道具不足以进行激励
	 */
	public static final int ERROR_MERCENARY_ITEM_LACK = -201055;
	
	/**
	 * 未选择佣兵
	 */
	public static final int ERROR_MERCENARY_NO_SELECT = -201056;
	
	/**
	 * 角色等级不足
	 */
	public static final int ERROR_MERCENARY_ROLE_LEVEL_LACK = -201057;
	
	
	
	/**
	 * No constant in this class takes -201058, which falls between ERROR_MERCENARY_ROLE_LEVEL_LACK
	 * and this code. The talent codes take -201059 to -201061.
	 */
	public static final int ERROR_MERCENARY_SKILL_POS_NO_TALENT = -201059;
	
	/**
	 * The talent lock. It differs from ERROR_MERCENARY_SKILL_LOCK_ALREADY at -201052.
	 */
	public static final int ERROR_MERCENARY_TALENT_LOCK = -201060;
	
	/**
	 * Closes the mercenary band. It is separate from ERROR_MERCENARY_POTENTIAL_MAX at -201041.
	 */
	public static final int ERROR_MERCENARY_TALENT_MAX_LEVEL = -201061;
	
	/**
	 *龙宝已达到上限 
	 */
	public static final int ERROR_DRAGON_MAX_COUNT = -201101;
	
	/**
	 *没有该类型的龙宝 
	 */
	public static final int ERROR_DRAGON_MAX_TYPE = -201102;
	
	/**
	 *龙宝已满级 不能提升品质 
	 */
	public static final int ERROR_DRAGON_MAX_EXP = -201103;
	
	/**
	 *提升龙宝需要的详情不足
	 */
	public static final int ERROR_DRAGON_ITEM_NOT_ENOUGH = -201104;
	
	/**
	 *龙宝不可以被进化
	 */
	public static final int ERROR_DRAGON_CAN_NOT_ADD_PRO = -201105;
	
	/**
	 *龙宝经验不足
	 */
	public static final int ERROR_DRAGON_LACK_EXP = -201106;
	
	
	/**
	 *进化石不够
	 */
	public static final int ERROR_DRAGON_STONE_LACK = -201107;
	
	
	/**
	 *不能开放更多的格子,陪你自己的人物等级不足
	 */
	public static final int ERROR_DRAGON_OPEN_NOT_ENOUGH = -201108;
	
	/**
	 *升级，不满足升级条件，等级不对 
	 */
	public static final int ERROR_LEVEL_INVALID = -201200;
	/**
	 * 领取升级有礼   已领取
	 */
	public static final int ERROR_AWARD_GROW_UP_HAS_GAINED = -201201;
	/**
	 * 领取升级有礼   领取失败 
	 */
	public static final int ERROR_AWARD_GROW_UP_FAIL_TO_GAIN = -201202;
	
	/**
	 * 领取开服奖励   已领取 
	 */
	public static final int ERROR_AWARD_OPEN_SERVER_HAS_GAINED = -201211;
	/**
	 * 领取开服奖励   不满足领奖条件 
	 */
	public static final int ERROR_AWARD_OPEN_SERVER_DAY_NOT_ENOUGH = -201212;
	/**
	 * 领取开服奖励   领取失败 
	 */
	public static final int ERROR_AWARD_OPEN_SERVER_FAIL_TO_GAINED = -201213;
	/**
	 * 首冲有大礼   领取失败 
	 */
	public static final int ERROR_AWARD_FIRST_PAY_FAIL_TO_GAINED = -201220;
	/**
	 * 首冲有大礼   已领取 
	 */
	public static final int ERROR_AWARD_FIRST_PAY_HAS_GAINED = -201221;
	/**
	 * 公会pve次数到达最大值
	 */
	public static final int ERROR_GROUP_PVE_DAYCOUNT_OUT = -201231;
	/**
	 * 占领城堡防守 超过计数
	 */
	public static final int ERROR_CASTLE_DEFENSE_DAYCOUNT_OUT = -201232;
	
	
	/**
	 * 已经成功绑定了平台号，不可重复绑定
	 */
	public static final int ERROR_ROLE_NAME_BIND_ALREADY = -201240;
	/**
	 * 如果不成功绑定平台号，不给你进入！
	 */
	public static final int ERROR_ROLE_NAME_BIND_NEED = -201241;
	
	/**
	 * 钻石争锋——死亡试炼 已经领取报名
	 */
	public static final int ERROR_TIME_DIAMOND_SIGN_UP_ALREADY = -201250;
	/**
	 * 钻石争锋——死亡试炼 未领取报名
	 */
	public static final int ERROR_TIME_DIAMOND_SIGN_UP_NO = -201251;
	/**
	 * 钻石争锋——死亡试炼 奖励已领取
	 */
	public static final int ERROR_TIME_DIAMOND_GAIN = -201252;
	
	/**
	 * 不可售卖
	 */
	public static final int ERROR_EXCHANGE_CAN_NOT_SELL = -202001;
	/**
	 * 达到最大售卖数量
	 */
	public static final int ERROR_EXCHANGE_MAX_SELL_COUNT = -202002;
	/**
	 * 不可下架
	 */
	public static final int ERROR_EXCHANGE_CAN_NOT_CANCEL = -202003;
	/**
	 * 出价小于售价
	 */
	public static final int ERROR_EXCHANGE_PRICE_LOWER = -202004;
	/**
	 * 已出售
	 */
	public static final int ERROR_EXCHANGE_HAVE_SOLD = -202005;
	/**
	 * 已领取
	 */
	public static final int ERROR_EXCHANGE_HAVE_DRAW = -202006;
	/**
	 * 交易品不存在
	 */
	public static final int ERROR_EXCHANGE_NOT_EXIST = -202007;
	/**
	 * 出价大于售价
	 */
	public static final int ERROR_EXCHANGE_PRICE_HIGHER = -202008;
	/**
	 * 查询出错
	 */
	public static final int ERROR_EXCHANGE_QUERY_ERROR = -202009;
	
	/**
	 * 挑战挂机次数达到上限
	 */
	public static final int ERROR_HERO_TOWER_DAYCOUNT_OUT = -202031;
	/**
	 * 挑战翻牌次数达到上限
	 */
	public static final int ERROR_HERO_TOWER_CARD_COUNT_OUT = -202032;
	
	
	/**
	 * 玩家所在线路不存在
	 */
	public static final int ERROR_FIELD_BOSS_LINE_NOT_EXITS = -202040;
	/**
	 * 玩家已在线路中
	 */
	public static final int ERROR_FIELD_BOSS_IN_LINE = -202041;
	/**
	 * 最大在线人数数限制，不能再加入该线路
	 */
	public static final int ERROR_FIELD_BOSS_MAX_PLAYER_COUNT = -202042;
	/**
	 * 玩家不在所选的线路，需要切换线路
	 */
	public static final int ERROR_FIELD_BOSS_SWITCH_LINE = -202043;
	/**
	 * 达到组队最大人数
	 */
	public static final int ERROR_FIELD_BOSS_MAX_GROUP_PLAYER_COUNT = -202044;
	
	/**
	 * 荣誉商店-数据不存在
	 */
	public static final int ERROR_HONOR_SHOP_DATA_EMPTY = -201260;
	/**
	 * 荣誉商店-已兑换，不可重复兑换
	 */
	public static final int ERROR_HONOR_SHOP_HAS_CHARGED = -201261;

	/**
	 * 27.	正在召唤BOSS的CD调
	 */
	public static final int ERROR_GAND_BOSS_CALL_CD = -201271;

	/**
	 * 28.	剩余召唤BOSS次数不足
	 */
	public static final int ERROR_GAND_BOSS_CALL_TIMES = -201272;

	/**
	 * 29.	没有可用的房间
	 */
	public static final int ERROR_GAND_BOSS_NO_ROOM = -201273;
	
	/**
	 * 帮派BOSS-奖励已被领取
	 */
	public static final int ERROR_GANG_BOSS_NO_AWARD_HAS_GAIN = -201274;
	
	/**
	 * 帮派BOSS-已经开启，不能再开启
	 */
	public static final int ERROR_GAND_BOSS_CALL_ALREAD = -201275;
	
	
	/**
	 * 帮派BOSS-正在战斗中
	 */
	public static final int ERROR_GAND_BOSS_IN_FIGHTING = -201276;
	/**
	 * 挑战BOSS次数不足
	 */
	public static final int ERROR_BOSS_SCENE_DAYCOUNT_LACK = -201277;
	/**
	 * 世界Boss房间已满
	 */
	public static final int ERROR_WORLD_BOSS_ROOM_FULL = -201280;
	/**
	 * 世界Boss模块close
	 */
	public static final int ERROR_SHUT_DOWN = -201281;
	/**
	 * 帮派boss已经有排名奖励了
	 */
	public static final int ERROR_BOSS_HAVE_AWARD = -201282;
	/**
	 * 领取幸运点bonus失败
	 */
	public static final int ERROR_SCENE_EXP_LACK = -201292;
	/**
	 * 领取攻城战金币bonus失败
	 */
	public static final int ERROR_SCENE_MONEY_LACK = -201293;
	/**
	 * 领取夺旗战贡献度bonus失败
	 */
	public static final int ERROR_SCENE_GANG_LACK = -201294;

	/**
	 * 称号没有该道具
	 */
	public static final int ERROR_TITLE_NO_ITEM = -201300;
	/**
	 * 称号已经装备
	 */
	public static final int ERROR_TITLE_ALREADY_EQUIP = -201301;
	/**
	 * 称号未装备
	 */
	public static final int ERROR_TITLE_ALREADY_EQUIP_OFF = -201302;
	/**
	 * 称号已经获得
	 */
	public static final int ERROR_TITLE_ALREADY_HAVE = -201303;
	
	/**
	 * 装备没有
	 */
	public static final int ERROR_EQUIP_LACK = -201311;
	/**
	 * 装备等级不足
	 */
	public static final int ERROR_EQUIP_LEVEL_LACK = -201312;
	
	/**
	 * 该类型装备已经装备，不可脱
	 */
	public static final int ERROR_EQUIP = -201313;
	
	/**
	 * 体力不足
	 */
	public static final int ERROR_NOT_ENOUGH_POWER = -201321;
	
	
	/**
	 * 体力不足  挂机时
	 */
	public static final int ERROR_NOT_ENOUGH_POWER_HANG = -201330;
	
	
	
	
	// 寻访女神错误码
	/**
	 * 送花单次最大限长
	 */
	public static final int ERROR_FLOWER_SINGLE_LIMIT = -201340;
	
	/**
	 * 无法给自己送花
	 */
	public static final int ERROR_FLOWER_GRANT_SELF = -201341;
	
	/**
	 * 玩家不在线
	 */
	public static final int ERROR_FLOWER_NOT_ONLINE = -201342;
	
	/**
	 * 玩家已经不是好友
	 */
	public static final int ERROR_FLOWER_NOT_FRIEND = -201343;
	
	/**
	 * 达到送花上限
	 */
	public static final int ERROR_FLOWER_GRANT_LIMIT = -201344;
	
	/**
	 * 达到收花上限
	 */
	public static final int ERROR_FLOWER_ACCEPT_LIMIT = -201345;
	
	/**
	 * 花的数量不足
	 */
	public static final int ERROR_FLOWER_NOT_ENOUGH = -201346;
	
	/**
	 * 主动方等级不够
	 */
	public static final int ERROR_FLOWER_GRANT_LEVEL = -201347;
	
	/**
	 * 接收方等级不够
	 */
	public static final int ERROR_FLOWER_ACCEPT_LEVEL = -201348;
	
	/**
	 * 拒绝收花
	 */
	public static final int ERROR_FLOWER_REFUSE = -201349;
	
	/**
	 * 亲密度奖励为空
	 */
	public static final int ERROR_FLOWER_EXP_AWARD_NULL = -201350;
	
	/**
	 * 亲密度奖励已被领取
	 */
	public static final int ERROR_FLOWER_EXP_AWARD_RECEIVED = -201351;
	
	/**
	 * 达到当天收花上限
	 */
	public static final int ERROR_FLOWER_ACCEPT_LIMIT_SELF = -201352;
	

	/**
	 * 宝石背包已满 共鸣属性无法脱下
	 */
	public static final int ERROR_PACKAGE_GEM_IS_FULL_UNLOAD_RESONANCE = -201360;
	
	//能量币
	/**
	 * 能量币不足
	 */
	public static final int ERROR_PAIRY_COIN_LACK = -201370;
	

	/**
	 * 精灵背包已满
	 */
	public static final int ERROR_PACKAGE_FAIRY_IS_FULL = -201371;
	
	

	/**
	 * 能量树已经满级
	 */
	public static final int ERROR_PAIRY_TREE_MAX_LEVEL = -201372;
	
	/**
	 *该位置已经装备了精灵 
	 */
	public static final int ERROR_FAIRY_POS_HAVE_EQUIP = -201373;
	
	/**
	 *精灵已经最大星级 
	 */
	public static final int ERROR_FAIRY_STAR_MAX_LEVEL = -201374;
	
	/**
	 *精灵已经最大等级 
	 */
	public static final int ERROR_FAIRY_MAX_LEVEL= -201375;
	
	/**
	 * 公会技能初始化
	 */
	public static final int ERROR_GANG_SKILL_RESET= -201380;
	/**
	 * 挂机场景，挑战等级不够
	 */
	public static final int ERROR_SCENE_LADDER_LOW= -201390;

	/**
	 * 正在自动分解装备时，无法分解其他的
	 */
	public static final int ERROR_HANG_AUTO_RESOLVE= -201391;
	
	/**
	 * 购买不停使用，购买次数过少
	 */
	public static final int ERROR_BUY_TYPE_LESS  = -201392;
	
	
	/**
	 *前道关卡未开启，无法开启当前关卡
	 */
	public static final int ERROR_PARENT_SCENE_IS_UNLOCK  = -201401;

	/**
	 *该关卡是通关关卡！
	 */
	public static final int ERROR_ENTER_IS_PASSED		  = -201402;
	

	/**
	 *该关卡是段位关卡！
	 */
	public static final int ERROR_ACHIEVE_SCENE_UNABLE    = -201403;

	/**
	 *快速通关达到上限
	 */
	public static final int ERROR_THROUGH_QUICK_PASSING_MAX_SCENE  = -203001;
	
	/**
	 *没有关卡历史数据
	 */
    public static final int ERROR_THROUGH_QUICK_PASSING_NO_HISTORICAL_SCENE  = -203002;
    
    /**
	 *没有打通前一个关卡
	 */
    public static final int ERROR_THROUGH_QUICK_PASSING_NOT_PASS_PREVIOUS  = -203003;
    
    /**
	 *关卡挂机未开启
	 */
    public static final int ERROR_THROUGH_CLOSED  = -203005;
    
    /**
	 *2个grid的guid一样
	 */
    public static final int ERROR_SOUL_SAME     = -203006;
    
    /**
	 *2个神魂个数不足
	 */
    public static final int ERROR_SOUL_LACK     = -203007;
    
    /**
	 *vip等级不足
	 */
    public static final int ERROR_THROUGH_NEED_UP_VIP     = -203008;
    
    /**
	 *重置次数已达上限
	 */
    public static final int ERROR_THROUGH_MAX_RESET_TIMES     = -203009;
    
    /**
	 *玩家被冻结，不能省份转移
	 */
    public static final int ERROR_TRANSFER_IN_FREEZE     = -203016;
    
    /**
	 *玩家在跨服排位赛排位赛中，不能省份转移
	 */
    public static final int ERROR_TRANSFER_IN_WORLD_WAR_RANK     = -203017;
    
    /**
	 *玩家在跨服排位赛排位赛中，不能改昵称
	 */
    public static final int ERROR_RENAME_IN_WORLD_WAR_RANK     = -203018;
    
    /**
	 *拥有宝石，不能省份转移
	 */
    public static final int ERROR_TRANSFER_FOBIDEEN_GEM     = -203019;
    
    /**
	 *拥有神力， 不能省份转移
	 */
    public static final int ERROR_TRANSFER_FOBIDEEN_GOD_POWER     = -203020;
    
    /**
	 *	挑战挂机的次数不足
	 */
	public static final int ERROR_SCENE_DAYCOUNT_NOT_ENOUGH = -203021;
    
    /**
	 * 2.	活动已过期
	 */
	public static final int ERROR_ACTIVITY_EXPIRD = -203022;
	/**
	 * 5.	活动领取码不符合规范
	 */
	public static final int ERROR_ACTIVITY_ERROR_LEN = -203023;
	/**
	 * 6.	活动领取条件未满足，玩家没有充值
	 */
	public static final int ERROR_ACTIVITY_NOT_CHARGE = -203024;
	/**
	 * 7.	此用户满足了领取条件，并且已经领过奖了
	 */
	public static final int ERROR_ACTIVITY_USER_HAVE_GOT = -203025;
	/**
	 * 8.	此微信号满足了领取条件，并且已经领过奖了
	 */
	public static final int ERROR_ACTIVITY_WX_HAVE_GOT = -203026;
	/**
	 * 9.	此手机号满足了领取条件，并且已经领过奖了
	 */
	public static final int ERROR_ACTIVITY_PHONE_HAVE_GOT = -203027;
	/**
	 * 10.	此设备满足了领取条件，并且已经领过奖了
	 */
	public static final int ERROR_ACTIVITY_MAC_HAVE_GOT = -203028;
	/**
	 * 11.	此用户已表达意向
	 */
	public static final int ERROR_ACTIVITY_USER_SENT = -203029;
	/**
	 * 12.	此手机号已表达意向
	 */
	public static final int ERROR_ACTIVITY_PHONE_SENT = -203030;
	/**
	 * 13.	此设备已表达意向
	 */
	public static final int ERROR_ACTIVITY_MAC_SENT = -203031;
	
	
	
	// 谁是线人
	/**
	 * 线人在线数量不足
	 */
	public static final int ERROR_ACTIVITY_ONLINE_NOT_ENOUGH = -201381;
	/**
	 * 谁是线人 等级过低
	 */
	public static final int ERROR_ACTIVITY_LEVEL_NOT_ENOUGH = -201382;




	/**
	 * 水晶老虎机-超过每日最大使用次数
	 */
	public static final int ERROR_SLOT_MACHINE_DAYCOUNT_OUT = -25400;

	// 宝石错误码
	public static final int ERROR_GEM_COUNT_LACK = -25500;
	/**
	 * The gem codes fill -25500 to -25511 with no gaps. They differ from ERROR_PACKAGE_GEM_IS_FULL
	 * at -10207 in the package band.
	 */
	public static final int ERROR_GEM_MERGE_FAIL = -25501;
	/**
	 * Opening every slot has its own value, one before the single-slot checks at -25503 and
	 * -25504.
	 */
	public static final int ERROR_GEM_OPEN_ALL_SLOT = -25502;
	/**
	 * Opposite of ERROR_GEM_SLOT_NOT_OPEN at -25504. Each slot state gets its own value.
	 */
	public static final int ERROR_GEM_SLOT_HAVE_OPEN = -25503;
	/**
	 * The unopened case, which follows directly after the already-open case.
	 */
	public static final int ERROR_GEM_SLOT_NOT_OPEN = -25504;
	/**
	 * The reverse of ERROR_GEM_SLOT_HAVE_NOT_EMBED at -25508. The two are three values apart.
	 */
	public static final int ERROR_GEM_SLOT_HAVE_EMBED = -25505;
	/**
	 * A type clash between gems. It differs from ERROR_GODWEAPON_EMBED_SAME at -25835.
	 */
	public static final int ERROR_GEM_HAVE_EMBED_SAME_TYPE = -25506;
	/**
	 * A gem-specific embed failure. It is distinct from the enchant and rune embed failures.
	 */
	public static final int ERROR_GEM_EMBED_FAIL = -25507;
	/**
	 * The empty-slot case, used in contrast to -25505.
	 */
	public static final int ERROR_GEM_SLOT_HAVE_NOT_EMBED = -25508;
	/**
	 * The removal failure. It sits between the empty-slot code and the level cap.
	 */
	public static final int ERROR_GEM_UNLOAD_FAIL = -25509;
	/**
	 * A level cap for gems. It differs from ERROR_ENCHANT_STONE_LVMAX at -50009.
	 */
	public static final int ERROR_GEM_MAX_LEVEL = -25510;
	/**
	 * Closes the gem band. A new gem code would take -25512.
	 */
	public static final int ERROR_GEM_NO_PART = -25511;

	// 符文错误码
	public static final int ERROR_RUNE_CANNOT_EMBED = -25600;
	/**
	 * The rune codes fill -25600 to -25606. The package-side rune codes at -10206, -10208, -10217
	 * and -10218 are separate values.
	 */
	public static final int ERROR_RUNE_EMBED_FAIL = -25601;
	/**
	 * The rune embed failure. It differs from the gem and enchant embed failures.
	 */
	public static final int ERROR_RUNE_CANNOT_EMBED_UNEQUIP_ITEM = -25602;
	/**
	 * Refuses embedding into an item that is not equipped, with its own value, -25602.
	 */
	public static final int ERROR_RUNE_SLOT_IS_FULL = -25603;
	/**
	 * A full-slot case, distinct from ERROR_PACKAGE_RUNE_IS_FULL at -10208.
	 */
	public static final int ERROR_RUNE_SLOT_IS_EMBED = -25604;
	/**
	 * The already-embedded case. It is one value after the full-slot code.
	 */
	public static final int ERROR_RUNE_ATTR_COUNT_NOT_EQUAL = -25605;
	/**
	 * Closes the rune band. It differs from ERROR_SOUL_CAN_NOT_INHERIT at -25808.
	 */
	public static final int ERROR_RUNE_CAN_NOT_INHERIT = -25606;

	// VIP错误码
	public static final int ERROR_VIP_LEVEL_LACK = -25700;
	/**
	 * The VIP codes run from -25700 to -25705. ERROR_VIP_ROLE_LEVEL_LIMIT (-22017) and
	 * ERROR_THROUGH_NEED_UP_VIP (-203008) fall outside this band.
	 */
	public static final int ERROR_VIP_MAX_COUNT = -25701;
	/**
	 * The VIP use refusal, placed between the count limit and the gained code.
	 */
	public static final int ERROR_VIP_CAN_NOT_USE = -25702;
	/**
	 * Already-gained has its own value, apart from the failed-to-gain code one step below.
	 */
	public static final int ERROR_VIP_HAS_GAINED = -25703;
	/**
	 * A failure while gaining. It sits next to the franchise variant at -25705.
	 */
	public static final int ERROR_VIP_FAIL_TO_GAINED = -25704;
	/**
	 * Closes the VIP band. A new VIP code would take -25706.
	 */
	public static final int ERROR_VIP_FRANCHISE_FAIL_TO_GAINED = -25705;

	// 神魂错误码
	public static final int ERROR_SOUL_HAVE_EQUIPED = -25800;
	/**
	 * The soul codes run from -25800 to -25811, and no constant takes -25804. ERROR_SOUL_SAME
	 * (-203006) and ERROR_SOUL_LACK (-203007) fall outside this band.
	 */
	public static final int ERROR_SOUL_HAVE_NOT_EQUIPED = -25801;
	/**
	 * The reverse of ERROR_SOUL_HAVE_EQUIPED (-25800), one value apart.
	 */
	public static final int ERROR_SOUL_QUALITY_VALUE_MAX = -25802;
	/**
	 * A quality cap specific to souls, with the value -25802.
	 */
	public static final int ERROR_SOUL_CAN_NOT_CHALLENGE = -25803;
	/**
	 * The challenge refusal, the last value before the skipped -25804.
	 */
	public static final int ERROR_SOUL_LEVEL_CAN_NOT_GREAT_THAN_ROLE_LEVEL = -25805;
	/**
	 * The soul level must stay at or below the role level. This code reports that limit.
	 */
	public static final int ERROR_SOUL_POSSESS_MAX_COUNT = -25806;
	/**
	 * A count cap. It differs from ERROR_MAX_POWER_COUNT at -22002.
	 */
	public static final int ERROR_SOUL_HAVE_EQUIP_GODPOWER = -25807;
	/**
	 * Refuses an action while power is equipped, and sits just before the inherit codes.
	 */
	public static final int ERROR_SOUL_CAN_NOT_INHERIT = -25808;
	/**
	 * The general inherit refusal. It differs from ERROR_RUNE_CAN_NOT_INHERIT at -25606.
	 */
	public static final int ERROR_SOUL_CAN_NOT_INHERIT_BY_QUALITY = -25809;
	/**
	 * The quality-based inherit refusal, which has its own value next to the general one.
	 */
	public static final int ERROR_SOUL_CAN_NOT_DELETE_BY_RUNE = -25810;
	/**
	 * A delete refusal tied to runes. It pairs with the embedded-rune code at -25811.
	 */
	public static final int ERROR_SOUL_HAVE_EMBED_RUNE = -25811;
	/**
	 * The soul break codes take -201393 and -201394, outside the -258xx band, right after
	 * ERROR_BUY_TYPE_LESS at -201392. A range check on -25800 to -25811 misses them.
	 */
	public static final int ERROR_SOUL_BREAK_QUALITY = -201393;
	/**
	 * The break level cap. It follows the break quality code directly.
	 */
	public static final int ERROR_SOUL_BREAK_MAX_LEVEL = -201394;

	// 神器错误码
	public static final int ERROR_GODWEAPON_NOT_OPEN = -25830;
	/**
	 * The godweapon codes run from -25830 to -25835. This code differs from
	 * ERROR_PACKAGE_SOUL_NOT_EXIST at -10211.
	 */
	public static final int ERROR_GODSOUL_NOT_EXIST = -25831;
	/**
	 * A slot shortage specific to godweapons, with the value -25832.
	 */
	public static final int ERROR_GODWEAPON_SLOT_LACK = -25832;
	/**
	 * The not-embedded case. It is one step below the slot code.
	 */
	public static final int ERROR_GODWEAPON_NOT_EMBED = -25833;
	/**
	 * A scene count shortage. It differs from ERROR_GODWEAPON_NOT_OPEN and the other values in
	 * this band.
	 */
	public static final int ERROR_GODWEAPON_SCENE_COUNT_LACK = -25834;
	/**
	 * Closes the godweapon band. It differs from ERROR_GEM_HAVE_EMBED_SAME_TYPE at -25506.
	 */
	public static final int ERROR_GODWEAPON_EMBED_SAME = -25835;

	// 护送错误码
	public static final int ERROR_CONVOY_NOT_GAIN_AWARD = -25850;
	/**
	 * The convoy codes fill -25850 to -25857 without gaps. A new convoy code would take -25858.
	 */
	public static final int ERROR_CONVOY_COUNT_LACK = -25851;
	/**
	 * The running state has its own value, apart from the completed state at -25853.
	 */
	public static final int ERROR_CONVOY_IS_RUNNING = -25852;
	/**
	 * The completed state. It pairs with the running state one step above.
	 */
	public static final int ERROR_CONVOY_IS_COMPLETE = -25853;
	/**
	 * Refuses taking from a completed convoy, with a separate value from the count limits that
	 * follow.
	 */
	public static final int ERROR_CONVOY_CAN_NOT_WREST_COMPLETE = -25854;
	/**
	 * One of two count limits in this band. It differs from the robbed count at -25856.
	 */
	public static final int ERROR_CONVOY_WREST_COUNT_LACK = -25855;
	/**
	 * The robbed-count limit, distinct from the taking-count limit at -25855.
	 */
	public static final int ERROR_CONVOY_ROBBED_COUNT_LACK = -25856;
	/**
	 * The last convoy value. It reports a convoy already taken by someone else.
	 */
	public static final int ERROR_CONVOY_ROBBED_BY_OTHER = -25857;

	// 促销错误码
	public static final int ERROR_PROMOTION_ITEM_NOT_EXITS = -25900;
	/**
	 * The promotion codes fill -25900 to -25908. This code differs from
	 * ERROR_PACKAGE_ITEM_NOT_EXIST at -10202.
	 */
	public static final int ERROR_PROMOTION_ITEM_IS_OUT = -25901;
	/**
	 * The sold-out case. It is separate from the amount shortage one step below.
	 */
	public static final int ERROR_PROMOTION_ITEM_AMOUNT_LACK = -25902;
	/**
	 * An amount shortage, distinct from the per-role purchase cap at -25903.
	 */
	public static final int ERROR_PROMOTION_ROLE_MAX_BUY_AMOUNT = -25903;
	/**
	 * The per-role buy limit, with the value -25903.
	 */
	public static final int ERROR_PROMOTION_INVALID_PARAMS = -25904;
	/**
	 * A parameter error for promotions. It differs from ERROR_INVALID_PARAM (-100) and
	 * ERROR_MERCENARY_INVALID_PARAMS (-201033).
	 */
	public static final int ERROR_NOT_LAPROMO_NOW = -25905;
	/**
	 * Keeps the name as it stands. Its value is -25905.
	 */
	public static final int ERROR_HAVE_GIFT_CAN_GET = -25906;
	/**
	 * One of the later promotion values, -25906.
	 */
	public static final int ERROR_ALREADY_PRAYED = -25907;
	/**
	 * Closes the promotion band and the class. A new code here would take -25909.
	 */
	public static final int ERROR_LAKESSS_GIFT_ALREADY_GETED = -25908;
	
}
