/*
 * Carries a flag telling observers whether to show the loading dialog; it starts as true and
 * changes through setLoadingDialog.
 */
package com.lanmenix.knowyourself.utilities;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class InitialLoadViewModel extends AndroidViewModel {

    private final MutableLiveData<Boolean> showLoadingDialogObservable = new MutableLiveData<>();

    public InitialLoadViewModel(Application application) {
        super(application);
        // postValue applies the value later on the main thread, so reading the LiveData before
        // then gives null.
        showLoadingDialogObservable.postValue(true);
    }

    public void setLoadingDialog(final boolean showLoadingDialog) {
        showLoadingDialogObservable.postValue(showLoadingDialog);
    }

    public LiveData<Boolean> getLoadingDialog() {
        return showLoadingDialogObservable;
    }
}
