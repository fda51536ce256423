/*
 * Shows a settings screen with one master switch for holiday wallpapers and one switch each for
 * New Year's Day, US Independence Day, Halloween and Christmas, each stored as a boolean through
 * Module_Settings. onCreateView inflates the layout and hands it to setUpViews. setUpViews binds
 * the views, loads the saved states into the check boxes, and only then attaches the change
 * listeners, so loading writes nothing back. Turning the master switch on or off checks or
 * unchecks every holiday box, which fires each holiday listener and saves that holiday too.
 * Tapping a label opens a dialog with that item's title and text.
 */
package solneren.liveweatherwallpaper;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class Fragment_SettingsHolidays extends Fragment {

    //UI instances
    //TextViews
    TextView overallText;
    TextView newYearsText;
    TextView independenceDayText;
    TextView halloweenText;
    TextView christmasText;
    TextView supportedHolidaysText;
    //CheckBoxes
    CheckBox overallCheckBox;
    CheckBox newYearsCheckBox;
    CheckBox independenceDayCheckBox;
    CheckBox halloweenCheckBox;
    CheckBox christmasCheckBox;


    //Listeners
    //Click listeners
    View.OnClickListener overallClickListener;
    View.OnClickListener newYearsClickListener;
    View.OnClickListener independenceDayClickListener;
    View.OnClickListener halloweenClickListener;
    View.OnClickListener christmasClickListener;
    View.OnClickListener supportedHolidaysClickListener;
    //Check listeners
    CompoundButton.OnCheckedChangeListener overallListener;
    /**
     * Filled by createCheckListeners and null until setUpViews runs. setCheckListeners must come
     * after it, or the boxes get null listeners and changes are not saved.
     */
    CompoundButton.OnCheckedChangeListener newYearsListener;
    CompoundButton.OnCheckedChangeListener independenceDayListener;
    CompoundButton.OnCheckedChangeListener halloweenListener;
    CompoundButton.OnCheckedChangeListener christmasListener;

    public Fragment_SettingsHolidays() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings_holidays, container, false);

        getActivity().getSharedPreferences(StaticStuff.sharedPrefsName,Context.MODE_PRIVATE);
        // Every field here is null until this call, because bindViews looks up each widget in the
        // freshly inflated view.
        setUpViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Each id must exist in fragment_settings_holidays. A missing one leaves its field null, and
     * the later setChecked, setText or listener calls on it throw.
     */
    private void bindViews(View view) {
        overallText = view.findViewById(R.id.fragment_settings_holidays_textview_overall);
        overallCheckBox = view.findViewById(R.id.fragment_settings_holidays_CheckBox_overall);
        newYearsText = view.findViewById(R.id.fragment_settings_holidays_textview_NewYearsDay);
        newYearsCheckBox = view.findViewById(R.id.fragment_settings_holidays_CheckBox_NewYearsDay);
        independenceDayText = view.findViewById(R.id.fragment_settings_holidays_textview_USIndependenceDay);
        independenceDayCheckBox = view.findViewById(R.id.fragment_settings_holidays_CheckBox_USIndependenceDay);
        halloweenText = view.findViewById(R.id.fragment_settings_holidays_textview_Halloween);
        halloweenCheckBox = view.findViewById(R.id.fragment_settings_holidays_CheckBox_Halloween);
        christmasText = view.findViewById(R.id.fragment_settings_holidays_textview_ChristmasDay);
        christmasCheckBox = view.findViewById(R.id.fragment_settings_holidays_CheckBox_ChristmasDay);

        supportedHolidaysText = view.findViewById(R.id.fragment_settings_holidays_supported_holidays);

    }

    /**
     * From here on, every setChecked that changes a box also saves the matching setting and
     * relabels the box, because the listener runs for code changes as well as taps.
     */
    private void setCheckListeners() {
        overallCheckBox.setOnCheckedChangeListener(overallListener);
        newYearsCheckBox.setOnCheckedChangeListener(newYearsListener);
        independenceDayCheckBox.setOnCheckedChangeListener(independenceDayListener);
        halloweenCheckBox.setOnCheckedChangeListener(halloweenListener);
        christmasCheckBox.setOnCheckedChangeListener(christmasListener);
    }

    /**
     * The order matters. restoreCheckStates runs while no check listeners are attached, so loading
     * saved values does not write them back. applyOverallSetting runs last, after the listeners
     * are attached, so when the master setting is off, its unchecking of the holiday boxes is
     * saved as well.
     */
    private void setUpViews(View view) {
        bindViews(view);
        restoreCheckStates();
        createCheckListeners();
        setCheckListeners();

        createClickListeners();
        setClickListeners();
        // Example: the master setting is saved off and Halloween is saved on. The restore checks
        // Halloween, then this call unchecks it, its listener fires, and Halloween is saved off
        // and shown as OFF.
        applyOverallSetting();
    }

    /**
     * Only the text labels get click listeners. The supported-holidays label opens a general
     * dialog rather than one for a single holiday.
     */
    private void setClickListeners() {
        overallText.setOnClickListener(overallClickListener);
        newYearsText.setOnClickListener(newYearsClickListener);
        independenceDayText.setOnClickListener(independenceDayClickListener);
        halloweenText.setOnClickListener(halloweenClickListener);
        christmasText.setOnClickListener(christmasClickListener);

        supportedHolidaysText.setOnClickListener(supportedHolidaysClickListener);
    }

    /**
     * Unchecks each box before disabling it, and the change listener still fires on the change, so
     * each holiday that was checked is saved off. Boxes that are already unchecked do not fire,
     * since CompoundButton only notifies on a real change.
     */
    private void disableHolidayCheckBoxes() {
        newYearsCheckBox.setChecked(false);
        newYearsCheckBox.setEnabled(false);
        independenceDayCheckBox.setChecked(false);
        independenceDayCheckBox.setEnabled(false);
        halloweenCheckBox.setChecked(false);
        halloweenCheckBox.setEnabled(false);
        christmasCheckBox.setChecked(false);
        christmasCheckBox.setEnabled(false);
    }

    /**
     * Checks every holiday box, so with the listeners attached, each box that was unchecked is
     * saved on and relabelled ON. The boxes are also re-enabled after the master switch disabled
     * them.
     */
    private void enableHolidayCheckBoxes() {
        newYearsCheckBox.setChecked(true);
        newYearsCheckBox.setEnabled(true);
        independenceDayCheckBox.setChecked(true);
        independenceDayCheckBox.setEnabled(true);
        halloweenCheckBox.setChecked(true);
        halloweenCheckBox.setEnabled(true);
        christmasCheckBox.setChecked(true);
        christmasCheckBox.setEnabled(true);
    }

    /**
     * Runs once at setup to grey out the holiday boxes when the master setting is stored off. When
     * it is on, nothing changes and the boxes keep their restored states.
     */
    private void applyOverallSetting() {
        //If overall is false, disable all other checkboxes
        if(!Module_Settings.getSetting(getActivity(), Module_Settings.holidayWallpapersKey)) {
            disableHolidayCheckBoxes();
        }
    }

    private void createCheckListeners() {

        // The master key is written before the holiday boxes are touched, so it is already saved
        // when the holiday listeners fire in turn. Switching it on checks every holiday, so
        // earlier individual choices are not kept.
        overallListener = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    //Turn the holidays Wallpaper engine on
                    compoundButton.setText(R.string.Settings_VALUE_ON);
                    Module_Settings.setSetting(getActivity(), Module_Settings.holidayWallpapersKey, Module_Settings.unusedDefaultTrue);
                    //Since Holiday Wallpapers are ON, check all the holidays
                    enableHolidayCheckBoxes();
                }
                else {
                    //Turn holiday wallpaper engine off
                    compoundButton.setText(R.string.Settings_VALUE_OFF);
                    Module_Settings.setSetting(getActivity(), Module_Settings.holidayWallpapersKey, Module_Settings.unusedFlag);
                    disableHolidayCheckBoxes();
                }
            }
        };

        // The four holiday listeners share one shape: set the label to ON or OFF, then save the
        // box's own key with unusedDefaultTrue or unusedFlag. They run both for user taps and for
        // the changes made by the master switch.
        newYearsListener = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    compoundButton.setText(R.string.Settings_VALUE_ON);
                    //This wallpaper should get turned on
                    Module_Settings.setSetting(getActivity(), Module_Settings.newYearsDayKey, Module_Settings.unusedDefaultTrue);
                }
                else {
                    compoundButton.setText(R.string.Settings_VALUE_OFF);
                    //This wallpaper should be turned off
                    Module_Settings.setSetting(getActivity(), Module_Settings.newYearsDayKey, Module_Settings.unusedFlag);
                }
            }
        };

        independenceDayListener = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    compoundButton.setText(R.string.Settings_VALUE_ON);
                    //This wallpaper should get turned on
                    Module_Settings.setSetting(getActivity(), Module_Settings.usIndependenceDayKey, Module_Settings.unusedDefaultTrue);
                }
                else {
                    compoundButton.setText(R.string.Settings_VALUE_OFF);
                    //This wallpaper should be turned off
                    Module_Settings.setSetting(getActivity(), Module_Settings.usIndependenceDayKey, Module_Settings.unusedFlag);
                }
            }
        };

        halloweenListener = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    compoundButton.setText(R.string.Settings_VALUE_ON);
                    //This wallpaper should get turned on
                    Module_Settings.setSetting(getActivity(), Module_Settings.halloweenKey, Module_Settings.unusedDefaultTrue);
                }
                else {
                    compoundButton.setText(R.string.Settings_VALUE_OFF);
                    //This wallpaper should be turned off
                    Module_Settings.setSetting(getActivity(), Module_Settings.halloweenKey, Module_Settings.unusedFlag);
                }
            }
        };

        christmasListener = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    compoundButton.setText(R.string.Settings_VALUE_ON);
                    //This wallpaper should get turned on
                    Module_Settings.setSetting(getActivity(), Module_Settings.christmasDayKey, Module_Settings.unusedDefaultTrue);
                }
                else {
                    compoundButton.setText(R.string.Settings_VALUE_OFF);
                    //This wallpaper should be turned off
                    Module_Settings.setSetting(getActivity(), Module_Settings.christmasDayKey, Module_Settings.unusedFlag);
                }
            }
        };


    }

    /**
     * Sets each box and its ON or OFF label from the stored value. The labels are set here because
     * no listener is attached yet to do it.
     */
    private void restoreCheckStates() {
        if(Module_Settings.getSetting(getActivity(), Module_Settings.holidayWallpapersKey)) {
            overallCheckBox.setChecked(true);
            overallCheckBox.setText(R.string.Settings_VALUE_ON);
        }
        else {
            overallCheckBox.setChecked(false);
            overallCheckBox.setText(R.string.Settings_VALUE_OFF);
        }

        if(Module_Settings.getSetting(getActivity(), Module_Settings.newYearsDayKey)) {
            newYearsCheckBox.setChecked(true);
            newYearsCheckBox.setText(R.string.Settings_VALUE_ON);
        }
        else {
            newYearsCheckBox.setChecked(false);
            newYearsCheckBox.setText(R.string.Settings_VALUE_OFF);
        }

        if(Module_Settings.getSetting(getActivity(), Module_Settings.usIndependenceDayKey)) {
            independenceDayCheckBox.setChecked(true);
            independenceDayCheckBox.setText(R.string.Settings_VALUE_ON);
        }
        else {
            independenceDayCheckBox.setChecked(false);
            independenceDayCheckBox.setText(R.string.Settings_VALUE_OFF);
        }

        if(Module_Settings.getSetting(getActivity(), Module_Settings.halloweenKey)) {
            halloweenCheckBox.setChecked(true);
            halloweenCheckBox.setText(R.string.Settings_VALUE_ON);
        }
        else {
            halloweenCheckBox.setChecked(false);
            halloweenCheckBox.setText(R.string.Settings_VALUE_OFF);
        }

        if(Module_Settings.getSetting(getActivity(), Module_Settings.christmasDayKey)) {
            christmasCheckBox.setChecked(true);
            christmasCheckBox.setText(R.string.Settings_VALUE_ON);
        }
        else {
            christmasCheckBox.setChecked(false);
            christmasCheckBox.setText(R.string.Settings_VALUE_OFF);
        }
    }

    /**
     * Each listener opens the same basic dialog through Module_MyScreenNotifications, passing a
     * title string and a body string. For a single holiday, the body is that holiday's date text.
     */
    private void createClickListeners() {
        overallClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                Module_MyScreenNotifications.showBasicDialog(getActivity(), R.string.fragment_settings_holidays_title, R.string.fragment_settings_holidays_description);
            }
        };

        newYearsClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                Module_MyScreenNotifications.showBasicDialog(getActivity(), R.string.fragment_settings_holidays_NewYearsDay, R.string.fragment_settings_holidays_date_NewYearsDay);
            }
        };

        independenceDayClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                Module_MyScreenNotifications.showBasicDialog(getActivity(), R.string.fragment_settings_holidays_USIndependenceDay, R.string.fragment_settings_holidays_date_USIndependenceDay);
            }
        };

        halloweenClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                Module_MyScreenNotifications.showBasicDialog(getActivity(), R.string.fragment_settings_holidays_Halloween, R.string.fragment_settings_holidays_date_Halloween);
            }
        };

        christmasClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                Module_MyScreenNotifications.showBasicDialog(getActivity(), R.string.fragment_settings_holidays_ChristmasDay, R.string.fragment_settings_holidays_date_ChristmasDay);
            }
        };

        supportedHolidaysClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                Module_MyScreenNotifications.showBasicDialog(getActivity(), R.string.fragment_settings_holidays_SupportedHolidays_title, R.string.fragment_settings_holidays_SupportedHolidays_content);
            }
        };
    }

}
