/*
 * Wraps a RoleBean as a persistable pojo, creating an empty bean when none is given.
 */
package com.taldatec.logicserver.modular.role;

import com.taldatec.dao.BasePojo;
import com.taldatec.dao.sql.logic.role.RoleBean;

public class Role extends BasePojo<RoleBean> {
    public Role() {
        super(new RoleBean());
    }

    public Role(RoleBean roleBean) {
        super(roleBean);
    }
}
