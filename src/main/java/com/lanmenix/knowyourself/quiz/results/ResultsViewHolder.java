/*
 * Binds one quiz card in a RecyclerView list: it shows the quiz name and description, folds the
 * description to two lines unless the holder is marked expanded, and turns each of four clicks
 * into a QuizCommand posted to a shared MutableLiveData. The results and email buttons are hidden
 * first and shown again only for a completed quiz, so a recycled card never keeps another quiz's
 * buttons. create inflates the card layout, and the adapter then calls bind for each position with
 * the total item count.
 */
package com.lanmenix.knowyourself.quiz.results;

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
import com.lanmenix.knowyourself.quiz.QuizCommand;
import com.lanmenix.knowyourself.quiz.quizlist.QuizHolder;
import com.lanmenix.knowyourself.views.BottomMargin;

public class ResultsViewHolder extends RecyclerView.ViewHolder {
    private boolean expanded;
    private final TextView listItem;
    private final TextView description;
    private final Button test;
    private final Button results;
    private final ImageButton btnEmail;

    private ResultsViewHolder(View itemView) {
        super(itemView);
        listItem = itemView.findViewById(R.id.list_item);
        test = itemView.findViewById(R.id.test);
        results = itemView.findViewById(R.id.results);
        description = itemView.findViewById(R.id.description);
        btnEmail = itemView.findViewById(R.id.btn_email);
    }

    public void bind(final QuizHolder quizHolder,
                     final MutableLiveData<QuizCommand> commands,
                     final int itemCount) {

        // The expansion state comes from the QuizHolder, so the list model, not the view, decides
        // it. The 100-line cap works as no limit for normal descriptions.
        expanded = quizHolder.isExpanded;
        if (!expanded) {
            description.setEllipsize(TextUtils.TruncateAt.END);
            description.setMaxLines(2);
        } else {
            description.setEllipsize(null);
            description.setMaxLines(100);
        }
        listItem.setText(quizHolder.quiz.name);
        description.setText(quizHolder.quiz.info);

        // Reset on every bind because view holders are reused; without this a card that last
        // showed a completed quiz would keep its buttons visible.
        results.setVisibility(View.INVISIBLE);
        btnEmail.setVisibility(View.INVISIBLE);

        // The position is read once at bind time, and all four listeners post this captured value
        // rather than asking for the position at click time.
        final int absoluteAdapterPosition = getAdapterPosition();
        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // postValue hands the command to observers on the main thread later; if several
                // posts land before dispatch, LiveData delivers only the last.
                commands.postValue(new QuizCommand(quizHolder, absoluteAdapterPosition, QuizCommand.Command.DESCRIPTION_CLICK));
            }
        });

        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commands.postValue(new QuizCommand(quizHolder, absoluteAdapterPosition, QuizCommand.Command.TEST));
            }
        });
        if (quizHolder.quizCompleted.completed) {
            results.setVisibility(View.VISIBLE);
            btnEmail.setVisibility(View.VISIBLE);
        }

        results.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commands.postValue(new QuizCommand(quizHolder, absoluteAdapterPosition, QuizCommand.Command.RESULTS));
            }
        });

        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commands.postValue(new QuizCommand(quizHolder, absoluteAdapterPosition, QuizCommand.Command.SEND));
            }
        });

        // Uses the current position and item count so the margin helper can treat the last card
        // differently.
        BottomMargin.setBottomMargin72(this, getAdapterPosition(), itemCount);
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the view itself; viewType is
     * not consulted, so every card uses the same layout.
     */
    public static ResultsViewHolder create(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quiz_list_card_item, parent, false);
        return new ResultsViewHolder(view);
    }
}
