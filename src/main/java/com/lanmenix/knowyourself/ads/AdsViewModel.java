/*
 * Holds a show-ad flag as LiveData that starts as true; observers watch it, and updateShowAd
 * changes it.
 */
package com.lanmenix.knowyourself.ads;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class AdsViewModel extends AndroidViewModel {
    private final MutableLiveData<Boolean> mShowAdLiveData;

    public AdsViewModel(Application application) {
        super(application);
        mShowAdLiveData = new MutableLiveData<>();
        // postValue delivers the value later on the main thread, so getValue returns null until
        // then.
        mShowAdLiveData.postValue(true);
    }

    public LiveData<Boolean> getShowAdLiveData() {
        return mShowAdLiveData;
    }

    public void updateShowAd(final Boolean showAd) {
        mShowAdLiveData.postValue(showAd);
    }
}
