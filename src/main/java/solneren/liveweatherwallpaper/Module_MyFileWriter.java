/*
 * Appends one line per call to StartStopLocationUpdateTimestamp.txt, in a locationtimestamps
 * folder under the app's internal files directory. Each line records the current time, the start
 * and stop times of a location update, their difference and how the location was gathered. Nothing
 * is written when the secondary server is in use.
 */
package solneren.liveweatherwallpaper;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

public class Module_MyFileWriter {

    public static void writeLocationTimestamps(Context context, long startUpdateMillis, long stopUpdateMillis, String wayLocationGathered) {

        if (StaticStuff.useSecondaryServer() == true) {
            return;
        }

        Module_MyDebugLogs.log("Module_MyFileWriter","writeStartStopLocationUpdateTimestampsToFile()","Writing location update values to file. " +
                "startUpdateMillis: "+startUpdateMillis+
                " stopUpdateMillis: "+stopUpdateMillis);


        //This gets created in the private internal storage of our app
        File file;
        File folder = new File(context.getFilesDir(), "locationtimestamps");
        // If the folder cannot be made, the FileWriter constructor throws and the catch below
        // handles it.
        if (!folder.exists()) {
            folder.mkdir();
        }

        try {
            file = new File(folder, "StartStopLocationUpdateTimestamp.txt");
            Module_MyDebugLogs.log("Module_MyFileWriter", "writeStartStopLocationUpdateTimestampsToFile()", "Writing location timestamps to local file: " + file.getAbsolutePath());

            // true opens the file in append mode, so earlier lines are kept across calls.
            FileWriter writer = new FileWriter(file, true);
            long numMillisDifference = stopUpdateMillis - startUpdateMillis;
            // Dividing by 1000.0 keeps fractions: start 1000 and stop 3500 give 2500 ms and 2.5 s.
            double numSecsDifference = numMillisDifference / 1000.0;

            writer.append("CurrentTimeMillis: " + System.currentTimeMillis() +
                    " startUpdateMillis: " + startUpdateMillis +
                    " stopUpdateMillis: " + stopUpdateMillis +
                    " numMillisDifference: " + numMillisDifference +
                    " numSecsDifference: " + numSecsDifference+
                    " wayLocationGathered: "+wayLocationGathered+"\n");

            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
