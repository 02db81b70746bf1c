/*
 * Contract for inserting a coin log row and reading one back by seq.
 */
package com.taldatec.dao.sql.log.coin;

import com.taldatec.dao.BaseLogBean;

/**
 * 功  能： 保存/加载日志信息
 */
public interface ICoinDao {

	void addCoinBean(BaseLogBean baseLogBean);
	CoinBean getCoinBean(long seq);
}
