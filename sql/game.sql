-- game DB schema (s2_server_work): one table per SQL map under src/main/resources/com/taldatec/dao/sqlmap/logic,
-- columns named as the bean properties (GenerateMain's convention). Loaded by sql/setup.sh.

CREATE TABLE t_game_gang (
	gangId BIGINT NOT NULL,
	name VARCHAR(255) NULL,
	flag INT NOT NULL DEFAULT 0,
	level SMALLINT NOT NULL DEFAULT 0,
	bankroll INT NOT NULL DEFAULT 0,
	intro TEXT NULL,
	bulletin TEXT NULL,
	schedule INT NOT NULL DEFAULT 0,
	state TINYINT NOT NULL DEFAULT 0,
	gameAreaId BIGINT NOT NULL DEFAULT 0,
	createTime DATETIME NULL,
	deleteTime DATETIME NULL,
	logs MEDIUMBLOB NULL,
	PRIMARY KEY (gangId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_gang_apply (
	roleId BIGINT NOT NULL,
	gangId BIGINT NOT NULL,
	applyTime DATETIME NULL,
	PRIMARY KEY (roleId, gangId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_gang_member (
	roleId BIGINT NOT NULL,
	gangId BIGINT NOT NULL,
	duty INT NOT NULL DEFAULT 0,
	joinTime DATETIME NULL,
	todayHonor INT NOT NULL DEFAULT 0,
	totalHonor INT NOT NULL DEFAULT 0,
	rewardInfo BLOB NULL,
	PRIMARY KEY (roleId, gangId),
	KEY idx_gangId (gangId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role (
	roleId BIGINT NOT NULL,
	userId BIGINT NOT NULL DEFAULT 0,
	roleName VARCHAR(255) NULL,
	occupation INT NOT NULL DEFAULT 0,
	level INT NOT NULL DEFAULT 0,
	fightNum INT NOT NULL DEFAULT 0,
	mainCardId INT NOT NULL DEFAULT 0,
	topPvpRank INT NOT NULL DEFAULT 0,
	isOnline TINYINT NOT NULL DEFAULT 0,
	state TINYINT NOT NULL DEFAULT 0,
	gameAreaId BIGINT NOT NULL DEFAULT 0,
	createTime DATETIME NULL,
	lastLoginTime DATETIME NULL,
	lastLogoutTime DATETIME NULL,
	PRIMARY KEY (roleId),
	KEY idx_roleName (roleName),
	KEY idx_userId (userId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_accessory_piece (
	roleId BIGINT NOT NULL,
	id INT NOT NULL,
	num INT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId, id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_activity7_task (
	roleId BIGINT NOT NULL,
	taskRefId INT NOT NULL,
	progress INT NOT NULL DEFAULT 0,
	state TINYINT NOT NULL DEFAULT 0,
	showState TINYINT NOT NULL DEFAULT 0,
	contentType TINYINT NOT NULL DEFAULT 0,
	taskDay INT NOT NULL DEFAULT 0,
	activityId INT NOT NULL DEFAULT 0,
	activityType INT NOT NULL DEFAULT 0,
	droupGroupBytes BLOB NULL,
	PRIMARY KEY (roleId, taskRefId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_activity_shop (
	roleId BIGINT NOT NULL,
	activityId INT NOT NULL,
	buyCountLeft INT NOT NULL DEFAULT 0,
	activityType INT NOT NULL,
	PRIMARY KEY (roleId, activityId, activityType)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_activity_task (
	roleId BIGINT NOT NULL,
	taskRefId INT NOT NULL DEFAULT 0,
	progress INT NOT NULL DEFAULT 0,
	state TINYINT NOT NULL DEFAULT 0,
	showState TINYINT NOT NULL DEFAULT 0,
	contentType TINYINT NOT NULL DEFAULT 0,
	taskDay INT NOT NULL DEFAULT 0,
	activityId INT NOT NULL,
	activityType INT NOT NULL,
	droupGroupBytes BLOB NULL,
	PRIMARY KEY (roleId, activityId, activityType)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_artifact (
	roleId BIGINT NOT NULL,
	artifactId INT NOT NULL,
	positionId INT NOT NULL DEFAULT 0,
	level INT NOT NULL DEFAULT 0,
	advancedLevel INT NOT NULL DEFAULT 0,
	quality INT NOT NULL DEFAULT 0,
	exp INT NOT NULL DEFAULT 0,
	artifactRefId INT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId, artifactId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_card (
	roleId BIGINT NOT NULL,
	cardId INT NOT NULL,
	positionId INT NOT NULL DEFAULT 0,
	rangedId INT NOT NULL DEFAULT 0,
	level INT NOT NULL DEFAULT 0,
	advancedLevel INT NOT NULL DEFAULT 0,
	quality INT NOT NULL DEFAULT 0,
	exp INT NOT NULL DEFAULT 0,
	cardRefId INT NOT NULL DEFAULT 0,
	effectTime BIGINT NOT NULL DEFAULT 0,
	effectEndTime BIGINT NOT NULL DEFAULT 0,
	addProp BLOB NULL,
	costMoney INT NOT NULL DEFAULT 0,
	costFostBolus INT NOT NULL DEFAULT 0,
	costAdvancedBolus INT NOT NULL DEFAULT 0,
	costAdvanceCards INT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId, cardId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_card_piece (
	roleId BIGINT NOT NULL,
	cardRefId INT NOT NULL,
	num INT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId, cardRefId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_chapter (
	roleId BIGINT NOT NULL,
	chapterId INT NOT NULL,
	challengeTimes INT NOT NULL DEFAULT 0,
	startLevel TINYINT NOT NULL DEFAULT 0,
	isReward TINYINT NOT NULL DEFAULT 0,
	isFirstReward TINYINT NOT NULL DEFAULT 0,
	resetTimes INT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId, chapterId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_chapter_rank (
	roleId BIGINT NOT NULL,
	comparableValue INT NOT NULL DEFAULT 0,
	levelInfoRefId INT NOT NULL,
	PRIMARY KEY (roleId, levelInfoRefId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_daily_task_general (
	roleId BIGINT NOT NULL,
	refDailyTaskGeneralId INT NOT NULL DEFAULT 0,
	score INT NOT NULL DEFAULT 0,
	hasExchangeIndex TEXT NULL,
	PRIMARY KEY (roleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_destiny (
	roleId BIGINT NOT NULL,
	cardId INT NOT NULL,
	level INT NOT NULL DEFAULT 0,
	exp INT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId, cardId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_drop (
	roleId BIGINT NOT NULL,
	dropCountData BLOB NULL,
	PRIMARY KEY (roleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_exorcism (
	roleId BIGINT NOT NULL,
	bossLevel INT NOT NULL DEFAULT 0,
	maxDamage INT NOT NULL DEFAULT 0,
	sumDamage INT NOT NULL DEFAULT 0,
	rewardInfo BLOB NULL,
	PRIMARY KEY (roleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_fairy_palace (
	roleId BIGINT NOT NULL,
	refId INT NOT NULL,
	cardRefId INT NOT NULL DEFAULT 0,
	patrolModeRefId INT NOT NULL DEFAULT 0,
	patrolProductCount INT NOT NULL DEFAULT 0,
	challengePass INT NOT NULL DEFAULT 0,
	patrolTime DATETIME NULL,
	monsterTime DATETIME NULL,
	helpedTime DATETIME NULL,
	helperRoleName VARCHAR(255) NULL,
	helperRoleId BIGINT NOT NULL DEFAULT 0,
	awardPool BLOB NULL,
	logIds BLOB NULL,
	PRIMARY KEY (roleId, refId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_fashion (
	roleId BIGINT NOT NULL,
	fashionId INT NOT NULL,
	fashionRefId INT NOT NULL DEFAULT 0,
	strengthenLevel INT NOT NULL DEFAULT 0,
	equipCardId INT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId, fashionId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_finance (
	roleId BIGINT NOT NULL,
	type TINYINT NOT NULL,
	financeValue BIGINT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId, type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_forster (
	roleId BIGINT NOT NULL,
	cardId INT NOT NULL,
	attack INT NOT NULL DEFAULT 0,
	hp INT NOT NULL DEFAULT 0,
	phyDefense INT NOT NULL DEFAULT 0,
	magDefense INT NOT NULL DEFAULT 0,
	attackChange INT NOT NULL DEFAULT 0,
	hpChange INT NOT NULL DEFAULT 0,
	phyDefenseChange INT NOT NULL DEFAULT 0,
	magDefenseChange INT NOT NULL DEFAULT 0,
	fosterCount INT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId, cardId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_friend_apply (
	roleId BIGINT NOT NULL,
	applies BLOB NULL,
	PRIMARY KEY (roleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_friend_black (
	roleId BIGINT NOT NULL,
	blackFriendIds BLOB NULL,
	PRIMARY KEY (roleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_friend_relation (
	roleId BIGINT NOT NULL,
	friendIds BLOB NULL,
	energyFriendIds BLOB NULL,
	presentEnergyFriendIds BLOB NULL,
	rewardEnergyCount INT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_handbook (
	roleId BIGINT NOT NULL,
	handbookData BLOB NULL,
	PRIMARY KEY (roleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_item (
	roleId BIGINT NOT NULL,
	itemId INT NOT NULL,
	itemRefId INT NOT NULL DEFAULT 0,
	num INT NOT NULL DEFAULT 0,
	effectTime BIGINT NOT NULL DEFAULT 0,
	effectEndTime BIGINT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId, itemId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_mail (
	roleId BIGINT NOT NULL,
	mailId INT NOT NULL,
	mailRefId INT NOT NULL DEFAULT 0,
	senderId BIGINT NOT NULL DEFAULT 0,
	title VARCHAR(255) NULL,
	content TEXT NULL,
	paramsInfo BLOB NULL,
	sendTime DATETIME NULL,
	PRIMARY KEY (roleId, mailId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_outfit (
	roleId BIGINT NOT NULL,
	outfitId INT NOT NULL,
	equipCardId INT NOT NULL DEFAULT 0,
	strengthenLevel INT NOT NULL DEFAULT 0,
	strengthenExp INT NOT NULL DEFAULT 0,
	outfitRefId INT NOT NULL DEFAULT 0,
	effectTime BIGINT NOT NULL DEFAULT 0,
	effectEndTime BIGINT NOT NULL DEFAULT 0,
	addProp BLOB NULL,
	refineLevel INT NOT NULL DEFAULT 0,
	refineExp INT NOT NULL DEFAULT 0,
	costMoney INT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId, outfitId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_outfit_piece (
	roleId BIGINT NOT NULL,
	id INT NOT NULL,
	num INT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId, id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_practice (
	roleId BIGINT NOT NULL,
	floor INT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_pvp_rank (
	roleId BIGINT NOT NULL,
	comparableValue INT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_quest (
	roleId BIGINT NOT NULL,
	questId INT NOT NULL,
	schedule INT NOT NULL DEFAULT 0,
	demand INT NOT NULL DEFAULT 0,
	state TINYINT NOT NULL DEFAULT 0,
	finishTime DATETIME NULL,
	rewardTime DATETIME NULL,
	PRIMARY KEY (roleId, questId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_reward (
	roleId BIGINT NOT NULL,
	rewardData BLOB NULL,
	receiveData BLOB NULL,
	PRIMARY KEY (roleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_robot (
	roleId BIGINT NOT NULL,
	content MEDIUMBLOB NULL,
	PRIMARY KEY (roleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_setting_info (
	roleId BIGINT NOT NULL,
	guide INT NOT NULL DEFAULT 0,
	music INT NOT NULL DEFAULT 0,
	speed INT NOT NULL DEFAULT 0,
	onceInfo BLOB NULL,
	PRIMARY KEY (roleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_shop_normal (
	roleId BIGINT NOT NULL,
	dailyBuyInfo BLOB NULL,
	totalBuyInfo BLOB NULL,
	PRIMARY KEY (roleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_shop_special (
	roleId BIGINT NOT NULL,
	tab INT NOT NULL,
	lastFreeRefreshTime BIGINT NOT NULL DEFAULT 0,
	costRefreshTimes INT NOT NULL DEFAULT 0,
	shopGoodsInfo BLOB NULL,
	PRIMARY KEY (roleId, tab)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_stage_reward (
	roleId BIGINT NOT NULL,
	stageId INT NOT NULL,
	chest1 TINYINT NOT NULL DEFAULT 0,
	chest2 TINYINT NOT NULL DEFAULT 0,
	chest3 TINYINT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId, stageId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_surplus (
	roleId BIGINT NOT NULL,
	type INT NOT NULL,
	count INT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId, type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_task (
	roleId BIGINT NOT NULL,
	taskRefId INT NOT NULL,
	progress INT NOT NULL DEFAULT 0,
	state TINYINT NOT NULL DEFAULT 0,
	showState TINYINT NOT NULL DEFAULT 0,
	contentType TINYINT NOT NULL DEFAULT 0,
	taskDay INT NOT NULL DEFAULT 0,
	activityId INT NOT NULL DEFAULT 0,
	activityType INT NOT NULL DEFAULT 0,
	droupGroupBytes BLOB NULL,
	PRIMARY KEY (roleId, taskRefId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_timer (
	roleId BIGINT NOT NULL,
	type INT NOT NULL,
	timer DATETIME NULL,
	PRIMARY KEY (roleId, type)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_tower (
	roleId BIGINT NOT NULL,
	historyStar INT NOT NULL DEFAULT 0,
	curStar INT NOT NULL DEFAULT 0,
	curUsableStar INT NOT NULL DEFAULT 0,
	curStageId INT NOT NULL DEFAULT 0,
	state INT NOT NULL DEFAULT 0,
	historyTopLocal INT NOT NULL DEFAULT 0,
	historyStageStars BLOB NULL,
	curStageStars BLOB NULL,
	attrFixPercents BLOB NULL,
	perferPassStages BLOB NULL,
	attriFixMenus BLOB NULL,
	disCountRefId INT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_vip (
	roleId BIGINT NOT NULL,
	vipLevel INT NOT NULL DEFAULT 0,
	lastVipLevel INT NOT NULL DEFAULT 0,
	money INT NOT NULL DEFAULT 0,
	createTime DATETIME NULL,
	lastUpdateTime DATETIME NULL,
	rewardTime DATETIME NULL,
	PRIMARY KEY (roleId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_wake_up (
	roleId BIGINT NOT NULL,
	cardId INT NOT NULL,
	wakeUpLevel INT NOT NULL DEFAULT 0,
	wakeUpStateLevel INT NOT NULL DEFAULT 0,
	wearWakeUpEquipIds TEXT NULL,
	PRIMARY KEY (roleId, cardId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_role_wake_up_equip (
	roleId BIGINT NOT NULL,
	refWakeUpEquipId INT NOT NULL,
	num INT NOT NULL DEFAULT 0,
	PRIMARY KEY (roleId, refWakeUpEquipId)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE t_game_user (
	userId BIGINT NOT NULL,
	userName VARCHAR(255) NULL,
	password VARCHAR(255) NULL,
	state TINYINT NOT NULL DEFAULT 0,
	userType INT NOT NULL DEFAULT 0,
	vipLevel INT NOT NULL DEFAULT 0,
	lastLoginIp VARCHAR(255) NULL,
	lastLoginTime DATETIME NULL,
	PRIMARY KEY (userId),
	UNIQUE KEY uk_userName (userName)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
