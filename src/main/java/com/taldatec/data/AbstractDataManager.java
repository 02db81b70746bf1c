/*
 * Stores definition records of one type keyed by integer id. dataReceive fills the map, getDefData
 * and a read-only view read it, and release empties it. Subclasses override dataHandler to build
 * extra indexes after loading; the default simply reports success.
 */
package com.taldatec.data;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDataManager<T extends BaseDefData> {
	
	protected static final Logger logger = LoggerFactory.getLogger(AbstractDataManager.class);

	public Class<T> baseDefData;
	
	/**
	 * A TreeMap, so iteration runs in ascending id order, and receiving an existing id replaces
	 * its record.
	 */
	protected Map<Integer,T> dataMap = new TreeMap<Integer,T>();
	
	public AbstractDataManager(Class<T> baseDef){
		baseDefData = baseDef;
	}
	
	public void printData(){
		for(Map.Entry<Integer, T> entry : dataMap.entrySet()){
			logger.error("key: " + entry.getKey());
			logger.error("value: " + entry.getValue());
		}
		logger.error("******************************************	初	始	数	据	打	印	******************************************");
	}
	
	
	public void release(){
		dataMap.clear();
	}
	
	@SuppressWarnings("unchecked")
	public T getBaseDefData(){
		try {
			// Uses the no-argument constructor of the class passed at construction; on any failure
			// it logs and returns null.
			return baseDefData.newInstance();
		} catch (Exception e) {
			logger.error("数据载体对象创建异常：",e) ;
		}
		return null;
	}

	public void dataReceive(int dataId,T data){
		dataMap.put(dataId, data);
	}
	
	public T getDefData(int id){
		return dataMap.get(id);
	}
	
	public Map<Integer,T> getDataMap(){
		return Collections.unmodifiableMap(dataMap);
	}
	
	public boolean dataHandler() {
		return true;
	}
}
