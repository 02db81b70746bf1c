/*
 * System event type ids, kept inside the declared 0 to 1000 range.
 */
package com.taldatec.net.event.system;

import com.taldatec.net.event.EventTypeInterval;

@EventTypeInterval({0,1000})
public interface SystemEventType {
    /** 账号登出 */
    int LOGOUT = 1;
}
