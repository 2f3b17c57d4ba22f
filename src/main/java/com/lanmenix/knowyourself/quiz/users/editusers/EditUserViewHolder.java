/*
 * Holds one row of the edit list: a name label plus edit and delete buttons. Each button posts a
 * command carrying the bound user to the shared LiveData, which the fragment observes and turns
 * into a dialog.
 */
package com.lanmenix.knowyourself.quiz.users.editusers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.quiz.model.User;

public class EditUserViewHolder extends RecyclerView.ViewHolder  {

    private final TextView listItem;
    private final Button deleteItem;
    private final Button editItem;

    private EditUserViewHolder(View itemView) {
        super(itemView);
        listItem = itemView.findViewById(R.id.list_item);
        deleteItem = itemView.findViewById(R.id.delete_item);
        editItem = itemView.findViewById(R.id.edit_item);
    }

    /**
     * viewType is ignored; every row inflates the same layout.
     */
    public static EditUserViewHolder create(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_trash_edit, parent,false);
        return new EditUserViewHolder(view);
    }

    /**
     * Runs again whenever the holder is reused, so the listeners are replaced and capture the
     * newly bound user. postValue delivers on the main thread later, and when two clicks are
     * posted before delivery, only the last one reaches the observer.
     */
    public void bind(final User user, final MutableLiveData<EditUserCommand> commands) {
        listItem.setText(user.name);
        editItem.setOnClickListener(view -> {
            commands.postValue(new EditUserCommand(user, EditUserCommand.Command.EDIT));
        });
        deleteItem.setOnClickListener(view -> {
            commands.postValue(new EditUserCommand(user, EditUserCommand.Command.DELETE));
        });
    }
}
