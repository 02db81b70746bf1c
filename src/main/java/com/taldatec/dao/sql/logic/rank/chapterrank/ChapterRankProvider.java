/*
 * Keeps one lazily created instance that writes chapter rank beans through the IChapterRankDao it
 * takes from the server DAO manager when it is built. savePojos walks a batch, skips dissociated
 * pojos and sends each bean to add, update or delete according to its operator type. Each of these
 * sets the type to NONE on success, so a later pass leaves the bean alone. On failure they log and
 * return false. The list query returns null instead of throwing.
 */
package com.taldatec.dao.sql.logic.rank.chapterrank;

import com.taldatec.dao.BaseDataProvider;
import com.taldatec.dao.BasePojo;
import com.taldatec.dao.OperateType;
import com.taldatec.net.util.SpringContextHolder;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ChapterRankProvider extends BaseDataProvider {
	
	private static ChapterRankProvider instance;

	private ChapterRankProvider() {

	}

	/**
	 * Creates the instance on the first call, and that also looks up the DAO through the field
	 * initialisers.
	 */
	public static ChapterRankProvider getInstance() {
		if (instance == null) {
			instance = new ChapterRankProvider();
		}
		return instance;
	}
	
	private Logger logger = Logger.getLogger(ChapterRankProvider.class);
	
	/**
	 * Resolved once, when the instance is constructed, so the Spring DAO config must be ready
	 * before the first getInstance call.
	 */
	private IChapterRankDao dao = (IChapterRankDao) SpringContextHolder.getDaoConfig().getServerDaoManager().getDao(IChapterRankDao.class);
	
	@Override
	public void savePojo(BasePojo pojo) {

	}
	
	@Override
	public void savePojos(Collection<? extends BasePojo> pojoList) {
		// A null or empty batch is ignored.
		if (pojoList != null && pojoList.size() != 0) {
			// One try wraps the whole loop, so an exception thrown here, such as a
			// ClassCastException from a bean of another type, stops the remaining pojos and is
			// only logged.
			try{
				Iterator<? extends BasePojo> it = pojoList.iterator();
				while(it.hasNext()) {
					BasePojo pojo = it.next();
					// 已解除关联的不保存
					if(pojo.isDissociate()) {
						continue;
					}
					ChapterRankInfoBean chapterRankInfoBean = (ChapterRankInfoBean) pojo.getBean();
					OperateType curType = chapterRankInfoBean.getOperatorType();
					// A null operator type throws NullPointerException here; NONE matches no case
					// and leaves the bean untouched.
					switch (curType) {
					case ADD:
						addChapterRankBean(chapterRankInfoBean);
						break;
					case UPDATE:
						updateChapterRankBean(chapterRankInfoBean);
						break;
					case DELETE:
						// The bean leaves the passed collection only after the delete succeeds.
						// The collection must support Iterator.remove.
						if (deleteChapterRankBean(chapterRankInfoBean)) {
							it.remove();
						}
						break;
					}
				}
			}catch(Exception e) {
				logger.error("【saveChapterRankBean(" + pojoList.toString() + ")】，异常信息：", e);
			}
		}
	}
	
	/**
	 * On failure the type stays ADD, so a later savePojos tries the insert again.
	 */
	public boolean addChapterRankBean(ChapterRankInfoBean chapterRankInfoBean) {
		try {
			dao.addChapterRankBean(chapterRankInfoBean);
			chapterRankInfoBean.setOperatorType(OperateType.NONE);
			return true;
		} catch (Exception e) {
            logger.error("【addChapterRankBean(" + chapterRankInfoBean.toString() + ")】【t_game_role_chapter_rank】异常信息：", e);
            return false;
        }
	}
	
	public boolean updateChapterRankBean(ChapterRankInfoBean chapterRankInfoBean) {
		try {
			// The returned row count is discarded; only an exception counts as failure.
			dao.updateChapterRankBean(chapterRankInfoBean);
		    chapterRankInfoBean.setOperatorType(OperateType.NONE);
		    return true;
        } catch (Exception e) {
            logger.error("【updateChapterRankBean(" + chapterRankInfoBean.toString() + ")】【t_game_role_chapter_rank】异常信息：", e);
            return false;
        }
	}
	
	/**
	 * Callers must check for null, which comes back in place of an empty list when the query
	 * throws.
	 */
	public List<ChapterRankInfoBean> getChapterRankBeanDescList(int limit, int levelInfoRefId) {
		try {
			return dao.getChapterRankBeanDescList(limit, levelInfoRefId);
		} catch (Exception e) {
			logger.error("【getChapterRankBeanDescList】【t_game_role_chapter_rank】异常信息：", e);
			return null;
        }
	}
	
	public boolean deleteChapterRankBean(ChapterRankInfoBean chapterRankInfoBean) {
		try {
            // Returns true even when no row matched, because the delete count is not checked;
            // savePojos then removes the pojo from its collection.
            dao.deleteChapterRankBean(chapterRankInfoBean);
            chapterRankInfoBean.setOperatorType(OperateType.NONE);
            return true;
        } catch (Exception e) {
            logger.error("【deleteChapterRankBean(" + chapterRankInfoBean.toString() + ")】【t_game_role_chapter_rank】异常信息：", e);
            return false;
        }
	}
}
