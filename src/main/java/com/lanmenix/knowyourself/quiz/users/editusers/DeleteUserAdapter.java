package com.lanmenix.knowyourself.quiz.users.editusers;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.lanmenix.knowyourself.quiz.model.User;

import java.util.Objects;

/**
 * Shows the users as rows with edit and delete buttons; their taps are posted to the commands
 * LiveData passed in.
 */
public class DeleteUserAdapter extends ListAdapter<User, DeleteUserViewHolder> {

    private final MutableLiveData<DeleteUserCommand> mCommands;

    public DeleteUserAdapter(final MutableLiveData<DeleteUserCommand> commands) {
        super(DIFF_CALLBACK);
        this.mCommands = commands;
    }

    private static final DiffUtil.ItemCallback<User> DIFF_CALLBACK =
        new DiffUtil.ItemCallback<User>() {
            @Override
            public boolean areItemsTheSame(@NonNull User oldUser, @NonNull User newUser) {
                return Objects.equals(oldUser.id, newUser.id);
            }

            @Override
            public boolean areContentsTheSame(@NonNull User oldUser, @NonNull User newUser) {
                // Always false: a rename changes the shown User in place, so old and new names
                // look alike and the row would keep the old text.
                return false;
            }
        };

    @NonNull
    @Override
    public DeleteUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return DeleteUserViewHolder.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull DeleteUserViewHolder holder, int position) {
        holder.bind(getItem(position), mCommands);
    }
}
