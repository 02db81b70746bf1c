package com.taldatec.logicserver.modular.arena;

/**
 * 竞技场模块（其指令直接使用 ArenaModular）
 */
public interface IArenaModular {
}
