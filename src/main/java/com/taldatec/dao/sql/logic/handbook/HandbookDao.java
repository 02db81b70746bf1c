/*
 * Maps a role's handbook bean to three named SQL map statements through the inherited base DAO
 * helpers: a lookup by role id, an update that returns the affected row count, and an insert.
 */
package com.taldatec.dao.sql.logic.handbook;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.base.BaseSqlMapDao;

public class HandbookDao extends BaseSqlMapDao implements IHandbookDao 
{

    public HandbookDao(DaoManager daoManager) 
    {
        super(daoManager);
    }

	@Override
	public HandbookBean getHandbookBean(long roleId) 
	{
		return (HandbookBean) queryForObject("getHandbookBean", roleId);
	}

	@Override
	public int updateHandbookBean(HandbookBean handbookBean) 
	{
		return update("updateHandbookBean", handbookBean);
	}

	@Override
	public void addHandbookBean(HandbookBean handbookBean)
	{
		insert("addHandbookBean", handbookBean);
	}

}
