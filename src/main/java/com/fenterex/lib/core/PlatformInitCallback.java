/*
 * Finishes platform setup once game data loading reports back. On success the platform comes from
 * core.getPlatform; on failure it is always a CorePlatform. Either way the result is stored in the
 * shared GameCore.sdkapi, initialized with the core's context, and the core's task queue is then
 * told to quit.
 */
package com.fenterex.lib.core;

import com.fenterex.GameDataHolder;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.platform.BasePlatform;
import com.fenterex.lib.platform.CorePlatform;
import com.fenterex.lib.utils.Logger;
import com.decoder.StringDecoder;

class PlatformInitCallback implements GameDataHolder.Callback2 {

    final GameCore core;

    PlatformInitCallback(GameCore core) {
        this.core = core;
    }

    @Override
    public void onSuccess() {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The cast on the next line assumes getPlatform returns a BasePlatform subclass; any other
        // ILSApi would throw ClassCastException.
        GameCore.sdkapi = core.getPlatform(GameCore.getCoreContext(core), GameDataHolder.gameData, CoreData.getInstance().getListener());
        ((BasePlatform) GameCore.sdkapi).initPlatform(GameCore.getCoreContext(core));
        // quit comes after sdkapi is assigned and initialized, so tasks held in the queue run only
        // once the platform is in place.
        core.taskQueue.quit();
    }

    @Override
    public void onFailure() {
        Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
        GameCore.sdkapi = new CorePlatform(GameCore.getCoreContext(core), GameDataHolder.gameData, CoreData.getInstance().getListener());
        ((BasePlatform) GameCore.sdkapi).initPlatform(GameCore.getCoreContext(core));
        core.taskQueue.quit();
    }
}
