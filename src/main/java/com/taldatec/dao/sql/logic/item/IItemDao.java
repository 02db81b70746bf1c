/*
 * Contract for a role's items: listed by role id, and added, deleted or updated one bean at a
 * time.
 */
package com.taldatec.dao.sql.logic.item;

import java.util.List;

/**
 * Row operations on t_game_role_item.
 */
public interface IItemDao {

	void addItemBean(ItemBean itemBean);

	List<ItemBean> getItemBeanList(long roleId);

	int deleteItemBean(ItemBean itemBean);

	int updateItemBean(ItemBean itemBean);
}
