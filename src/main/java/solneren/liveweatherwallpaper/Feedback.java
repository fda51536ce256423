package solneren.liveweatherwallpaper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import me.lanbenex.gnarlydialog.GnarlyDialog;

/*
 * This class allows the user to write feedback, about the app, to be sent.
 */

public class Feedback extends AppCompatActivity {
    //statusId, sent as STATUS_ID when checking whether feedback is accepted
    private static int statusId = 2;
    //user input from the edit text.
    EditText feedbackInput;
    //the submit button for the feedback activity
    //the button used to switch to google play
    Button submitButton, googlePlayButton;
    //email button
    Button emailButton;
    //volley queue
    RequestQueue requestQueue = null;
    //firebase analytics
    FirebaseAnalytics analytics;
    //initial value of the submitting flag
    private boolean busy = false;
    //flag telling whether the server currently accepts feedback
    private boolean submitting = busy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        analytics = Module_MyFirebaseAnalytics.getAnalytics(this);

        // Checks the status once when the screen opens, before the user presses submit. Submit
        // runs a second, separate check.
        checkStatusAgain(statusId, Module_MyWeatherUpdateManager.principalTimer);

        bindViews();

        setClickListeners();

        Module_MyFirebaseAnalytics.logScreenView(analytics, Module_MyFirebaseAnalytics.feedbackActivityName);

        //gets the soft keyboard up when the feedback class is opened
        showKeyboard();
    }

    @Override
    protected void onDestroy() {
        // Pending requests are dropped with the screen, and the queue's threads stop.
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
        }
        super.onDestroy();
    }

    //hides the keyboard
    public void hideKeyboard() {
        try {
            // getCurrentFocus() can return null when no view has focus. The catch below then
            // swallows the exception and the keyboard is left as is.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    //binds the xml views to their respective class views
    public void bindViews()
    {
        feedbackInput = findViewById(R.id.et_feedback);
        //feedback button
        submitButton = findViewById(R.id.btn_feedback_submit);
        //google play button
        googlePlayButton = findViewById(R.id.btn_feedback_google_play);
        //email button
        emailButton = findViewById(R.id.btn_feedback_email);
    }

    //shows the keyboard
    public void showKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED toggles the keyboard. If it is already showing, this call hides it
            // instead.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        } catch (Exception e) {
        }
    }

    //sets the click listeners
    public void setClickListeners()
    {
        //button submits the feedback
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //make sure a submit request can not be spammed for errors
                submitButton.setEnabled(false);
                //hide the keyboard
                hideKeyboard();
                //check whether feedback is accepted, then submit it
                checkStatus(statusId, Module_MyWeatherUpdateManager.principalTimer);
            }
        });
        //button opens the google play store
        googlePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //log button event
                Module_MyFirebaseAnalytics.logParamEvent(analytics, Module_MyFirebaseAnalytics.actionName, Module_MyFirebaseAnalytics.feedbackButtonClick, Module_MyFirebaseAnalytics.feedbackButtonGooglePlay);

                //hide the keyboard in case it is currently on
                hideKeyboard();
                openPlayStore();
            }
        });
        //button opens email intent
        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //log button event
                Module_MyFirebaseAnalytics.logParamEvent(analytics, Module_MyFirebaseAnalytics.actionName, Module_MyFirebaseAnalytics.feedbackButtonClick, Module_MyFirebaseAnalytics.feedbackButtonEmail);
                //hide the keyboard in case it is currently on
                hideKeyboard();
                //send intent
                sendFeedbackEmail();
            }
        });
    }

    /*
    FEEDBACK STATUS CHECK -------------------------------------------------------------------------
     */

    //called when the server is not accepting feedback; currently does nothing
    public void onSubmitRejected()
    {
    }

    //checks to see if the user can submit feedback currently
    public void checkStatus(final int statusId, final int updateType)
    {
        //url
        //refers to the server to grab the status of the database
        String statusUrl = StaticStuff.statusUrl;
        if(StaticStuff.useSecondaryServer())
            statusUrl = StaticStuff.secondaryStatusUrl;

        // The queue is created lazily and then shared by the status checks and the feedback
        // submit.
        if(requestQueue == null)
            requestQueue = Volley.newRequestQueue(this.getBaseContext());

        // The status is posted to the primary or secondary server, whichever useSecondaryServer
        // selects at call time.
        final StringRequest statusPostRequest = new StringRequest(Request.Method.POST, statusUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // A body that is not an integer after trimming is reported as a status
                        // error and gives the button back.
                        int status;
                        try {
                            status = Integer.parseInt(response.trim());
                        } catch (NumberFormatException e) {
                            Module_MyErrors.reportError(getBaseContext(), Module_MyErrors.statusError, e);
                            submitButton.setEnabled(true);
                            return;
                        }
                        //connection success
                        if(status == 1)
                        {
                            // Status 1 means the server accepts feedback. This sets the flag that
                            // the check below reads.
                            submitting = true;
                            //make sure you can send feedback
                            if(submitting)
                            {
                                //get the edit text
                                String feedback = feedbackInput.getText().toString();
                                //make sure we don't send empty feedback
                                if(!feedback.equals(""))
                                {
                                    //POST the feedback, the button stays disabled while it is sent
                                    submitFeedback(feedback, Module_MyWeatherUpdateManager.principalTimer);
                                    // Returning leaves the submit button disabled. submitFeedback
                                    // re-enables it on failure, or finishes the activity through
                                    // the success dialog.
                                    return;
                                }else
                                {
                                    //show error for empty feedback
                                    showEmptyFeedbackError();
                                }
                            }
                        }
                        //the server is currently not accepting feedback
                        else if(status == 0)
                        {
                            // Status 0 falls through to re-enable the button, so the user can try
                            // again later.
                            onSubmitRejected();
                            //set the submitting flag to false so we can no longer send feedback
                            submitting = false;
                        }
                        //any other status leaves the button disabled
                        else
                        {
                            // Any status other than 0 or 1 skips the re-enable below, so the
                            // button stays disabled until the activity is recreated.
                            return;
                        }
                        //enable the button to allow further submit feedback action
                        submitButton.setEnabled(true);
                    }

                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Module_MyDebugLogs.log("Error.Response", error.toString());
                        // On a network error, retry with the mapped update type for as long as
                        // canUpdateWeather allows it for that type. Once it refuses, report the
                        // error and give the button back.
                        if(Module_MyWeatherUpdateManager.canUpdateWeather(getBaseContext(), updateType))
                        {
                            final int newUpdateType = Module_MyWeatherUpdateManager.mapUpdateType(updateType);

                            checkStatus(statusId, newUpdateType);
                        }
                        else
                        {
                            Module_MyErrors.reportError(getBaseContext(), Module_MyErrors.statusError, error);
                            submitButton.setEnabled(true);
                        }
                    }
                }

        ){
            //passes the status id as a POST parameter
            @Override
            protected Map<String, String> getParams()
            {
                //initialized parameters list
                Map<String, String> params = new HashMap<String, String>();
                // The id goes as its decimal string, so statusId 2 is sent as "2".
                params.put("STATUS_ID", Integer.toString(statusId));

                //returns the list
                return params;
            }
        };
        requestQueue.add(statusPostRequest);
    }

    /*
    ------------------------------------------------------------------------------------------------
     */

    /*
    SUBMIT FEEDBACK -------------------------------------------------------------------------------
     */

    public void submitFeedback(final String feedbackText, final int updateType)
    {
        String url = StaticStuff.feedbackUrl;
        if(StaticStuff.useSecondaryServer())
            url = StaticStuff.secondaryFeedbackUrl;

        Module_MyDebugLogs.log("volleySubmitFeedback()", "url: " + url);

        if(requestQueue == null)
        {
            Module_MyDebugLogs.log("volleySubmitFeedback()", " queue was null");
            // This queue is built from the activity itself, while the status checks use
            // getBaseContext().
            requestQueue = Volley.newRequestQueue(this);
        }

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only a body of exactly 1 after trimming counts as accepted. Any other
                        // body shows the generic error and re-enables the button.
                        int status;
                        try {
                            status = Integer.parseInt(response.trim());
                        } catch (NumberFormatException e) {
                            showSomethingWentWrongError();
                            submitButton.setEnabled(true);
                            return;
                        }
                        if(status == 1)
                        {
                            Module_MyFirebaseAnalytics.logParamEvent(analytics, Module_MyFirebaseAnalytics.actionName, Module_MyFirebaseAnalytics.submitFeedback, Module_MyFirebaseAnalytics.submitFeedbackEvent);
                            // The input is cleared before the dialog shows, so it is already empty
                            // when the activity finishes.
                            feedbackInput.setText("");
                            showSuccessDialog();
                        }
                        else
                        {
                            showSomethingWentWrongError();
                            submitButton.setEnabled(true);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //this code will be executed if there is a error
                        Module_MyDebugLogs.log("Error.Response", error.toString());

                        if(Module_MyWeatherUpdateManager.canUpdateWeather(getBaseContext(), updateType))
                        {
                            final int newUpdateType = Module_MyWeatherUpdateManager.mapUpdateType(updateType);

                            submitFeedback(feedbackText, newUpdateType);
                        }
                        else
                        {
                            // Once retries are no longer allowed, only the button is restored.
                            // Unlike the status checks, this path shows no dialog and reports no
                            // error.
                            submitButton.setEnabled(true);
                        }
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                //the feedback text sent to the server
                params.put("DESCRIPTION", feedbackText);


                return params;

            }
        };
        requestQueue.add(stringRequest);
    }

    private void showEmptyFeedbackError()
    {
        Module_MyScreenNotifications.showErrorDialog(this, R.string.gnarlyDialogDefaultString_oops, R.string.activity_feedback_error_content_emptyFeedback);

    }

    private void showSomethingWentWrongError()
    {
        Module_MyScreenNotifications.showBasicDialog(this, R.string.gnarlyDialogDefaultString_oops, R.string.activity_feedback_error_somethingWentWrong);
    }

    private void showSuccessDialog()
    {
        final GnarlyDialog dialog = new GnarlyDialog(this, GnarlyDialog.GNARLY_DIALOG_SUCCESS);
        dialog.setTitle(getString(R.string.activity_feedback_successTitle));
        dialog.setContent(getString(R.string.activity_feedback_successContent));
        dialog.setPrimaryButton(getString(R.string.activity_feedback_successPrimaryButtonText));
        dialog.setPrimaryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.animateDismiss();
                        finish();
                    }
                });
        // The dialog cannot be dismissed by touching outside it, so the primary button is the only
        // way out. That button also finishes the activity.
        dialog.setCancelableOnTouchOutside(false);
        dialog.showWithAnimation();
    }

    private void sendFeedbackEmail()
    {
        String[] addresses = {getString(R.string.general_lww_email)};
        // ACTION_SENDTO with a bare mailto: URI offers only email apps. The address and subject
        // travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, addresses)
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.activity_feedback_email_subject));
        // With no app able to handle the intent, nothing happens and no message is shown.
        if(intent.resolveActivity(getPackageManager()) != null)
            startActivity(intent);
    }

    //used to launch the play store to the app
    private void openPlayStore()
    {
        //get the package name
        final String appPackageName = getPackageName();
        //open the google play store
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            // NO_HISTORY keeps the store activity out of the back stack once the user leaves it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {

            //fall back to the web page
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /*
    ------------------------------------------------------------------------------------------------
     */

    /*
    CHECK THE STATUS AGAIN ------------------------------------------------------------------------
     */

    public void checkStatusAgain(final int statusId, final int updateType)
    {
        String url = StaticStuff.statusUrl;
        if(StaticStuff.useSecondaryServer())
            url = StaticStuff.secondaryStatusUrl;
        if(requestQueue == null)
            requestQueue = Volley.newRequestQueue(this.getBaseContext());

        final StringRequest statusPostRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        int status;
                        try {
                            status = Integer.parseInt(response.trim());
                        } catch (NumberFormatException e) {
                            Module_MyErrors.reportError(getBaseContext(), Module_MyErrors.statusError, e);
                            submitButton.setEnabled(true);
                            return;
                        }
                        //connection success
                        if(status == 1)
                        {
                            submitting = true;
                        }
                        //the server is currently not accepting feedback
                        else if(status == 0)
                        {
                            // Status 0 only hides the keyboard and calls onSubmitRejected. Any
                            // status other than 0 or 1 is ignored.
                            submitting = false;
                            hideKeyboard();
                            onSubmitRejected();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Module_MyDebugLogs.log("Error.Response", error.toString());

                        if(Module_MyWeatherUpdateManager.canUpdateWeather(getBaseContext(), updateType))
                        {
                            final int newUpdateType = Module_MyWeatherUpdateManager.mapUpdateType(updateType);

                            checkStatusAgain(statusId, newUpdateType);
                        }
                        else
                        {
                            Module_MyErrors.reportError(getBaseContext(), Module_MyErrors.statusError, error);
                            // Re-enables the submit button even though this check runs at startup,
                            // before the user has pressed it.
                            submitButton.setEnabled(true);
                        }
                    }
                }

        ){
            //passes the status id as a POST parameter
            @Override
            protected Map<String, String> getParams()
            {
                //initialized parameters list
                Map<String, String> params = new HashMap<String, String>();
                params.put("STATUS_ID", Integer.toString(statusId));

                //returns the list
                return params;
            }
        };
        requestQueue.add(statusPostRequest);
    }


    /*
    ------------------------------------------------------------------------------------------------
     */
}
