package kr.co.jalsarex.yes24.yecmallmobile;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;

import kr.co.jalsarex.lib.dialog.Alert;
import kr.co.jalsarex.lib.preference.SharedPreference;
import kr.co.jalsarex.yes24.yecmallmobile.view.ToolbarView;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private WebView webViewMain = null;

    private Context mContext;

    /**
     * Overlay WebView that onCreateWindow builds for a page's window.open; it sits in
     * webviewlayout above webViewMain and is null while no overlay is shown.
     */
    private WebView newWebView = null;
    private RelativeLayout webviewlayout = null;

    private ProgressBar progress;

    private ToolbarView toolbar = null;

    /**
     * Set by the HOME toolbar item and consumed by the next onPageFinished, which wipes
     * back/forward history once so home becomes the first entry.
     */
    private boolean isHistoryClear= false;
    /**
     * True from onCreateWindow until initPaymentWebView runs; while true, the back key and every
     * toolbar tap close the overlay first.
     */
    private boolean isPaymentWebViewCall= false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;

        // Lets this thread run any operation, including disk and network access, without
        // StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        progress = findViewById(R.id.progress);

        webViewMain = findViewById(R.id.webView_main);
        webviewlayout = findViewById(R.id.relativeLayout_webview);

        toolbar = findViewById(R.id.toolbar);

        setMainWebView();

        String token = SharedPreference.getString(mContext, Constants.TOKEN_NAME);
        if(token != null && !token.equals( "" )){
		    webViewMain.loadUrl(String.format(Constants.MALL_AUTO_LOGIN, token));            
        }else{
            webViewMain.loadUrl(Constants.MALL_HOME);
        }

        toolbar.setOnToolbarItemClickListener(new ToolbarView.OnToolbarItemClickListener() {
            @Override
            public void onItemClick(ToolbarView.Toolbar item) {
                // Captured before initPaymentWebView resets the flag, so a PREV tap while the
                // overlay is open only closes the overlay instead of also stepping back in the
                // main history; the other items close the overlay and then act.
                boolean wasPaymentWebViewCall = isPaymentWebViewCall;
                if(isPaymentWebViewCall){
                    initPaymentWebView();
                }

                if(item == ToolbarView.Toolbar.HOME){
                    // Marks the coming load so onPageFinished clears history, leaving PREV with
                    // nothing to go back to.
                    isHistoryClear = true;
                    webViewMain.loadUrl(Constants.MALL_HOME);
                }else if(item == ToolbarView.Toolbar.PREV){
                    if(!wasPaymentWebViewCall && webViewMain.canGoBack()){
                        webViewMain.goBack();
                    }
                }else if(item == ToolbarView.Toolbar.NEXT){
                    if(webViewMain.canGoForward()){
                        webViewMain.goForward();
                    }
                }else if(item == ToolbarView.Toolbar.CART){
                    webViewMain.loadUrl(Constants.MALL_CART);
                }else if(item == ToolbarView.Toolbar.MY){
                    webViewMain.loadUrl(Constants.MALL_MY);
                }else if(item == ToolbarView.Toolbar.SETTING){
                    startActivity(SettingActivity.newIntent(MainActivity.this));
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
    }

    public static Intent newIntent(Activity activity){
        return new Intent(activity, MainActivity.class);
    }

    private void setMainWebView(){
        // Mixed-content settings exist only from API 21; compatibility mode lets secure pages load
        // some insecure subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webViewMain.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webViewMain.getSettings().setBuiltInZoomControls(true);
        webViewMain.getSettings().setJavaScriptEnabled(true);
        // Exposes an AndroidBridge to page scripts as window.stisBridge; the overlay view gets its
        // own instance under the same name.
        webViewMain.addJavascriptInterface(new AndroidBridge(), Constants.ANDROID_BRIDGE_NAME);
        webViewMain.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webViewMain.getSettings().setLoadWithOverviewMode(true);
        // Together with automatic window opening, this sends window.open and target=_blank links
        // to onCreateWindow instead of loading them in place.
        webViewMain.getSettings().setSupportMultipleWindows(true);
        webViewMain.setHorizontalScrollBarEnabled(false); //가로 스크롤 제거

        webViewMain.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("intent://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        Intent existPackage = getPackageManager().getLaunchIntentForPackage(intent.getPackage());
                        if (existPackage != null) {
                            startActivity(intent);
                        } else {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                            marketIntent.setData(Uri.parse("market://details?id="+intent.getPackage()));
                            startActivity(marketIntent);
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }else if (url != null && url.startsWith("market://")) {
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        if (intent != null) {
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                        }
                        return true;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        return true;
                    }
                }
                // Every other URL is loaded into the same view by hand, which keeps navigation
                // inside webViewMain.
                view.loadUrl(url);
                return true;
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // API 24 overload; it forwards the URL string so both entry points share one
                // routing path.
                return shouldOverrideUrlLoading(view,request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.setVisibility(View.VISIBLE);
                // The check is a substring match, so any URL containing mypage/info, query string
                // included, turns on FLAG_SECURE, and the next page without it turns it off.
                if(url.contains("mypage/info")){
                    //회원 정보 variable 가 노출 되지 않도록 처리하면서 스크린 캡쳐 방지 처리 해야 함
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                }else{
                    //스크린캡쳐 방지 처리한거 풀어줘야함
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }

                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
                // History is cleared only after the page finishes, so the newly loaded home page
                // survives as the sole entry; the toolbar then reads the resulting back/forward
                // state.
                if(isHistoryClear){
                    view.clearHistory();
                    isHistoryClear = false;
                }
                toolbar.setHistory(view.canGoBack(), view.canGoForward());
                super.onPageFinished(view, url);
            }

            // Older callback, also reached from the newer overload below; any failure it receives
            // replaces the page with the bundled offline page.
            public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
                progress.setVisibility(View.GONE);
                view.loadUrl("file:///android_asset/www/offline.html");
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only failures of the top-level document are forwarded; a broken image or script
                // leaves the page as it is.
                if(request.isForMainFrame())
                    onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }

        });

        webViewMain.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progress.setProgress(newProgress);
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Builds the overlay for window.open with the main view's settings apart from
                // mixed content mode, a new bridge, and a layout filling webviewlayout on top of
                // webViewMain. Handing it over through the WebViewTransport and sending resultMsg
                // lets the opening page drive it; returning true tells WebView the window was
                // created.
                newWebView = null;
                newWebView = new WebView(mContext);

                newWebView.getSettings().setBuiltInZoomControls(true);
                newWebView.getSettings().setJavaScriptEnabled(true);
                newWebView.addJavascriptInterface(new AndroidBridge(), Constants.ANDROID_BRIDGE_NAME);
                newWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                newWebView.getSettings().setLoadWithOverviewMode(true);
                newWebView.getSettings().setSupportMultipleWindows(true);
                newWebView.setHorizontalScrollBarEnabled(false); //가로 스크롤 제거

                ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                newWebView.setLayoutParams(layout);
                webviewlayout.addView(newWebView);

                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();

                // From here the back key and toolbar taps close this overlay before doing anything
                // else.
                isPaymentWebViewCall = true;

                newWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        progress.setProgress(newProgress);
                    }

                    @Override
                    public void onCloseWindow(WebView window) {
                        super.onCloseWindow(window);
                        // A window.close() from the overlay page removes it the same way the back
                        // key does.
                        initPaymentWebView();
                    }

                    @Override
                    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                        // Delegates to the default, which declines to open a further window from
                        // inside the overlay.
                        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                    }

                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                        // Shows the message in an Alert; any button confirms, and returning true
                        // keeps WebView from showing its own dialog while the page waits for
                        // confirm().
                        Alert alt = Alert.alert(mContext, getString(R.string.title_notify), message);
                        alt.setOnAlertClickListener(new Alert.OnAlertClickListener() {
                            @Override
                            public void click(Alert.ButtonType type) {
                                result.confirm();
                            }
                        });
                        alt.show();
                        return true;
                    }

                    @Override
                    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                        // Non-cancelable two-button dialog: OK answers the page's confirm() with
                        // true, and NO or any other button type with false, so each click settles
                        // the JsResult.
                        Alert alt = Alert.alert(mContext, getString(R.string.title_notify), message);
                        alt.setPositive(getString(R.string.label_ok));
                        alt.setNegative(getString(R.string.label_no));
                        alt.setCancelable(false);
                        alt.setOnAlertClickListener(new Alert.OnAlertClickListener() {
                            @Override
                            public void click(Alert.ButtonType type) {
                                if( type == Alert.ButtonType.POSITIVE ){
                                    result.confirm();
                                }else if( type == Alert.ButtonType.NEGATIVE ){
                                    result.cancel();
                                }else{
                                    result.cancel();
                                }
                            }
                        });
                        alt.show();
                        return true;
                    }
                });

                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                Alert alt = Alert.alert(mContext, getString(R.string.title_notify), message);
                alt.setOnAlertClickListener(new Alert.OnAlertClickListener() {
                    @Override
                    public void click(Alert.ButtonType type) {
                        result.confirm();
                    }
                });
                alt.show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                Alert alt = Alert.alert(mContext, getString(R.string.title_notify), message);
                alt.setPositive(getString(R.string.label_ok));
                alt.setNegative(getString(R.string.label_no));
                alt.setCancelable(false);
                alt.setOnAlertClickListener(new Alert.OnAlertClickListener() {
                    @Override
                    public void click(Alert.ButtonType type) {
                        if( type == Alert.ButtonType.POSITIVE ){
                            result.confirm();
                        }else if( type == Alert.ButtonType.NEGATIVE ){
                            result.cancel();
                        }else{
                            result.cancel();
                        }
                    }
                });
                alt.show();
                return true;
            }
        });

    }

    @Override
    public void onBackPressed() {
        if(isPaymentWebViewCall){
            initPaymentWebView();
        }else{
            if(webViewMain.canGoBack()){
                webViewMain.goBack();
            }else{
                super.onBackPressed();
            }
        }
    }

    /**
     * Tears down the overlay and resets the flag; newWebView must be non-null here, as this
     * dereferences it before removing it from webviewlayout.
     */
    private void initPaymentWebView(){
        isPaymentWebViewCall = false;
        newWebView.clearFormData();
        newWebView.clearMatches();
        newWebView.destroy();

        webviewlayout.removeView(newWebView);
        newWebView = null;
    }

    /**
     * Created with the activity, so it is bound to the main thread's looper; bridge methods run on
     * a WebView background thread and post through it before touching views.
     */
    private final Handler handler = new Handler();

    private class AndroidBridge {
        @JavascriptInterface
        public void jscall(final String json) {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                JSONObject jObject = new JSONObject(json);

                final String method = jObject.getString("JS_METHOD");

                Iterator<String> keys = jObject.keys();

                while( keys.hasNext() ){
                    String key = keys.next();
                    String value = jObject.getString(key);

                    params.put(key, value);
                }
                jsCallback(method, params);
            } catch (Exception e) {
                Log.e("jscall ", e.getMessage());
            }
        }

        @JavascriptInterface
        public void goMain(){
            // Posted to the main thread because WebView calls are not allowed from the bridge
            // thread.
            handler.post(new Runnable() {
                public void run() {
                    webViewMain.loadUrl(Constants.MALL_HOME);
                }
            });
        }

        /**
         * Dispatches on the method name, and unknown names do nothing. Runs on the bridge thread,
         * so goMain touches the WebView only by posting.
         */
        public void jsCallback(String method, HashMap<String, String> params){
            if(method.equals("goMain")){
                goMain();
            }else if(method.equals("login")){
                String token = params.get("token");
                // A login message without a token key leaves the saved token unchanged.
                if(token != null){
                    SharedPreference.put(mContext,Constants.TOKEN_NAME, token);
                }
            }else if(method.equals("logout")){
                // Replaces the token that onCreate reads at launch with null.
                SharedPreference.put(mContext,Constants.TOKEN_NAME, null);
            }else if(method.equals("exit")){
                // Closes the activity at the page's request.
                finish();
            }
        }
    }
}
