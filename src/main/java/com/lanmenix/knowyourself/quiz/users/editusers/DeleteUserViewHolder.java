/*
 * Holds one row of the edit-users list, showing a user's name with edit and delete buttons. Each
 * button posts a DeleteUserCommand for the bound user into the LiveData the fragment observes.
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

public class DeleteUserViewHolder extends RecyclerView.ViewHolder{
    private final TextView listItem;
    private final Button deleteItem;
    private final Button editItem;

    private DeleteUserViewHolder(View itemView) {
        super(itemView);
        listItem = itemView.findViewById(R.id.list_item);
        deleteItem = itemView.findViewById(R.id.delete_item);
        editItem  = itemView.findViewById(R.id.edit_item);
    }

    public static DeleteUserViewHolder create(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_trash_edit, parent, false);
        return new DeleteUserViewHolder(view);
    }

    /**
     * Listeners are replaced on each bind so a recycled row posts the user it now shows. postValue
     * delivers on the main thread, and if several values are posted before delivery only the last
     * arrives.
     */
    public void bind(User user, MutableLiveData<DeleteUserCommand> commands) {
        listItem.setText(user.name);
        editItem.setOnClickListener(view -> commands.postValue(new DeleteUserCommand(user, DeleteUserCommand.Command.EDIT)));
        deleteItem.setOnClickListener(view -> commands.postValue(new DeleteUserCommand(user, DeleteUserCommand.Command.DELETE)));
    }
}
