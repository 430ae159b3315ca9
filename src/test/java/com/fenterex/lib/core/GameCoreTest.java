package com.fenterex.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenterex.lib.ILSApi;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.platform.CorePlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameCoreTest {

    static class Recorder implements LSListener {
        final List<String> calls = new ArrayList<>();
        public void init(int code, String msg) { calls.add("init " + code); }
        public void login(int code, String msg) { calls.add("login " + code); }
        public void logout() { calls.add("logout"); }
        public void paySuccess(int code, String msg) { calls.add("pay " + code + " " + msg); }
        public void payCancel() { calls.add("payCancel"); }
        public void exit() { calls.add("exit"); }
    }

    private Activity activity;
    private final Recorder first = new Recorder();
    private final Recorder second = new Recorder();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameCore.sdkapi = null;
        LSCore.getInstance().setContext(activity);
        LSCore.getInstance().addCallback(first);
        LSCore.getInstance().addCallback(second);
    }

    @After
    public void tearDown() {
        LSCore.getInstance().removeCallback(first);
        LSCore.getInstance().removeCallback(second);
        GameCore.sdkapi = null;
    }

    @Test
    public void payBeforeLoginFailsToEveryListener() {
        LSCore.getInstance().pay(activity, new LSOrder());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("pay -1 "), first.calls);
        assertEquals(Arrays.asList("pay -1 "), second.calls);
    }

    @Test
    public void exitShowsTheExitDialog() {
        LSCore.getInstance().exit(activity);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    @Test
    public void lifecycleCallsWaitForInitThenReachPlatformInOrder() throws Exception {
        final List<String> calls = new ArrayList<>();
        GameCore core = new GameCore() {
            @Override
            public ILSApi getPlatform(Context context, GameData gameData, LSListener listener) {
                return new CorePlatform(context, gameData, listener) {
                    @Override public void onStart() { calls.add("start"); }
                    @Override public void onResume() { calls.add("resume"); }
                    @Override public void onPause() { calls.add("pause"); }
                };
            }
        };
        core.onStart();
        core.onResume();
        core.onPause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());

        for (int i = 0; i < 1000 && core.taskQueue.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(5);
        }
        new PlatformInitCallback(core).onSuccess();
        core.taskQueue.join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start", "resume", "pause"), calls);
        assertEquals(Arrays.asList("init 0"), first.calls);
    }

    @Test
    public void taskQueueQuitBeforeItWaitsStillRunsTheQueuedTasks() throws Exception {
        final List<String> calls = new ArrayList<>();
        TaskThread taskQueue = new TaskThread();
        taskQueue.enqueue(new Runnable() {
            @Override public void run() { calls.add("task"); }
        });
        taskQueue.quit();
        taskQueue.start();
        taskQueue.join(2000);
        assertEquals(Arrays.asList("task"), calls);
    }

    @Test
    public void loginWithNoSavedAccountOpensTheLoginPage() {
        GameCore.sdkapi = new CorePlatform(activity, null, CoreData.getInstance().getListener());
        LSCore.getInstance().login(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(4, page.getIntExtra(LoginRegisterActivity.pageTypeKey, 0));
    }
}
