/*
 * Maps coin log writes and reads onto BaseSqlMapDao statements: an insert via addCoinBean and a
 * lookup of one CoinBean by seq.
 */
package com.taldatec.dao.sql.log.coin;

import com.ibatis.dao.client.DaoManager;
import com.taldatec.dao.BaseLogBean;
import com.taldatec.dao.base.BaseSqlMapDao;

/**
 * 功  能： 保存/加载日志信息
 */
public class CoinDao extends BaseSqlMapDao implements ICoinDao {

	public CoinDao(DaoManager daoManager) {
		super(daoManager);
	}
	@Override
	public void addCoinBean(BaseLogBean baseLogBean) {
		insert("addCoinBean", baseLogBean);
	}
	@Override
	public CoinBean getCoinBean(long seq) {
		// A result of another type makes this cast throw ClassCastException.
		return (CoinBean) queryForObject("getCoinBean", seq);
	}
}
