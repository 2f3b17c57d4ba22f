/*
 * Publishes navigation commands through LiveData: updateCurrentFragment posts one, and observers
 * of getCurrentFragmentLiveData receive it on the main thread.
 */
package com.lanmenix.knowyourself.navigation;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class NavigationViewModel extends AndroidViewModel {
    private MutableLiveData<NavigationCommand> mCurrentFragmentLiveData;

    public NavigationViewModel(Application application) {
        super(application);
        mCurrentFragmentLiveData = new MutableLiveData<>();
    }

    public LiveData<NavigationCommand> getCurrentFragmentLiveData() {
        return mCurrentFragmentLiveData;
    }

    public void updateCurrentFragment(final NavigationCommand navigationCommand) {
        // postValue works from any thread, but if several posts arrive before the main thread
        // runs, observers get only the last one.
        mCurrentFragmentLiveData.postValue(navigationCommand);
    }
}
