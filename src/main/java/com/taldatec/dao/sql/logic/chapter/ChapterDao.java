/*
 * Maps the chapter operations onto the SQL map statements of the same names, with the bean or
 * roleId as the parameter object. There is no delete here.
 */
package com.taldatec.dao.sql.logic.chapter;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class ChapterDao extends BaseSqlMapDao implements IChapterDao {

	public ChapterDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addChapterBean(ChapterBean chapterBean) {
		// The value insert returns is not passed back.
		insert("addChapterBean", chapterBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ChapterBean> getChapterBeanList(long roleId) {
		// roleId is boxed to a Long, and the list is cast without a check.
		return queryForList("getChapterBeanList", roleId);
	}

	@Override
	public int updateChapterBean(ChapterBean chapterBean) {
		// Returns the number of rows updated; 0 means no row matched.
		return update("updateChapterBean", chapterBean);
	}
}
