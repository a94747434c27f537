// Stand-in for the Cocos2d-x Lua bridge: no Lua runs here, so each call is logged under the tag "Lua".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i("Lua", luaFunctionId + ":" + value);
		// Always 0 here, where the engine's bridge gives back what the Lua function returns.
		return 0;
	}
}
