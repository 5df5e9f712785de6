/*
 * Drives MainActivity under Robolectric. No real pages load, so tests call the WebView's client
 * and chrome-client callbacks themselves through ShadowWebView and then check the views, the
 * window flags, the last loaded URL and the activities started. start() builds a new activity and
 * keeps its WebView, that view's shadow and the layout holding it; every test calls it first.
 * Calling it again reads anything stored in preferences since the last build. Work the activity
 * posts to the main thread runs only when a test idles the main looper.
 */
package kr.co.jalsarex.yes24.yecmallmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

import kr.co.jalsarex.lib.preference.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private WebView web;
    private ShadowWebView shadowWeb;
    /**
     * Holds the main WebView as its first child; a popup window is added as the second child.
     */
    private ViewGroup webLayout;

    private void start() {
        // setup() takes the activity through create, start and resume, so the first URL has
        // already been loaded when this returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = activity.findViewById(R.id.webView_main);
        shadowWeb = shadowOf(web);
        webLayout = activity.findViewById(R.id.relativeLayout_webview);
    }

    private WebViewClient client() {
        return shadowWeb.getWebViewClient();
    }

    private WebChromeClient chrome() {
        return shadowWeb.getWebChromeClient();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startLoadsHomeOrAutoLoginWithStoredToken() {
        start();
        assertSame(webLayout, web.getParent());
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
        assertEquals(Constants.MALL_HOME, shadowWeb.getLastLoadedUrl());
        // secure pages run no plain-HTTP scripts
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());

        // A token stored before the rebuild makes startup load the auto-login URL with the token
        // put in its format slot, "t0k" here, in place of the home page.
        SharedPreference.put(activity, Constants.TOKEN_NAME, "t0k");
        start();
        assertEquals(String.format(Constants.MALL_AUTO_LOGIN, "t0k"), shadowWeb.getLastLoadedUrl());
    }

    @Test
    public void toolbarLoadsPagesAndOpensSettings() {
        start();
        click(R.id.imgCart);
        assertEquals(Constants.MALL_CART, shadowWeb.getLastLoadedUrl());
        click(R.id.imgMy);
        assertEquals(Constants.MALL_MY, shadowWeb.getLastLoadedUrl());
        click(R.id.imgHome);
        assertEquals(Constants.MALL_HOME, shadowWeb.getLastLoadedUrl());
        click(R.id.imgSetting);
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void prevAndNextFollowHistoryAndHomeClearsIt() {
        start();
        // The shadow's history is filled by hand. onPageFinished is when the activity updates its
        // arrows: with two entries and the current page last, only back is possible.
        shadowWeb.pushEntryToHistory(Constants.MALL_HOME);
        shadowWeb.pushEntryToHistory(Constants.MALL_CART);
        client().onPageFinished(web, Constants.MALL_CART);
        assertTrue(activity.findViewById(R.id.imgPrev).isEnabled());
        assertFalse(activity.findViewById(R.id.imgNext).isEnabled());

        // The shadow's goBack moves its history index, so after the next page finish, back is
        // disabled and forward is enabled.
        click(R.id.imgPrev);
        assertEquals(1, shadowWeb.getGoBackInvocations());
        client().onPageFinished(web, Constants.MALL_HOME);
        assertFalse(activity.findViewById(R.id.imgPrev).isEnabled());
        assertTrue(activity.findViewById(R.id.imgNext).isEnabled());
        click(R.id.imgNext);
        assertEquals(1, shadowWeb.getGoForwardInvocations());

        // Home loads the home page, and the page finish that follows clears history, leaving back
        // disabled.
        click(R.id.imgHome);
        client().onPageFinished(web, Constants.MALL_HOME);
        assertTrue(shadowWeb.wasClearHistoryCalled());
        assertFalse(activity.findViewById(R.id.imgPrev).isEnabled());
    }

    @Test
    public void linksOpenTheAppOrTheStoreOrLoadInTheWebView() throws Exception {
        start();
        // An intent: link naming a package. While that package is not installed, the activity is
        // expected to open the store page for it.
        String appLink = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end";
        assertTrue(client().shouldOverrideUrlLoading(web, appLink));
        assertEquals("market://details?id=com.example.scanner", nextStarted().getDataString());

        ComponentName scanner = new ComponentName("com.example.scanner", "com.example.scanner.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(scanner);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(scanner, launcher);
        assertTrue(client().shouldOverrideUrlLoading(web, appLink));
        assertEquals("zxing://scan/", nextStarted().getDataString());

        // market: links are sent out as ACTION_VIEW with the link as data.
        assertTrue(client().shouldOverrideUrlLoading(web, "market://details?id=com.example.other"));
        Intent market = nextStarted();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.other", market.getDataString());

        // Web links are loaded into the same WebView and start no activity, yet the call still
        // returns true.
        assertTrue(client().shouldOverrideUrlLoading(web, "https://mall.example/item/1"));
        assertEquals("https://mall.example/item/1", shadowWeb.getLastLoadedUrl());
        assertNull(nextStarted());

        // no app store on the device: the link does nothing
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client().shouldOverrideUrlLoading(web, "market://details?id=com.example.other"));
        assertEquals("https://mall.example/item/1", shadowWeb.getLastLoadedUrl());
    }

    @Test
    public void memberInfoPageIsSecureAndOthersAreNot() {
        start();
        // Starting a member-info page sets FLAG_SECURE on the window, and starting any other page
        // clears it.
        client().onPageStarted(web, "https://mall.example/mypage/info", null);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        client().onPageStarted(web, Constants.MALL_CART, null);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Test
    public void progressFollowsTheLoadAndAnErrorShowsTheOfflinePage() {
        start();
        ProgressBar progress = activity.findViewById(R.id.progress);
        // The progress bar shows when the page starts, follows onProgressChanged, and hides when
        // the page finishes.
        client().onPageStarted(web, Constants.MALL_HOME, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        chrome().onProgressChanged(web, 40);
        assertEquals(40, progress.getProgress());
        client().onPageFinished(web, Constants.MALL_HOME);
        assertEquals(View.GONE, progress.getVisibility());

        client().onPageStarted(web, Constants.MALL_CART, null);
        // A failed sub-resource is ignored: the bar stays visible and the last loaded URL is still
        // home, because onPageStarted loads nothing itself.
        fail("https://mall.example/ad.js", false);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(Constants.MALL_HOME, shadowWeb.getLastLoadedUrl());
        // A failed main-frame load hides the bar and loads the offline page from the app's assets.
        fail(Constants.MALL_CART, true);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("file:///android_asset/www/offline.html", shadowWeb.getLastLoadedUrl());
    }

    /** Reports a failed load of url, of the page itself when forMainFrame, else of a sub-resource. */
    private void fail(final String url, final boolean forMainFrame) {
        // Only the URL and the main-frame flag vary; the other request fields are fixed values the
        // handler is not expected to read.
        client().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return forMainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            // A host lookup failure, as when the device is offline.
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "offline"; }
        });
    }

    /** Opens a popup as window.open does, and returns it. */
    private WebView openPopup() {
        // The message targets a main-looper handler and carries a WebViewTransport, the shape
        // WebView gives onCreateWindow when a page opens a window.
        Message message = Message.obtain(new Handler(Looper.getMainLooper()));
        message.obj = web.new WebViewTransport();
        // The arguments are not-a-dialog and user-gesture. Returning true means the activity took
        // the window and added the popup after the main WebView.
        assertTrue(chrome().onCreateWindow(web, false, true, message));
        assertEquals(2, webLayout.getChildCount());
        return (WebView) webLayout.getChildAt(1);
    }

    @Test
    public void popupClosesByWindowCloseBackOrToolbar() {
        start();
        WebView popup = openPopup();
        // The popup's own chrome client handles window.close() and removes it from the layout.
        shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
        assertEquals(1, webLayout.getChildCount());

        openPopup();
        // Back with a popup open removes the popup and does not finish the activity.
        activity.onBackPressed();
        assertEquals(1, webLayout.getChildCount());
        assertFalse(activity.isFinishing());

        openPopup();
        // A toolbar button first closes the popup and then loads its page in the main WebView.
        click(R.id.imgCart);
        assertEquals(1, webLayout.getChildCount());
        assertEquals(Constants.MALL_CART, shadowWeb.getLastLoadedUrl());
    }

    /**
     * Lets each dialog call be passed as a lambda that takes the JsResult to answer.
     */
    private interface PageDialog {
        boolean open(JsResult result);
    }

    /** Opens a page dialog, answers its Alert with button and tells how its JsResult ended. */
    private static String answer(PageDialog pageDialog, int button) {
        final boolean[] confirmed = new boolean[1];
        // The receiver sets the flag when the result is confirmed; a cancel is read from the
        // shadow instead, and "open" means neither happened.
        JsResult result = new JsResult(r -> confirmed[0] = true);
        assertTrue(pageDialog.open(result));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("message", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return confirmed[0] ? "confirmed" : shadowOf(result).wasCancelled() ? "cancelled" : "open";
    }

    @Test
    public void pageDialogsShowAlertAndAnswerTheirResult() {
        start();
        // The same dialog checks run on the main WebView's chrome client and on a popup's chrome
        // client.
        WebChromeClient[] clients = {chrome(), shadowOf(openPopup()).getWebChromeClient()};
        for (WebChromeClient client : clients) {
            // An alert is confirmed by the positive button; a confirm dialog is confirmed by
            // positive and cancelled by negative.
            assertEquals("confirmed", answer(r -> client.onJsAlert(web, "", "message", r), DialogInterface.BUTTON_POSITIVE));
            assertEquals("confirmed", answer(r -> client.onJsConfirm(web, "", "message", r), DialogInterface.BUTTON_POSITIVE));
            assertEquals("cancelled", answer(r -> client.onJsConfirm(web, "", "message", r), DialogInterface.BUTTON_NEGATIVE));
        }
    }

    private void jscall(String json) throws Exception {
        // The bridge is found under the name the activity registered with the WebView. jscall is
        // looked up by reflection, and setAccessible lets it be called even when the bridge's
        // class is not public. Idling afterwards runs anything the bridge posts to the main
        // thread.
        Object bridge = shadowWeb.getJavascriptInterface(Constants.ANDROID_BRIDGE_NAME);
        Method jscall = bridge.getClass().getMethod("jscall", String.class);
        jscall.setAccessible(true);
        jscall.invoke(bridge, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bridgeLogsInAndOutGoesHomeAndExits() throws Exception {
        start();
        // JS_METHOD picks the action; login stores the token, and the rebuilt activity then starts
        // with auto-login.
        jscall("{\"JS_METHOD\":\"login\",\"token\":\"abc\"}");
        assertEquals("abc", SharedPreference.getString(activity, Constants.TOKEN_NAME));
        start();
        assertEquals(String.format(Constants.MALL_AUTO_LOGIN, "abc"), shadowWeb.getLastLoadedUrl());

        // logout removes the token, so it reads back as "".
        jscall("{\"JS_METHOD\":\"logout\"}");
        assertEquals("", SharedPreference.getString(activity, Constants.TOKEN_NAME));

        jscall("{\"JS_METHOD\":\"goMain\"}");
        assertEquals(Constants.MALL_HOME, shadowWeb.getLastLoadedUrl());

        // exit finishes the activity.
        jscall("{\"JS_METHOD\":\"exit\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesBackInHistoryElseLeaves() {
        start();
        shadowWeb.pushEntryToHistory(Constants.MALL_HOME);
        shadowWeb.pushEntryToHistory(Constants.MALL_CART);
        // With two history entries back goes back. That moves the shadow's index to the first
        // entry, so the second back finds no history and finishes the activity.
        activity.onBackPressed();
        assertEquals(1, shadowWeb.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
