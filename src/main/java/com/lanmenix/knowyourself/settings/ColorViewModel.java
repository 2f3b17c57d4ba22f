/*
 * Keeps a color theme name in memory and also exposes a stored preference as a color name
 * LiveData. The in-memory value starts as "default" and changes only through setColorPref.
 * getLiveDataColorPref is separate from it: it maps the repository's preference to its string, and
 * a missing preference becomes "default".
 */
package com.lanmenix.knowyourself.settings;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.lanmenix.knowyourself.AppLock;
import com.lanmenix.knowyourself.data.repository.PreferenceRepository;
import com.lanmenix.knowyourself.prefs.Pref;

public class ColorViewModel extends AndroidViewModel {
    private final PreferenceRepository mPreferenceRepository;
    private final MutableLiveData<String> mColorMutableLiveData = new MutableLiveData<>();

    public ColorViewModel(Application application) {
        super(application);
        // Requires the Application to be an AppLock; the cast throws otherwise.
        mPreferenceRepository = ((AppLock)application).getPreferenceRepository();
        mColorMutableLiveData.setValue("default");
    }

    public void setColorPref(final String colorPref) {
        // Because this posts, getColorPref can still return the old value right after the call.
        mColorMutableLiveData.postValue(colorPref);
    }

    public String getColorPref() {
        return mColorMutableLiveData.getValue();
    }

    /**
     * Each call builds a new mapped LiveData over the repository's one.
     */
    public LiveData<String> getLiveDataColorPref(final String prefName) {
        return Transformations.map(mPreferenceRepository.getLiveDataPref(prefName), this::onColorPrefLoaded);
    }

    private String onColorPrefLoaded(final Pref p) {
        if (p != null) {
            return p.prefString;
        }

        return "default";
    }
}
