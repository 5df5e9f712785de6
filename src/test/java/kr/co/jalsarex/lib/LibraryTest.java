/*
 * Runs the library's dialog, HTTP, reading, stream-skipping, bitmap and preference helpers under
 * Robolectric. One local HttpServer, started before all tests and stopped after them, serves an
 * echo endpoint and a generated 3x2 PNG. The static base address and PNG bytes are shared by the
 * Http, Reader and BitmapReader tests, so those tests rely on startServer having run first. Dialog
 * tests run the main looper by hand through idle(), so work that a click or dismissal posts has
 * finished before the next assertion.
 */
package kr.co.jalsarex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Pair;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import kr.co.jalsarex.lib.dialog.Alert;
import kr.co.jalsarex.lib.http.Http;
import kr.co.jalsarex.lib.io.BitmapReader;
import kr.co.jalsarex.lib.io.FlushedInputStream;
import kr.co.jalsarex.lib.io.Reader;
import kr.co.jalsarex.lib.preference.SharedPreference;
import kr.co.jalsarex.yes24.yecmallmobile.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Static because JUnit's BeforeClass and AfterClass methods are static; one server serves
     * every test in the class.
     */
    private static HttpServer server;
    private static String base;
    /**
     * Encoded once and used twice: served by /pic.png and written to a private file in the bitmap
     * test, so both paths must decode to the same 3x2 size.
     */
    private static byte[] png;

    /** A server on localhost: /echo answers "METHOD?query|body", /pic.png a 3x2 PNG. */
    @BeforeClass
    public static void startServer() throws Exception {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", image);
        png = image.toByteArray();
        // Port 0 lets the system pick a free port, so the real port is read back from the bound
        // address once the server has started.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/echo", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            // The reply is method, "?", raw query (empty when absent), "|", request body; a plain
            // GET gives "GET?|". The raw query keeps its percent-encoding, so the tests see
            // exactly what the client sent.
            byte[] body = (exchange.getRequestMethod() + "?" + (query == null ? "" : query) + "|"
                    + new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // The exact length is declared, so the client reads the whole reply and then sees the
            // stream end.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/pic.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Copies in 1 KiB chunks until read returns -1; the stream is not closed here.
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String text(InputStream in) throws java.io.IOException {
        return new String(read(in), StandardCharsets.UTF_8);
    }

    private static List<Pair<String, Object>> params() {
        // "x y&z" checks form encoding (a space becomes "+" and "&" becomes "%26"), and the
        // Integer 1 checks that non-string values are written as text.
        return Arrays.asList(new Pair<String, Object>("a", 1), new Pair<String, Object>("b", "x y&z"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertShowsTitleAndMessageAndReportsEachButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Alert.ButtonType> clicks = new ArrayList<>();
        // 0 is no button constant; the loop uses it to cancel the dialog instead of clicking, and
        // the expected list shows a cancel reported as NEGATIVE.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, 0};
        for (int button : buttons) {
            Alert alert = Alert.alert(activity, "Title", "Message");
            alert.setNeutral("Later");
            alert.setNegative("No");
            alert.setOnAlertClickListener(clicks::add);
            alert.show();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Title", shadowOf(dialog).getTitle().toString());
            assertEquals("Message", shadowOf(dialog).getMessage().toString());
            // Cancel and click go through different dialog paths; idle() then runs whatever they
            // post before the next Alert is built.
            if (button == 0) dialog.cancel(); else dialog.getButton(button).performClick();
            idle();
        }
        assertEquals(Arrays.asList(Alert.ButtonType.POSITIVE, Alert.ButtonType.NEUTRAL,
                Alert.ButtonType.NEGATIVE, Alert.ButtonType.NEGATIVE), clicks);
    }

    @Test
    public void alertShowsNothingWhileAnotherIsOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Alert.alert(activity, "first").show();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // While the first dialog is open, show() puts nothing up; the returned Alert is kept so it
        // can be shown again once the first is gone.
        Alert second = Alert.alert(activity, "second").show();
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());

        // After the first dialog is dismissed and the looper idled, the same Alert object shows
        // its message on the second try.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        second.show();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("second", shadowOf(shown).getMessage().toString());
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void httpGetAnswersStringStreamAndBytesWithEncodedParameters() throws Exception {
        Http http = new Http();
        assertEquals("GET?|", http.getHttpGet(base + "/echo"));
        // Parameters are appended after "?" and form-encoded in list order.
        assertEquals("GET?a=1&b=x+y%26z|", http.getHttpGet(base + "/echo", params()));
        // A URL that already has a query keeps it, and the parameters follow after "&".
        assertEquals("GET?k=v&a=1&b=x+y%26z|", text(http.getHttpGetStream(base + "/echo?k=v", params())));
        assertEquals("GET?|", new String(http.getHttpGetOutputStream(base + "/echo").toByteArray(), StandardCharsets.UTF_8));
    }

    @Test
    public void httpPostSendsPairsOrBytesAsBody() throws Exception {
        Http http = new Http();
        // For POST the parameters travel as a form-encoded body, so the echoed query stays empty.
        assertEquals("POST?|a=1&b=x+y%26z", http.getHttpPost(base + "/echo", params()));
        assertEquals("POST?|raw", text(http.getHttpPostStream(base + "/echo", "raw".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void httpThrowsWhenUnreachable() throws Exception {
        int port;
        // Binds a free port and then closes it, so nothing listens there and the connection is
        // refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        Http http = new Http();
        // Unlike Release.getMarketVersion, which returns "" on failure, Http is expected to throw
        // on a refused connection.
        assertThrows(Exception.class, () -> http.getHttpGet("http://localhost:" + port + "/"));
        assertThrows(Exception.class, () -> http.getHttpPost("http://localhost:" + port + "/", params()));
    }

    @Test
    public void readerReadsFilesAssetsAndUrls() throws Exception {
        File file = File.createTempFile("reader", ".txt");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write("data".getBytes(StandardCharsets.UTF_8));
        }
        // The folder and name are joined as they are, so the folder must end with a separator; the
        // next line passes a null folder with the full path.
        assertEquals("data", text(Reader.readFile(file.getParent() + File.separator, file.getName())));
        assertEquals("data", text(Reader.readFile(null, file.getPath())));
        assertEquals("data", text(Reader.readFile(file)));
        // The asset comes from the app's assets and is the same offline page MainActivity loads
        // after a page fails.
        assertTrue(text(Reader.readAsset(RuntimeEnvironment.getApplication().getAssets(), "www/offline.html"))
                .contains("network"));
        assertEquals("GET?|", text(Reader.readURL(base + "/echo")));
        InputStream flushed = Reader.flushedURL(base + "/echo");
        assertTrue(flushed instanceof FlushedInputStream);
        assertEquals("GET?|", text(flushed));
    }

    @Test
    public void flushedInputStreamSkipsTheWholeCountUnlessTheStreamEnds() throws Exception {
        // This skip() never moves, so FlushedInputStream must consume one byte per read() instead.
        // skip(4) reads "0" to "3", leaving '4' next; skip(10) then finds only "56789", stops at
        // the end and returns 5.
        InputStream lazy = new FilterInputStream(new ByteArrayInputStream("0123456789".getBytes(StandardCharsets.UTF_8))) {
            @Override
            public long skip(long n) {
                return 0;
            }
        };
        InputStream in = new FlushedInputStream(lazy);
        assertEquals(4, in.skip(4));
        assertEquals('4', in.read());
        assertEquals(5, in.skip(10));
        assertEquals(-1, in.read());
    }

    @Test
    public void bitmapReaderDecodesPrivateFilesResourcesAndUrls() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // openFileOutput writes into the app's private files folder, which is where ctxBitmap
        // looks the name up.
        try (OutputStream out = context.openFileOutput("pic.png", Context.MODE_PRIVATE)) {
            out.write(png);
        }
        Bitmap stored = BitmapReader.ctxBitmap(context, "pic.png");
        assertEquals(3, stored.getWidth());
        assertEquals(2, stored.getHeight());
        // The drawable resource is expected to decode at 24x24 pixels.
        Bitmap resource = BitmapReader.resBitmap(context.getResources(), R.drawable.arrow);
        assertEquals(24, resource.getWidth());
        assertEquals(24, resource.getHeight());
        Bitmap fetched = BitmapReader.urlBitmap(base + "/pic.png");
        assertEquals(3, fetched.getWidth());
        assertEquals(2, fetched.getHeight());
    }

    @Test
    public void sharedPreferenceStoresStringsAndBooleansByKey() {
        Context context = RuntimeEnvironment.getApplication();
        // Before any put, absent keys give the defaults "" and false.
        assertEquals("", SharedPreference.getString(context, "name"));
        assertEquals(false, SharedPreference.getBoolean(context, "flag"));
        SharedPreference.put(context, "name", "value");
        SharedPreference.put(context, "flag", true);
        assertEquals("value", SharedPreference.getString(context, "name"));
        assertEquals(true, SharedPreference.getBoolean(context, "flag"));
        // Putting null removes the key, so the string reads back as the default "".
        SharedPreference.put(context, "name", null);
        assertEquals("", SharedPreference.getString(context, "name"));
    }
}
