/*
 * Runs chapter rank operations as named SQL statements through the BaseSqlMapDao helpers insert,
 * update, delete and queryForList. Each statement id matches its method name. The list query packs
 * its two arguments into a map that the mapped statement reads.
 */
package com.taldatec.dao.sql.logic.rank.chapterrank;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChapterRankDao extends BaseSqlMapDao implements IChapterRankDao{

	public ChapterRankDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addChapterRankBean(ChapterRankInfoBean chapterRankInfoBean) {
		insert("addChapterRankBean", chapterRankInfoBean);
	}

	@Override
	public int updateChapterRankBean(ChapterRankInfoBean chapterRankInfoBean) {
		return update("updateChapterRankBean", chapterRankInfoBean);
	}

	@Override
	public int deleteChapterRankBean(ChapterRankInfoBean chapterRankInfoBean) {
		return delete("deleteChapterRankBean", chapterRankInfoBean);
	}

	@Override
	public List<ChapterRankInfoBean> getChapterRankBeanDescList(int limit, int levelInfoRefId) {
		// The keys must match the parameter names in the mapped statement; limit 50 and level 3
		// give {limit=50, levelInfoRefId=3}.
		Map<String, Integer> params = new HashMap<String, Integer>();
		params.put("limit", limit);
		params.put("levelInfoRefId", levelInfoRefId);
		return queryForList("getChapterRankBeanDescList", params);
	}
}
