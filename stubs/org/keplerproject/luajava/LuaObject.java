/*
 * Stand-in replacement for the luajava library (org.keplerproject.luajava), backed by LuaJ.
 * Only the members this server calls are present. A LuaObject holds a Lua value itself (instead of a
 * registry reference), so it stays valid after the stack slot it came from is popped.
 */
package org.keplerproject.luajava;

import org.luaj.vm2.LuaValue;

public class LuaObject {

	private final LuaState L;
	private final LuaValue value;

	LuaObject(LuaState L, LuaValue value) {
		this.L = L;
		this.value = value == null ? LuaValue.NIL : value;
	}

	/**
	 * this[name], honouring __index; a missing key gives a nil object.
	 */
	public LuaObject getField(String name) {
		return new LuaObject(L, value.get(name));
	}

	public boolean isNil() {
		return value.isnil();
	}

	public boolean isBoolean() {
		return value.type() == LuaValue.TBOOLEAN;
	}

	/** True for numbers and numeric strings, as lua_isnumber. */
	public boolean isNumber() {
		return value.isnumber();
	}

	/** True for strings and numbers, as lua_isstring. */
	public boolean isString() {
		return value.isstring();
	}

	public boolean isTable() {
		return value.istable();
	}

	/** lua_tonumber: 0 for a value that is not a number or numeric string. */
	public double getNumber() {
		return LuaState.toNumber(value);
	}

	public boolean getBoolean() {
		return value.toboolean();
	}

	/** lua_tostring: null for a value that is neither a string nor a number. */
	public String getString() {
		return value.isstring() ? value.tojstring() : null;
	}

	/** Pushes the referenced value onto the stack of its state. */
	public void push() {
		L.push(value);
	}

	@Override
	public String toString() {
		switch (value.type()) {
		case LuaValue.TNIL:
		case LuaValue.TBOOLEAN:
		case LuaValue.TNUMBER:
		case LuaValue.TSTRING:
			return value.tojstring();
		case LuaValue.TTABLE:
			return "Lua Table";
		case LuaValue.TFUNCTION:
			return "Lua Function";
		default:
			return "Userdata";
		}
	}
}
