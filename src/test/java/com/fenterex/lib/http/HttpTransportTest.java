package com.fenterex.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.decoder.StringDecoder;
import com.fenterex.AppConfig;
import com.fenterex.lib.CoreData;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpTransportTest {
    private HttpServer server;
    private String live;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            received.add(exchange.getRequestURI().getPath() + " " + StringDecoder.decrypt(0, URLDecoder.decode(query, "UTF-8")));
            byte[] body = StringDecoder.encrypt(0, "{\"ok\":1}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        live = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("appconfig.hosts");
        AppConfig.loadConfig(context);
        CoreData.getInstance().setActivity(null);
    }

    private void configure(String hosts) {
        System.setProperty("appconfig.hosts", hosts);
        AppConfig.loadConfig(context);
    }

    @Test
    public void roleReportReachesConfiguredServerThroughRequestAsync() throws Exception {
        configure(live);
        String[] answer = new String[1];
        DeviceReporter.getInstance().reportExtraJson(context, new JSONObject().put("role", "r1"), result -> answer[0] = result);
        String request = received.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request != null && request.startsWith("/sdk/role {") && request.contains("\"role\":\"r1\""));
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(answer[0] != null);
    }

    @Test
    public void refusedHostFailsOverToNextHostThroughRequestSyncThenNull() throws Exception {
        int dead;
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = socket.getLocalPort();
        }
        configure("http://127.0.0.1:" + dead + "," + live);
        CoreData.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        HttpManager.getInstance().postCommon(context, AppConfig.onlineUrl, new JSONObject(), false);
        String request = received.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request != null && request.startsWith("/sdk/online {"));
        assertEquals(live, AppConfig.activeCachePath);
        assertEquals(live + "/sdk/online", AppConfig.onlineUrl);
        assertNull(AppConfig.replaceToken(AppConfig.onlineUrl));
    }
}
