/*
 * Game-wide tuning values kept as static fields and read by name from the rest of the server. Only
 * the true/false bytes and the four login error ids are final. Every other field is a plain public
 * static, so any code may reassign it and all readers then see the new value; the arrays' elements
 * can also be changed in place. Related fields come in groups of defaults, caps, costs and timers,
 * such as a default placed next to its maximum.
 */
package com.taldatec.data.constant;

import com.taldatec.data.BaseDefData;

/**
 * ConstantDef对应的数据类
 */
public class ConstantDefData extends BaseDefData {

    // region 基础属性
    public static final byte TRUE = 1;
    /**
     * Byte flags used in place of booleans: 1 is true and 0 is false.
     */
    public static final byte FALSE = 0;
    // endregion

    // region 登录错误ID常量
    public static final int REPEAT_LOGIN = 1;
    public static final int RECONECT_CHECK_FAIL = 2;
    public static final int NO_CACHE_DATA = 3;
    /**
     * The four login error ids run from 1 to 4, one per reason, and are final so they cannot be
     * reassigned at runtime.
     */
    public static final int SERVER_SHUT_DOWN = 4;
    // endregion

    public static byte NOHUP_LOG_DETAILED = 0; ///< 日志详细程度

    /**
     * The default position 2 lies within the six-slot lineup sized by CARD_BATTLE_SIZE below.
     */
    public static int MAIN_CARD_DEFAULT_POSITION = 2; ///< 初始上阵位置
    public static int CARD_BATTLE_SIZE = 6; ///< 卡牌阵容大小
    public static int CARD_PARTNER_SIZE = 6; ///< 武将培养队大小
    public static int ARTIFACT_BATTLE_SIZE = 2; ///< 神器阵容大小
    public static int OUTFIT_STRENFTHEN_LEVEL_DEF = 1; 

    /**
     * Role states and account states use separate codes: a role is 0 deleted or 1 normal, while an
     * account is 1 normal or 2 frozen.
     */
    public static byte ROLE_STATE_DELETE = 0; ///< 角色状态：删除
    public static byte ROLE_STATE_NORMAL = 1; ///< 角色状态：正常

    public static byte USER_STATE_NORMAL = 1; ///< 帐号状态-正常
    public static byte USER_STATE_FREEZE = 2; ///< 帐号状态-冻结


    /**
     * Account name and password lengths both range from 0 to 30; role names below are capped at
     * 20.
     */
    public static int USER_NAME_MIN_LENGTH = 0; ///< 帐号名最小长度
    public static int USER_NAME_MAX_LENGTH = 30; ///< 帐号名最大长度
    public static int USER_PASSWORD_MIN_LENGTH = 0; ///< 密码最小长度
    public static int USER_PASSWORD_MAX_LENGTH = 30; ///< 密码最大长度

    public static int USER_TYPE_NORMAL = 5; ///< 平台类型定义

    public static int ROLE_NAME_MIN_LENGTH = 0; ///< 角色名最小长度
    public static int ROLE_NAME_MAX_LENGTH = 20; ///< 角色名最大长度

    public static long MONEY_DEFAULT_VALUE = 0; ///< 金钱默认值
    /**
     * The money cap of 20000000000 is past the int maximum of 2147483647, which is why the money
     * fields are long and the literal needs its L suffix.
     */
    public static long MONEY_MAX_VALUE = 20000000000L; ///< 金钱最大值

    /**
     * Power and energy each start at their cap (100 and 30), and energy's recovery period of
     * 1800000 is five times power's 360000.
     */
    public static int POWER_DEFAULT_VALUE = 100; ///< 体力默认值
    public static int POWER_MAX_VALUE = 100; ///< 体力最大值
    public static long RECOVER_POWER_TIME_PERIOD = 360000; ///< 回复体力时间周期

    public static int ENERGY_DEFAULT_VALUE = 30; ///< 行动力默认值
    public static int ENERGY_MAX_VALUE = 30; ///< 行动力最大值
    public static long RECOVER_ENERGY_TIME_PERIOD = 1800000; ///< 回复行动力时间周期

    /**
     * These id arrays are non-final, so all callers share one instance and a write to an element
     * is seen everywhere.
     */
    public static int[] MAIN_CARD_REF_ID = {10001, 10093}; ///< 主将卡牌ID
    public static int[] ARTIFACT_REF_ID = {14500, 14510}; ///< 神器ID
    public static int STAGE_REWARD_NUM = 3;
    
    public static int[] QUEST = {1, 2};
    public static int[] QUEST_INFO = {10001, 10002};

    public static int REDUCTION_COST_YUANBAO = 50; ///< 业务替代钻石花费

    public static int ORANGE_EXP_CARD_BOX_ID = 33009; ///< 橙经验卡牌箱子ID
    public static int BLUE_EXP_CARD_ID = 10400; ///< 蓝经验卡牌ID
    public static int PURPLE_EXP_CARD_ID = 10401;
    public static int ORANGE_EXP_CARD_ID = 10402;
    public static int RATIO = 5000; ///< 强化精炼时的强化占比

    public static int GREEN_REFINE_STONE_ID = 33003;
    public static int BLUE_REFINE_STONE_ID = 33004;
    public static int PURPLE_REFINE_STONE_ID = 33005;
    public static int ORANGE_REFINE_STONE_ID = 33006;

    public static int PURPLE_EXP_ACCESSORY_ID = 14029; ///< 紫经验饰品ID
    public static int BLUE_EXP_ACCESSORY_ID = 14030;
    public static int GREEN_EXP_ACCESSORY_ID = 14031;

    public static int HOUR_LIMIT = 3;
    public static int MINUTE_LIMIT = 0;

    public static int ROB_ENERGY_COST = 2; ///< 探险行动力花费
    public static int ROB_MIN_NUM = 2; ///< 至少2次挑战才会记录最高挑战玩家
    public static int ROB_REWARD_DROPGROUP = 10401; ///< 探险胜利奖励掉落组
    public static int ROB_FAKEREWARD_DROPGROUP = 10405; ///< 探险失败奖励掉落组
    /**
     * Twenty consecutive drop group ids, 60001 through 60020.
     */
    public static int[] ROB_GM_PLAYER_GROUP_ID = { ///< 探险掠夺机器人掉落组
            60001, 60002, 60003, 60004, 60005,
            60006, 60007, 60008, 60009, 60010,
            60011, 60012, 60013, 60014, 60015,
            60016, 60017, 60018, 60019, 60020, };
    public static int ROB_LIST_ALL_SIZE = 5; ///< 探险掠夺列表大小
    public static int ROB_LIST_PLAYER_SIZE = 2;

    public static int SHOP_GOODS_NUM = 6; ///< 每个商店商品数量

    public static int PVP_TOP_RANK = 30; ///< 竞技场排行榜目标

    public static int ARENA_ENERGY_COST = 2; ///< 限定ID通过关卡所花费的行动力
    public static int ARENA_REWARD_DROPGROUP = 10506; ///< 竞技场胜利奖励掉落组
    public static int ARENA_FAKEREWARD_DROPGROUP = 10507; ///< 竞技场失败奖励掉落组
    public static int ARENA_POPULAR_REWARD_WINE = 50; ///< 竞技场胜利获得人气
    public static int ARENA_POPULAR_REWARD_LOSE = 30; ///< 竞技场失败获得人气
    public static int LEGEND_CHAPTER_DAILY_TIMES = 5; ///< 传奇副本每日更新次数

    public static int TOWER_RESET_TIEMS = 3; ///< 镇妖塔重置次数

    /**
     * Slot unlock star costs rise in steps of three: 3, 6 and 9.
     */
    public static int ATTRI_FIX_STAR_COST1 = 3;///<属性修正潜力槽解锁所需星级
    public static int ATTRI_FIX_STAR_COST2 = 6;
    public static int ATTRI_FIX_STAR_COST3 = 9;
    public static int RESET_JEWEL_COST = 3;  ////<重置潜力槽钻石花费

    public static int TOWER_ELITE_MAX_COUNT = 3; ///< 镇妖塔精英关卡最多解锁个数

    public static int BOSS_MAX_LEVEL = 100; ///< boss最高等级

    /**
     * Yixing starts full at its cap of 100, and each invasion spends 2 of it.
     */
    public static int YIXING_DEFAULT_VALUE = 100; ///< 意兴默认值
    public static int YIXING_MAX_VALUE = 100; ///< 意兴最大值
    public static int YIXING_COST_NUM = 2; ///< 入侵时消耗的意兴值
    public static long RECOVER_YIXING_TIME_PERIOD = 300000; ///< 恢复意兴时间周期

    public static int MAX_FRIEND = 40;
    public static int MAX_APPLY_ALIVE = 7;
    public static int RECOMMEND_FRIEND = 10;
    public static int RECOMMEND_CD = 5;
    public static int ENERGY_PRESENT = 10;
    public static int MAX_REWARD_ENERGY_COUNT = 20;

    public static int KILL_DEVIL_COUNT = 10;

    /** 每周领取的极品侍从上限 */
    public static int PVP_AWARD_LOCAL_LIMIT = 4000;
    /** 每周领取的极品侍从奖励个数 */
    public static int PVP_AWARD_JEWEL = 1;
    /** 模拟的机器人个数 */
    public static int PVP_ROBOT_COUNT = 4000;

    /** 地图中显示的人数限制 */
    public static int SCENE_ROLE_INFO_LISE_SIZE = 20;

    public static int GANG_CREATE_MONEY = 50;
    public static int ASSISTANT_MAX_NUM   = 2;//帮主副帮主人数
    public static int GANG_MAX_APPLY_COUNT = 10;//申请者列表上限
    public static int GANG_MAX_LOG_COUNT   = 50;//军团日志上限
    public static int REQUEST_JOIN_GANG_CD = 24; //请求加入军团CD时间
    public static int  DISMISS_NUMBER_NO_MORME_THAN = 10; //解散军团允许的人数，不能高于
    public static int  CHANGE_GANG_LEADER_OFFLINE_NO_LESS_THAN = 7; //转让军团离线天数，不能低于
}
