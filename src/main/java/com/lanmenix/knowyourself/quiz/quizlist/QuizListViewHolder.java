/*
 * Binds one quiz card and turns its taps into QuizCommand values posted to the fragment's shared
 * MutableLiveData. create inflates the card layout, and bind resets every view for the given
 * QuizHolder, because a recycled card keeps the state of its previous quiz.
 */
package com.lanmenix.knowyourself.quiz.quizlist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.fab.FabMargin;
import com.lanmenix.knowyourself.quiz.QuizCommand;

public class QuizListViewHolder extends RecyclerView.ViewHolder {

    private final TextView listItem;
    private final Button results;
    private final Button test;
    private final ImageButton btnEmail;
    private boolean expanded;

    private final TextView description;

    private QuizListViewHolder(final View itemView) {
        super(itemView);

        listItem = itemView.findViewById(R.id.list_item);
        test = itemView.findViewById(R.id.test);
        results = itemView.findViewById(R.id.results);
        description = itemView.findViewById(R.id.description);
        btnEmail = itemView.findViewById(R.id.btn_email);
    }

    public static QuizListViewHolder create(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_list_card_item, parent, false);
        return new QuizListViewHolder(view);

    }

    /**
     * Collapsed cards show two ellipsized lines of info and expanded ones up to 100; expanded
     * mirrors quizHolder.isExpanded.
     */
    public void bind(final QuizHolder quizHolder, final MutableLiveData<QuizCommand> commands, final int size) {

        expanded = false;

        if  ( !(expanded = quizHolder.isExpanded)) {
            description.setEllipsize(TextUtils.TruncateAt.END);
            description.setMaxLines(2);
        } else {
            description.setEllipsize(null);
            description.setMaxLines(100);
        }

        listItem.setText(quizHolder.quiz.name);
        description.setText(quizHolder.quiz.info);
        // Results and email are hidden first and shown only for completed quizzes, so a recycled
        // card never keeps the buttons of an earlier completed quiz.
        results.setVisibility(View.INVISIBLE);
        btnEmail.setVisibility(View.INVISIBLE);

        // The position is captured at bind time and carried in every command from this card.
        final int adapterPosition = getAdapterPosition();

        description.setOnClickListener(view -> {
            // postValue delivers on the main thread later; if several taps post before delivery,
            // only the last one reaches onCommand.
            commands.postValue(new QuizCommand(quizHolder, adapterPosition, QuizCommand.Command.DESCRIPTION_CLICK));
        });

        test.setOnClickListener(view -> {
            commands.postValue(new QuizCommand(quizHolder, adapterPosition, QuizCommand.Command.TEST));
        });

        if (quizHolder.quizCompleted.completed) {
            results.setVisibility(View.VISIBLE);
            btnEmail.setVisibility(View.VISIBLE);
        }
        results.setOnClickListener(view -> {
            commands.postValue(new QuizCommand(quizHolder, adapterPosition, QuizCommand.Command.RESULTS));
        });

        btnEmail.setOnClickListener(view -> {
            commands.postValue(new QuizCommand(quizHolder, adapterPosition, QuizCommand.Command.SEND));
        });

        FabMargin.fabBottomMargin(this, getAdapterPosition(), size);

    }

}
