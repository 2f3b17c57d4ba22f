package com.lanmenix.knowyourself.data.reformat;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.preference.PreferenceManager;

import com.lanmenix.knowyourself.AppLock;
import com.lanmenix.knowyourself.data.repository.PreferenceRepository;
import com.lanmenix.knowyourself.prefs.Pref;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReformatViewModel extends AndroidViewModel {
    private final PreferenceRepository mPreferenceRepository;

    public ReformatViewModel(Application application) {
        super(application);
        mPreferenceRepository = ((AppLock) application).getPreferenceRepository();
    }

    /**
     * Copies every entry of the default SharedPreferences whose type getType lists into Pref rows,
     * keeping the preference key as both id and prefKey. It then adds a prefs_set_4_3 marker set
     * to true. The write goes through PreferenceRepository.insertAll, which runs later on a
     * background thread and is dropped if the database is closed.
     */
    public void saveSharedPreferencesToDatabase(Context context) {

        List<Pref> list = new ArrayList<>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Map<String, ?> keys = prefs.getAll();

        for(Map.Entry<String, ?> entry : keys.entrySet()) {
            Object val = entry.getValue();
            Pref pref = new Pref();
            pref.id = entry.getKey();
            String valType = getType(val);
            // A value of a type that Pref cannot hold, such as a string set, is not copied.
            if (valType == null) continue;

            if (valType.equalsIgnoreCase("boolean")) {
                pref.prefBoolean = (Boolean) val;
            } else if (valType.equalsIgnoreCase("string")) {
                pref.prefString = (String) val;
            } else if (valType.equalsIgnoreCase("integer")) {
                pref.prefInteger = (Integer) val;
            } else if (valType.equalsIgnoreCase("long")) {
                pref.prefLong = (Long) val;
            }
            pref.type = valType;
            pref.prefKey = entry.getKey();
            list.add(pref);
        }

        // The marker is added last, after any copied entry with the same key.
        Pref pref = new Pref();
        pref.id = "prefs_set_4_3";
        pref.type = "boolean";
        pref.prefKey = "prefs_set_4_3";
        pref.prefBoolean = true;
        list.add(pref);

        mPreferenceRepository.insertAll(list);
    }

    /**
     * Maps a stored value to the label kept in Pref.type. Returns null for any type not listed
     * here.
     */
    private String getType(Object v) {
        if (v instanceof Boolean) {
            return "boolean";
        } else if (v instanceof Float) {
            return "float";
        } else if (v instanceof Integer) {
            return "integer";
        } else if (v instanceof Long) {
            return "long";
        } else if (v instanceof String) {
            return "string";
        } else {
            return null;
        }
    }
}
