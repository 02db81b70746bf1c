package com.taldatec.net.modular;

import com.taldatec.logicserver.GamePlayer;
import com.taldatec.net.ApplicationContext;
import com.taldatec.net.event.ListenerContext;
import com.taldatec.net.util.SpringContextHolder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 全局模块: one singleton bean shared by all players. It starts once, when the first player gets it
 * (after ApplicationContext.init): its listeners go to the global listener context, its data is
 * loaded and it joins ApplicationContext.globalModularList, which SaveDataTask saves.
 */
public abstract class GlobalModular extends BaseModular {

	private boolean started;

	private boolean listenersRegistered;

	private volatile CountDownLatch saveLatch;

	@Override
	public void setPlayer(GamePlayer player) {
		super.setPlayer(player);
		start();
	}

	private void start() {
		// One lock for all global modulars: loading one may create robots, which start the others.
		synchronized (GlobalModular.class) {
			if (started) return;
			started = true;
			try {
				if (!listenersRegistered) {
					final ListenerContext globalListenContext = SpringContextHolder.getBean("globalListenContext", ListenerContext.class);
					setEventRegister(listener -> globalListenContext.registListener(listener.bindModularType(ModularType.GLOBAL.value)));
					registerListener();
					listenersRegistered = true;
				}
				load();
			} catch (Exception e) {
				logger.error("全局模块加载错误: " + getClass().getName(), e);
				started = false;
				return;
			}
			ApplicationContext.globalModularList.add(this);
		}
	}

	/**
	 * Saves and lets awaitDataHold wait for the save to end.
	 */
	public void latchSave() {
		CountDownLatch latch = new CountDownLatch(1);
		saveLatch = latch;
		try {
			save();
		} finally {
			latch.countDown();
		}
	}

	public void awaitDataHold() throws InterruptedException {
		CountDownLatch latch = saveLatch;
		if (latch != null) latch.await(10, TimeUnit.MINUTES);
	}
}
