package com.taldatec.net.modular;

/**
 * 常驻模块: loaded when the role joins and kept while the player stays cached.
 */
public abstract class ResidentModular extends BaseModular {
}
