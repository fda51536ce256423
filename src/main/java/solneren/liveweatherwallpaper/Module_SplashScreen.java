/*
 * Two static wrappers, each passing the context to one call that prepares data.
 */
package solneren.liveweatherwallpaper;

import android.content.Context;

public class Module_SplashScreen {

    public static void prepareFunFacts(Context cxt) {
        Module_FunFacts.refreshFunFactIfDue(cxt);
    }

    public static void prepareAdFrequency(Context cxt) {
        Module_MyAdFrequency.fetchAdFrequency(cxt);
    }
}
