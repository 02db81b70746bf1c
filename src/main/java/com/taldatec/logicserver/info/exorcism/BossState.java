package com.taldatec.logicserver.info.exorcism;

/**
 * 魔王状态
 * 
 */
enum BossState {
	/*** 魔王已发现 ***/
	FINDED,

	/*** 已分享 ***/
	SHARED,
	/*** 魔王死亡 ***/
	KILLED,

	/*** 魔王撤退 ***/
	EXPIRED
}
