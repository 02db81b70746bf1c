package com.taldatec.logicserver.modular.shop;

/**
 * 商店模块（其指令直接使用 RoleShopModular）
 */
public interface IRoleShopModular {
}
