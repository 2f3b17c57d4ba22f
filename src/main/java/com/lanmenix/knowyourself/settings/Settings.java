/*
 * Builds the settings screen from R.xml.settings and wires each preference's click. Suggestions
 * sends a feedback email through an app chooser. Rate opens the store link. Password, remove ads,
 * colour theme and backup each post a NavigationCommand to the activity-scoped
 * NavigationViewModel. Once the view exists, the fragment observes PrefViewModel's stored colour
 * and sets the root view's background from it.
 */
package com.lanmenix.knowyourself.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.navigation.NavigationCommand;
import com.lanmenix.knowyourself.navigation.NavigationViewModel;
import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.lanmenix.knowyourself.utilities.ColorSetter;
import com.lanmenix.knowyourself.utilities.ExternalIntentUtils;
import com.lanmenix.knowyourself.utilities.PrefUtil;

import java.util.Locale;

public class Settings extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The preference hierarchy must be inflated before the findPreference calls below. A key
        // missing from the XML makes findPreference return null.
        setPreferencesFromResource(R.xml.settings, rootKey);

        // click listener for suggestions
        Preference suggestions = findPreference("suggestions");
        if (suggestions != null) {
            // Builds an ACTION_SEND text/plain intent with a fixed recipient, a subject and a body
            // text from resources. It is wrapped in a chooser and started through
            // ExternalIntentUtils with a fallback message. Returning true marks the click as
            // handled.
            suggestions.setOnPreferenceClickListener(preference -> {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{"feedback@support.example"});
                // The display language is appended to the subject, for example app title + "
                // English".
                String language =
                        Locale.getDefault().getDisplayLanguage();
                intent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getString(R.string.app_title_google)+ " " +
                        language);
                intent.putExtra(Intent.EXTRA_TEXT,
                        getResources().getString(R.string.txtcommentstext));
                Intent chooser = Intent.createChooser(intent,
                        getResources().getString(R.string.txtsendusing));
                ExternalIntentUtils.startActivitySafely(
                        requireContext(),
                        chooser,
                        "This content is not available at the moment.");
                return true;
            });
        }

        // click listener for rate
        Preference rate = findPreference("rate");
        if (rate != null) {
            rate.setOnPreferenceClickListener(preference -> {
                // The store link comes from resources and is opened through ExternalIntentUtils
                // with a fallback message.
                String googleLink = getResources().getString(R.string.googlelink);
                ExternalIntentUtils.openPlayStoreUrl(
                        requireContext(),
                        googleLink,
                        "This content is not available at the moment.");
                return true;
            });
        }

        // click listener for password
        Preference password = findPreference("password");
        password.setOnPreferenceClickListener(preference -> {
            // The "password_set" boolean picks the target. If it is false, the create-password
            // screen opens. If it is true, the change-password screen opens.
            boolean passwordSet = PrefUtil.getBooleanPrefs("password_set", getActivity());

            if (getActivity() != null) {
                if (!passwordSet) {
                    new ViewModelProvider(getActivity()).get(NavigationViewModel.class)
                            .updateCurrentFragment(
                                    new NavigationCommand(
                                            NavigationCommand.FragmentId.PASSWORD_CREATE));
                } else {
                    new ViewModelProvider(getActivity()).get(NavigationViewModel.class)
                            .updateCurrentFragment(
                                    new NavigationCommand(
                                            NavigationCommand.FragmentId.PASSWORD_CHANGE));
                }
            }
            return true;
        });

        //remove ads
        Preference removeAds = findPreference("remove_ads");
        if (removeAds != null){
            removeAds.setOnPreferenceClickListener(preference -> {
                if (getActivity() != null) {
                    // All navigation here uses the activity as ViewModelStoreOwner, so each
                    // request lands in the same NavigationViewModel instance the activity uses.
                    new ViewModelProvider(getActivity()).get(NavigationViewModel.class)
                            .updateCurrentFragment(
                                    new NavigationCommand(NavigationCommand.FragmentId.REMOVE_ADS));
                }
                return true;
            });
        }

        //color theme
        Preference colorTheme = findPreference("color_theme");
        if (colorTheme != null){
            colorTheme.setOnPreferenceClickListener(preference -> {
                if (getActivity() != null) {
                    new ViewModelProvider(getActivity()).get(NavigationViewModel.class)
                            .updateCurrentFragment(
                                    new NavigationCommand(NavigationCommand.FragmentId.COLOR_THEME));
                }
                return true;
            });
        }

        // click listener for backup
        Preference backup = findPreference("backup");
        if (backup != null) {
            backup.setOnPreferenceClickListener(preference -> {
                if (getActivity() != null) {
                    new ViewModelProvider(getActivity()).get(NavigationViewModel.class)
                            .updateCurrentFragment(
                                    new NavigationCommand(NavigationCommand.FragmentId.MANAGE_DATA));
                }
                return true;
            });
        }
    }

    public boolean suggestions() {
        return false;
    }

    public boolean rate() { return false; }

    /**
     * Reads "password" from the default SharedPreferences and returns "" when no value is stored.
     */
    public String password(Context context) {
       SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
       return sharedPreferences.getString("password", "");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // PrefViewModel is scoped to this fragment. Every colour string it emits while the view is
        // alive re-colours the root view.
        new ViewModelProvider(this).get(PrefViewModel.class).getSharedPrefs()
                .observe(getViewLifecycleOwner(), color -> {
                    onPrefsLoaded(color, view);
                });
    }

    private void onPrefsLoaded (final String color,
                                final View v) {
        // ColorSetter maps the theme name to a colour resource id, which getColor then resolves to
        // the colour value.
        v.setBackgroundColor(getResources().getColor(ColorSetter.getSettingsBackgroundColorId(color,
                getContext())));
    }

}
