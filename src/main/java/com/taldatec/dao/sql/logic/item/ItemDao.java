/*
 * Forwards item inserts, role-scoped queries, deletes and updates to iBATIS; the statement id is a
 * plain string, so a mismatch surfaces only when the call runs.
 */
package com.taldatec.dao.sql.logic.item;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

import java.util.List;

/**
 * Statement ids are the method names and must match the SQL map ids.
 */
public class ItemDao extends BaseSqlMapDao implements IItemDao {

	public ItemDao(DaoManager daoManager) {
		super(daoManager);
	}

	@Override
	public void addItemBean(ItemBean itemBean) {
		insert("addItemBean", itemBean);
	}

	/**
	 * The role id is the sole parameter; the untyped list result is cast unchecked.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ItemBean> getItemBeanList(long roleId) {
		return queryForList("getItemBeanList", roleId);
	}

	@Override
	public int deleteItemBean(ItemBean itemBean) {
		return delete("deleteItemBean", itemBean);
	}

	@Override
	public int updateItemBean(ItemBean itemBean) {
		return update("updateItemBean", itemBean);
	}
}
