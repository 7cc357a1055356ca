/*
 * Implements the settings screen, built from a preference XML resource. A single static change
 * listener copies each switch change into SwitchPrefs and sets summaries for list and other
 * preferences. A click listener handles the about, rate, principle and recommend entries. onResume
 * switches auto_boost_charging off again whenever usage-access permission is missing on Lollipop
 * and above.
 */
package com.velmetor.fastcharger.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.widget.Toast;

import com.quaroza.baselib.AppContextHolder;
import com.quaroza.baselib.component.PackageUtils;
import com.quaroza.baselib.util.AppLauncher;
import com.velmetor.fastcharger.R;
import com.velmetor.fastcharger.preference.PreferenceKeys.Settings.SwitchPrefs;
import com.velmetor.fastcharger.util.UsageAccessHelper;

public class SettingsActivity extends PreferenceActivity {
    /**
     * Set in onCreate; the click listener uses it to start TecPrincipleActivity.
     */
    private Context context;

    /**
     * Shared by every preference here. It always returns true, so the new value is always stored.
     */
    private static Preference.OnPreferenceChangeListener summaryChangeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            if(value != null) {
                String stringValue = value.toString();
                if (preference instanceof ListPreference) {
                    ListPreference listPreference = (ListPreference) preference;
                    // The summary shows the entry label that matches the new value. A value not
                    // found in the list gives index -1 and a null summary.
                    int index = listPreference.findIndexOfValue(stringValue);
                    preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
                } else if (preference instanceof SwitchPreference) {
                    SwitchPreference switchPreference = (SwitchPreference) preference;
                    // A SwitchPreference delivers its new value as a Boolean, so the cast unboxes
                    // it.
                    boolean checked = (boolean) value;
                    // A switch key not listed here changes nothing in SwitchPrefs, although the
                    // value is still stored because the listener returns true.
                    switch (switchPreference.getKey()) {
                        case "enable_screen_saver":
                            SwitchPrefs.setScreenSaverEnabled(checked);
                            break;
                        case "screen_saver_style_light_background":
                            SwitchPrefs.setScreenSaverLightStyle(checked);
                            break;
                        case "auto_adjust_screenlight":
                            SwitchPrefs.setAutoAdjustScreenLight(checked);
                            break;
                        case "auto_boost_charging":
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // Without usage-access permission, turning this on also shows a
                                // hint and opens the usage-access settings. onResume switches it
                                // back off if permission is still missing.
                                if (UsageAccessHelper.hasUsageStatsPermission()) {
                                    SwitchPrefs.setAutoBoostCharging(checked);
                                } else {
                                    if (checked) {
                                        Toast
                                                .makeText(AppContextHolder.getContext(), AppContextHolder.getContext().getString(R.string.main_guide_enable_usage_state_tips,
                                                        AppContextHolder.getContext().getString(R.string.app_name)), Toast.LENGTH_LONG)
                                                .show();
                                        UsageAccessHelper.canStartUsageAccessSettings(AppContextHolder.getContext());
                                        SwitchPrefs.setAutoBoostCharging(true);
                                    } else {
                                        SwitchPrefs.setAutoBoostCharging(false);
                                    }
                                }
                            } else {
                                SwitchPrefs.setAutoBoostCharging(checked);
                            }
                            break;
                        case "ai_charge_type":
                            SwitchPrefs.setAiChargeType(checked);
                            break;
                    }
                } else {
                    // Any other preference shows its value as the summary. bindPreferences relies
                    // on this to show the version name on about_me.
                    preference.setSummary(stringValue);
                }
            }
            return true;
        }
    };

    /**
     * Not static, unlike the change listener, because it needs the activity context to start
     * TecPrincipleActivity. It returns false so the click is not marked as handled.
     */
    private Preference.OnPreferenceClickListener clickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            final String key = preference.getKey();
            if(!TextUtils.isEmpty(key)){
                if(key.equals("about_me")){
                    // The toast shows the version code, while the about_me summary shows the
                    // version name.
                    Toast.makeText(AppContextHolder.getContext(), "" + PackageUtils.getVersionCode(AppContextHolder.getContext()), Toast.LENGTH_SHORT).show();
                } else if(key.equals("rate_us")){
                    AppLauncher.openRatePage(AppContextHolder.getContext());
                } else if(key.equals("tec_principle")){
                    Intent intent = new Intent(context,TecPrincipleActivity.class);
                    context.startActivity(intent);
                } else if (key.equals("recommend")) {
                    AppLauncher.openOtherApp(AppContextHolder.getContext(), "com.velmetor.cleaner", "setting");
                }
            }
            return false;
        }
    };

    private void setChangeListener(Preference preference) {
        preference.setOnPreferenceChangeListener(summaryChangeListener);
    }

    private void setClickListener(Preference preference){
        preference.setOnPreferenceClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !UsageAccessHelper.hasUsageStatsPermission())
        {
            SwitchPreference pref = (SwitchPreference) findPreference("auto_boost_charging");
            pref.setChecked(false);
            // setChecked does not call the change listener, so SwitchPrefs is set here.
            SwitchPrefs.setAutoBoostCharging(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences have to be inflated before any findPreference lookup below can find
        // them.
        addPreferencesFromResource(R.xml.setting_pref_xml);
        context = this;
        setChangeListener(findPreference("enable_screen_saver"));
        setChangeListener(findPreference("screen_saver_style_light_background"));
        setChangeListener(findPreference("auto_boost_charging"));
        setChangeListener(findPreference("auto_adjust_screenlight"));
        setChangeListener(findPreference("ai_charge_type"));
        bindPreferences();
    }

    private void bindPreferences(){
        Preference preference = findPreference("about_me");
        setChangeListener(preference);
        // Calling the listener directly sets the initial summary to the version name; the
        // preference itself stores nothing from this call.
        summaryChangeListener.onPreferenceChange(preference, PackageUtils.getVersionName(this));
        setClickListener(preference);

        preference = findPreference("rate_us");
        setChangeListener(preference);
        setClickListener(preference);

        preference = findPreference("tec_principle");
        setChangeListener(preference);
        setClickListener(preference);

        preference = findPreference("recommend");
        setChangeListener(preference);
        setClickListener(preference);
    }
}
