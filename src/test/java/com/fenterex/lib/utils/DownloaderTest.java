package com.fenterex.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {

    @Test
    public void downloadFromALocalServerEndsInTheErrorOfItsEmptyRequestMethod() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            byte[] body = new byte[4096];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        final List<String> events = new ArrayList<>();
        final Exception[] error = new Exception[1];
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/app.apk");
        try {
            new Downloader(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", target.getPath(),
                    new Downloader.DownloadListener() {
                        public void onStart(long fileSize, long fileRead) { events.add("start"); }
                        public void onProgress(float progress, long fileRead) { events.add("progress"); }
                        public void onStop() { events.add("stop"); }
                        public void onComplete(File file) { events.add("complete"); }
                        public void onError(Exception ex) { events.add("error"); error[0] = ex; }
                    }).start();
            for (int i = 0; i < 500 && events.isEmpty(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            server.stop(0);
        }
        // the hidden request method is "", which HttpURLConnection refuses before connecting
        assertEquals(List.of("error"), events);
        assertTrue(error[0] instanceof ProtocolException);
    }
}
