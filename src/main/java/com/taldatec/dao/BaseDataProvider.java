package com.taldatec.dao;

import java.util.Collection;

/**
 * 数据提供者: writes pojos to the database according to their beans' operator type.
 */
public abstract class BaseDataProvider {

	public abstract void savePojo(BasePojo pojo);

	public abstract void savePojos(Collection<? extends BasePojo> pojoList);
}
