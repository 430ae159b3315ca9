/*
 * Holds one static GameData shared by all callers and a per-instance listener that reports success
 * or failure.
 */
package com.fenterex;

import com.fenterex.lib.model.init.GameData;

public class GameDataHolder {

    public static GameData gameData;
    public Callback2 listener;

    public interface Callback2 {
        void onSuccess();

        void onFailure();
    }
}
