package com.taldatec.net.modular;

/**
 * 临时模块: loaded when the role joins and unloaded when the user logs out.
 */
public abstract class TransientModular extends BaseModular {
}
