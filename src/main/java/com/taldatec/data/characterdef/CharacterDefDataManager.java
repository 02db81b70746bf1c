/*
 * Serves character definition rows using only the behaviour inherited from the base data manager.
 * Its own addition is a single shared instance, created lazily while holding the shared data read
 * lock.
 */
package com.taldatec.data.characterdef;

import com.taldatec.data.AbstractDataManager;
import com.taldatec.data.util.DataManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CharacterDefDataManager extends AbstractDataManager<CharacterDefData>{
	private static final Logger logger = LoggerFactory.getLogger(CharacterDefDataManager.class);
	private static CharacterDefDataManager singleton;

	private CharacterDefDataManager() {
		super(CharacterDefData.class);
	}

	public static CharacterDefDataManager getInstance(){
		DataManager.dataReadLock.lock();
		if(singleton == null){
			singleton = new CharacterDefDataManager();
		}
		DataManager.dataReadLock.unlock();
		return singleton;
	}
}
