/*
 * Shows sunrise and sunset times pushed in by the host through setTimes. It needs no host
 * interface and does no formatting of its own.
 */
package solneren.liveweatherwallpaper.home_screen_frags;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import solneren.liveweatherwallpaper.R;

public class FragmentSunriseSunset extends Fragment {


    /*******************************************************************************
     * Fragment Vars
     *******************************************************************************/
    TextView sunriseText;
    TextView sunsetText;


    private void initViews(View v){
        this.sunriseText = v.findViewById(R.id.textview_sunriseTime);
        this.sunsetText = v.findViewById(R.id.textview_sunsetTime);
    }





    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_fragment_sunrise_sunset, container, false);
        initViews(v);

        return v;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Both strings are shown exactly as passed. Call this only after onCreateView has bound the
     * two labels, since the fields are null before that.
     */
    public void setTimes(String sunriseTime, String sunsetTime){
        this.sunriseText.setText(sunriseTime);
        this.sunsetText.setText(sunsetTime);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
