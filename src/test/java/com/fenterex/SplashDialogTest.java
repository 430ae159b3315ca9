package com.fenterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.model.init.GameData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashDialogTest {

    @Test
    public void configAnswerShowsTheSplashThenInitGoesOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LSCore.getInstance().setContext(activity);
        Constructor<GameData> constructor = GameData.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        GameDataHolder.gameData = constructor.newInstance();
        GameDataHolder.gameData.setIsSplashShow(1);
        final List<String> init = new ArrayList<>();
        SdkInitializer.getInstance().listener = new GameDataHolder.Callback2() {
            public void onSuccess() { init.add("success"); }
            public void onFailure() { init.add("failure"); }
        };

        new ConfigCallback(SdkInitializer.getInstance(), activity).callback("{}");
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog && splash.isShowing());
        assertTrue(init.isEmpty());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(splash.isShowing());
        assertEquals(1, init.size());
    }
}
