/*
 * Contract for marking an activity task finished, answering whether it was.
 */
package com.taldatec.logicserver.modular.globaltask;

public interface IGlobalTaskModular {
    boolean finishActivityTask(int mainType);
}
