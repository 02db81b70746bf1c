/*
 * Declares the persistence operations for per-level chapter rank rows that ChapterRankDao
 * implements; update and delete return the affected row count.
 */
package com.taldatec.dao.sql.logic.rank.chapterrank;

import java.util.List;

public interface IChapterRankDao {
	
	public void addChapterRankBean(ChapterRankInfoBean chapterRankInfoBean);
	
	public int updateChapterRankBean(ChapterRankInfoBean chapterRankInfoBean);
	
	public int deleteChapterRankBean(ChapterRankInfoBean chapterRankInfoBean);
	
	public List<ChapterRankInfoBean> getChapterRankBeanDescList(int limit, int levelInfoRefId);
}
