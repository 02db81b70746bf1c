package com.taldatec.logicserver.modular.chapterinfo;

import com.taldatec.logicserver.info.challenge.ChallengeInfo;

import java.util.Map;

/**
 * 正在进行的关卡挑战
 */
public interface IChapterInfoModular {
	/**
	 * 关卡id -> 正在进行的挑战
	 */
	public Map<Integer, ChallengeInfo> getChallengeInfoMap();
}
