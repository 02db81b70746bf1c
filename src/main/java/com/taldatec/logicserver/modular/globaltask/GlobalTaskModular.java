/*
 * Global task module on the global modular lifecycle: load and a daily reset both run resetOrInit,
 * whose body is empty, finishActivityTask always answers false, and save, registerListener and
 * onRoleJoinGame do nothing.
 */
package com.taldatec.logicserver.modular.globaltask;

import com.taldatec.data.enumflag.EResetType;
import com.taldatec.data.errorcode.ErrorCodeDefData;
import com.taldatec.net.modular.GlobalModular;

public class GlobalTaskModular extends GlobalModular implements IGlobalTaskModular {
    @Override
    public void registerListener() {

    }

    @Override
    public int load() {
        resetOrInit();
        return ErrorCodeDefData.SUCCESS;
    }

    @Override
    public void reset(EResetType resetType) {
        // Only the Daily reset type reaches resetOrInit; every other reset type matches no case
        // and has no effect.
        switch (resetType) {
            case Daily :
                resetOrInit();
                break;
        }

    }

    private void resetOrInit(){
    }
    @Override
    public boolean finishActivityTask(int activityId) {
        return false;
    }

    @Override
    public void save() {

    }

    @Override
    public void onRoleJoinGame() {

    }

}
