/*
 * Keeps listeners grouped by event type and dispatches events to them. Registration and removal
 * lock the instance. notifyEvent copies the matching list under the same lock and calls the
 * listeners outside it, so a listener can register or remove listeners during dispatch, and other
 * threads are not held up by slow handlers.
 */
package com.taldatec.net.event;

import com.taldatec.logicserver.util.GameUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ListenerContext {
    
    private Map<Integer,List<EventListener>> eventTypeListenerPair = new HashMap<>();
    private static final Logger logger = LoggerFactory.getLogger(ListenerContext.class);
    
    public synchronized void registListener(EventListener eventListener){
        int eventType = eventListener.eventType;
        List<EventListener> listeners = eventTypeListenerPair.get(eventType);
        if(listeners == null) {
            listeners = new ArrayList<>();
            eventTypeListenerPair.put(eventType, listeners);
        }
        listeners.add(eventListener);
    }
    
    /**
     * Removes listeners of the given modular type from every event type. Emptied lists stay in the
     * map, and notifyEvent treats them as having no listeners.
     */
    public synchronized void removeListenersByModularType(int modularType) {
        Collection<List<EventListener>> listeners = eventTypeListenerPair.values();
        for(List<EventListener> eventListeners : listeners) {
            if(eventListeners == null || eventListeners.isEmpty()) {
                continue;
            }
            for(Iterator<EventListener> iterator = eventListeners.iterator(); iterator.hasNext();) {
                EventListener eventListener = iterator.next();
                if(eventListener.modularType == modularType) {
                    iterator.remove();
                }
            }
        }
    }
    
    public void notifyEvent(Event event){
        List<EventListener> eventListeners;
        synchronized (this) {
            List<EventListener> registered = eventTypeListenerPair.get(event.eventType);
            if(registered == null) {
                return;
            }
            eventListeners = new ArrayList<>(registered);
        }
        if(eventListeners.isEmpty()) {
            return;
        }
        for(EventListener eventListener : eventListeners) {
            // An exception from one listener is logged with the event and swallowed, so the
            // remaining listeners are still called.
            try {
                eventListener.onEvent(event);
            } catch (Exception e) {
                logger.error("处理事件:" + event.eventType + "错误" + GameUtil.toString(event),e);
            }
        }
    }

}
