/*
 * Counts how many times the home screen has been opened and asks for a Play Store rating on
 * exactly the ratingLaunches-th opening. The count is kept in the shared preferences, and the
 * dialog's button opens the app's store listing.
 */
package solneren.liveweatherwallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import me.lanbenex.gnarlydialog.GnarlyDialog;

/**
 * Asks for a rating on Google Play once, after the home screen has been opened ratingLaunches
 * times.
 */
public class Module_MyRatingsAndReviews {

    public static int ratingLaunches = 10;
    public static String homeLaunchesKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_HOME_LAUNCHES";

    public static void checkRatingPrompt(final Activity activity) {
        SharedPreferences sharedPrefs = activity.getSharedPreferences(StaticStuff.sharedPrefsName, Activity.MODE_PRIVATE);
        // The counter is incremented and stored before the check, so every opening counts whether
        // or not a prompt appears.
        int launches = sharedPrefs.getInt(homeLaunchesKey, 0) + 1;
        sharedPrefs.edit().putInt(homeLaunchesKey, launches).apply();
        // An exact match fires only once. With ratingLaunches at 10, launches 9 and 11 return
        // early, launch 10 shows the dialog, and later launches never equal 10 again.
        if (launches != ratingLaunches) {
            return;
        }
        final GnarlyDialog dialog = new GnarlyDialog(activity);
        dialog.setTitle(activity.getString(R.string.RatingPrompt_Dialog_Title));
        dialog.setContent(activity.getString(R.string.RatingPrompt_Dialog_Content));
        dialog.setPrimaryButton(activity.getString(R.string.RatingPrompt_Dialog_Confirm));
        dialog.setPrimaryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the store is opened, so it is gone when the user
                // comes back.
                dialog.animateDismiss();
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            }
        });
        dialog.showWithAnimation();
    }
}
