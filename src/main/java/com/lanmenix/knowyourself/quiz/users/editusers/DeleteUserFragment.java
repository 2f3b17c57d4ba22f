/*
 * Shows the non-Ideal users as rows with edit and delete buttons, and carries out those actions
 * through the activity-scoped UserViewModel. Row clicks post DeleteUserCommand values into a
 * LiveData made in onCreateView, and onCommand consumes them. Deleting removes both the user and
 * the "(Ideal)" twin found by name in the full list. The primary user, whose id is stored in
 * preferences, cannot be deleted. Renaming changes both names too and updates the stored primary
 * name and current selections where they match.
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
import com.lanmenix.knowyourself.utilities.PrefUtil;
import com.lanmenix.knowyourself.utilities.Util;
import com.lanmenix.knowyourself.views.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class DeleteUserFragment extends Fragment {

    private UserViewModel mUserViewModel;
    /**
     * The full list, Ideal twins included, kept because both actions look up a twin by name in it.
     */
    private List<User> mUsers;
    private PrefViewModel mPrefViewModel;
    /**
     * Snapshots taken in onActivityCreated, used by the rename dialog to tell whether the edited
     * user is a current selection.
     */
    private User mCurrentAboutUser;
    private User mCurrentByUser;
    private FragmentActivity mActivity;

    private DeleteUserAdapter deleteUserAdapter;

    public static DeleteUserFragment  newInstance() {
        return new DeleteUserFragment ();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_recyclerview, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.list);
        if (getActivity() != null) {
            FragmentActivity activity = getActivity();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            MutableLiveData<DeleteUserCommand> commands = new MutableLiveData<>();
            // A new command LiveData is made on each view creation and observed with the view as
            // owner.
            commands.observe(getViewLifecycleOwner(), this::onCommand);
            deleteUserAdapter = new DeleteUserAdapter(commands);
            recyclerView.setAdapter(deleteUserAdapter);
            //use an itemdecoration element
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
            // Scoped to this fragment, unlike the activity-scoped UserViewModel, and only set when
            // an activity is attached.
            mPrefViewModel = new ViewModelProvider(this).get(PrefViewModel.class);
        }
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity =  getActivity();
        if (mActivity != null) {
            // Activity scope shares the selections and user list with the other screens of the
            // same activity.
            mUserViewModel = new ViewModelProvider(getActivity()).get(UserViewModel.class);

            // onCreateView has already created the adapter by now, so onLoadList can submit to it.
            mUserViewModel.getUsers().observe(getViewLifecycleOwner(), this::onLoadList);
            mCurrentAboutUser = mUserViewModel.getCurrentAboutUserOnce();
            mCurrentByUser = mUserViewModel.getCurrentByUserOnce();
        }
    }

    private void onLoadList(List<User> users) {
        mUsers = users;
        List<User> userList = new ArrayList<>();
        for(User user: users)
        {
            if(!user.name.contains("(Ideal)")){
                userList.add(user);
            }
        }
        // The adapter gets the filtered copy while mUsers keeps every entry.
        deleteUserAdapter.submitList(userList);
    }

    private void onCommand(DeleteUserCommand deleteUserCommand) {
        switch (deleteUserCommand.command) {
            case DELETE:
                FragmentActivity activity = getActivity();
                String primaryUserID = PrefUtil.getStringPrefs("primary_user_id", activity);
                // The twin is found by name plus " (Ideal)", e.g. "Ann" gives "Ann (Ideal)"; the
                // result is null if none exists.
                User idealUser = mUserViewModel.getUserFromSelectedName(deleteUserCommand.user.name + " (Ideal)", mUsers);
                // The primary id is compared ignoring case; a match shows a denial dialog instead
                // of the confirmation.
                if(!deleteUserCommand.user.id.equalsIgnoreCase(primaryUserID)) {
                    deleteDialog(deleteUserCommand.user, idealUser);
                }
                else
                {
                    if(activity != null) {
                        Util.openOKDialog(R.string.txt_title_deletion_denied, R.string.txt_deletion_denied, activity);
                    }
                }
                break;
            case EDIT:
                editTextDialog(deleteUserCommand);
                break;
            default:
                // ADD reaches this branch and throws; rows only ever post EDIT or DELETE.
                throw new UnsupportedOperationException("Unhandled command " + deleteUserCommand.command);
        }
    }

    private void editTextDialog(DeleteUserCommand deleteUserCommand) {
        if (mActivity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AlertDialogTheme);
            builder.setTitle(getString(R.string.edit));

            final EditText input = new EditText(getContext());
            input.setText(deleteUserCommand.user.name);
            input.setTextColor(Color.WHITE);
            builder.setView(input);

            // Set up the buttons
            builder.setPositiveButton(R.string.btnok, (dialog, which) -> {
                User user = deleteUserCommand.user;
                // The twin is looked up before the name changes; after it, the old name is gone
                // and the lookup would miss.
                User idealUser = mUserViewModel.getUserFromSelectedName(user.name + " (Ideal)", mUsers);
                // The User object from the row is changed in place and then saved.
                user.name = input.getText().toString();
                mUserViewModel.saveUser(user);

                idealUser.name = user.name + " (Ideal)";
                mUserViewModel.saveUser(idealUser);
                String primaryUserID = PrefUtil.getStringPrefs("primary_user_id", getActivity());
                if(user.id.equalsIgnoreCase(primaryUserID))
                {
                    // The primary name is written through PrefUtil and also through the
                    // PrefViewModel, so both stores hold the new name.
                    PrefUtil.commitStringPrefs("primary_user", user.name, getActivity());
                    mPrefViewModel.saveStringPref("primary_user", user.name);
                }
                // Matches by id against the snapshots and re-sets the selection, so observers of
                // the current users receive the renamed object.
                if (user.id.equalsIgnoreCase(mCurrentAboutUser.id)) {
                    mUserViewModel.setCurrentAboutUser(user);
                }
                if (user.id.equalsIgnoreCase(mCurrentByUser.id)) {
                    mUserViewModel.setCurrentByUser(user);
                }
            });
            builder.setNegativeButton(R.string.btncancel, (dialog, which) -> dialog.cancel());


            builder.show();
        }
    }

    private void deleteDialog(User user, User idealUser) {
        String dialogBody = getString(R.string.deleteDialog);
        new AlertDialog.Builder(mActivity, R.style.AlertDialogTheme)
                .setTitle("Delete " + user.name)
                .setMessage(dialogBody)

                .setPositiveButton("Yes", (dialog, which) -> {

                    // Continue with delete
                    mUserViewModel.deleteUser(user);
                    // The twin found in onCommand is deleted too, so its scores and completions
                    // are cleared as well.
                    mUserViewModel.deleteUser(idealUser);

                    //find the user in the list with the same name as settings
                    //and make it the current about and by user.

                    String primaryUserName = PrefUtil.getStringPrefs("primary_user", mActivity);
                    // After deletion both current selections move to the user whose name equals
                    // the stored primary name, skipping any name containing "Ideal"; a name is
                    // compared ignoring case.
                    for (User listedUser : mUsers) {
                        if (!listedUser.name.contains("Ideal")) {
                            if (primaryUserName.equalsIgnoreCase(listedUser.name))
                            {
                                //user name is same as settings, so reset the about and by user
                                mUserViewModel.setCurrentAboutUser(listedUser);
                                mUserViewModel.setCurrentByUser(listedUser);
                                break;
                            }
                        }
                    }
                })
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .setOnCancelListener(DialogInterface::dismiss)
                .show();
    }

}
