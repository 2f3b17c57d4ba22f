/*
 * Shows the stored users, minus their "(Ideal)" companions, in a list whose rows post edit or
 * delete requests into a LiveData that this fragment observes. onCreateView builds the list and
 * the command channel. onActivityCreated then fetches the activity-scoped user and preference view
 * models, starts the user-list observer and sets the fields that onCommand and the dialogs rely
 * on. A user named X is paired with an entry named "X (Ideal)", found by name in the full list
 * kept in mUsers, so a rename or a delete acts on both entries. Renaming the primary user also
 * rewrites the stored primary_user preference.
 */
package com.lanmenix.knowyourself.quiz.users.editusers;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.prefs.PrefViewModel;
import com.lanmenix.knowyourself.quiz.model.User;
import com.lanmenix.knowyourself.quiz.users.UserViewModel;
import com.lanmenix.knowyourself.utilities.Util;
import com.lanmenix.knowyourself.views.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EditUserFragment extends Fragment {

    /**
     * Full list from the last load, including the Ideal entries; it is needed to find a user's
     * Ideal partner, which the adapter's list leaves out.
     */
    private List<User> mUsers;
    private EditUserAdapter editUserAdapter;
    private UserViewModel mUserViewModel;
    private PrefViewModel mPrefViewModel;
    /**
     * Snapshots read once in onActivityCreated; after a rename they are compared by id to decide
     * whether the renamed user is pushed to the current-about or current-by LiveData.
     */
    private User mCurrentAboutUser;
    private User mCurrentByUser;
    /**
     * Set in onActivityCreated; both dialogs are built on it, and the edit dialog is skipped while
     * it is null.
     */
    private FragmentActivity mActivity;

    public static EditUserFragment newInstance() {
        return new EditUserFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.list_recyclerview,container,false);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        // Without an attached activity the view is returned with no layout manager, adapter or
        // command observer.
        if (getActivity() != null) {
            FragmentActivity activity = getActivity();
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            // Rows post commands here. It is observed with the view as owner, so it stays active
            // for the view's lifetime.
            MutableLiveData<EditUserCommand> commands = new MutableLiveData<>();
            commands.observe(getViewLifecycleOwner(), this::onCommand);
            editUserAdapter = new EditUserAdapter(commands);
            recyclerView.setAdapter(editUserAdapter);
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if ( (mActivity = getActivity()) != null) {
            mUserViewModel = new ViewModelProvider(mActivity).get(UserViewModel.class);
            mPrefViewModel = new ViewModelProvider(mActivity).get(PrefViewModel.class);
            // Observed with the view as owner, so updates stop when the view is destroyed; each
            // emission replaces mUsers and resubmits the filtered list.
            mUserViewModel.getUsers().observe(getViewLifecycleOwner(), this::onLoadList);
            mCurrentAboutUser = mUserViewModel.getCurrentAboutUserOnce();
            mCurrentByUser = mUserViewModel.getCurrentByUserOnce();
        }
    }

    /**
     * Example: loading [Ann, Ann (Ideal), Bob] keeps all three in mUsers and shows [Ann, Bob]. The
     * test uses contains, so the marker anywhere in a name hides that entry.
     */
    private void onLoadList( final List<User> users) {
        mUsers = users;
        final List<User> userList = new ArrayList<>();
        for (User u: users) {
            if (!u.name.contains("(Ideal)"))
                userList.add(u);
        }
        editUserAdapter.submitList(userList);
    }

    /**
     * A delete of the user whose id matches the primary user id, ignoring case, shows an OK dialog
     * instead of deleting. Any other delete opens a confirmation dialog for the user and its Ideal
     * partner. ADD falls to the default branch and throws.
     */
    private void onCommand(EditUserCommand command) {
        switch (command.command) {
            case DELETE:
                final FragmentActivity activity = getActivity();
                String primaryUserId = mUserViewModel.getPrimaryUserId();
                // Looked up before the primary check so that the partner can be handed to the
                // confirmation dialog.
                User userIdeal = mUserViewModel.getUserFromSelectedName(command.user.name+" (Ideal)", mUsers);

                if (!command.user.id.equalsIgnoreCase(primaryUserId)) {
                    deleteDialog(command.user, userIdeal);
                } else {
                    if (activity != null) {
                        Util.openOKDialog(R.string.txt_title_deletion_denied, R.string.txt_deletion_denied, activity);
                    }
                }
                break;
            case EDIT:
                editTextDialog(command);
                break;
            default:
                throw new UnsupportedOperationException("Unhandled command " + command.command);
        }
    }

    /**
     * Opens a text field prefilled with the current name. OK renames and saves the user and its
     * Ideal partner, and Cancel closes without changes.
     */
    private void editTextDialog(final EditUserCommand command) {
        if (mActivity != null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity, R.style.AlertDialogTheme);

            alertDialogBuilder.setTitle(getString(R.string.edit));
            final EditText userInput = new EditText(getContext());
            userInput.setText(command.user.name);
            userInput.setTextColor(Color.WHITE);
            alertDialogBuilder.setView(userInput);
            alertDialogBuilder
                    .setPositiveButton(R.string.btnok,
                            (dialog, id) -> {
                                User u = command.user;
                                // The partner must be looked up before u.name changes, because its
                                // name is built from the old name. Renaming Ann to Anna finds "Ann
                                // (Ideal)" and saves it as "Anna (Ideal)".
                                User ideal = mUserViewModel.getUserFromSelectedName(u.name + " (Ideal)", mUsers);
                                String newUserName = userInput.getText().toString();
                                // command.user is the object the row was bound with, so that
                                // object is renamed in place before it is saved.
                                u.name = newUserName;
                                mUserViewModel.saveUser(u);

                                //save corresponding to Ideal
                                ideal.name=newUserName + " (Ideal)";
                                mUserViewModel.saveUser(ideal);

                                //If this user is a primary user, save primary to prefs
                                String primaryUserId = mUserViewModel.getPrimaryUserId();
                                if (u.id.equalsIgnoreCase(primaryUserId)) {
                                    mPrefViewModel.saveStringPref("primary_user", u.name);
                                }
                                //Update currentAboutUser.
                                if (u.id.equalsIgnoreCase(mCurrentAboutUser.id)) {
                                    mUserViewModel.setLiveDataCurrentAboutUser(u);
                                }
                                //Update currentByUser.
                                if (u.id.equalsIgnoreCase(mCurrentByUser.id)) {
                                    mUserViewModel.setLiveDataCurrentByUser(u);
                                }
                            });
            alertDialogBuilder
                    .setNegativeButton(R.string.btncancel,
                            (dialog, id) -> dialog.cancel());
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Yes deletes the user and then its Ideal partner; No or cancelling only dismisses the dialog.
     */
    private void deleteDialog(final User u, final User ideal) {
        String dialogTxt = getString(R.string.deleteDialog);
        new AlertDialog.Builder(mActivity, R.style.AlertDialogTheme).setTitle("Delete " + u.name).setMessage(dialogTxt)
                .setPositiveButton("Yes", (dialog, which) -> {
                    mUserViewModel.deleteUser(u);
                    //delete corresponding Ideal entry
                    mUserViewModel.deleteUser(ideal);
                })
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .setOnCancelListener(DialogInterface::dismiss)
                .show();
    }
}
