/*
 * Declares the chapter row operations that ChapterDao runs as SQL map statements; the set includes
 * no delete.
 */
package com.taldatec.dao.sql.logic.chapter;

import java.util.List;

/**
 * Row operations on t_game_role_chapter.
 */
public interface IChapterDao {

	void addChapterBean(ChapterBean chapterBean);

	List<ChapterBean> getChapterBeanList(long roleId);

	int updateChapterBean(ChapterBean chapterBean);
}
