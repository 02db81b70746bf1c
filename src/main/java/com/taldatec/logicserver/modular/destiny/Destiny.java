/*
 * Wraps a DestinyBean in BasePojo with no behaviour of its own.
 */
package com.taldatec.logicserver.modular.destiny;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.destiny.DestinyBean;

/**
 * 卡牌天命
 */
public class Destiny extends BasePojo<DestinyBean> {

	public Destiny(DestinyBean bean) {
		super(bean);
	}
}
