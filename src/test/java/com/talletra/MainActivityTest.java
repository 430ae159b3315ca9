package com.talletra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.sun.net.httpserver.HttpServer;
import com.teamtop3.Defenders.UnityPlayerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import logincheck.LoginCheckServer;

/** The login check runs over TLS, which the JDK does only with Robolectric's Conscrypt provider off. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainActivityTest {
    private static HttpServer loginCheck;

    @BeforeClass
    public static void startLoginCheck() throws Exception {
        loginCheck = LoginCheckServer.start(443);
    }

    @AfterClass
    public static void stopLoginCheck() {
        loginCheck.stop(0);
    }

    /** Builds the activity as the host does; the SDK's init may stop on the hidden strings. */
    private static MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        controller.create();
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException initStoppedOnHiddenStrings) {
            // the SDK's own start; the game's activity stays up
        }
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean gameHeard(String message) {
        return ShadowLog.getLogsForTag(UnityPlayerActivity.TAG).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void sdkLoginIsCheckedByTheServerAndReachesTheGame() throws Exception {
        launch();
        LSListener sdk = CoreData.getInstance().getListener();
        sdk.login(0, "token-1");
        String userId = UUID.nameUUIDFromBytes("token-1".getBytes(StandardCharsets.UTF_8)).toString();
        waitFor(() -> gameHeard("sdkloginCallBack " + userId));

        sdk.login(0, "");
        waitFor(() -> "登录校验失败 code=1".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void roleEventsAreReportedExceptForPlaceholderNames() throws Exception {
        BlockingQueue<String> reports = new LinkedBlockingQueue<>();
        // the SDK's configured host (appconfig.properties)
        HttpServer sdkServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8686), 0);
        sdkServer.createContext("/", exchange -> {
            reports.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        sdkServer.start();
        try {
            MainActivity activity = launch();
            activity.SubmitDataForJosn("{\"roleId\":7,\"roleName\":\"Hero\",\"zoneId\":1,\"roleLv\":3}");
            activity.LoginSuccess();
            activity._RoleUpgrade("Hero");
            activity._createRole("Hero2");
            for (int i = 0; i < 4; i++) {
                String path = reports.poll(10, TimeUnit.SECONDS);
                assertTrue(path, path != null && path.startsWith("/sdk/log/action/"));
            }

            activity.SubmitDataForJosn("{\"roleId\":7,\"roleName\":\"M1024\"}");
            activity.LoginSuccess();
            activity._RoleUpgrade("M1024");
            assertNull(reports.poll(1, TimeUnit.SECONDS));
        } finally {
            sdkServer.stop(0);
        }
    }

    @Test
    public void sdkCallWithRetAnswersItsActions() throws Exception {
        MainActivity activity = launch();
        Bundle metaData = new Bundle();
        metaData.putString("channel_key", "my_channel");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;

        assertEquals("my_channel", activity.SDKCallWithRet("metadata", "channel_key"));
        assertEquals("HotFix_Project.dll.bytes", activity.SDKCallWithRet("HOT_DLL_NAME", ""));
        assertEquals("ILRunTimeList.json.bytes", activity.SDKCallWithRet("hot_json_name", ""));
        assertEquals("", activity.SDKCallWithRet("other", ""));
    }

    @Test
    public void safeAreaSizeComesFromTheNotchCallback() throws Exception {
        MainActivity activity = launch();
        assertTrue(ShadowLog.getLogsForTag("Unity").stream().anyMatch(item -> item.msg.equals("GetAreaSize:Point(0, 0)")));
        assertEquals("Point(0, 0)", activity.GetSafeAreaSize());
    }
}
