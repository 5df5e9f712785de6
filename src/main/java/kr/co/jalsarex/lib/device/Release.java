package kr.co.jalsarex.lib.device;

import android.content.Context;
import android.content.pm.PackageManager;

import kr.co.jalsarex.lib.http.Http;

/**
 * The app's own version name, and the version the app store lists for this app.
 */
public class Release {

    /** System property naming the store's listing page address; the app's package is appended. */
    public static final String MARKET_URL_PROPERTY = "release.market.url";

    private static final String MARKET_URL = "https://play.google.com/store/apps/details?id=";

    /** The listing page names the version in the text of the element that carries this. */
    private static final String VERSION_MARK = "itemprop=\"softwareVersion\"";

    /**
     * @return the manifest's versionName, or "" when the package can't be read
     */
    public static String getVersionName(Context ctx) {
        try {
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return the version that the store's listing page names for this app's package, or ""
     * when the store can't be reached or lists none
     */
    public static String getMarketVersion(Context ctx) {
        try {
            String page = new Http().getHttpGet(System.getProperty(MARKET_URL_PROPERTY, MARKET_URL) + ctx.getPackageName());
            int mark = page.indexOf(VERSION_MARK);
            if (mark < 0)
                return "";
            int start = page.indexOf('>', mark);
            int end = start < 0 ? -1 : page.indexOf('<', start);
            if (end < 0)
                return "";
            return page.substring(start + 1, end).trim();
        } catch (Exception e) {
            return "";
        }
    }
}
