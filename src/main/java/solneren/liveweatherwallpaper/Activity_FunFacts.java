/*
 * Shows one saved fun fact with its source link and two banner ads, which load only when the ad
 * manager allows. init creates the analytics instance first, because loadAds and the source-link
 * handler both use it. It then binds the views, loads the ads and the fact, and passes the
 * launching intent to the notification helper.
 */
package solneren.liveweatherwallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Activity_FunFacts extends AppCompatActivity {
    TextView factTextView;
    TextView sourceTextView;
    FirebaseAnalytics analytics;
    private AdView bannerAdView, topBannerAdView;

    private void bindViews() {
        factTextView = findViewById(R.id.fun_facts_textview_fact);
        sourceTextView = findViewById(R.id.fun_facts_textview_source);
        bannerAdView = findViewById(R.id.Activity_FunFacts_AdView_Banner_1_Test);
        topBannerAdView = findViewById(R.id.Activity_FunFacts_AdView_Banner_top);
    }

    private void init() {
        analytics = Module_MyFirebaseAnalytics.getAnalytics(this);
        Module_MyFirebaseAnalytics.logScreenView(analytics, Module_MyFirebaseAnalytics.funFactsActivityName);
        bindViews();
        loadAds();
        loadFacts();
        Module_MyPushNotifications.handleNotificationIntent(this, getIntent());
    }

    /**
     * canShowAdAndLog receives the analytics instance set in init. When it returns false, neither
     * banner gets a request; when it returns true, each banner gets its own request.
     */
    private void loadAds() {
        if (Module_MyFirebaseAdManager.canShowAdAndLog(this, Module_MyFirebaseAnalytics.bannerFunFacts, analytics)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
            AdRequest topAdRequest = new AdRequest.Builder().build();
            topBannerAdView.loadAd(topAdRequest);
        }
    }

    /**
     * If either stored string equals the module default, both are treated as missing. Only the
     * unavailable message is shown, and the source line keeps its layout text with no click
     * handler.
     */
    private void loadFacts() {
        String fact = Module_FunFacts.getFunFactString(this, Module_FunFacts.funFactTextKey);
        String source = Module_FunFacts.getFunFactString(this, Module_FunFacts.funFactSourceKey);
        if (fact.equals(Module_FunFacts.defaultValue) || source.equals(Module_FunFacts.defaultValue)) {
            factTextView.setText(getString(R.string.FunFacts_FunFact_Unavailable));
        } else {
            factTextView.setText(fact);
            sourceTextView.setText(source);
            setSourceLink(source);
        }
    }

    /**
     * The source string also serves as the link: a tap logs it, parses it as a URI and opens it
     * with ACTION_VIEW. The parameter is final so the anonymous listener can capture it.
     */
    private void setSourceLink(final String sourceLink) {
        sourceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module_MyFirebaseAnalytics.logSourceClick(analytics, Module_MyFirebaseAnalytics.funFactContent, sourceLink);
                Uri source = Uri.parse(sourceLink);
                Intent openSource = new Intent(Intent.ACTION_VIEW, source);
                startActivity(openSource);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__fun_facts);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
    }
}
