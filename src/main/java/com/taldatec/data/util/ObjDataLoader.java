package com.taldatec.data.util;

import com.taldatec.data.BaseDefData;
import com.taldatec.data.constant.ConstantDefData;
import com.taldatec.data.errorcode.ErrorCodeDefData;

import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One constant per object-data class: a single Lua global table whose keys fill the class's public
 * static fields. The constant's name is the global read.
 */
public enum ObjDataLoader {

	ConstantDef(ConstantDefData.class),
	ErrorCodeDef(ErrorCodeDefData.class),
	VersionData(com.taldatec.data.dataversion.VersionData.class);

	private static final Logger logger = LoggerFactory.getLogger(ObjDataLoader.class);

	private Class<? extends BaseDefData> dataClass;

	private ObjDataLoader(Class<? extends BaseDefData> dataClass) {
		this.dataClass = dataClass;
	}

	/**
	 * Reads every object-data global from the Lua state. Returns false on the first failure.
	 */
	public static boolean loadData(LuaState L) {
		for (ObjDataLoader dataLoader : ObjDataLoader.values()) {
			try {
				L.getGlobal(dataLoader.toString());
				// Static fields are set through a throw-away instance.
				boolean result = loadData(L.getLuaObject(-1), L, dataLoader.dataClass.newInstance());
				L.pop(1);
				if (!result) {
					logger.error(dataLoader + "------数据加载-----失败！");
					return false;
				}
				logger.info(dataLoader + "------数据加载成功！");
			} catch (Exception e) {
				logger.error(dataLoader + "------数据加载-----失败！", e);
				return false;
			}
		}
		return true;
	}

	/**
	 * Fills the public fields of defData from a Lua table.
	 */
	public static boolean loadData(LuaObject obj, LuaState L, BaseDefData defData) {
		return DataLoaderUtil.getInstance().readObject(obj, 0, L, defData);
	}
}
