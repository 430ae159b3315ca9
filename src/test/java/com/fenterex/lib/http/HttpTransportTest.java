package com.fenterex.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.decoder.StringDecoder;
import com.fenterex.AppConfig;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.core.LSCore;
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
import java.net.URLDecoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The SDK's requests to its configured hosts (appconfig.properties: 127.0.0.1:8686, then localhost:8687). */
@RunWith(RobolectricTestRunner.class)
public class HttpTransportTest {
    private HttpServer server;
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final Context context = RuntimeEnvironment.getApplication();

    private void startServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            received.add(exchange.getRequestURI().getPath() + " " + StringDecoder.decrypt(0, URLDecoder.decode(query, "UTF-8")));
            byte[] body = StringDecoder.encrypt(0, "{\"ok\":1}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @Before
    public void configure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LSCore.getInstance().setContext(activity);
        AppConfig.loadConfig(context);
    }

    @After
    public void stop() {
        server.stop(0);
        AppConfig.loadConfig(context);
    }

    @Test
    public void eventLogReachesTheConfiguredHostThroughRequestAsync() throws Exception {
        startServer(8686);
        LSCore.getInstance().ael(new JSONObject().put("event", "e1"));
        String request = received.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request != null && request.startsWith("/sdk/log/event {") && request.contains("\"event\":\"e1\""));
    }

    @Test
    public void refusedHostFailsOverToTheNextHostThroughRequestSyncThenNull() throws Exception {
        startServer(8687);
        HttpManager.getInstance().postCommon(context, AppConfig.onlineUrl, new JSONObject(), false);
        String request = received.poll(10, TimeUnit.SECONDS);
        assertTrue(request, request != null && request.startsWith("/sdk/online {"));
        assertEquals("http://localhost:8687", AppConfig.activeCachePath);
        assertEquals("http://localhost:8687/sdk/online", AppConfig.onlineUrl);
        assertNull(AppConfig.replaceToken(AppConfig.onlineUrl));
    }
}
