/*
 * Shows a settings screen with a push-notification toggle, the installed version and an update
 * row. onCreate sets a HeaderView as the action bar's custom view, and the header's home button
 * finishes the activity. It then sets the toggle from a stored boolean and writes the toggle back
 * to that boolean on each click. Half a second later a posted task reads the installed and store
 * versions and compares them with compareVersion. The result either arms the update row to open
 * the store page or disarms it, and onResume/onPause switch FLAG_SECURE off and on.
 */
package kr.co.jalsarex.yes24.yecmallmobile;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigInteger;

import kr.co.jalsarex.lib.device.Release;
import kr.co.jalsarex.lib.preference.SharedPreference;
import kr.co.jalsarex.yes24.yecmallmobile.view.HeaderView;

public class SettingActivity extends AppCompatActivity {

    private Context mContext;

    private HeaderView headerView;
    private ToggleButton btnPushOnoff;
    private TextView txtVersion;

    private RelativeLayout viewVersionUpdate;
    private TextView txtVersionUpdate;
    private ImageView imgVersionUpdate;

    /**
     * The intent carries no extras, so onCreate reads all of its state from preferences and the
     * release helpers.
     */
    public static Intent newIntent(Activity activity) {
        return new Intent(activity, SettingActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag on resume lets screenshots work while the screen is in the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Setting the flag when the screen leaves the foreground marks the window secure, which
        // keeps its content out of the recent-apps thumbnail.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        mContext = this;

        // The header is built in code rather than taken from the layout because it is handed to
        // the action bar as its custom view below; the option callback stays empty because no
        // option image is set.
        headerView = new HeaderView(mContext);
        headerView.setOnHeaderItemClickListener(new HeaderView.OnHeaderItemClickListener() {
            @Override
            public void onHomeClick(View v) {
                finish();
            }

            @Override
            public void onOptionClick(View v) {

            }
        });
        headerView.setHomeImage(R.drawable.selector_btn_back);
        headerView.setTitle(getString(R.string.title_setting));

        //액션바 설정.
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        // Every standard action-bar element is hidden and custom display is enabled, so only the
        // header is drawn in the bar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // MATCH_PARENT width stretches the header across the whole bar instead of wrapping its
        // content.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        getSupportActionBar().setCustomView(headerView, layoutParams);

        btnPushOnoff = findViewById(R.id.btnPushOnoff);
        txtVersion = findViewById(R.id.txtVersion);

        viewVersionUpdate = findViewById(R.id.viewVersionUpdate);
        txtVersionUpdate = findViewById(R.id.txtVersionUpdate);
        imgVersionUpdate = findViewById(R.id.imgVersionUpdate);

        // The toggle shows the inverse of the stored flag: a stored true (no push) leaves it
        // unchecked, and false checks it.
        if(SharedPreference.getBoolean(mContext, Constants.YES24_NO_PUSH_RECEIVE))
            btnPushOnoff.setChecked(false);
        else
            btnPushOnoff.setChecked(true);
        btnPushOnoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isPushOnoff = btnPushOnoff.isChecked();
                btnPushOnoff.setChecked(isPushOnoff);
                // The preference stores the opposite of the toggle: true means push is off.
                SharedPreference.put(mContext, Constants.YES24_NO_PUSH_RECEIVE, !isPushOnoff);
            }
        });

        // The Handler is created in onCreate, so the task runs on the main thread 500 ms later and
        // can touch the views directly.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String curVersion = Release.getVersionName(mContext);
                String newVersion = Release.getMarketVersion(mContext);

                txtVersion.setText(curVersion);
                // Only a strictly newer store version arms the row: store "1.10.0" against
                // installed "1.9.2" compares 10 with 9, which is positive, so the update text and
                // arrow appear.
                if(compareVersion(newVersion, curVersion) > 0) {
                    txtVersionUpdate.setText(String.format(getString(R.string.text_text_update_version), newVersion));
                    viewVersionUpdate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Builds the market URI for this package; if no app handles it, the
                            // exception is only printed and the tap does nothing else.
                            Intent market_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                            try {
                                startActivity(market_intent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    imgVersionUpdate.setVisibility(View.VISIBLE);
                } else {
                    txtVersionUpdate.setText(getString(R.string.text_text_last_version));
                    // Removing the listener keeps an earlier store link from firing while the row
                    // shows the latest-version text.
                    viewVersionUpdate.setOnClickListener(null);
                    imgVersionUpdate.setVisibility(View.GONE);
                }
            }
        }, 500);


    }

    /**
     * Compares dot-separated versions part by part: parts of digits by their value ("1.10.0" is
     * newer than "1.9.0"), other parts as text; when all shared parts are equal, the version with
     * more parts is the newer one.
     */
    private static int compareVersion(String a, String b) {
        // split takes a regex, so the dot must be escaped; an unescaped dot matches every
        // character.
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        for (int i = 0; i < Math.min(partsA.length, partsB.length); i++) {
            // BigInteger compares digit runs of any length without overflow, so "12345678901"
            // against "9" is still a numeric comparison.
            int c = partsA[i].matches("\\d+") && partsB[i].matches("\\d+")
                    ? new BigInteger(partsA[i]).compareTo(new BigInteger(partsB[i]))
                    : partsA[i].compareTo(partsB[i]);
            if (c != 0)
                return c;
        }
        // Example: "1.2" against "1.2.0" has all shared parts equal, so the result is 2 - 3 = -1
        // and the longer version counts as newer.
        return partsA.length - partsB.length;
    }
}
