/*
 * Displays the current weather: city, temperature, sky conditions, last update time and an icon
 * chosen from a condition code. It also has a button that asks for a manual refresh. The host
 * activity must implement OnFragmentMainWeatherDetailsInteractionListener; a tap calls
 * onManualUpdateRequested and starts a rotate animation, and the animation's end calls
 * onManualUpdateFinished. The host pushes data in through updateWeatherDetails, which writes the
 * four texts and then picks the icon through setWeatherIcon. All view fields are set in
 * onCreateView, so the public methods need the view to exist first.
 */
package solneren.liveweatherwallpaper.home_screen_frags;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import solneren.liveweatherwallpaper.R;

public class FragmentMainWeatherDetails extends Fragment {



    /*******************************************************************************
     * Fragment Vars
     *******************************************************************************/
    TextView cityText;
    TextView tempText;
    TextView skyConditionsText;
    TextView lastUpdatedText;
    ImageView weatherIcon;
    ImageView manualUpdateButton;
    private OnFragmentMainWeatherDetailsInteractionListener listener;


    /**
     * Must run before setupManualUpdateClick and before any update call, since every other method
     * dereferences these fields.
     */
    private void initViews(View v){
        this.cityText = v.findViewById(R.id.textview_fragmentMainWeatherDetails_city);
        this.tempText = v.findViewById(R.id.textview_fragmentMainWeatherDetails_temp);
        this.skyConditionsText = v.findViewById(R.id.textview_fragmentMainWeatherDetails_skyContitions_content);
        this.lastUpdatedText = v.findViewById(R.id.textview_fragmentMainWeatherDetails_lastUpdated);
        this.weatherIcon = v.findViewById(R.id.iv_fragmentMainWeatherDetails_icon);
        this.manualUpdateButton = v.findViewById(R.id.iv_FragmentMainWeatherDetails_manualWeatherUpdate);
    }

    private void setupManualUpdateClick(){
        this.manualUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a host, nothing is requested and no animation plays.
                if (listener == null){
                    return;
                }
                // The request is sent before the animation starts. So onManualUpdateFinished, if
                // it comes, follows onManualUpdateRequested for the same tap one animation length
                // later.
                listener.onManualUpdateRequested();
                playManualUpdateAnimation();
            }
        });
    }

    private void playManualUpdateAnimation(){
        Animation manualUpdateRotateAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.manual_weather_update_icon_click);
        // Keeps the final rotated pose after the animation ends instead of snapping back.
        manualUpdateRotateAnim.setFillAfter(true);


        manualUpdateRotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Making the button unclickable for the length of the rotation stops a second tap
                // from sending another request while an animation is running.
                manualUpdateButton.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                manualUpdateButton.setClickable(true);
                // The fragment may have been detached while the animation ran. In that case
                // onDetach has cleared the listener and the finished callback is skipped, though
                // the button is still made clickable above.
                if (listener == null){
                    return;
                }
                listener.onManualUpdateFinished();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        manualUpdateButton.startAnimation(manualUpdateRotateAnim);

    }


    /**
     * onManualUpdateFinished marks the end of the animation, not of any network work; the fragment
     * itself does no fetching.
     */
    public interface OnFragmentMainWeatherDetailsInteractionListener {
        void onManualUpdateRequested();
        void onManualUpdateFinished();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that late clicks and animation ends find null and do nothing.
        this.listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fragment_main_weather_details, container, false);

        initViews(v);
        setupManualUpdateClick();



        return v;
    }




    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentMainWeatherDetailsInteractionListener) {
            this.listener = (OnFragmentMainWeatherDetailsInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Each string is shown as given, with no formatting. The icon is set last, and an unrecognised
     * code leaves the texts updated but the icon as it was.
     */
    public void updateWeatherDetails(String cityString, String temperatureString,
                                     String weatherConditionsString, String lastUpdatedString
    , String weatherIconCode){
        this.cityText.setText(cityString);
        this.tempText.setText(temperatureString);
        this.skyConditionsText.setText(weatherConditionsString);
        this.lastUpdatedText.setText(lastUpdatedString);
        setWeatherIcon(weatherIconCode);


    }


    /**
     * Matches a code of two digits plus a d or n suffix, each suffix having its own set of
     * drawables. Several codes share drawables: 03 uses the 02 image, 04 uses the 03 image and 10
     * uses the 09 image, so 04n shows new_weather_icon_03n. The code must not be null, since
     * equals is called on it.
     */
    public void setWeatherIcon(String weatherIconCode){
        if (weatherIconCode.equals("01d")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_01d);
        }
        else if (weatherIconCode.equals("02d")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_02d);
        }
        else if (weatherIconCode.equals("03d")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_02d);
        }
        else if (weatherIconCode.equals("04d")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_03d);
        }
        else if (weatherIconCode.equals("09d")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_09d);
        }
        else if (weatherIconCode.equals("10d")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_09d);
        }
        else if (weatherIconCode.equals("11d")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_11d);
        }
        else if (weatherIconCode.equals("13d")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_13d);
        }
        else if (weatherIconCode.equals("50d")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_50d);
        }
        else if (weatherIconCode.equals("01n")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_01n);
        }
        else if (weatherIconCode.equals("02n")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_02n);
        }
        else if (weatherIconCode.equals("03n")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_02n);
        }
        else if (weatherIconCode.equals("04n")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_03n);
        }
        else if (weatherIconCode.equals("09n")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_09n);
        }
        else if (weatherIconCode.equals("10n")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_09n);
        }
        else if (weatherIconCode.equals("11n")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_11n);
        }
        else if (weatherIconCode.equals("13n")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_13n);
        }
        else if (weatherIconCode.equals("50n")){
            this.weatherIcon.setImageResource(R.drawable.new_weather_icon_50n);
        }

        else {
            // An unknown code only shows a toast; the previous icon stays on screen.
            Toast.makeText(getActivity(), "weather icon error", Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public String getLastUpdatedText(){
        // Returns whatever updateWeatherDetails last wrote, or the layout's initial text before
        // any update. It needs onCreateView to have run.
        return this.lastUpdatedText.getText().toString();
    }

}
