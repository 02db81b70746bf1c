/*
 * Write-only DAO for chapter logs: addLogBean runs the addChapterLogBean insert through
 * BaseSqlMapDao, and the DAO offers no read.
 */
package com.taldatec.dao.sql.log.chapter;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

/**
 * 功  能： 保存/加载日志信息
 */
public class ChapterLogDao extends BaseSqlMapDao implements IChapterLogDao {

	public ChapterLogDao(DaoManager daoManager) {
		super(daoManager);
	}
	@Override
	public void addLogBean(BaseLogBean baseLogBean) {
		insert("addChapterLogBean", baseLogBean);
	}
}
