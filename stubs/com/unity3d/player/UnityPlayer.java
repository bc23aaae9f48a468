/*
 * Stand-in for the Unity engine's player: UnitySendMessage only logs, under the tag UnityPlayer,
 * each message that the engine would hand to the game object, so a run and a test can read it.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + " " + method + " " + message);
    }
}
