/*
 * Wraps a stored robot row and rebuilds a Robot from its content bytes through PlayerProducer's
 * builder.
 */
package com.taldatec.logicserver.modular.rank.pvp;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.robot.RobotBean;
import com.taldatec.logicserver.robot.Robot;
import com.taldatec.logicserver.util.PlayerProducer;

/**
 * 存储机器人的信息
 */
public class RobotBlob extends BasePojo<RobotBean> {
    public RobotBlob(RobotBean robotBean) {
        super(robotBean);
    }
    public Robot getRobot() {
        byte[] data = getBean().getContent();
        // Null or empty content yields null instead of a Robot; otherwise the bytes are decoded
        // again on every call.
        if (data != null && data.length != 0) {
            return (Robot) new PlayerProducer.PlayerBuilder().decode(data).build();
        }
        return null;
    }

}
