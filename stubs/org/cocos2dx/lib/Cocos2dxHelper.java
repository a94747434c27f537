// Stand-in for the Cocos2d-x engine helper: no engine runs here, so end() only logs.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {

	public static void end() {
		Log.i("Cocos2dxHelper", "end");
	}

	public static void terminateProcess() {
		Log.i("Cocos2dxHelper", "terminateProcess");
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
