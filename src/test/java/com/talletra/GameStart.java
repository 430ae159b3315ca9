package com.talletra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.teamtop3.Defenders.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import logincheck.LoginCheckServer;

/**
 * The start (not a test; surefire runs it only when named): {@code mvn -q test -Dtest=GameStart}.
 * Robolectric is the host: it builds the game's activity on the Unity host stand-in through its
 * lifecycle, with the login-check server stand-in listening, then prints what the screen shows,
 * what reached the game, and the exception that ended the run if one did.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GameStart {

    @Test
    public void start() throws Exception {
        HttpServer server = LoginCheckServer.start(443);
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
            try {
                controller.setup();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable t) {
                System.out.println("== the run ended with an uncaught exception:");
                t.printStackTrace(System.out);
            }
            System.out.println("== the screen shows:");
            print(controller.get().getWindow().getDecorView(), "  ");
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                System.out.println("  dialog " + dialog.getClass().getName() + (dialog.isShowing() ? " (showing)" : " (closed)"));
                if (dialog.getWindow() != null) {
                    print(dialog.getWindow().getDecorView(), "    ");
                }
            }
            if (ShadowToast.shownToastCount() > 0) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            System.out.println("== what reached the game:");
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayerActivity.TAG)) {
                System.out.println("  " + item.msg);
            }
        } finally {
            server.stop(0);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
