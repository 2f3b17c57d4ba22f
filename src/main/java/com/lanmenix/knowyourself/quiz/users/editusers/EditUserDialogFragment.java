/*
 * Full-screen dialog that hosts the user edit list as a child fragment in its
 * delete_fragment_holder container. The remaining overrides return the content layout, dialog
 * style, toolbar title and the toolbar and scroll flags.
 */
package com.lanmenix.knowyourself.quiz.users.editusers;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.basefragments.BaseDialogFragment;

public class EditUserDialogFragment extends BaseDialogFragment {

    /**
     * Set only when this instance adds the child; after a restore it stays null, so
     * removeChildFragment then does nothing.
     */
    private DeleteUserFragment mDeleteFragment;
    public static EditUserDialogFragment newInstance()
    {
        return new EditUserDialogFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The child is added on the first creation only; after a configuration change the child
        // manager restores it. Using the child manager ties the child's lifecycle to this dialog.
        if (savedInstanceState == null) addChildFragment();
    }

    private void addChildFragment()
    {
        mDeleteFragment = DeleteUserFragment.newInstance();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.delete_fragment_holder, mDeleteFragment);
        fragmentTransaction.commit();
    }

    private void removeChildFragment()
    {
        if(mDeleteFragment!= null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(mDeleteFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void addViews(View view) {

    }

    @Override
    public int getContentLayoutResourceId() {
        return R.layout.user_edit;
    }

    @Override
    public int getDialogStyle() {
        return R.style.FullScreenDialogStyle;
    }

    @Override
    public int getToolbarTitleResourceId() {
        return R.string.edit_users;
    }

    @Override
    public boolean hasDoneOptionInToolbar() {
        return false;
    }

    @Override
    public boolean hasNestedScrollView() {
        return true;
    }
}
