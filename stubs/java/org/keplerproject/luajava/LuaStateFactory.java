/*
 * Plain stand-in for LuaJava's org.keplerproject.luajava.LuaStateFactory (not a rebuild of
 * LuaJava): makes a LuaState backed by luaj.
 */
package org.keplerproject.luajava;

public class LuaStateFactory {

	public static LuaState newLuaState() {
		return new LuaState();
	}
}
