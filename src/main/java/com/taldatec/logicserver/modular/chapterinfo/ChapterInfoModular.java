/*
 * Holds the role's in-progress chapter challenges in a concurrent map keyed by chapter id; callers
 * put and remove entries directly through getChallengeInfoMap.
 */
package com.taldatec.logicserver.modular.chapterinfo;

import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.logicserver.info.challenge.ChallengeInfo;
import com.taldatec.net.modular.ResidentModular;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 保存角色正在进行的关卡挑战（开始时放入，结束时取出）。常驻内存，不入库，
 * 所以断线重连后仍可结束之前开始的挑战。
 */
public class ChapterInfoModular extends ResidentModular implements IChapterInfoModular {
	private Map<Integer, ChallengeInfo> challengeInfoMap = new ConcurrentHashMap<Integer, ChallengeInfo>();

	@Override
	public int load() {
		// Each load empties the map. Nothing is written on save.
		challengeInfoMap.clear();
		return ErrorCodeDefData.SUCCESS;
	}

	@Override
	public void registerListener() {
	}

	@Override
	public void save() {
	}

	@Override
	public void onRoleJoinGame() {
	}

	@Override
	public Map<Integer, ChallengeInfo> getChallengeInfoMap() {
		return challengeInfoMap;
	}
}
