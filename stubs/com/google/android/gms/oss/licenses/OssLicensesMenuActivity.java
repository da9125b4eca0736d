// Stand-in for the unserved library com.google.android.gms:play-services-oss-licenses
// (OssLicensesMenuActivity), written from this project's callers only. It is not the upstream code.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the title set by {@link #setActivityTitle} and the licence of each library the app ships,
 * in views built in code (no resources, no network). A plain Activity, so any theme will do; it
 * must be declared in the app's manifest.
 */
public class OssLicensesMenuActivity extends Activity {

    private static volatile String activityTitle = "Open source licenses";

    /** {library, licence}; the licence names are those in the libraries' Maven POMs. */
    private static final String[][] LICENSES = {
            {"AndroidX (AppCompat, Core, Fragment, RecyclerView, Room, Lifecycle, ...)", "Apache License, Version 2.0"},
            {"Material Components for Android", "Apache License, Version 2.0"},
            {"Google Play services (Location, Maps, Tasks) and Google Analytics for Firebase", "Android Software Development Kit License"},
            {"Firebase Crashlytics, Firebase Remote Config", "Apache License, Version 2.0"},
            {"ExoPlayer", "Apache License, Version 2.0"},
            {"Gson", "Apache License, Version 2.0"},
            {"OkHttp, Okio, Retrofit", "Apache License, Version 2.0"},
            {"ORMLite", "ISC License"},
            {"Joda-Time, joda-time-android", "Apache License, Version 2.0"},
            {"Kotlin standard library, kotlin-statistics", "Apache License, Version 2.0"},
            {"Mosby", "Apache License, Version 2.0"},
            {"Material Dialogs", "Apache License, Version 2.0"},
            {"AWS SDK for Android (core)", "Apache License, Version 2.0"},
            {"ulidj", "MIT License"},
    };

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(activityTitle);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(16);
        list.setPadding(padding, padding, padding, padding);

        list.addView(text(activityTitle, 22, true, 0));
        for (String[] entry : LICENSES) {
            list.addView(text(entry[0], 16, true, dp(16)));
            list.addView(text(entry[1], 14, false, dp(2)));
        }
        list.addView(text("The charts, sticky headers, gauge, background tasks, ULIDs, Firehose client "
                + "and this screen are small stand-ins written for this app.", 14, false, dp(24)));

        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    private TextView text(String value, int sizeSp, boolean bold, int topMargin) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        if (bold) view.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        view.setLayoutParams(params);
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
