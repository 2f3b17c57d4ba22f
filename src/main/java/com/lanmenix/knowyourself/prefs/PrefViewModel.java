/*
 * Gives the UI two preference stores. One is the default SharedPreferences, whose latest written
 * string is mirrored into a LiveData. The other is Pref rows written and read through the
 * repository that the AppLock application provides. The constructor seeds the LiveData with the
 * stored "color_theme" value, falling back to "default". The typed save methods build a Pref whose
 * id equals its key. The getters read that row back by key and substitute a fallback when none
 * exists.
 */
package com.lanmenix.knowyourself.prefs;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanmenix.knowyourself.AppLock;
import com.lanmenix.knowyourself.data.repository.PreferenceRepository;
import com.lanmenix.knowyourself.utilities.Utilities;

public class PrefViewModel extends AndroidViewModel {
    private final PreferenceRepository mPreferenceRepository;
    private final MutableLiveData<String> sharedPreferenceLiveData = new MutableLiveData<>();

    public PrefViewModel(Application application) {
        super(application);

        // The Application must be an AppLock, otherwise this cast throws ClassCastException while
        // the view model is being built.
        mPreferenceRepository = ((AppLock)application).getPreferenceRepository();

        // postValue may be called from any thread; observers receive the value once the main
        // thread dispatches it, not during the constructor.
        sharedPreferenceLiveData.postValue(
                        Utilities.getStringPrefs("color_theme", "default",getApplication().getApplicationContext()));
    }

    public LiveData<String> getSharedPrefs() {
        return sharedPreferenceLiveData;
    }

    /**
     * Writes the string with apply(), which updates memory at once and the disk asynchronously. It
     * then reads the same key back with the written value as the fallback and posts it. The
     * LiveData therefore carries whichever key was written last, not only the theme.
     */
    public void setSharedPreferences(final String the_pref, final String the_value, final Context the_context) {
        SharedPreferences sharedPref;
        sharedPref = PreferenceManager.getDefaultSharedPreferences(the_context);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(the_pref, the_value);
        editor.apply();

        this.sharedPreferenceLiveData.postValue(
                Utilities.getStringPrefs(the_pref, the_value, the_context));
    }

    public void saveStringPref(final String prefKey, final String prefValue) {
        Pref pref = new Pref();
        // Using the key as the id too gives each key exactly one primary key value, so saving a
        // key twice targets the same row.
        pref.id = prefKey;
        pref.prefKey = prefKey;
        pref.type = "string";
        pref.prefString = prefValue;

        mPreferenceRepository.savePref(pref);
    }

    public void saveBooleanPref(final String prefKey, final boolean prefValue) {
        Pref pref = new Pref();
        pref.id = prefKey;
        pref.prefKey = prefKey;
        pref.type = "boolean";
        pref.prefBoolean = prefValue;

        mPreferenceRepository.savePref(pref);
    }

    /**
     * Returns "" only when no row exists for the key. A row saved as a boolean has no prefString
     * set and returns null here.
     */
    public String getStringPref(final String prefKey) {
        Pref pref = mPreferenceRepository.getPref(prefKey);
        if (pref != null) {
            return pref.prefString;
        } else {
            return "";
        }
    }

    /**
     * defaultValue applies only when the row is absent. A row saved as a string returns
     * prefBoolean's unset value, false.
     */
    public boolean getBooleanPref(final String prefKey, final boolean defaultValue) {
        Pref pref = mPreferenceRepository.getPref(prefKey);
        if (pref != null) {
            return pref.prefBoolean;
        } else {
            return defaultValue;
        }
    }

}
