/*
 * Shows a power button and an app status label. Each tap reads the stored app status from shared
 * preferences, asks the host activity to activate or deactivate, then plays a shrink-and-grow
 * animation that swaps the button image. The host must implement
 * OnFragmentActivateInteractionListener; onAttach checks this, and the fragment holds the host
 * only between attach and detach. The views exist only after onCreateView, so animatePowerButton,
 * updatePowerButtonBackground, showActiveStatus and showInactiveStatus need it to have run first.
 * The fragment only reads the status value and never writes it; the status text changes only when
 * the host calls the show methods.
 */
package solneren.liveweatherwallpaper.home_screen_frags;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import solneren.liveweatherwallpaper.Module_MyDebugLogs;
import solneren.liveweatherwallpaper.R;
import solneren.liveweatherwallpaper.StaticStuff;

public class FragmentActivate extends Fragment {


    /*******************************************************************************
     * Fragment Vars
     *******************************************************************************/
    Button powerButton;
    TextView appStatusText;
    private OnFragmentActivateInteractionListener listener;


    /**
     * Binds both views from the inflated layout. It is called from onCreateView before the click
     * listener is set, since setupPowerButtonListener dereferences powerButton.
     */
    private void initViews(View v){
        this.powerButton = v.findViewById(R.id.btnActivateDeactivate);
        this.appStatusText = v.findViewById(R.id.textview_appStatus);

    }

    private void setupPowerButtonListener(){
        this.powerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is read fresh on every tap rather than cached, so a value written
                // elsewhere between taps is picked up. A missing key reads as 0, which takes the
                // activation branch.
                SharedPreferences sp = getActivity().getSharedPreferences(StaticStuff.sharedPrefsName ,
                        Context.MODE_PRIVATE);
                int status = sp.getInt(StaticStuff.statusAppKey, 0);
                // Only -1, 0 and 1 are handled. -1 just logs, and any other value, such as 2,
                // falls through so the tap does nothing.
                if (status == -1) {
                    Module_MyDebugLogs.log("setOnclickListeners", "some kind of error");
                }
                else if (status == 0) {

                    // Returning here also skips the animation, so the button image changes only
                    // when a host was actually told to act.
                    if (listener == null){
                        return;
                    }
                    listener.onActivateRequested();
                    // The animation starts right after the request without waiting for the host,
                    // so the green image reflects the request, not a confirmed result.
                    animatePowerButton(StaticStuff.powerButtonOn);

                }

                else if (status == 1) {
                    if (listener == null){
                        return;
                    }
                    listener.onDeactivateRequested();
                    animatePowerButton(StaticStuff.powerButtonOff);

                }
            }
        });
    }







    /**
     * Implemented by the host activity; onAttach rejects any context that does not implement it.
     */
    public interface OnFragmentActivateInteractionListener {
        void onActivateRequested();
        void onDeactivateRequested();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a tap arriving after detach hits the null checks in the click handler
        // instead of calling the old activity.
        this.listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_fragment_activate, container, false);
        initViews(v);
        setupPowerButtonListener();

        return v;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentActivateInteractionListener) {
            this.listener = (OnFragmentActivateInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentActivateInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Plays a shrink animation, swaps the background while the button is at its smallest, then
     * plays a grow animation. The button is disabled from the start of the shrink until the end of
     * the grow, so repeated taps can't stack animations.
     */
    public void animatePowerButton(int powerButtonState){


        Animation shrinkPowerButtonAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.power_button_shrink);
        // setFillAfter keeps the shrunk state after the animation ends, so the button does not
        // snap back to full size before the grow animation starts.
        shrinkPowerButtonAnim.setFillAfter(true);

        final Animation growPowerButtonAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.power_button_grow);
        growPowerButtonAnim.setFillAfter(true);

        shrinkPowerButtonAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                powerButton.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // powerButtonState is captured by this listener. For example, powerButtonOn sets
                // the green image here, between the two animations.
                updatePowerButtonBackground(powerButtonState);

                powerButton.startAnimation(growPowerButtonAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        growPowerButtonAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                powerButton.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        powerButton.startAnimation(shrinkPowerButtonAnim);
    }



    /**
     * Any value other than powerButtonOn or powerButtonOff leaves the background unchanged.
     */
    public void updatePowerButtonBackground(int powerButtonState){
        if (powerButtonState == StaticStuff.powerButtonOn){
            powerButton.setBackgroundResource(R.mipmap.ic_power_button_green);
        }
        else if (powerButtonState == StaticStuff.powerButtonOff){
            powerButton.setBackgroundResource(R.mipmap.ic_power_button_red);
        }

    }

    public void showActiveStatus(){
        appStatusText.setText("Active :)");
        // The single-argument setTextAppearance exists only from API 23 (M), so older devices use
        // the form that also takes a Context.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            appStatusText.setTextAppearance(getActivity(), R.style.custom_regularText_green);
        } else {
            appStatusText.setTextAppearance(R.style.custom_regularText_green);
        }
    }

    public void showInactiveStatus(){
        appStatusText.setText("Not Active");
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            appStatusText.setTextAppearance(getActivity(), R.style.custom_regularText_red);
        } else {
            appStatusText.setTextAppearance(R.style.custom_regularText_red);
        }
    }

}
