/*
 * Robolectric test that launches the app's launcher activity, prints its view tree and the URL its
 * WebView last loaded, then opens settings and prints the two version rows. The start method fixes
 * the order: it sets up the main activity, clicks the setting image, builds the activity that
 * click started, advances the looper, and only then reads the rows.
 */
package kr.co.jalsarex.yes24.yecmallmobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host here: Robolectric creates the manifest's launcher activity and
 * prints what it shows, then the toolbar's SETTING opens the settings screen, whose version rows
 * are printed once filled. Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Prints the tree depth-first, indenting each level by two more spaces.
     */
    private static void print(View view, String indent) {
        // Views without an id print only their class name.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id);
        // A WebView is a ViewGroup, but its inner children are skipped.
        if (view instanceof ViewGroup && !(view instanceof WebView))
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent resolved from the manifest names the activity class, which is loaded
        // by name on the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Started " + main.getClass().getName());
        print(main.findViewById(android.R.id.content), "  ");
        System.out.println("WebView loads " + shadowOf((WebView) main.findViewById(R.id.webView_main)).getLastLoadedUrl());

        main.findViewById(R.id.imgSetting).performClick();
        // Robolectric only records the intent from the click, so the settings activity is built
        // from that recorded intent.
        Activity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Running 500 ms of queued main-looper work lets the version rows be filled before they
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("Settings: version " + ((TextView) setting.findViewById(R.id.txtVersion)).getText()
                + ", store: " + ((TextView) setting.findViewById(R.id.txtVersionUpdate)).getText());
    }
}
