/*
 * Shows one quiz result scale in a RecyclerView row. create inflates the row layout and caches its
 * views, and bind fills in the name, title, description, score bar and score text, plus an
 * optional comparison block and a reading link. The link goes through setLink, which calls
 * getArticleId to decide whether tapping it opens the URL directly through a URLSpan or posts a
 * VIEW ResultCommand with an article id to the caller's LiveData. setLink also calls
 * getStartPosition so that only the part after the title's prefix is clickable. Rows are reused,
 * so bind resets the comparison block's visibility and the link text on each call.
 */
package com.lanmenix.knowyourself.quiz.results;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.fab.FabMargin;
import com.lanmenix.knowyourself.utilities.ColorSetter;
import com.lanmenix.knowyourself.utilities.Utilities;

/*
Result List View Holder
 */

public class ResultListViewHolder extends RecyclerView.ViewHolder {
    private final TextView displayName, scaleTitle, scaleDescription, scaleScore;
    private final TextView displayNameCompare, scaleTitleCompare, scaleScoreCompare;
    private final TextView read_article;
    /**
     * Package-visible, unlike most other views here, so other code in this package can reach the
     * buttons and layouts directly.
     */
    final Button viewButton, viewButtonCompare;
    protected final LinearLayout ll, llCompare;
    private final ProgressBar pbScale, pbScaleCompare;
    private final TextView scaleText, scaleTextCompare;

    private final RelativeLayout rl_compare;
    private ClipboardManager mClipBoardManager;


    /**
     * Private, so rows are built only through create, which supplies a view inflated from the row
     * layout; each lookup is done once per holder rather than on every bind.
     */
    private ResultListViewHolder(View itemView) {
        super(itemView);
        scaleTitle = itemView.findViewById(R.id.scale_title);
        scaleDescription = itemView.findViewById(R.id.scale_description);
        scaleScore = itemView.findViewById(R.id.scale_score);
        scaleText = itemView.findViewById(R.id.scale_text);
        pbScale = itemView.findViewById(R.id.pb_scale);
        viewButton = itemView.findViewById(R.id.total_view_button);
        displayName = itemView.findViewById(R.id.display_name);

        displayNameCompare = itemView.findViewById(R.id.display_name_compare);
        scaleTitleCompare = itemView.findViewById(R.id.scale_title_compare);
        scaleScoreCompare = itemView.findViewById(R.id.scale_score_compare);
        scaleTextCompare = itemView.findViewById(R.id.scale_text_compare);
        pbScaleCompare = itemView.findViewById(R.id.pb_scale_compare);
        viewButtonCompare = itemView.findViewById(R.id.total_view_button_compare);

        ll = itemView.findViewById(R.id.ll);
        llCompare = itemView.findViewById(R.id.ll_compare);
        rl_compare = itemView.findViewById(R.id.rl_compare);

        read_article = itemView.findViewById(R.id.read_article);

    }


    public static ResultListViewHolder create(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout's root params are resolved against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.results_scale_item, parent, false);
        return new ResultListViewHolder(view);
    }

    /**
     * isExpanded and isExpandedCompare only pick the arrow-up or add background for each button;
     * itemCount is passed on with the adapter position to FabMargin.
     */
    public void bind(final ResultHolder resultHolder, MutableLiveData<ResultCommand> commands, boolean isExpanded, boolean isExpandedCompare, int itemCount) {
        final Context context = viewButton.getContext();

        displayName.setText(resultHolder.displayName);
        if (resultHolder.compareDisplayName != null) {
            displayNameCompare.setText(resultHolder.compareDisplayName);
        }
        scaleTitle.setText(resultHolder.result.trait_title);
        scaleDescription.setText(resultHolder.result.description);
        String scoreText = context.getResources().getString(R.string.txtscore)+ ": "
                + resultHolder.convertedScore;
        scaleScore.setText(scoreText);
        // convertedScore is shown on a 0 to 100 scale, so the bar's maximum is fixed at 100 rather
        // than taken from the result.
        pbScale.setMax(100);
            // don't go over 100
        pbScale.setProgress(resultHolder.convertedScore);
        scaleText.setText(resultHolder.scoreText);

        // The expanded arrow takes its drawable from the stored "color_theme" preference, falling
        // back to ColorSetter.DEFAULT, while the collapsed add button is resolved from the context
        // alone.
        if (isExpanded) {
            viewButton.setBackground(context.getResources().getDrawable(ColorSetter.setArrowUpButton(Utilities.getStringPrefs("color_theme", ColorSetter.DEFAULT, context))));
        } else {
            viewButton.setBackground(context.getResources().getDrawable(ColorSetter.setAddButton(context)));
        }

        // The comparison block is shown or hidden on every bind; without the GONE branch, a reused
        // row could keep the comparison of an earlier result.
        if (resultHolder.compare) {
            rl_compare.setVisibility(View.VISIBLE);
            scaleTitleCompare.setText(resultHolder.result.trait_title + " Comparison");

            int convertedScore = resultHolder.convertedScoreCompare;
            String scoreTextCompare = context.getResources().getString(R.string.txtscore)+ ": "
                    + convertedScore;
            scaleScoreCompare.setText(scoreTextCompare);
            pbScaleCompare.setMax(100);

            pbScaleCompare.setProgress(convertedScore);
            scaleTextCompare.setText(resultHolder.scoreTextCompare);

            // Unlike the main button, the comparison button uses fixed ripple drawables that do
            // not depend on the theme preference.
            if (isExpandedCompare) {
                viewButtonCompare.setBackground(context.getResources().getDrawable(R.drawable.btn_up_arrow_ripple));
            } else {
                viewButtonCompare.setBackground(context.getResources().getDrawable(R.drawable.btn_add_ripple));
            }
        } else {
            rl_compare.setVisibility(View.GONE);
        }

        // Cleared first, so a row without a link does not keep the article of an earlier item.
        read_article.setText(null);
        if (resultHolder.articleLink != null) {
            setLink(resultHolder.articleLink, resultHolder.articleTitle, commands);
        }
        FabMargin.fabBottomMargin(this, getAdapterPosition(), itemCount);

    }

    /**
     * A link that getArticleId recognises becomes a ClickableSpan that posts a VIEW command with
     * the id. Any other link becomes a URLSpan, which opens the URL itself.
     */
    private void setLink(String link, final String title, final MutableLiveData<ResultCommand> commands) {
        // This one blog address is swapped for a downloads address before lookup, so it is never
        // matched against the id table and always ends up as a URLSpan.
        if (link.equalsIgnoreCase("https://www.selfhelp-articles.example/blog/47/3.htm")) {
            link = "https://www.selfhelp-articles.example/downloads/cognitive_self-talk/distrust.htm";
        }
        SpannableString spannableTitle = new SpannableString(title);

        final String id = getArticleId(link);
        // The title must be at least as long as this offset, or setSpan throws
        // IndexOutOfBoundsException.
        int startPosition = getStartPosition(title);

        if (id == null || id.equalsIgnoreCase("https://www.selfhelp-articles.example/downloads/cognitive_self-talk/distrust.htm")) {
            spannableTitle.setSpan(new URLSpan(link), startPosition, spannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            spannableTitle.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // postValue hands the command to the LiveData's observers on the main thread,
                    // so the click is handled by whoever observes commands and not by the holder.
                    commands.postValue(new ResultCommand(id, ResultCommand.Command.VIEW));
                }
            }, startPosition, spannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        read_article.setText(spannableTitle);
        // Without LinkMovementMethod the TextView does not pass taps to its spans, so neither span
        // type would react.
        read_article.setMovementMethod(LinkMovementMethod.getInstance());
        read_article.setLinkTextColor(Color.BLUE);

    }

    /**
     * The offset skips the label before the clickable name. For example, "Read article:\n " is 13
     * + 1 + 1 = 15 characters, and "Listen to audio:\n " is 16 + 1 + 1 = 18, so the span starts at
     * the first character of the name. The check uses contains, so it assumes the label sits at
     * the very start of the title.
     */
    private int getStartPosition(final String title) {
        int position;
        if (title.contains("Read article")) {
            position = 15;
        } else if (title.contains("Listen to audio")) {
            position = 18;
        } else {
            position = 11;
        }
        return position;
    }

    /**
     * Matching ignores case and needs the whole string to be equal. Besides URLs, some entries
     * match full title texts, and two different inputs both map to "28". Any string not listed
     * gives null, which makes setLink fall back to a URLSpan.
     */
    private String getArticleId(final String link) {
        String id;

        if (link.equalsIgnoreCase("https://www.selfhelp-articles.example/articles/worry.htm")) {
            id = "128";
        } else if (link.equalsIgnoreCase("https://www.selfhelp-articles.example/articles/codependency.htm")) {
            id = "129";
        } else if (link.equalsIgnoreCase("https://www.selfhelp-articles.example/articles/excellence.htm")) {
            id = "21";
        } else if (link.equalsIgnoreCase("https://www.selfhelp-articles.example/articles/locusofcontrol.htm")) {
            id = "5";
        } else if (link.equalsIgnoreCase("https://www.selfhelp-articles.example/articles/secret_of_happiness.htm")) {
            id = "28";
        } else if (link.equalsIgnoreCase("https://www.selfhelp-articles.example/articles/anxiety50/index.htm")) {
            id = "33";
        } else if (link.equalsIgnoreCase("https://www.selfhelp-articles.example/articles/are_you_pa.htm")) {
            id = "23";
        } else if (link.equalsIgnoreCase("https://www.selfhelp-articles.example/articles/cbt.htm")) {
            id = "8";
        } else if (link.equalsIgnoreCase("https://www.selfhelp-articles.example/articles/change.htm")
                || link.equalsIgnoreCase("Read article:\n Coping with Change: Psychological Flexibility")) {
            id = "17";
        } else if (link.equalsIgnoreCase("https://www.selfhelp-articles.example/articles/depression1.htm")) {
            id = "16";
        } else if (link.equalsIgnoreCase("https://www.selfhelp-articles.example/articles/negativity.htm")) {
            id = "0";
        } else if (link.equalsIgnoreCase("Read article:\n Predicting Regret to Help Make Decisions")) {
            id = "130";
        } else if (link.equalsIgnoreCase("https://www.selfhelp-articles.example/articles/catastrophe.htm")) {
            id = "2";
        } else if (link.equalsIgnoreCase("Read article:\n The Secret of Happiness: Let it Find You (But Make the Effort)")) {
            id = "28";
        } else if (link.equalsIgnoreCase("https://www.selfhelp-articles.example/blog/48/1.htm")) {
            id = "131";
        } else if (link.equalsIgnoreCase("https://www.selfhelp-articles.example/articles/angerhurts.htm")) {
            id = "132";
        } else
            id = null;
        return id;
    }
}
