// Stand-in for Unity's player, which loads this plug-in in the game. Unity is not rebuilt here:
// UnitySendMessage only logs what the named game object would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("UnityPlayer", gameObject + "." + methodName + "(\"" + message + "\")");
	}

}
