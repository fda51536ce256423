// Stand-in for the Pollfish survey network, which is not to be had here: no survey is ever available.
package com.pollfish.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;

public class PollFish {
    /** Tells the activity, when it listens for it, that no survey is available. */
    public static void initWith(final Activity activity, ParamsBuilder params) {
        if (activity instanceof PollfishSurveyNotAvailableListener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((PollfishSurveyNotAvailableListener) activity).onPollfishSurveyNotAvailable();
                }
            });
        }
    }

    /**
     * Does nothing, unlike Pollfish, where show brings up the survey panel once a survey is
     * loaded.
     */
    public static void show() {}

    public static void hide() {}

    public static class ParamsBuilder {
        /**
         * Ignores the key, and every option below returns the builder without storing anything.
         */
        public ParamsBuilder(String apiKey) {}

        public ParamsBuilder releaseMode(boolean releaseMode) {
            return this;
        }

        public ParamsBuilder customMode(boolean customMode) {
            return this;
        }

        public ParamsBuilder indicatorPosition(Position position) {
            return this;
        }

        public ParamsBuilder build() {
            return this;
        }
    }
}
