/*
 * Runs the app's settings screen: onCreate inflates activity_settings and sets the toolbar as the
 * action bar with an up arrow, and every onStart runs initializeSettings. That method logs a
 * screen view, looks up the views, and copies the stored boolean value of each checkbox and switch
 * into it. Only then does it attach check listeners, which write each toggle back through
 * Module_Settings.setSetting and swap the control's text between the on/off or unit strings.
 * Tapping a setting's label opens a title-and-description dialog through
 * Module_MyScreenNotifications.showBasicDialog, and the Help, What's New and lock screen error
 * controls do the same with their own strings. The reset button writes a background URL into the
 * shared preferences file; last, the lock screen option is disabled below a version threshold and
 * What's New is shown when Module_MyVersionChecker reports a change.
 */
package solneren.liveweatherwallpaper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

/* Settings layout java class: */
public class Settings extends AppCompatActivity {

    /** Settings screen views */
    ImageView lockScreenErrorImage;
    /**
     * Ten checkboxes, one per boolean setting. They stay null until findViews runs, so every
     * method that touches them depends on initializeSettings calling findViews first; their text
     * is set to the on or off string both when loading and on each change.
     */
    CheckBox systemWallpaperCheckBox, lockScreenCheckBox, weatherUpdateCheckBox, vibrateCheckBox, errorPushCheckBox, alarmActiveCheckBox,
            toastsCheckBox, sunriseSunsetCheckBox, funFactCheckBox, dynamicBackgroundCheckBox;
    /**
     * Twelve description labels: one for each of the ten checkbox settings plus one for each of
     * the two unit switches. Tapping one opens a dialog that explains its setting, through the
     * click listeners bound in bindLabelListeners.
     */
    TextView systemWallpaperLabel, lockScreenLabel, weatherUpdateLabel, vibrateLabel, errorPushLabel, alarmActiveLabel,
            toastsLabel, sunriseSunsetLabel, funFactLabel, unitsLabel, windUnitsLabel, dynamicBackgroundLabel;
    /**
     * Two switches whose text names the chosen unit rather than on/off: checked shows
     * Settings_Units_F or Settings_WindUnits_MPH, unchecked shows Settings_Units_C or
     * Settings_WindUnits_MPS, in both loadSettingValues and the listeners.
     */
    Switch unitsSwitch, windUnitsSwitch;
    /**
     * Help and What's New open fixed dialogs, and the reset button overwrites the stored app
     * background URL; all three get their listeners in setupButtonListeners.
     */
    Button helpButton, whatsNewButton, resetBackgroundButton;

    /** Look up the settings screen views */
    public void findViews() {
        // Every lookup runs against the activity_settings layout set in onCreate. An id missing
        // from that layout gives null here, and a NullPointerException later when a listener is
        // bound to that field.
        this.systemWallpaperLabel = findViewById(R.id.Settings_TextView_Wallpaper_System);
        this.systemWallpaperCheckBox = findViewById(R.id.Settings_CheckBox_Wallpaper_System);
        this.lockScreenLabel = findViewById(R.id.Settings_TextView_Wallpaper_LockScreen);
        this.lockScreenCheckBox = findViewById(R.id.Settings_CheckBox_Wallpaper_LockScreen);
        // The error icon is looked up together with the rest; updateLockScreenAvailability later
        // either hides it or leaves it showing, depending on the Android release number.
        this.lockScreenErrorImage = findViewById(R.id.Settings_ImageView_LockScreen_Error);
        this.weatherUpdateLabel = findViewById(R.id.Settings_TextView_Weather_Update_Notifications);
        this.weatherUpdateCheckBox = findViewById(R.id.Settings_CheckBox_Weather_Update_Notifications);
        this.vibrateLabel = findViewById(R.id.Settings_TextView_Push_Notification_Vibrate);
        this.vibrateCheckBox = findViewById(R.id.Settings_CheckBox_Push_Notification_Vibrate);
        this.errorPushLabel = findViewById(R.id.Settings_TextView_Error_Push_Notifications);
        this.errorPushCheckBox = findViewById(R.id.Settings_CheckBox_Error_Push_Notifications);
        this.alarmActiveLabel = findViewById(R.id.Settings_TextView_Alarm_Active_Push_Notifications);
        this.alarmActiveCheckBox = findViewById(R.id.Settings_CheckBox_Alarm_Active_Push_Notifications);
        this.toastsLabel = findViewById(R.id.Settings_TextView_CheckingTheWeatherAndTemp_Toasts);
        this.toastsCheckBox = findViewById(R.id.Settings_CheckBox_CheckingTheWeatherAndTemp_Toasts);
        this.sunriseSunsetLabel = findViewById(R.id.Settings_TextView_SunriseSunsetWallpapers);
        this.sunriseSunsetCheckBox = findViewById(R.id.Settings_CheckBox_SunriseSunsetWallpapers);
        this.funFactLabel = findViewById(R.id.Settings_TextView_FunFactNotifications);
        this.funFactCheckBox = findViewById(R.id.Settings_CheckBox_FunFactNotifications);
        this.unitsLabel = findViewById(R.id.Settings_TextView_Units);
        this.unitsSwitch = findViewById(R.id.Settings_Switch_Units);
        this.windUnitsLabel = findViewById(R.id.Settings_TextView_windUnits);
        this.windUnitsSwitch = findViewById(R.id.Settings_Switch_windUnits);
        this.dynamicBackgroundLabel = findViewById(R.id.Settings_TextView_AppHomescreenDynamicBackground);
        this.dynamicBackgroundCheckBox = findViewById(R.id.Settings_CheckBox_AppHomescreenDynamicBackground);
        LinearLayout layout = findViewById(R.id.Settings_Layout_LinearLayout_Wallpapers_Lockscreen);
        this.whatsNewButton = findViewById(R.id.Settings_Button_WhatsNew);
        this.helpButton = findViewById(R.id.Settings_Button_Help);
        this.resetBackgroundButton = findViewById(R.id.Settings_Button_ResetAppBackgroundToDefault);
    }

    /** Check listeners */
    CompoundButton.OnCheckedChangeListener systemWallpaperListener, lockScreenListener, weatherUpdateListener, vibrateListener, sunriseSunsetListener,
            errorPushListener, alarmActiveListener, toastsListener, funFactListener, unitsListener, windUnitsListener, dynamicBackgroundListener;

    /** Click listeners for the description labels */
    View.OnClickListener systemLabelClickListener, lockScreenLabelClickListener,weatherUpdateLabelClickListener, vibrateLabelClickListener, sunriseSunsetLabelClickListener,
        errorPushLabelClickListener, alarmActiveLabelClickListener, toastsLabelClickListener, funFactLabelClickListener, unitsLabelClickListener,
        windUnitsLabelClickListener, dynamicBackgroundLabelClickListener;

    /**
     * Assigned in initializeSettings on every start; the reset button's click handler reads this
     * field at tap time, so it logs through the instance from the latest start.
     */
    FirebaseAnalytics analytics;

    /**
     * Called from onStart, so the whole sequence repeats each time the screen becomes visible,
     * including another logged screen view. The order matters: findViews must run before anything
     * touches a view field, values are loaded before the check listeners are bound so the first
     * setChecked calls do not pass through them, and listeners must be created before they are
     * bound, since binding a still-null field attaches no listener.
     */
    public void initializeSettings() {
        // Kept in a field rather than a local because the reset button logs through it long after
        // this method returns.
        this.analytics = Module_MyFirebaseAnalytics.getAnalytics(this);
        Module_MyFirebaseAnalytics.logScreenView(this.analytics, Module_MyFirebaseAnalytics.settingsActivityName);

        findViews();

        SharedPreferences sharedPreferences = getSharedPreferences(StaticStuff.sharedPrefsName, MODE_PRIVATE);

        // On a later start the listeners bound during the previous start are still attached to the
        // same views, because the layout is only inflated in onCreate; if a stored value changed
        // meanwhile, setChecked inside this call does reach them.
        loadSettingValues();
        createCheckListeners();
        bindCheckListeners();
        createLabelListeners();
        bindLabelListeners();
        setupButtonListeners();

        // Runs after bindLabelListeners, so on older versions it disables the lock screen label
        // after its click listener has already been attached.
        updateLockScreenAvailability();
        // Checked on every start; whether the dialog shows depends only on what
        // Module_MyVersionChecker.checkVersionChanged returns for whatsNewVersionCodeKey.
        showWhatsNewIfUpdated();
    }

    /** Create check listeners for the settings' checkboxes */
    public void createCheckListeners() {

        // Every bound listener follows one pattern: on a change it reads its key and two values
        // from Module_Settings, sets the control's text, and stores unusedDefaultTrue when checked
        // or unusedFlag when unchecked through setSetting with the base context. The new state
        // arrives as isChecked, so the listener never reads the view back.
        this.systemWallpaperListener = new CompoundButton.OnCheckedChangeListener() {
            // buttonView is the toggled control itself, so the ON/OFF text lands on the checkbox
            // that changed, not on its separate label.
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The key and both values are read from Module_Settings on each change rather than
                // captured once when the listener is created.
                String wallpaperSystemKey = Module_Settings.wallpaperSystemKey; boolean unusedDefaultTrue = Module_Settings.unusedDefaultTrue; boolean unusedFlag = Module_Settings.unusedFlag;
                if(isChecked) { buttonView.setText(R.string.Settings_VALUE_ON); Module_Settings.setSetting(getBaseContext(), wallpaperSystemKey, unusedDefaultTrue); }
                else { buttonView.setText(R.string.Settings_VALUE_OFF); Module_Settings.setSetting(getBaseContext(), wallpaperSystemKey, unusedFlag); }
            } };
        // On versions where updateLockScreenAvailability disables this checkbox, user taps can no
        // longer reach this listener, though the stored value is still loaded into the box.
        this.lockScreenListener = new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String lockScreenKey = Module_Settings.lockScreenKey; boolean unusedDefaultTrue = Module_Settings.unusedDefaultTrue; boolean unusedFlag = Module_Settings.unusedFlag;
                if(isChecked) { buttonView.setText(R.string.Settings_VALUE_ON); Module_Settings.setSetting(getBaseContext(), lockScreenKey, unusedDefaultTrue); }
                else { buttonView.setText(R.string.Settings_VALUE_OFF); Module_Settings.setSetting(getBaseContext(), lockScreenKey, unusedFlag); }
            } };
        // Stored under weatherUpdateNotificationsKey, the same key loadSettingValues reads to set
        // this checkbox's initial state.
        this.weatherUpdateListener = new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String weatherUpdateNotificationsKey = Module_Settings.weatherUpdateNotificationsKey; boolean unusedDefaultTrue = Module_Settings.unusedDefaultTrue; boolean unusedFlag = Module_Settings.unusedFlag;
                if(isChecked) { buttonView.setText(R.string.Settings_VALUE_ON); Module_Settings.setSetting(getBaseContext(), weatherUpdateNotificationsKey, unusedDefaultTrue); }
                else { buttonView.setText(R.string.Settings_VALUE_OFF); Module_Settings.setSetting(getBaseContext(), weatherUpdateNotificationsKey, unusedFlag); }
            } };
        // Stored under pushNotificationVibrateKey; vibrateLabelClickListener shows the dialog that
        // explains this same setting.
        this.vibrateListener = new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String pushNotificationVibrateKey = Module_Settings.pushNotificationVibrateKey; boolean unusedDefaultTrue = Module_Settings.unusedDefaultTrue; boolean unusedFlag = Module_Settings.unusedFlag;
                if(isChecked) { buttonView.setText(R.string.Settings_VALUE_ON); Module_Settings.setSetting(getBaseContext(), pushNotificationVibrateKey, unusedDefaultTrue); }
                else { buttonView.setText(R.string.Settings_VALUE_OFF); Module_Settings.setSetting(getBaseContext(), pushNotificationVibrateKey, unusedFlag); }
            } };
        // Holiday wallpapers listener: created but never attached to a view
        new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String holidayWallpapersKey = Module_Settings.holidayWallpapersKey; boolean unusedDefaultTrue = Module_Settings.unusedDefaultTrue; boolean unusedFlag = Module_Settings.unusedFlag;
                if(isChecked) { buttonView.setText(R.string.Settings_VALUE_ON); Module_Settings.setSetting(getBaseContext(), holidayWallpapersKey, unusedDefaultTrue); }
                else { buttonView.setText(R.string.Settings_VALUE_OFF); Module_Settings.setSetting(getBaseContext(), holidayWallpapersKey, unusedFlag); }
            } };
        // Stored under sunriseSunsetWallpapersKey and bound to sunriseSunsetCheckBox in
        // bindCheckListeners.
        this.sunriseSunsetListener = new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String sunriseSunsetWallpapersKey = Module_Settings.sunriseSunsetWallpapersKey; boolean unusedDefaultTrue = Module_Settings.unusedDefaultTrue; boolean unusedFlag = Module_Settings.unusedFlag;
                if(isChecked) { buttonView.setText(R.string.Settings_VALUE_ON); Module_Settings.setSetting(getBaseContext(), sunriseSunsetWallpapersKey, unusedDefaultTrue); }
                else { buttonView.setText(R.string.Settings_VALUE_OFF); Module_Settings.setSetting(getBaseContext(), sunriseSunsetWallpapersKey, unusedFlag); }
            } };
        // Stored under errorPushNotificationsKey; like the others it writes on every state change,
        // including one caused by setChecked after binding.
        this.errorPushListener = new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String errorPushNotificationsKey = Module_Settings.errorPushNotificationsKey; boolean unusedDefaultTrue = Module_Settings.unusedDefaultTrue; boolean unusedFlag = Module_Settings.unusedFlag;
                if(isChecked) { buttonView.setText(R.string.Settings_VALUE_ON); Module_Settings.setSetting(getBaseContext(), errorPushNotificationsKey, unusedDefaultTrue); }
                else { buttonView.setText(R.string.Settings_VALUE_OFF); Module_Settings.setSetting(getBaseContext(), errorPushNotificationsKey, unusedFlag); }
            } };
        // Stored under alarmPushNotificationsKey, although its control and fields are named
        // alarmActive.
        this.alarmActiveListener = new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String alarmPushNotificationsKey = Module_Settings.alarmPushNotificationsKey; boolean unusedDefaultTrue = Module_Settings.unusedDefaultTrue; boolean unusedFlag = Module_Settings.unusedFlag;
                if(isChecked) { buttonView.setText(R.string.Settings_VALUE_ON); Module_Settings.setSetting(getBaseContext(), alarmPushNotificationsKey, unusedDefaultTrue); }
                else { buttonView.setText(R.string.Settings_VALUE_OFF); Module_Settings.setSetting(getBaseContext(), alarmPushNotificationsKey, unusedFlag); }
            } };
        // Stored under weatherToastsKey, although its control and fields are named toasts.
        this.toastsListener = new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String weatherToastsKey = Module_Settings.weatherToastsKey; boolean unusedDefaultTrue = Module_Settings.unusedDefaultTrue; boolean unusedFlag = Module_Settings.unusedFlag;
                if(isChecked) { buttonView.setText(R.string.Settings_VALUE_ON); Module_Settings.setSetting(getBaseContext(), weatherToastsKey, unusedDefaultTrue); }
                else { buttonView.setText(R.string.Settings_VALUE_OFF); Module_Settings.setSetting(getBaseContext(), weatherToastsKey, unusedFlag); }
            } };
        // Stored under funFactNotificationsKey and bound to funFactCheckBox.
        this.funFactListener = new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String funFactNotificationsKey = Module_Settings.funFactNotificationsKey; boolean unusedDefaultTrue = Module_Settings.unusedDefaultTrue; boolean unusedFlag = Module_Settings.unusedFlag;
                if(isChecked) { buttonView.setText(R.string.Settings_VALUE_ON); Module_Settings.setSetting(getBaseContext(), funFactNotificationsKey, unusedDefaultTrue); }
                else { buttonView.setText(R.string.Settings_VALUE_OFF); Module_Settings.setSetting(getBaseContext(), funFactNotificationsKey, unusedFlag); }
            } };
        // Unlike the on/off toggles, the text here names the unit, Settings_Units_F when checked
        // and Settings_Units_C when not; loadSettingValues uses the same mapping, so the switch
        // text matches whichever path set it.
        this.unitsListener = new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String unitsKey = Module_Settings.unitsKey; boolean unusedDefaultTrue = Module_Settings.unusedDefaultTrue; boolean unusedFlag = Module_Settings.unusedFlag;
                if(isChecked) { buttonView.setText(R.string.Settings_Units_F); Module_Settings.setSetting(getBaseContext(), unitsKey, unusedDefaultTrue); }
                else { buttonView.setText(R.string.Settings_Units_C); Module_Settings.setSetting(getBaseContext(), unitsKey, unusedFlag); }
            } };
        // Same shape as unitsListener: checked gives Settings_WindUnits_MPH and stores
        // unusedDefaultTrue, unchecked gives Settings_WindUnits_MPS and stores unusedFlag.
        this.windUnitsListener = new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String windUnitsKey = Module_Settings.windUnitsKey; boolean unusedDefaultTrue = Module_Settings.unusedDefaultTrue; boolean unusedFlag = Module_Settings.unusedFlag;
                if(isChecked) { buttonView.setText(R.string.Settings_WindUnits_MPH); Module_Settings.setSetting(getBaseContext(), windUnitsKey, unusedDefaultTrue); }
                else { buttonView.setText(R.string.Settings_WindUnits_MPS); Module_Settings.setSetting(getBaseContext(), windUnitsKey, unusedFlag); }
            } };
        // Stores only the flag under dynamicBackgroundsKey; the saved background URL is rewritten
        // by the reset button, not by this toggle.
        this.dynamicBackgroundListener = new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String dynamicBackgroundsKey = Module_Settings.dynamicBackgroundsKey; boolean unusedDefaultTrue = Module_Settings.unusedDefaultTrue; boolean unusedFlag = Module_Settings.unusedFlag;
                if(isChecked) { buttonView.setText(R.string.Settings_VALUE_ON); Module_Settings.setSetting(getBaseContext(), dynamicBackgroundsKey, unusedDefaultTrue); }
                else { buttonView.setText(R.string.Settings_VALUE_OFF); Module_Settings.setSetting(getBaseContext(), dynamicBackgroundsKey, unusedFlag); }
            } };
    }

    /** Attach check listeners to check boxes */
    public void bindCheckListeners() {
        // All twelve controls get their listener here, and the order has no effect because each
        // listener writes only its own key. This must follow createCheckListeners, otherwise a
        // null would be attached and the control would stop saving changes.
        this.weatherUpdateCheckBox.setOnCheckedChangeListener(this.weatherUpdateListener);
        this.vibrateCheckBox.setOnCheckedChangeListener(this.vibrateListener);
        this.sunriseSunsetCheckBox.setOnCheckedChangeListener(this.sunriseSunsetListener);
        this.errorPushCheckBox.setOnCheckedChangeListener(this.errorPushListener);
        this.alarmActiveCheckBox.setOnCheckedChangeListener(this.alarmActiveListener);
        this.toastsCheckBox.setOnCheckedChangeListener(this.toastsListener);
        this.funFactCheckBox.setOnCheckedChangeListener(this.funFactListener);
        this.systemWallpaperCheckBox.setOnCheckedChangeListener(this.systemWallpaperListener);
        this.lockScreenCheckBox.setOnCheckedChangeListener(this.lockScreenListener);
        this.unitsSwitch.setOnCheckedChangeListener(this.unitsListener);
        this.windUnitsSwitch.setOnCheckedChangeListener(this.windUnitsListener);
        this.dynamicBackgroundCheckBox.setOnCheckedChangeListener(this.dynamicBackgroundListener);
    }

    /** Load stored SharedPreferences for each individual setting */
    public void loadSettingValues() {

        // For each control the stored boolean decides both the checked state and the text, with
        // the same string mapping the listeners use. Setting the text here as well is needed
        // because on the first start no listener is attached yet, and setChecked only calls a
        // listener when the state actually changes.
        if(Module_Settings.getSetting(getBaseContext(), Module_Settings.wallpaperSystemKey)) { this.systemWallpaperCheckBox.setChecked(true); this.systemWallpaperCheckBox.setText(R.string.Settings_VALUE_ON); }
        else { this.systemWallpaperCheckBox.setChecked(false); this.systemWallpaperCheckBox.setText(R.string.Settings_VALUE_OFF); }

        // Loaded even on versions where updateLockScreenAvailability later disables this checkbox,
        // so the disabled box still shows the stored choice.
        if(Module_Settings.getSetting(getBaseContext(), Module_Settings.lockScreenKey)) { this.lockScreenCheckBox.setChecked(true); this.lockScreenCheckBox.setText(R.string.Settings_VALUE_ON); }
        else { this.lockScreenCheckBox.setChecked(false); this.lockScreenCheckBox.setText(R.string.Settings_VALUE_OFF);  }

        // The weatherUpdate, vibrate, sunriseSunset, errorPush, alarmActive, toasts and funFact
        // blocks below repeat the ON/OFF pattern, each reading the key its listener writes.
        if(Module_Settings.getSetting(getBaseContext(), Module_Settings.weatherUpdateNotificationsKey))
        { this.weatherUpdateCheckBox.setChecked(true); this.weatherUpdateCheckBox.setText(R.string.Settings_VALUE_ON); }
        else { this.weatherUpdateCheckBox.setChecked(false); this.weatherUpdateCheckBox.setText(R.string.Settings_VALUE_OFF);  }

        if(Module_Settings.getSetting(getBaseContext(), Module_Settings.pushNotificationVibrateKey)) { this.vibrateCheckBox.setChecked(true); this.vibrateCheckBox.setText(R.string.Settings_VALUE_ON); }
        else { this.vibrateCheckBox.setChecked(false); this.vibrateCheckBox.setText(R.string.Settings_VALUE_OFF);  }

        if(Module_Settings.getSetting(getBaseContext(), Module_Settings.sunriseSunsetWallpapersKey))
        { this.sunriseSunsetCheckBox.setChecked(true); this.sunriseSunsetCheckBox.setText(R.string.Settings_VALUE_ON); }
        else { this.sunriseSunsetCheckBox.setChecked(false); this.sunriseSunsetCheckBox.setText(R.string.Settings_VALUE_OFF);  }

        if(Module_Settings.getSetting(getBaseContext(), Module_Settings.errorPushNotificationsKey))
        { this.errorPushCheckBox.setChecked(true); this.errorPushCheckBox.setText(R.string.Settings_VALUE_ON); }
        else { this.errorPushCheckBox.setChecked(false); this.errorPushCheckBox.setText(R.string.Settings_VALUE_OFF);  }

        if(Module_Settings.getSetting(getBaseContext(), Module_Settings.alarmPushNotificationsKey))
        { this.alarmActiveCheckBox.setChecked(true); this.alarmActiveCheckBox.setText(R.string.Settings_VALUE_ON); }
        else { this.alarmActiveCheckBox.setChecked(false); this.alarmActiveCheckBox.setText(R.string.Settings_VALUE_OFF);  }

        if(Module_Settings.getSetting(getBaseContext(), Module_Settings.weatherToastsKey))
        { this.toastsCheckBox.setChecked(true); this.toastsCheckBox.setText(R.string.Settings_VALUE_ON); }
        else { this.toastsCheckBox.setChecked(false); this.toastsCheckBox.setText(R.string.Settings_VALUE_OFF);  }

        if(Module_Settings.getSetting(getBaseContext(), Module_Settings.funFactNotificationsKey))
        { this.funFactCheckBox.setChecked(true); this.funFactCheckBox.setText(R.string.Settings_VALUE_ON); }
        else { this.funFactCheckBox.setChecked(false); this.funFactCheckBox.setText(R.string.Settings_VALUE_OFF);  }

        // The units switch shows the unit strings instead of ON/OFF, matching unitsListener, so a
        // stored true shows Settings_Units_F.
        if(Module_Settings.getSetting(getBaseContext(), Module_Settings.unitsKey))
        { this.unitsSwitch.setChecked(true); this.unitsSwitch.setText(R.string.Settings_Units_F); }
        else { this.unitsSwitch.setChecked(false); this.unitsSwitch.setText(R.string.Settings_Units_C);  }

        // Same as units: a stored true shows Settings_WindUnits_MPH, false shows
        // Settings_WindUnits_MPS.
        if(Module_Settings.getSetting(getBaseContext(), Module_Settings.windUnitsKey))
        { this.windUnitsSwitch.setChecked(true); this.windUnitsSwitch.setText(R.string.Settings_WindUnits_MPH); }
        else { this.windUnitsSwitch.setChecked(false); this.windUnitsSwitch.setText(R.string.Settings_WindUnits_MPS); }

        // Last of the twelve loads; the dynamic background checkbox uses the ON/OFF strings like
        // the other checkboxes.
        if(Module_Settings.getSetting(getBaseContext(), Module_Settings.dynamicBackgroundsKey))
        { this.dynamicBackgroundCheckBox.setChecked(true); this.dynamicBackgroundCheckBox.setText(R.string.Settings_VALUE_ON); }
        else { this.dynamicBackgroundCheckBox.setChecked(false); this.dynamicBackgroundCheckBox.setText(R.string.Settings_VALUE_OFF); }

    }

    /** Create onClick listeners for the settings' description labels */
    public void createLabelListeners() {

        // Every label listener passes two string resource ids, a title and a description, to
        // showBasicDialog with Settings.this; inside these anonymous classes a plain this would be
        // the listener, not the activity.
        this.weatherUpdateLabelClickListener = new View.OnClickListener() { @Override public void onClick(View v) {
            int weatherUpdateNotificationsTitle = R.string.Settings_TextView_Weather_Update_Notifications; int weatherUpdateNotificationDescription = R.string.Settings_SweetalertDescriptions_Weather_Update_Notifications;
            Module_MyScreenNotifications.showBasicDialog(Settings.this, weatherUpdateNotificationsTitle, weatherUpdateNotificationDescription);
        } };

        this.vibrateLabelClickListener = new View.OnClickListener() { @Override public void onClick(View v) {
            int pushNotificationVibrateTitle = R.string.Settings_TextView_Push_Notification_Vibrate; int pushNotificationVibrateDescription = R.string.Settings_SweetalertDescriptions_Push_Notification_Vibrate;
            Module_MyScreenNotifications.showBasicDialog(Settings.this, pushNotificationVibrateTitle, pushNotificationVibrateDescription);
        } };

        View.OnClickListener HolidayWallpapersLabelClickListener = new View.OnClickListener() { @Override public void onClick(View v) {
            int holidayWallpapersTitle = R.string.Settings_TextView_HolidayWallpapers; int holidayWallpapersDescription = R.string.Settings_SweetalertDescriptions_HolidayWallpapers;
            Module_MyScreenNotifications.showBasicDialog(Settings.this, holidayWallpapersTitle, holidayWallpapersDescription);
        } };

        this.sunriseSunsetLabelClickListener = new View.OnClickListener() { @Override public void onClick(View v) {
            int sunriseSunsetWallpapersTitle = R.string.Settings_TextView_SunriseSunsetWallpapers; int sunriseSunsetWallpapersDescription = R.string.Settings_SweetalertDescriptions_SunriseSunset_Wallpapers;
            Module_MyScreenNotifications.showBasicDialog(Settings.this, sunriseSunsetWallpapersTitle, sunriseSunsetWallpapersDescription);
        } };

        this.errorPushLabelClickListener = new View.OnClickListener() { @Override public void onClick(View v) {
            int errorPushTitle = R.string.Settings_TextView_Error_Push_Notifications; int errorPushDescription = R.string.Settings_SweetalertDescriptions_ErrorPushNotifications;
            Module_MyScreenNotifications.showBasicDialog(Settings.this, errorPushTitle, errorPushDescription);
        } };

        this.alarmActiveLabelClickListener = new View.OnClickListener() { @Override public void onClick(View v) {
            // The title here is the _Brief variant of the alarm string, while the other label
            // dialogs use a title resource named like their label's view id.
            int alarmPushTitle = R.string.Settings_TextView_Alarm_Active_Push_Notifications_Brief; int alarmPushDescription = R.string.Settings_SweetalertDescriptions_AlarmActivePushNotifications;
            Module_MyScreenNotifications.showBasicDialog(Settings.this, alarmPushTitle, alarmPushDescription);
        } };

        this.toastsLabelClickListener = new View.OnClickListener() { @Override public void onClick(View v) {
            int checkingTheWeatherTitle = R.string.Settings_TextView_CheckingTheWeatherAndTemp_Toasts; int checkingTheWeatherDescription = R.string.Settings_SweetalertDescriptions_CheckingTheWeatherAndTemperatureToasts;
            Module_MyScreenNotifications.showBasicDialog(Settings.this, checkingTheWeatherTitle, checkingTheWeatherDescription);
        } };

        this.funFactLabelClickListener = new View.OnClickListener() { @Override public void onClick(View v) {
            int funFactTitle = R.string.Settings_TextView_FunFactNotifications; int funFactDescription = R.string.Settings_SweetalertDescriptions_FunFactNotifications;
            Module_MyScreenNotifications.showBasicDialog(Settings.this, funFactTitle, funFactDescription);
        } };

        this.unitsLabelClickListener = new View.OnClickListener() { @Override
        public void onClick(View v) {
            // Units and wind units get label dialogs too, though their switches show unit names
            // rather than ON/OFF.
            int unitsTitle = R.string.Settings_TextView_Units; int unitsDescription = R.string.Settings_SweetalertDescriptions_Units;
            Module_MyScreenNotifications.showBasicDialog(Settings.this, unitsTitle, unitsDescription);
        } };

        this.windUnitsLabelClickListener = new View.OnClickListener() { @Override
        public void onClick(View v) {
            int windUnitsTitle = R.string.Settings_TextView_windUnits; int windUnitsDescription = R.string.Settings_SweetalertDescriptions_windUnits;
            Module_MyScreenNotifications.showBasicDialog(Settings.this, windUnitsTitle, windUnitsDescription);
        } };

        // Assigned to its field like the others, so bindLabelListeners can attach it to
        // systemWallpaperLabel.
        this.systemLabelClickListener = new View.OnClickListener() { @Override
        public void onClick(View v) {
            int wallpaperSystemTitle = R.string.Settings_TextView_Wallpaper_System; int wallpaperSystemDescription = R.string.Settings_SweetalertDescriptions_Wallpaper_System;
            Module_MyScreenNotifications.showBasicDialog(Settings.this, wallpaperSystemTitle, wallpaperSystemDescription);
        } };

        // On versions where the lock screen label is disabled, a disabled view does not perform
        // clicks, so this dialog can only be opened by tapping on newer versions; there the error
        // icon offers the not-supported dialog instead.
        this.lockScreenLabelClickListener = new View.OnClickListener() { @Override public void onClick(View v) {
            int wallpaperLockScreenTitle = R.string.Settings_TextView_Wallpaper_LockScreen; int wallpaperLockScreenDescription = R.string.Settings_SweetalertDescriptions_Wallpaper_LockScreen;
            Module_MyScreenNotifications.showBasicDialog(Settings.this, wallpaperLockScreenTitle, wallpaperLockScreenDescription);
        } };

        // Last label listener; it must be assigned before bindLabelListeners reads
        // dynamicBackgroundLabelClickListener.
        this.dynamicBackgroundLabelClickListener = new View.OnClickListener() { @Override public void onClick(View v) {
            int dynamicBackgroundTitle = R.string.Settings_TextView_AppHomescreenDynamicBackground; int dynamicBackgroundDescription = R.string.Settings_SweetalertDescriptions_AppHomescreenDynamicBackground;
            Module_MyScreenNotifications.showBasicDialog(Settings.this, dynamicBackgroundTitle, dynamicBackgroundDescription);
        } };

    }

    /** Bind the click listeners to the description labels */
    public void bindLabelListeners() {

        // Pairs each label with its dialog listener. Like the check bindings, this needs
        // createLabelListeners to have run first, since a null field would leave the label with no
        // click action.
        this.systemWallpaperLabel.setOnClickListener(this.systemLabelClickListener);
        this.lockScreenLabel.setOnClickListener(this.lockScreenLabelClickListener);
        this.weatherUpdateLabel.setOnClickListener(this.weatherUpdateLabelClickListener);
        this.vibrateLabel.setOnClickListener(this.vibrateLabelClickListener);
        this.sunriseSunsetLabel.setOnClickListener(this.sunriseSunsetLabelClickListener);
        this.errorPushLabel.setOnClickListener(this.errorPushLabelClickListener);
        this.alarmActiveLabel.setOnClickListener(this.alarmActiveLabelClickListener);
        this.toastsLabel.setOnClickListener(this.toastsLabelClickListener);
        this.funFactLabel.setOnClickListener(this.funFactLabelClickListener);
        this.unitsLabel.setOnClickListener(this.unitsLabelClickListener);
        this.windUnitsLabel.setOnClickListener(this.windUnitsLabelClickListener);
        this.dynamicBackgroundLabel.setOnClickListener(this.dynamicBackgroundLabelClickListener);

    }

    /**
     * Unlike the check and label listeners, these are created and bound in one step and not kept
     * in fields; because initializeSettings calls this on every start, each button gets a fresh
     * listener instance each time.
     */
    private void setupButtonListeners() {

        this.whatsNewButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            // The resource ids are looked up at tap time, so the dialog always reflects the
            // current string resources for the device locale.
            int whatsNewTitle = R.string.Settings_Sweetalert_Whats_New_Title; int whatsNewDescription = R.string.Settings_Sweetalert_Whats_New_Content;
            // The What's New button uses showBasicDialog with the same two strings as
            // showWhatsNewIfUpdated, so both paths show identical content.
            Module_MyScreenNotifications.showBasicDialog(Settings.this, whatsNewTitle, whatsNewDescription);
        } });

        // Help uses showBasicDialog, like What's New.
        this.helpButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            int helpTitle = R.string.Settings_Sweetalert_Help_Title; int helpDescription = R.string.Settings_Sweetalert_Help_Content;
            Module_MyScreenNotifications.showBasicDialog(Settings.this, helpTitle, helpDescription);
        } });

        // Created but never attached to a view
        new View.OnClickListener() { @Override public void onClick(View v) {
            int lockScreenWallpaperErrorTitle = R.string.Settings_Sweetalert_Wallpaper_Lockscreen_Not_Supported_Title;
            int lockScreenWallpaperErrorDescription = R.string.Settings_Sweetalert_Wallpaper_Lockscreen_Not_Supported_Content;
            Module_MyScreenNotifications.showBasicDialog(Settings.this, lockScreenWallpaperErrorTitle, lockScreenWallpaperErrorDescription);
        } };

        // Only this instance is attached, to the lock screen error icon. It shows the
        // not-supported dialog through showBasicDialog.
        View.OnClickListener lockScreenImageClick = new View.OnClickListener() { @Override public void onClick(View v) {
            int lockScreenWallpaperErrorTitle = R.string.Settings_Sweetalert_Wallpaper_Lockscreen_Not_Supported_Title;
            int lockScreenWallpaperErrorDescription = R.string.Settings_Sweetalert_Wallpaper_Lockscreen_Not_Supported_Content;
            Module_MyScreenNotifications.showBasicDialog(Settings.this, lockScreenWallpaperErrorTitle, lockScreenWallpaperErrorDescription);
        } };
        // The icon stays on screen only when the release number is below nougatVersion, so this
        // tap target is only seen on those versions.
        this.lockScreenErrorImage.setOnClickListener(lockScreenImageClick);

        // Writes StaticStuff.summerClearPictureUrl under StaticStuff.currentWallpaperUrlKey.
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the toast and analytics event do not wait for the write.
        this.resetBackgroundButton.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            // This must be the same preferences file, StaticStuff.sharedPrefsName, that the rest of
            // the app reads the background URL from.
            SharedPreferences.Editor editor = getSharedPreferences(StaticStuff.sharedPrefsName, MODE_PRIVATE).edit();
            editor.putString(StaticStuff.currentWallpaperUrlKey, StaticStuff.summerClearPictureUrl); editor.apply();
            // The confirmation is a fixed English string, unlike the other texts on this screen,
            // which come from string resources.
            Toast.makeText(Settings.this, "Reset app screen background to default", Toast.LENGTH_SHORT).show();
            // Logs under actionName with actionResetAppBgToDefault given as both the second and
            // third arguments, through the analytics field set in the latest initializeSettings.
            Module_MyFirebaseAnalytics.logParamEvent(analytics, Module_MyFirebaseAnalytics.actionName, Module_MyFirebaseAnalytics.actionResetAppBgToDefault,
                    Module_MyFirebaseAnalytics.actionResetAppBgToDefault);
        } });

    }

    /** Disable the lock screen wallpaper setting on older Android versions; otherwise hide the error icon */
    private void updateLockScreenAvailability() {

        // The release number from Module_MyAndroidVersionManager is compared with nougatVersion.
        // Below it, the label and checkbox are disabled and the error icon is left as the layout
        // set it, so it can be tapped for the not-supported dialog. At or above it, the icon is
        // set to GONE, so it is hidden and takes no space. Nothing on this screen re-enables the
        // controls afterwards.
        if(Module_MyAndroidVersionManager.getAndroidReleaseVersionNumber() < Module_MyAndroidVersionManager.nougatVersion) {
            this.lockScreenLabel.setEnabled(false); this.lockScreenCheckBox.setEnabled(false);
        } else { this.lockScreenErrorImage.setVisibility(View.GONE); }

    }

    /** Show what's new if the app version has changed */
    private void showWhatsNewIfUpdated() {

        // The base context goes to the version check and the activity itself goes to the dialog;
        // because this runs from onStart, the check is repeated each time the screen becomes
        // visible.
        if(Module_MyVersionChecker.checkVersionChanged(getBaseContext(), Module_MyVersionChecker.whatsNewVersionCodeKey)) {
            int whatsNewTitle = R.string.Settings_Sweetalert_Whats_New_Title; int whatsNewDescription = R.string.Settings_Sweetalert_Whats_New_Content;
            Module_MyScreenNotifications.showBasicDialog(this, whatsNewTitle, whatsNewDescription);
        }

    }

    /**
     * Setup lives here rather than in onCreate, so coming back to the screen from another activity
     * or from the background reloads the stored values and repeats the screen view log and the
     * version check.
     */
    @Override protected void onStart() { super.onStart(); initializeSettings(); }

    @Override protected void  onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById, both for the toolbar here and for
        // findViews in onStart, which Android calls after onCreate.
        super.onCreate(savedInstanceState); setContentView(R.layout.activity_settings); Toolbar toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar makes the toolbar the activity's action bar, which is why
        // getSupportActionBar can be used right after it to turn on the up arrow.
        setSupportActionBar(toolbar); getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
