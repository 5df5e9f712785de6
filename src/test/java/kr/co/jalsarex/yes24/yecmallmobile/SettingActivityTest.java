/*
 * Tests the settings screen: its header, the push toggle, FLAG_SECURE while paused, and the
 * version row. listInStore starts a StoreStub HTTP server listing this package and points
 * Release.MARKET_URL_PROPERTY at it, so getMarketVersion reads from localhost. stopStore stops
 * that server and clears the property after each test, so neither carries over to the next test.
 * openSettings advances the main looper 500 ms, by which time the screen has filled its version
 * rows.
 */
package kr.co.jalsarex.yes24.yecmallmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Collections;

import kr.co.jalsarex.lib.device.Release;
import kr.co.jalsarex.lib.preference.SharedPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import store.StoreStub;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The package that Release appends to the store address and under which the server lists a
     * version.
     */
    private static final String PACKAGE = "kr.co.jalsarex.yes24.yecmallmobile";

    private HttpServer store;

    @After
    public void stopStore() {
        if (store != null) store.stop(0);
        System.clearProperty(Release.MARKET_URL_PROPERTY);
    }

    /** Points Release at a store stand-in listing the app at version, or at none when null. */
    private void listInStore(String version) throws Exception {
        // Port 0 picks a free port; an empty map makes the server list no version at all.
        store = StoreStub.start(0, version == null ? Collections.<String, String>emptyMap()
                : Collections.singletonMap(PACKAGE, version));
        System.setProperty(Release.MARKET_URL_PROPERTY, marketUrl(store.getAddress().getPort()));
    }

    private static String marketUrl(int port) {
        // The address ends in "id=", because Release appends the package name directly.
        return "http://localhost:" + port + "/store/apps/details?id=";
    }

    /** The settings screen once its version rows are filled, 500 ms after creation. */
    private SettingActivity openSettings() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // idleFor runs every main-looper task due within 500 ms of the simulated clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    private static boolean secure(SettingActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void headerBackClosesAndWindowIsSecureOnlyWhilePaused() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        View header = activity.getSupportActionBar().getCustomView();
        assertEquals(activity.getString(R.string.title_setting),
                ((TextView) header.findViewById(R.id.header_title)).getText().toString());
        // The window is not secure while the screen is in front and becomes secure once it pauses.
        assertFalse(secure(activity));
        controller.pause();
        assertTrue(secure(activity));

        header.findViewById(R.id.header_home).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushToggleShowsAndStoresTheOppositeOfNoPushReceive() {
        Context context = RuntimeEnvironment.getApplication();
        ToggleButton toggle = openSettings().findViewById(R.id.btnPushOnoff);
        // No stored preference reads as false for not receiving push, so the toggle starts
        // checked.
        assertTrue(toggle.isChecked());

        toggle.performClick();
        assertFalse(toggle.isChecked());
        // Switching the toggle off stores true under the not-receiving key, and a newly opened
        // screen shows it unchecked.
        assertTrue(SharedPreference.getBoolean(context, Constants.YES24_NO_PUSH_RECEIVE));
        assertFalse(((ToggleButton) openSettings().findViewById(R.id.btnPushOnoff)).isChecked());

        toggle.performClick();
        assertFalse(SharedPreference.getBoolean(context, Constants.YES24_NO_PUSH_RECEIVE));
    }

    @Test
    public void newerStoreVersionOffersTheUpdate() throws Exception {
        listInStore("9.0.0");
        SettingActivity activity = openSettings();
        // The installed version is 1.0.0 and the store lists 9.0.0, so the row offers the update
        // and shows its icon.
        assertEquals("1.0.0", ((TextView) activity.findViewById(R.id.txtVersion)).getText().toString());
        assertEquals(String.format(activity.getString(R.string.text_text_update_version), "9.0.0"),
                ((TextView) activity.findViewById(R.id.txtVersionUpdate)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgVersionUpdate).getVisibility());

        activity.findViewById(R.id.viewVersionUpdate).performClick();
        assertEquals("market://details?id=" + PACKAGE,
                shadowOf(activity).getNextStartedActivity().getDataString());
        // no app store on the device: the row does nothing
        shadowOf(activity.getApplication()).checkActivities(true);
        // With no store app able to open the link, this click must not throw.
        activity.findViewById(R.id.viewVersionUpdate).performClick();

        // versions compare part by part as numbers
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(PACKAGE).versionName = "1.9.0";
        // The first server is stopped before listInStore replaces the field with a new one.
        store.stop(0);
        listInStore("1.10.0");
        assertEquals(String.format(activity.getString(R.string.text_text_update_version), "1.10.0"),
                ((TextView) openSettings().findViewById(R.id.txtVersionUpdate)).getText().toString());
    }

    @Test
    public void sameOrUnreachableStoreVersionShowsLatestAndAnInertRow() throws Exception {
        // Equal versions show the latest-version text.
        listInStore("1.0.0");
        assertLatest(openSettings());

        store.stop(0);
        // Cleared so stopStore does not stop the same server twice. With no server,
        // getMarketVersion returns "", which again shows the latest-version text.
        store = null;
        assertLatest(openSettings());
    }

    private static void assertLatest(SettingActivity activity) {
        assertEquals(activity.getString(R.string.text_text_last_version),
                ((TextView) activity.findViewById(R.id.txtVersionUpdate)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.imgVersionUpdate).getVisibility());
        // The row gets no click listener, so tapping it does nothing.
        assertFalse(activity.findViewById(R.id.viewVersionUpdate).hasOnClickListeners());
    }

    @Test
    public void marketVersionIsEmptyWhenTheStoreListsNone() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no version listed, getMarketVersion returns "".
        listInStore(null);
        assertEquals("", Release.getMarketVersion(context));

        // a page that answers but names no version
        System.setProperty(Release.MARKET_URL_PROPERTY, marketUrl(store.getAddress().getPort()).replace("details", "other"));
        // The new path on the same server answers "ok", which lacks the version marker, so indexOf
        // finds none and the result is "".
        store.createContext("/store/apps/other", exchange -> {
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        assertEquals("", Release.getMarketVersion(context));
    }
}
