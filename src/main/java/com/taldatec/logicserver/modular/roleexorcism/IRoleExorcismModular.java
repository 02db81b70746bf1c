/*
 * Declares the damage, boss-level and record operations of the exorcism module.
 */
package com.taldatec.logicserver.modular.roleexorcism;

import java.util.List;

public interface IRoleExorcismModular {
    void addDamage(int value);

    void setMaxDamage(int value);

    List<Integer> getBossLevel();

    RoleExorcism getRoleExorcism();

    void addBossLevel();
}
