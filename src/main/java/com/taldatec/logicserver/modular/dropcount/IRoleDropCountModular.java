/*
 * Contract for deciding whether a counter-gated drop happens, with or without a random roll.
 */
package com.taldatec.logicserver.modular.dropcount;

public interface IRoleDropCountModular {
    public boolean dropAble(int counterId);

    public boolean dropAble(int counterId, int randomResult, boolean canDrop);
}
