// Stand-in for the Unity engine's UnityPlayer, which the game brings at run time; not rebuilt here.
// It holds only what the plug-ins call, and logs each message sent to Unity under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Unity runs the GameObject's method; here it only logs.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", "UnitySendMessage(" + gameObject + ", " + methodName + ", \"" + message + "\")");
    }
}
