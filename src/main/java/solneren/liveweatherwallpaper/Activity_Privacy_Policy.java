/*
 * Displays privacy policy text fetched over the network. onCreate installs the toolbar and calls
 * setUpPage, which gets the analytics instance, binds the views, starts a Volley POST and logs a
 * screen view. The request URL is chosen by StaticStuff.useSecondaryServer. A successful response
 * is trimmed and placed in the content text view; a failure is logged, toasted and passed to the
 * error reporter, and the text is left as it was. The floating button jumps to the bottom of the
 * text and collapses the app bar.
 */
package solneren.liveweatherwallpaper;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class Activity_Privacy_Policy extends AppCompatActivity
{
	
	NestedScrollView scrollView;
	AppBarLayout appBar;
	TextView contentText;
	
	FirebaseAnalytics analytics;
	
	private void bindViews()
	{
		scrollView = findViewById(R.id.activity_privacy_policy_nestedScrollView);
		appBar = findViewById(R.id.activity_privacy_policy_app_bar);
		contentText = findViewById(R.id.activity_privacy_policy_textview_content);
	}
	
	private void setUpPage()
	{
		analytics = Module_MyFirebaseAnalytics.getAnalytics(this);
		// Views are bound before the fetch starts, so contentText is set by the time the response
		// listener runs.
		bindViews();
		fetchPrivacyPolicy(this);
		Module_MyFirebaseAnalytics.logScreenView(analytics, Module_MyFirebaseAnalytics.privacyPolicyActivityName);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__privacy__policy);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		setUpPage();
		
		FloatingActionButton fab = findViewById(R.id.fab);
		fab.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Scrolls to the end of the content and collapses the app bar, so the last lines
				// of the policy are fully visible.
				scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
				appBar.setExpanded(false);
			}
		});
		
		// Cannot return null here, because setSupportActionBar ran earlier in onCreate.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	public void fetchPrivacyPolicy(final Context context)
	{
		// Instantiate the RequestQueue.
		RequestQueue queue = Volley.newRequestQueue(context);
		// Picked on each call from the two URLs in StaticStuff, according to useSecondaryServer.
		String url;
		//Check if primary server is enabled or not - switch servers
		if (StaticStuff.useSecondaryServer())
		{
			url = StaticStuff.secondaryPrivacyPolicyUrl;
		}
		else
		{
			url = StaticStuff.privacyPolicyUrl;
		}
		Module_MyDebugLogs.log("..GetPrivacyPolicy()", "url: " + url);
		// Request a string response from the provided URL.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
			new Response.Listener<String>()
			{
				@Override
				public void onResponse(String response)
				{
					// Leading and trailing whitespace in the response is removed before display.
					String stringResponse = response.trim();
					contentText.setText(stringResponse);
				}
			}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				Module_MyDebugLogs.log("Error.Response", error.toString());
				Toast.makeText(context, error.toString(), Toast.LENGTH_LONG).show();
				// Also receives the context passed to fetchPrivacyPolicy, here the activity
				// itself.
				Module_MyErrors.reportError(context, Module_MyErrors.privacyPolicyError, error);
			}
		})
		{
			// Volley calls this to build the form-encoded body of the POST.
			@Override
			protected Map<String, String> getParams()
			{
				Map<String, String> params = new HashMap<>();
				// the POST parameters:
				params.put("name", "Robin");
				return params;
			}
		};
		// Add the request to the RequestQueue.
		queue.add(stringRequest);
	}
}
