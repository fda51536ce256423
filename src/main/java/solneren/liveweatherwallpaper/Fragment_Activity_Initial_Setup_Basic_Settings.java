package solneren.liveweatherwallpaper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link Fragment_Activity_Initial_Setup_Basic_Settings.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link Fragment_Activity_Initial_Setup_Basic_Settings#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Fragment_Activity_Initial_Setup_Basic_Settings extends Fragment {


    //settings views
    TextView weatherUpdateTextView, unitsTextView, systemWallpaperTextView, lockScreenTextView, holidaysTextView;
    /**
     * Each checkbox or switch shows its own on/off or F/C label as text. That text is set both on
     * restore and on every change.
     */
    CheckBox weatherUpdateCheckBox, systemWallpaperCheckBox, lockScreenCheckBox, holidaysCheckBox;
    Switch unitsSwitch;
    ImageView lockScreenErrorImageView;
    //setting event listeners
    CompoundButton.OnCheckedChangeListener weatherUpdateCheckedListener, unitsCheckedListener, systemWallpaperCheckedListener, lockScreenCheckedListener, holidaysCheckedListener;
    View.OnClickListener weatherUpdateClickListener, unitsClickListener, systemWallpaperClickListener, lockScreenClickListener, holidaysClickListener;

    public Fragment_Activity_Initial_Setup_Basic_Settings() {
        // Required empty public constructor
    }

    public static Fragment_Activity_Initial_Setup_Basic_Settings newInstance() {
        Fragment_Activity_Initial_Setup_Basic_Settings fragment = new Fragment_Activity_Initial_Setup_Basic_Settings();
        return fragment;
    }

    private void bindViews(View v)
    {
        //bind the textviews
        //weather update notifications
        weatherUpdateTextView = v.findViewById(R.id.Settings_TextView_Weather_Update_Notifications);
        //weather update notifications
        weatherUpdateCheckBox = v.findViewById(R.id.Settings_CheckBox_Weather_Update_Notifications);
        //units
        unitsTextView = v.findViewById(R.id.Settings_TextView_Units);
        //units
        unitsSwitch = v.findViewById(R.id.Settings_Switch_Units);
        //system wallpaper
        systemWallpaperTextView = v.findViewById(R.id.Settings_TextView_Wallpaper_System);
        //system wallpaper
        systemWallpaperCheckBox = v.findViewById(R.id.Settings_CheckBox_Wallpaper_System);
        //lockscreen
        lockScreenTextView = v.findViewById(R.id.Settings_TextView_Wallpaper_LockScreen);
        //lock screen
        lockScreenCheckBox = v.findViewById(R.id.Settings_CheckBox_Wallpaper_LockScreen);
        //lockscreen error image view
        lockScreenErrorImageView = v.findViewById(R.id.Settings_ImageView_LockScreen_Error);

        //holidays
        holidaysTextView = v.findViewById(R.id.fragment_settings_holidays_textview_overall);
        holidaysCheckBox = v.findViewById(R.id.fragment_settings_holidays_CheckBox_overall);
    }

    /**
     * Below nougatVersion, the lock screen row is disabled and the error icon stays visible. From
     * nougatVersion up, the icon is hidden and the row stays enabled.
     */
    private void applyLockScreenSupport()
    {
        if(Module_MyAndroidVersionManager.getAndroidReleaseVersionNumber() < Module_MyAndroidVersionManager.nougatVersion) {
            lockScreenTextView.setEnabled(false);
            lockScreenCheckBox.setEnabled(false);
        }else
        {
            lockScreenErrorImageView.setVisibility(View.GONE);
        }
    }

    /**
     * The click handler is attached on every version, but the icon is only visible, and so
     * clickable, below nougatVersion.
     */
    private void setLockScreenErrorClick(final Context context)
    {
        lockScreenErrorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Module_MyScreenNotifications.showBasicDialog(context, R.string.Settings_Sweetalert_Wallpaper_Lockscreen_Not_Supported_Title, R.string.Settings_Sweetalert_Wallpaper_Lockscreen_Not_Supported_Content);
            }
        });
    }

    //attaches the created event listeners to the checkboxes and switches
    public void attachCheckedListeners()
    {
        // Must run after restoreSettingStates. The setChecked calls during restore then fire no
        // listener and write nothing back to Module_Settings.
        weatherUpdateCheckBox.setOnCheckedChangeListener(weatherUpdateCheckedListener);
        unitsSwitch.setOnCheckedChangeListener(unitsCheckedListener);
        systemWallpaperCheckBox.setOnCheckedChangeListener(systemWallpaperCheckedListener);
        lockScreenCheckBox.setOnCheckedChangeListener(lockScreenCheckedListener);
        holidaysCheckBox.setOnCheckedChangeListener(holidaysCheckedListener);

    }

    //creates the event listeners used for the checkboxes and switches
    public void createCheckedListeners(final Context context)
    {
        //weather update listener
        weatherUpdateCheckedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                //on state
                if(isChecked) {
                    //set displayed value to on
                    checkBox.setText(R.string.Settings_VALUE_ON);
                    //store as preference
                    Module_Settings.setSetting(context, Module_Settings.weatherUpdateNotificationsKey, Module_Settings.unusedDefaultTrue);
                }
                //off state
                else
                {
                    //set displayed value to off
                    checkBox.setText(R.string.Settings_VALUE_OFF);
                    //save setting
                    Module_Settings.setSetting(context, Module_Settings.weatherUpdateNotificationsKey, Module_Settings.unusedFlag);
                }
            }
        };

        //units listener
        unitsCheckedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchWidget, boolean isChecked) {
                //on state
                if(isChecked){
                    //set displayed value to F
                    switchWidget.setText(R.string.Settings_Units_F);
                    //save setting
                    Module_Settings.setSetting(context, Module_Settings.unitsKey, Module_Settings.unusedDefaultTrue);
                }
                //set to C
                else
                {
                    //set displayed value to C
                    switchWidget.setText(R.string.Settings_Units_C);
                    //save setting
                    Module_Settings.setSetting(context, Module_Settings.unitsKey, Module_Settings.unusedFlag);
                }
            }
        };

        //system wallpaper listener
        systemWallpaperCheckedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                //on state
                if(isChecked) {
                    //set displayed value to on
                    checkBox.setText(R.string.Settings_VALUE_ON);
                    //save setting
                    Module_Settings.setSetting(context, Module_Settings.wallpaperSystemKey, Module_Settings.unusedDefaultTrue);
                }
                //set to off state
                else
                {
                    //set displayed value to off
                    checkBox.setText(R.string.Settings_VALUE_OFF);
                    //save setting
                    Module_Settings.setSetting(context, Module_Settings.wallpaperSystemKey, Module_Settings.unusedFlag);
                }
            }
        };

        //lock screen listener
        lockScreenCheckedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                //on state
                if(isChecked) {
                    //set displayed value to on
                    checkBox.setText(R.string.Settings_VALUE_ON);
                    //save setting
                    Module_Settings.setSetting(context, Module_Settings.lockScreenKey, Module_Settings.unusedDefaultTrue);
                }
                //off state
                else
                {
                    //set displayed value to off
                    checkBox.setText(R.string.Settings_VALUE_OFF);
                    //save setting
                    Module_Settings.setSetting(context, Module_Settings.lockScreenKey, Module_Settings.unusedFlag);
                }
            }
        };

        //holiday listener
        holidaysCheckedListener = new CompoundButton.OnCheckedChangeListener() {
            // Unlike the others, this listener saves through getActivity() at click time rather
            // than the captured context. getActivity() returns null once the fragment is detached.
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                //on state
                if(isChecked) {
                    //set displayed value to on
                    checkBox.setText(R.string.Settings_VALUE_ON);
                    //save setting
                    Module_Settings.setSetting(getActivity(), Module_Settings.holidayWallpapersKey, Module_Settings.unusedDefaultTrue);
                }
                //off state
                else
                {
                    //set displayed value to off
                    checkBox.setText(R.string.Settings_VALUE_OFF);
                    //save setting
                    Module_Settings.setSetting(getActivity(), Module_Settings.holidayWallpapersKey, Module_Settings.unusedFlag);
                }
            }
        };
    }

    //attach the click listeners to the text views on the settings screen
    public void attachClickListeners()
    {
        weatherUpdateTextView.setOnClickListener(weatherUpdateClickListener);
        unitsTextView.setOnClickListener(unitsClickListener);
        systemWallpaperTextView.setOnClickListener(systemWallpaperClickListener);
        lockScreenTextView.setOnClickListener(lockScreenClickListener);
        holidaysTextView.setOnClickListener(holidaysClickListener);
    }

    //restores all the settings views on the settings screen
    public void restoreSettingStates(Context context)
    {
        //weather update notifications settings
        //if on show as on
        if(Module_Settings.getSetting(context, Module_Settings.weatherUpdateNotificationsKey))
        {
            // The label is set here explicitly because the checked listeners are not attached yet
            // and so will not update it.
            weatherUpdateCheckBox.setChecked(true);
            weatherUpdateCheckBox.setText(R.string.Settings_VALUE_ON);
        }//if off show as off
        else
        {
            weatherUpdateCheckBox.setChecked(false);
            weatherUpdateCheckBox.setText(R.string.Settings_VALUE_OFF);
        }

        //units switch
        //if f show as f
        if(Module_Settings.getSetting(context, Module_Settings.unitsKey))
        {
            unitsSwitch.setChecked(true);
            unitsSwitch.setText(R.string.Settings_Units_F);
        }//if c show as c
        else
        {
            unitsSwitch.setChecked(false);
            unitsSwitch.setText(R.string.Settings_Units_C);
        }

        //system wallpaper
        //if on show as on
        if(Module_Settings.getSetting(context, Module_Settings.wallpaperSystemKey))
        {
            systemWallpaperCheckBox.setChecked(true);
            systemWallpaperCheckBox.setText(R.string.Settings_VALUE_ON);
        }
        //if off show as off
        else
        {
            systemWallpaperCheckBox.setChecked(false);
            systemWallpaperCheckBox.setText(R.string.Settings_VALUE_OFF);
        }

        //lock screen
        //if on show as on
        if(Module_Settings.getSetting(context, Module_Settings.lockScreenKey))
        {
            lockScreenCheckBox.setChecked(true);
            lockScreenCheckBox.setText(R.string.Settings_VALUE_ON);
        }
        //if off show as off
        else
        {
            lockScreenCheckBox.setChecked(false);
            lockScreenCheckBox.setText(R.string.Settings_VALUE_OFF);
        }

        //if on show as on
        if(Module_Settings.getSetting(getActivity(), Module_Settings.holidayWallpapersKey))
        {
            holidaysCheckBox.setChecked(true);
            holidaysCheckBox.setText(R.string.Settings_VALUE_ON);
        }
        //if off show as off
        else
        {
            holidaysCheckBox.setChecked(false);
            holidaysCheckBox.setText(R.string.Settings_VALUE_OFF);
        }
    }

    //creates the click listeners used for setting descriptions on the settings page
    public void createClickListeners(final Context context)
    {
        //weather update notifications
        weatherUpdateClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module_MyScreenNotifications.showBasicDialog(context, R.string.Settings_TextView_Weather_Update_Notifications, R.string.Settings_SweetalertDescriptions_Weather_Update_Notifications);
            }
        };

        unitsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module_MyScreenNotifications.showBasicDialog(context, R.string.Settings_TextView_Units, R.string.Settings_SweetalertDescriptions_Units);
            }
        };

        systemWallpaperClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module_MyScreenNotifications.showBasicDialog(context, R.string.Settings_TextView_Wallpaper_System, R.string.Settings_SweetalertDescriptions_Wallpaper_System);
            }
        };

        lockScreenClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Module_MyScreenNotifications.showBasicDialog(context, R.string.Settings_TextView_Wallpaper_LockScreen, R.string.Settings_SweetalertDescriptions_Wallpaper_LockScreen);
            }
        };

        holidaysClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Module_MyScreenNotifications.showBasicDialog(getActivity(), R.string.fragment_settings_holidays_title, R.string.fragment_settings_holidays_description);

            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement OnFragmentInteractionListener or attaching throws. The cast
        // result is not stored.
        if (activity instanceof OnFragmentInteractionListener) {
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        // On platforms that call this overload, super.onAttach(context) also calls
        // onAttach(Activity) when the host is an activity. The check can therefore run twice, with
        // the same outcome.
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_fragment__activity__initial__setup__basic__settings, container, false);

        //shared preferences
        SharedPreferences settings = v.getContext().getSharedPreferences(StaticStuff.sharedPrefsName, Context.MODE_PRIVATE);

        // Order matters. Views are bound, states restored, and only then are the listeners created
        // and attached, so restoring does not save settings.
        bindViews(v);
        restoreSettingStates(v.getContext());

        createCheckedListeners(v.getContext());
        attachCheckedListeners();

        createClickListeners(v.getContext());
        attachClickListeners();

        setLockScreenErrorClick(v.getContext());

        //set up support
        applyLockScreenSupport();

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    public interface OnFragmentInteractionListener {

    }
}
