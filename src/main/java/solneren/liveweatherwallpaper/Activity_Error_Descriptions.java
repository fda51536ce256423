/*
 * Shows a scrollable page of error descriptions under a toolbar, passes the launching intent to
 * the push-notification helper and logs a screen view. onCreate inflates the layout before init
 * because bindViews looks up the scroll view and app bar. The floating button's handler uses those
 * two views later.
 */
package solneren.liveweatherwallpaper;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Activity_Error_Descriptions extends AppCompatActivity {
    NestedScrollView nestedScrollView;
    AppBarLayout appBarLayout;
    FirebaseAnalytics analytics;

    private void bindViews() {
        nestedScrollView = findViewById(R.id.activity_error_descriptions_nestedScrollView);
        appBarLayout = findViewById(R.id.activity_error_descriptions_app_bar);
    }

    private void init() {
        analytics = Module_MyFirebaseAnalytics.getAnalytics(this);
        bindViews();
        // Only the intent that started this screen is passed here, because init runs from onCreate
        // alone.
        Module_MyPushNotifications.handleNotificationIntent(this, getIntent());
        Module_MyFirebaseAnalytics.logScreenView(analytics, Module_MyFirebaseAnalytics.errorActivityName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__error__descriptions);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        init();
        FloatingActionButton fab = findViewById(R.id.fab);
        // Jumps to the end of the page and collapses the app bar so the last entries are fully
        // visible.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nestedScrollView.fullScroll(View.FOCUS_DOWN);
                appBarLayout.setExpanded(false);
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
