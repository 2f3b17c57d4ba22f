/*
 * One list row: shows a scale's trait title and a spinner of that scale's raw score choices,
 * preselecting the stored score. The row turns user picks into GetScoresCommand posts. Choices
 * carry an "R" suffix, and the select placeholder means no score.
 */
package com.lanmenix.knowyourself.quiz.getscores;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.fab.FabMargin;

class GetScoresViewHolder extends RecyclerView.ViewHolder {
    private final TextView scaleItem;
    private final Spinner spinner;


    private GetScoresViewHolder(View itemView) {
        super(itemView);
        scaleItem = itemView.findViewById(R.id.scale_item);
        spinner = itemView.findViewById(R.id.scale_spinner);
    }

    /**
     * viewType is ignored, and every row uses the same card layout.
     */
    public static GetScoresViewHolder create(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.get_scores_card_item, parent, false);
        return new GetScoresViewHolder(view);
    }

    public void bind(final ScaleHolder scaleHolder, final MutableLiveData<GetScoresCommand> commands,
                     final FragmentActivity activity, final int count) {

        scaleItem.setText(scaleHolder.scale.trait_title);

        // Without an activity the spinner's adapter and listener are left unchanged.
        if (activity != null) {
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity,
                    android.R.layout.simple_spinner_item,
                    scaleHolder.raw_score_list);

            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner.setAdapter(dataAdapter);

            // The listener is removed before preselecting, so a recycled row's previous listener
            // does not post for the new item.
            spinner.setOnItemSelectedListener(null);

            if (scaleHolder.scale_score != null && scaleHolder.scale_score.score != -1) {
                // A stored score of 7 selects the entry "7R". A missing score or -1 leaves the
                // adapter's default selection.
                int position = scaleHolder.raw_score_list.indexOf(scaleHolder.scale_score.score + "R");
                spinner.setSelection(position, false);
            }
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                    // The position is read when the event fires, not at bind time, so the command
                    // carries the row's current place.
                    int pos = getAdapterPosition();
                    String selectedScore = spinner.getSelectedItem().toString();
                    if (!selectedScore.equalsIgnoreCase(activity.getString(R.string.select))) {
                        // "7R" parses to 7, which is stored on the shared holder before posting.
                        // postValue delivers on the main thread later, and if several posts happen
                        // before delivery, only the last arrives.
                        scaleHolder.score = Integer.parseInt(selectedScore.replace("R", ""));
                        commands.postValue(new GetScoresCommand(scaleHolder, pos, GetScoresCommand.Command.SCALE));
                    } else if (selectedScore.equalsIgnoreCase(activity.getString(R.string.select))
                            && scaleHolder.scale_score != null && scaleHolder.scale_score.score != -1) {
                        // Going back to the placeholder posts DELETE only when a stored score
                        // exists, and sets the pending score to -1.
                        scaleHolder.score = -1;
                        commands.postValue(new GetScoresCommand(scaleHolder, pos, GetScoresCommand.Command.DELETE));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        // Runs whether or not an activity was given.
        FabMargin.fabBottomMargin(this, getAdapterPosition(), count);
    }
}
