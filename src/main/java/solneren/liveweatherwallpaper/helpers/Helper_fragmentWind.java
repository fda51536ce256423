package solneren.liveweatherwallpaper.helpers;

public class Helper_fragmentWind {



    /**
     * Rounds to the nearest whole number, with exact halves going up. For example, 4.5 gives "5"
     * and 4.3 gives "4". The result is returned as a string.
     */
    private static String roundToWholeSpeed(double speedValue){
        String toReturn = "0";
        int whole1 = (int) speedValue;
        int whole2 = whole1 + 1;
        double difference1 = whole2 - speedValue;
        double difference2 = speedValue - whole1;


        try {
            if (difference1 <= difference2) {
                toReturn = Integer.toString(whole2);
            }
            else {
                toReturn = Integer.toString(whole1);
            }
        }
        catch (Exception e){

        }

        return toReturn;

    }


    /**
     * Converts a wind speed given in m/s to mph, rounded to a whole number.
     * Returns "Error" if the value can't be parsed.
     */
    public static String convertMpsToMphString(String windSpeedAsMpsString){
        String toReturn = "Error";
        try {
            // A null or unparsable input throws here and is caught, so the caller gets "Error".
            double windSpeedAsMetersPerSecondDouble = Double.parseDouble(windSpeedAsMpsString);
            // formula for converting to mph=  m/s * 2.2369
            double windSpeedAsMph = windSpeedAsMetersPerSecondDouble * 2.2369;

            // For example, 5 m/s becomes 11.1845 mph, which rounds to "11".
            toReturn = roundToWholeSpeed(windSpeedAsMph);
        }


        catch (Exception e){

        }

        return toReturn;
    }


}
