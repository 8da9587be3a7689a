/*
 * Runs the HTTP helpers against a local HttpServer that each test starts on a free port. /page
 * returns a fixed body, and /api/echo returns the method and the URL-decoded request body, so a
 * post's form fields can be compared as plain text. Model.HTTPURL points at that server, and
 * doPost's relative paths resolve against it. The rest checks IsNet's reading of Android's network
 * state and Md5Util's hex digest.
 */
package cn.com.valdador.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltetro.lib.html.Md5Util;

import cn.com.valdador.model.Model;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetTest {
    private HttpServer server;
    private String base;

    @Before
    public void serve() throws Exception {
        // Port 0 asks the system for any free port; the real port is read back once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                reply(ex, 200, "你好 page");
            }
        });
        server.createContext("/api/echo", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                // Reads until read reports the end of the body with -1; a zero-length read also
                // stops the loop.
                for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
                // Decoding turns the form encoding back into text, so the expected strings hold
                // the raw field values.
                reply(ex, 200, ex.getRequestMethod() + " " + URLDecoder.decode(b.toString("UTF-8"), "UTF-8"));
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Relative paths such as "api/echo" passed to doPost resolve against this base, which ends
        // in a slash.
        Model.HTTPURL = base;
    }

    private static void reply(HttpExchange ex, int code, String body) throws java.io.IOException {
        // The length header counts UTF-8 bytes, not characters: two three-byte characters plus
        // five ASCII bytes make 11.
        byte[] out = body.getBytes("UTF-8");
        ex.sendResponseHeaders(code, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    @After
    public void stop() {
        // Delay 0 releases the port at once, before the next test's server starts.
        server.stop(0);
    }

    @Test
    public void doGetReturnsThePageBodyAndNullForAMissingPage() throws Exception {
        assertEquals("你好 page", new MyGet().doGet(base + "page"));
        // No context matches /missing, so HttpServer replies 404 and doGet must return null.
        assertNull(new MyGet().doGet(base + "missing"));
    }

    @Test
    public void doPostSendsItsFormFieldsToTheServerPath() {
        // The expected text fixes the field order: value comes before img.
        assertEquals("POST value={\"名\":1}&img=file:/a.png",
                new MyPost().doPost("api/echo", "file:/a.png", "{\"名\":1}"));
        assertEquals("POST value=v", new MyPost().doPost("api/echo", "v"));
        // The reply names no charset; it is read as UTF-8.
        assertEquals("POST value=名", new MyPost().doPost("api/echo", "名"));
        // /api/none has no context, and the 404 it gets must come back as null.
        assertNull(new MyPost().doPost("api/none", "v"));
    }

    @Test
    public void isConnectFollowsTheNetworkState() {
        Context ctx = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo mobileDown = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        // Mobile is registered as down, so the true result can only come from Wi-Fi being
        // connected.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileDown);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        assertTrue(new IsNet(ctx).IsConnect());
        // With Wi-Fi down as well, no network is connected and IsConnect must return false.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(new IsNet(ctx).IsConnect());
    }

    @Test
    public void md5HexGivesTheDigestInHex() {
        // The digest comes back as 32 lower-case hex characters for 16 bytes.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5Hex("abc"));
    }
}
