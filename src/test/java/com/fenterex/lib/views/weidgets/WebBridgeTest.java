package com.fenterex.lib.views.weidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.fenterex.AppConfig;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.utils.JsBridge;
import com.fenterex.lib.views.activitys.NoticeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The JS bridge that the web pages call: exec, pay cancel, and the page dialog it closes.
 * (Every ProgressWebView dies on its hidden progress drawable, so the bridge runs on a plain WebView.)
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    private final LSListener game = new LSListener() {
        public void init(int code, String msg) { }
        public void login(int code, String msg) { }
        public void logout() { }
        public void paySuccess(int code, String msg) { calls.add("paySuccess " + code); }
        public void payCancel() { calls.add("payCancel"); }
        public void exit() { }
    };

    private JsBridge bridge(JsBridge.DialogControl control) {
        CoreData.getInstance().setContext(app);
        LSCore.getInstance().addCallback(game);
        return new JsBridge(new WebView(app), control);
    }

    @After
    public void removeGame() {
        LSCore.getInstance().removeCallback(game);
    }

    @Test
    public void execAnswersWithTheEventOrHandsItToTheCallback() throws Exception {
        JsBridge bridge = bridge(new PageDialogControl(new WebPageDialog2(app)));
        JSONObject answer = new JSONObject(bridge.exec("openShop", "{}"));
        assertEquals("openShop", answer.get(answer.keys().next()));

        bridge.setExecCallback(new JsBridge.ExecCallback() {
            public String onExec(String event, String param) {
                calls.add(event + " " + param);
                return "shown";
            }
        });
        assertEquals("shown", bridge.exec("openShop", "{\"a\":1}"));
        assertEquals("[openShop {\"a\":1}]", calls.toString());
    }

    @Test
    public void pcbReportsPayCancelToTheGame() {
        bridge(new PageDialogControl(new WebPageDialog2(app))).pcb();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[payCancel]", calls.toString());
    }

    @Test
    public void closingTheForcedPrePayPageOpensThePayPageOnce() {
        WebPageDialog2 dialog = new WebPageDialog2(app);
        dialog.setForced();
        dialog.setChecked(true);
        AppConfig.tokenPathSuffix = "http://pay.example/order";
        SdkSession.autoReport = false;
        JsBridge bridge = bridge(new PageDialogControl(dialog));

        bridge.setCancelable(0);
        assertTrue(shadowOf(dialog).isCancelable());
        bridge.setCancelable(1);
        assertFalse(shadowOf(dialog).isCancelable());

        bridge.closeContentView();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getExtras().toString().contains("http://pay.example/order"));
        assertTrue(SdkSession.autoReport);

        bridge.closeContentView();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
