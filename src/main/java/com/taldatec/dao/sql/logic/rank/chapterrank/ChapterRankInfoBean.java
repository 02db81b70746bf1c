/*
 * Extends the shared rank bean with a level id, so chapter rank rows can be stored and queried per
 * level.
 */
package com.taldatec.dao.sql.logic.rank.chapterrank;

import com.taldatec.dao.sql.logic.rank.RankInfoBean;

/*
 * ChapterRankInfoBean<BR>
 * 排行榜数据Bean<BR>
 */
public class ChapterRankInfoBean extends RankInfoBean{

	/**
	 * Public and also exposed through accessors, so callers and mappings can reach it either way.
	 */
	public int levelInfoRefId; //关卡息编号

	public ChapterRankInfoBean() {
	}
	
	public ChapterRankInfoBean(long roleId, int comparableValue, int levelInfoRefId) {
		super(roleId, comparableValue);
		this.levelInfoRefId = levelInfoRefId;
	}

	public int getLevelInfoRefId() {
		return levelInfoRefId;
	}

	public void setLevelInfoRefId(int levelInfoRefId) {
		this.levelInfoRefId = levelInfoRefId;
	}

}
