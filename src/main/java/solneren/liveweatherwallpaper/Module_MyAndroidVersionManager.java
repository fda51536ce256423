/*
 * Maps the device's Build.VERSION.RELEASE string to one of the coarse codes declared here. It
 * tests prefixes from oldest to newest and keeps the first match. Releases below 4.4 all map to
 * preKitKatVersion, and anything newer than 10 or not matched maps to unknownVersion.
 */
package solneren.liveweatherwallpaper;

import android.os.Build;

public class Module_MyAndroidVersionManager {

    /**
     * The codes grow with newer releases but are not consecutive, so compare results against these
     * constants rather than assumed numbers.
     */
    public static int preKitKatVersion = 0;
    public static int kitKatVersion = 1;
    public static int lollipopVersion = 2;
    public static int marshmallowVersion = 3;
    public static int nougatVersion = 4;
    public static int oreoVersion = 6;
    public static int pieVersion = 7;
    public static int android10Version = 8;
    public static int unknownVersion = 9;

    /**
     * Examples: "4.4.2" matches "4.4" and gives 1, and "8.1.0" gives 6. "10" does not start with
     * "1.", so it passes the first test and reaches the "10" branch, giving 8. "11" and "12" fall
     * through every test and give 9.
     */
    public static int getAndroidReleaseVersionNumber() {
        Module_MyDebugLogs.log("AndroidVersManager","getAndroidReleaseVersionNumber()","Entering function...");

        int returnVersionInt = 0;
        String releaseVersion = Build.VERSION.RELEASE;

        Module_MyDebugLogs.log("AndroidVersManager","getAndroidReleaseVersionNumber()","Build.VERSION.RELEASE: "+Build.VERSION.RELEASE);

        // The dot keeps two-digit releases such as "10" out of this branch.
        if (releaseVersion.startsWith("1.")) {
            returnVersionInt = preKitKatVersion;
        }
        else {
            if (releaseVersion.startsWith("2")) {
                returnVersionInt = preKitKatVersion;
            }
            else {
                if (releaseVersion.startsWith("3")) {
                    returnVersionInt = preKitKatVersion;
                }
                else {
                    // 4.x is split by minor version: 4.0 to 4.3 are pre-KitKat, and only 4.4
                    // becomes kitKatVersion. A 4.x release outside these, such as "4.5", matches
                    // no test and ends as unknownVersion.
                    if (releaseVersion.startsWith("4.0")) {
                        returnVersionInt = preKitKatVersion;
                    }
                    else {
                        if (releaseVersion.startsWith("4.1")) {
                            returnVersionInt = preKitKatVersion;
                        }
                        else {
                            if (releaseVersion.startsWith("4.2")) {
                                returnVersionInt = preKitKatVersion;
                            }
                            else {
                                if (releaseVersion.startsWith("4.3")) {
                                    returnVersionInt = preKitKatVersion;
                                }
                                else {
                                    if (releaseVersion.startsWith("4.4")) {
                                        returnVersionInt = kitKatVersion;
                                    }
                                    else {
                                        if (releaseVersion.startsWith("5")) {
                                            returnVersionInt = lollipopVersion;
                                        }
                                        else {
                                            if (releaseVersion.startsWith("6")) {
                                                returnVersionInt = marshmallowVersion;
                                            }
                                            else {
                                                if (releaseVersion.startsWith("7")) { //Nougat
                                                    returnVersionInt = nougatVersion;
                                                }
                                                else {
                                                    if (releaseVersion.startsWith("8")) { //Oreo
                                                        returnVersionInt = oreoVersion;
                                                    }
                                                    else {
                                                        if (releaseVersion.startsWith("9")) { //Pie
                                                            returnVersionInt = pieVersion;
                                                        }
                                                        else {
                                                            // This is the newest release recognised. Later
                                                            // two-digit releases such as "11" match none of the
                                                            // tested prefixes.
                                                            if (releaseVersion.startsWith("10")) { //Android 10
                                                                returnVersionInt = android10Version;
                                                            }
                                                            else {

                                                                // Also reached by an empty string, since it starts
                                                                // with none of the prefixes.
                                                                returnVersionInt = unknownVersion;
                                                            }

                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }

                                }

                            }

                        }

                    }

                }

            }

        }

        // The code is logged before returning, so the mapping can be checked against the raw
        // release string logged above.
        Module_MyDebugLogs.log("AndroidVersManager","getAndroidReleaseVersionNumber()","returnVersionInt: "+returnVersionInt);

        return returnVersionInt;
    }




}
