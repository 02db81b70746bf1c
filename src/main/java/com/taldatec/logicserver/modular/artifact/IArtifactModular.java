package com.taldatec.logicserver.modular.artifact;

import com.taldatec.dao.emumflag.EPlayType;
import com.taldatec.logicserver.info.change.ChangeInfo;
import com.taldatec.protocol.S2C_Protocol;

import java.util.List;
import java.util.Map;

public interface IArtifactModular {
	/**
	 * 添加掉落物品
	 * 
	 * @param dropGoodsInfos
	 * @return
	 */
	public List<Integer> addDropGoods(List<ChangeInfo> dropGoodsInfos,EPlayType playType);

	/***
	 * 获取法宝信息
	 * @param id
	 * @return 法宝
	 */
	public S2C_Protocol.CardInfo.Builder getArtifactInfoMsg(int id);

	/***
	 * 发送法宝更新信息
	 */
	public void sendArtifactUpdateMsg(Integer... artifactIds);

	/**
	 * 功能详述:添加法宝 <br>
	 * @param artifactRefId
	 * @param level
	 * @param positionId
	 * @return
	 */
	public Artifact addArtifact(int artifactRefId,int level,int positionId);

	/***
	 * 发送所有法宝信息
	 */
	public void sendAllArtifactInfo();

	/***
	 * 发送阵位信息
	 */
	public void sendBattleArtifactPositionInfo();

	/***
	 * 获取法宝
	 * @param id
	 * @return 法宝
	 */
	public Artifact getArtifactById(int id);

	/***
	 * 获取上阵法宝
	 * @return 上阵法宝
	 */
	public Map<Integer, Artifact> getBattleArtifacts();

	/***
	 * 获取阵位信息
	 * @return 阵位信息
	 */
	public S2C_Protocol.BattleCardPosition.Builder getBattleArtifactPositionMsg();

	/**
	 * 获取法宝背包中所有数据
	 * @return 包中所有数据
	 */
	public int getArtifactBagSize();
}
