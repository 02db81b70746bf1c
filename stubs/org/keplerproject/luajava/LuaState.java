/*
 * Stand-in replacement for the luajava library (org.keplerproject.luajava), backed by LuaJ.
 * Only the members this server calls are present. The Lua C stack is kept as a Java list of LuaJ
 * values, with the C API's index rules: 1 is the bottom, -1 the top, LUA_GLOBALSINDEX the globals.
 * LuaJ runs Lua 5.2, so scripts must not rely on 5.1-only functions (unpack, loadstring, setfenv).
 */
package org.keplerproject.luajava;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;

public class LuaState {

	public static final Integer LUA_GLOBALSINDEX = Integer.valueOf(-10002);
	public static final Integer LUA_TNUMBER = Integer.valueOf(3);
	public static final Integer LUA_TSTRING = Integer.valueOf(4);
	public static final Integer LUA_TTABLE = Integer.valueOf(5);

	private static final int LUA_TNONE = -1;
	/** lua_pcall result for a runtime error; LdoFile returns it for any failure here. */
	private static final int LUA_ERRRUN = 2;

	private Globals globals;
	private final ArrayList<LuaValue> stack = new ArrayList<LuaValue>();

	LuaState() {
		globals = new Globals();
		LoadState.install(globals);
		LuaC.install(globals);
	}

	/** The standard libraries (base, package, table, string, bit32, coroutine, math, io, os). */
	public void openLibs() {
		globals.load(new JseBaseLib());
		globals.load(new PackageLib());
		globals.load(new Bit32Lib());
		globals.load(new TableLib());
		globals.load(new StringLib());
		globals.load(new CoroutineLib());
		globals.load(new JseMathLib());
		globals.load(new JseIoLib());
		globals.load(new JseOsLib());
	}

	public boolean isClosed() {
		return globals == null;
	}

	public void close() {
		globals = null;
		stack.clear();
	}

	// ---------------------------------------------------------------- stack access

	/** The value at idx, or null for an index outside the stack (LUA_TNONE). */
	private LuaValue at(int idx) {
		if (idx == LUA_GLOBALSINDEX.intValue()) {
			return globals;
		}
		int i = idx > 0 ? idx - 1 : stack.size() + idx;
		if (idx == 0 || i < 0 || i >= stack.size()) {
			return null;
		}
		return stack.get(i);
	}

	private LuaValue value(int idx) {
		LuaValue v = at(idx);
		return v == null ? LuaValue.NIL : v;
	}

	void push(LuaValue v) {
		stack.add(v == null ? LuaValue.NIL : v);
	}

	private LuaValue popValue() {
		return stack.remove(stack.size() - 1);
	}

	static double toNumber(LuaValue v) {
		LuaValue n = v.tonumber();
		return n.isnil() ? 0 : n.todouble();
	}

	public int getTop() {
		return stack.size();
	}

	public void pop(int n) {
		for (int i = 0; i < n && !stack.isEmpty(); i++) {
			popValue();
		}
	}

	public int type(int idx) {
		LuaValue v = at(idx);
		return v == null ? LUA_TNONE : v.type();
	}

	public boolean isNil(int idx) {
		return type(idx) == LuaValue.TNIL;
	}

	public boolean isBoolean(int idx) {
		return type(idx) == LuaValue.TBOOLEAN;
	}

	/** True for numbers and numeric strings, as lua_isnumber. */
	public boolean isNumber(int idx) {
		return value(idx).isnumber();
	}

	/** True for strings and numbers, as lua_isstring. */
	public boolean isString(int idx) {
		return value(idx).isstring();
	}

	public boolean isTable(int idx) {
		return type(idx) == LuaValue.TTABLE;
	}

	/** lua_tonumber: 0 for a value that is not a number or numeric string. */
	public double toNumber(int idx) {
		return toNumber(value(idx));
	}

	public boolean toBoolean(int idx) {
		return value(idx).toboolean();
	}

	/** lua_tostring: null for a value that is neither a string nor a number. */
	public String toString(int idx) {
		LuaValue v = value(idx);
		return v.isstring() ? v.tojstring() : null;
	}

	public LuaObject getLuaObject(int idx) {
		return new LuaObject(this, value(idx));
	}

	public void pushNil() {
		push(LuaValue.NIL);
	}

	public void pushNumber(double n) {
		push(LuaValue.valueOf(n));
	}

	public void pushBoolean(boolean b) {
		push(LuaValue.valueOf(b));
	}

	public void pushString(String s) {
		push(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
	}

	// ---------------------------------------------------------------- tables

	public void getGlobal(String name) {
		push(globals.get(name));
	}

	/** Pushes t[k] (honouring __index), where t is the value at idx. */
	public void getField(int idx, String k) {
		push(value(idx).get(k));
	}

	/** t[k] = top, where t is the value at idx; pops the value. */
	public void setField(int idx, String k) {
		LuaValue t = value(idx);
		t.set(k, popValue());
	}

	public void rawGetI(int idx, int n) {
		push(value(idx).rawget(n));
	}

	/** luaL_getn: the length of the table at idx. */
	public int LgetN(int idx) {
		return value(idx).rawlen();
	}

	/** lua_next: pops a key, pushes the next key and value and returns 1; returns 0 at the end. */
	public int next(int idx) {
		LuaValue t = value(idx);
		Varargs n = t.next(popValue());
		if (n.arg1().isnil()) {
			return 0;
		}
		push(n.arg1());
		push(n.arg(2));
		return 1;
	}

	// ---------------------------------------------------------------- running code

	/**
	 * luaL_dofile: 0 when the file loaded and ran, otherwise LUA_ERRRUN with the message pushed.
	 * Values returned by the chunk are dropped, so the stack is as it was.
	 */
	public int LdoFile(String fileName) {
		try {
			InputStream in = new FileInputStream(fileName);
			try {
				globals.load(in, "@" + fileName, "bt", globals).call();
			} finally {
				in.close();
			}
			return 0;
		} catch (LuaError e) {
			pushString(e.getMessage());
		} catch (Exception e) {
			pushString("cannot open " + fileName + ": " + e.getMessage());
		}
		return LUA_ERRRUN;
	}

	/**
	 * lua_pcall: calls the function below the nArgs arguments, removing both. On success pushes
	 * nResults results (nil-padded; all of them for a negative count) and returns 0; on error pushes
	 * the message and returns LUA_ERRRUN. errFunc is not supported (the callers pass 0).
	 */
	public int pcall(int nArgs, int nResults, int errFunc) {
		LuaValue[] args = new LuaValue[nArgs];
		for (int i = nArgs - 1; i >= 0; i--) {
			args[i] = popValue();
		}
		LuaValue f = popValue();
		try {
			Varargs r = f.invoke(LuaValue.varargsOf(args));
			int n = nResults < 0 ? r.narg() : nResults;
			for (int i = 1; i <= n; i++) {
				push(r.arg(i));
			}
			return 0;
		} catch (LuaError e) {
			LuaValue m = e.getMessageObject();
			push(m != null ? m : LuaValue.valueOf(String.valueOf(e.getMessage())));
		} catch (RuntimeException e) {
			pushString(e.toString());
		} catch (StackOverflowError e) {
			pushString("stack overflow");
		}
		return LUA_ERRRUN;
	}
}
