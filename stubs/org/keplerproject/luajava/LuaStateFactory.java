/*
 * Stand-in replacement for the luajava library (org.keplerproject.luajava), backed by LuaJ.
 * Only the members this server calls are present.
 */
package org.keplerproject.luajava;

public final class LuaStateFactory {

	private LuaStateFactory() {
	}

	/**
	 * A new state with empty globals; call openLibs() to load the standard libraries.
	 */
	public static LuaState newLuaState() {
		return new LuaState();
	}
}
