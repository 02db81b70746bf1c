/*
 * Runs exec when a periodic check finds that the current hour and minute equal the configured
 * ones. The 60000 ms period given to DelayTask matches the minute resolution of that comparison.
 */
package com.taldatec.net.execution;

import com.taldatec.net.ApplicationContext;
import com.taldatec.net.util.logic.DateUtil;

import java.util.Date;

/**
 * 延迟任务～精度到分钟
 */
public abstract class TimePointTask extends DelayTask{
    
    //时
    private int hour;
    //分
    private int minute;
    
    private boolean isRepeat;

    public TimePointTask(int hour,int minute,boolean isRepeat) {
        // Reads ApplicationContext.delayTaskExecutor, so ApplicationContext.init must have run
        // before any instance is built.
        super(ApplicationContext.delayTaskExecutor.defaultQueue, 0, 60000, isRepeat);
        this.hour = hour;
        this.minute = minute;
        this.isRepeat = isRepeat;
    }

    @Override
    protected void taskContent() throws InterruptedException {
        Date curDate = new Date();
        int curHour = Integer.parseInt(DateUtil.getHour(curDate));
        int curMinute = Integer.parseInt(DateUtil.getMinute(curDate));
        if(hour == curHour && minute == curMinute){
            exec();
        }
    }
    
    /**具体执行步骤*/
    protected abstract void exec();

}
