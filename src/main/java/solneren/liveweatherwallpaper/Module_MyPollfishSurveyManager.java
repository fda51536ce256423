/*
 * Decides whether the survey explanation should be shown, keeping a flag in the shared preferences
 * so the answer is true only on the first call.
 */
package solneren.liveweatherwallpaper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the surveys have been explained to the user: the explanation is shown once.
 */
public class Module_MyPollfishSurveyManager {

    /**
     * This flag mirrors the stored flag after each call to shouldExplainSurveys; before the first
     * call it is false.
     */
    public static boolean explanationShown = false;

    private static String explanationShownKey = "com.example.liveweatherwallpaper.KEY_SHARED_PREFS_SURVEY_EXPLANATION_SHOWN";

    public static boolean shouldExplainSurveys(Context context) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);
        // On a fresh install the preference is absent and reads as false, which leads to the
        // branch that records the explanation.
        explanationShown = sharedPrefs.getBoolean(explanationShownKey, false);
        if (explanationShown) {
            return false;
        }
        // The flag is written before the method returns true, so a second call returns false even
        // if the explanation is never actually shown.
        sharedPrefs.edit().putBoolean(explanationShownKey, true).apply();
        explanationShown = true;
        return true;
    }
}
