/*
 * Reuses the password creation dialog unchanged, apart from the reset toolbar title and a locked()
 * override that returns true.
 */
package com.lanmenix.knowyourself.password;

import com.lanmenix.knowyourself.R;

public class PasswordResetDialogFragment extends PasswordCreateDialogFragment {

    public boolean locked() { return true; }
    public int getToolbarTitleResourceId() { return R.string.txtpasswordreset; }

}
