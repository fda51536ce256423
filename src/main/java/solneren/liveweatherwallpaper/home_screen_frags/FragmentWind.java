package solneren.liveweatherwallpaper.home_screen_frags;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import solneren.liveweatherwallpaper.Module_MyDebugLogs;
import solneren.liveweatherwallpaper.R;
import solneren.liveweatherwallpaper.helpers.Helper_fragmentWind;

/**
 * Shows wind direction and speed, and rotates an arrow icon to the wind angle. The host must
 * implement OnWindFragmentInteractionListener, or onAttach throws.
 */
public class FragmentWind extends Fragment {






    /**
     * determineDirection: This will get compass direction
     * from the degress given. Returns an empty string if the
     * degrees can't be parsed or fall outside every range.
     */
    private String determineDirection(String degreesString) {


        String toReturn = "";
        float degrees = 0;


        try {
            degrees = Float.parseFloat(degreesString);
            double degreesDouble = degrees;


            // North is the only sector that wraps around 0, so it needs two ranges.
            if ((degreesDouble > 337.5  && degrees <= 360) || (degrees >= 0 && degreesDouble <= 22.5)){
                toReturn = "North";
            }
            else if (degreesDouble > 22.5  && degreesDouble <= 67.5)  {
                toReturn = "North East";
            }
            else if (degreesDouble > 67.5 && degreesDouble <= 112.5 ) {
                toReturn = "East";
            }
            else if (degreesDouble > 112.5 && degreesDouble <= 157.5) {
                toReturn = "South East";
            }
            else if (degreesDouble > 157.5 && degreesDouble <= 202.5) {
                toReturn = "South";
            }
            else if (degreesDouble > 202.5 && degreesDouble <= 247.5) {
                toReturn = "South West";
            }
            else if (degreesDouble > 247.5 && degreesDouble <= 292.5) {
                toReturn = "West";
            }
            else if (degreesDouble > 292.5 && degreesDouble <= 337.5) {
                toReturn = "North West";
            }
        }
        catch (Exception e) {
            Log.d("dtrmneWhchDirFrmDegrees", "Error determineWhichDirectionFromDegrees");
            Module_MyDebugLogs.log("dtrmneWhchDirFrmDegrees", "Error determineWhichDirectionFromDegrees");
        }
        finally {
            // Returning from finally means a parse failure still yields the empty string instead
            // of throwing.
            return toReturn;
        }
    }


    /*******************************************************************************
     * Fragment Vars
     *******************************************************************************/
    private TextView part1Text;
    private TextView part2Text;
    private ImageView windDirectionIcon;

    /**
     * initViews: This will initialize the views that are used in the fragment_wind
     */
    private void initViews(View v){

        this.part1Text = v.findViewById(R.id.textViewWind_part1);
        this.part2Text = v.findViewById(R.id.textViewWind_part2);
        this.windDirectionIcon = v.findViewById(R.id.fragmentWind_iv_windDirectionIcon);

    }


    /**
     * updateWindText: This function will update the wind text with the direction
     * and speed. If mph is true, then calculate the mph from the m/s speed
     * and use it in part 1; part 2 is set to the matching unit text.
     */
    private void updateWindText(String degreesString, String speedString, boolean mph){
        /**
         * First we need to get the direction for the text on part 1
         */
        String direction = determineDirection(degreesString);

        // speedString is taken as m/s. It is converted only in mph mode. If conversion fails,
        // "Error" appears in the text in place of the speed.
        if (mph){
            String windSpeedMph = Helper_fragmentWind.convertMpsToMphString(speedString);
            // The format string takes the direction first, then the speed.
            this.part1Text.setText(getString(R.string.FragmentWind_direction_part1, direction, windSpeedMph));
            this.part2Text.setText(getString(R.string.FragmentWind_direction_speed_mph_2));
        }
        else {
            // In m/s mode the raw string is shown unchanged, with no rounding.
            this.part1Text.setText(getString(R.string.FragmentWind_direction_part1, direction, speedString));
            this.part2Text.setText(getString(R.string.FragmentWind_direction_speed_mps_2));
        }


    }


    /**
     * rotateWindIcon: This function will take the degreesString (ex: 180.0) and then use
     * that value to rotate the icon by that many degrees.
     */
    private void rotateWindIcon(String degreesString){
        // A bad degrees string or a missing drawable is caught and logged. The icon keeps its
        // previous rotation.
        try {
            Module_MyDebugLogs.log("FragmentWind", "rotateWindDirectionIcon() top of try{}");
            /**
             * Parse it from string to float
             */
            float f = Float.parseFloat(degreesString);
            /**
             * Half the width and height of the drawable's bounds.
             */
            int drawableWidth = this.windDirectionIcon.getDrawable().getBounds().width() / 2;
            int drawableHeight = this.windDirectionIcon.getDrawable().getBounds().height() / 2;
            // setRotation sets an absolute angle around the view's pivot, which is its centre by
            // default. Repeated updates therefore replace the angle rather than adding to it.
            this.windDirectionIcon.setRotation(f);
        }
        catch (Exception e){
            Module_MyDebugLogs.log("FragmentWind", "rotateWindDirectionIcon() error");
        }

    }


    /**
     * updateWindIcon: This will rotate the icon
     * by the given degrees.
     */
    private void updateWindIcon(String windDegreesString){
        rotateWindIcon(windDegreesString);
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }



    @Override
    public void onResume() {
        super.onResume();
        Module_MyDebugLogs.log("onResume wind frag", "onResume()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_fragment_wind, container, false);
        initViews(v);

        return v;
    }

    public interface OnWindFragmentInteractionListener {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the type is checked. The fragment calls nothing on the host.
        if (context instanceof OnWindFragmentInteractionListener) {
            OnWindFragmentInteractionListener listener = (OnWindFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Parses the degrees separately for the icon and for the text. A bad value leaves the icon as
     * it was and a blank direction in the text. Must be called after onCreateView.
     */
    public void updateWind(String windDegreesString, String windSpeedString, boolean mph){
        updateWindIcon(windDegreesString);
        updateWindText(windDegreesString, windSpeedString, mph);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
