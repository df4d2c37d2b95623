/*
 * Plain stand-in for LuaJava's org.keplerproject.luajava.LuaState (not a rebuild of LuaJava):
 * a Lua state held by luaj (org.luaj:luaj-jse).
 */
package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.lib.jse.JsePlatform;

public class LuaState {

	Globals globals = new Globals();

	/** Opens Lua's standard libraries in this state. */
	public void openLibs() {
		globals = JsePlatform.standardGlobals();
	}
}
