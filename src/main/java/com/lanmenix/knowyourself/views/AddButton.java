/*
 * Builds a centered button whose ripple background is picked from the stored preferences. The
 * button has an accessibility label and is made only in code. Its constructor gets the
 * activity-scoped PrefViewModel and styles the button each time a preference value arrives.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.lanmenix.knowyourself.utilities.ColorSetter;

public class AddButton extends AppCompatButton {

    /**
     * Only a Context constructor exists, so layout inflation, which needs a (Context,
     * AttributeSet) constructor, cannot create this view.
     */
    public AddButton(final Context context) {
        super(context);

        // The context must be both a ViewModelStoreOwner and a LifecycleOwner, otherwise these
        // casts throw ClassCastException.
        ViewModelProvider provider = new ViewModelProvider((ViewModelStoreOwner) context);
        PrefViewModel prefViewModel = provider.get(PrefViewModel.class);
        prefViewModel.getSharedPrefs().observe((LifecycleOwner) context, prefs -> onPrefsLoaded(prefs, context));
    }

    private void onPrefsLoaded(final String prefs, final Context context) {
        this.setGravity(Gravity.CENTER);
        this.setBackground((RippleDrawable)context.getDrawable(ColorSetter.setAddButton(prefs)));
        this.setContentDescription(context.getString(R.string.more));
    }
}
