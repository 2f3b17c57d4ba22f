/*
 * Binds one trait scale of a quiz result into a recycled list row: a score line with a 0 to 100
 * progress bar, an optional comparison panel, an optional video thumbnail with a play button, and
 * an optional article link. create inflates the row and caches its views once. bind then fills
 * them for each position, and must first clear whatever a previous row left behind. Taps do not
 * act directly: the play button and the article link post ResultCommand values to the
 * MutableLiveData passed into bind, so whoever observes it decides what to play or open.
 */
package com.lanmenix.knowyourself.quiz.results.resultsScaleList;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.fab.FabMargin;
import com.lanmenix.knowyourself.utilities.ColorSetter;

public class ResultListViewHolder    extends RecyclerView.ViewHolder  {

    private final TextView scaleTitle;
    private final TextView scaleDescription;
    private final TextView scaleScore;
    private final TextView scaleTextTV;
    private final ProgressBar pbScale;
    final Button viewButton;

    private final TextView displayName;
    private final TextView displayNameCompare;
    private final TextView scaleTitleCompare;
    private final TextView scaleScoreCompare;
    private final TextView scaleTextCompareTV;
    private final ProgressBar pbScaleCompare;
    final Button viewButtonCompare;

    /**
     * scaleText starts as the score text shown under the bar and is then replaced with the band's
     * low, average or high text. The play listener reads this field when tapped, so it sends the
     * band text rather than the displayed one.
     */
    private String scaleText;
    private String scaleTextCompare;
    /**
     * Hold the video for the main and the compare score band. The play-button lambdas read these
     * fields at tap time, so they reflect the latest bind of this holder.
     */
    private String url;
    private String urlCompare;
    private ClipboardManager mClipBoardManager;

    protected final LinearLayout ll;
    protected final LinearLayout llCompare;

    private final RelativeLayout rl_compare;
    private final TextView read_article;

    private final FrameLayout videoThumbnail;

    private final ImageView btnPlay;

    /**
     * Private so rows are built only through create; every view lookup happens once here instead
     * of on each bind.
     */
    private ResultListViewHolder(View itemView) {
        super(itemView);
        scaleTitle = itemView.findViewById(R.id.scale_title);
        scaleDescription = itemView.findViewById(R.id.scale_description);
        scaleScore = itemView.findViewById(R.id.scale_score);
        scaleTextTV = itemView.findViewById(R.id.scale_text);
        pbScale = itemView.findViewById(R.id.pb_scale);
        viewButton = itemView.findViewById(R.id.total_view_button);

        displayName = itemView.findViewById(R.id.display_name);
        displayNameCompare = itemView.findViewById(R.id.display_name_compare);
        scaleTitleCompare = itemView.findViewById(R.id.scale_title_compare);
        scaleScoreCompare = itemView.findViewById(R.id.scale_score_compare);
        scaleTextCompareTV = itemView.findViewById(R.id.scale_text_compare);
        pbScaleCompare = itemView.findViewById(R.id.pb_scale_compare);
        viewButtonCompare = itemView.findViewById(R.id.total_view_button_compare);

        ll = itemView.findViewById(R.id.ll);
        llCompare = itemView.findViewById(R.id.ll_compare);

        rl_compare = itemView.findViewById(R.id.rl_compare);

        read_article = itemView.findViewById(R.id.read_article);

        videoThumbnail = itemView.findViewById(R.id.video_thumbnail_container);

        btnPlay = itemView.findViewById(R.id.btn_play);
    }

    /**
     * attachToRoot is false because RecyclerView adds the row view itself; the parent is still
     * passed so the layout's parameters resolve against it.
     */
    public static ResultListViewHolder create(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.results_scale_item, parent, false);
        return new ResultListViewHolder(view);

    }

    /**
     * isExpanded and isExpandedCompare only pick the expand-button icons here, and itemCount is
     * handed on at the end. The steps run in a fixed order: reset, main score, main video, compare
     * panel, article link, compare video. Later steps therefore override earlier ones on the
     * shared video panel.
     */
    public void bind(final ResultHolder resultHolder, MutableLiveData<ResultCommand> resultCommandLiveData, final boolean isExpanded, final boolean isExpandedCompare, final int itemCount) {

        // Shared by the main and the compare band choice; when the comparison finds a video, its
        // thumbnail replaces the main one before the compare video block loads it.
        String thumbnailUrl = null;
        // Holders are recycled between rows, so both urls, the video panel and the article link are
        // cleared on every bind; otherwise a previous row's video or article could stay on this row.
        url = null;
        urlCompare = null;
        videoThumbnail.setVisibility(View.GONE);
        read_article.setText(null);

        Context context = viewButton.getContext();

        displayName.setText(resultHolder.displayName);
        if (resultHolder.compareDisplayName != null) {
            displayNameCompare.setText(resultHolder.compareDisplayName);
        }

        scaleTitle.setText(resultHolder.result.trait_title);
        scaleDescription.setText(resultHolder.result.description);

        String strScore = context.getResources().getString(R.string.txtscore) + ": " + resultHolder.convertedScore;
        scaleScore.setText(strScore);

        // convertedScore is treated as a 0 to 100 value, so a score of 40 fills 40 percent of the
        // bar.
        pbScale.setMax(100);
        pbScale.setProgress(resultHolder.convertedScore);
        scaleText = resultHolder.scoreText;
        scaleTextTV.setText(scaleText);

        // A score of 33 or below picks low_text, 67 or above picks high_text, and 34 to 66 picks
        // average_text; for example, 50 is average. url and thumbnail are set only when that band
        // has a url, so a band without video leaves url null and the panel hidden.
        if (resultHolder.convertedScore <= 33) {
            scaleText = resultHolder.result.low_text;
            if (resultHolder.result.url_low != null) {
                url = resultHolder.result.url_low;
                thumbnailUrl = resultHolder.result.thumbnail_url_low;
            }
        } else if (resultHolder.convertedScore >= 67) {
            scaleText = resultHolder.result.high_text;
            if (resultHolder.result.url_high != null) {
                url = resultHolder.result.url_high;
                thumbnailUrl = resultHolder.result.thumbnail_url_high;
            }
        } else {
            scaleText = resultHolder.result.average_text;
            if (resultHolder.result.url_average != null) {
                url = resultHolder.result.url_average;
                thumbnailUrl = resultHolder.result.thumbnail_url_average;
            }
        }
        // The main expand icon is tinted per scale through ColorSetter with resultHolder.color,
        // while the compare button below uses fixed drawables.
        if (isExpanded) {
            viewButton.setBackground(context.getResources().getDrawable(ColorSetter.setArrowUpButton(resultHolder.color)));
        } else {
            viewButton.setBackground(context.getResources().getDrawable(ColorSetter.setAddButton(resultHolder.color)));
        }

        // Glide loads asynchronously into the recycled ImageView, and the placeholder shows until
        // the thumbnail arrives.
        if (url != null) {
            videoThumbnail.setVisibility(View.VISIBLE);
            ImageView iv = videoThumbnail.findViewById(R.id.image);
            Glide.with(iv.getContext())
                    .load(thumbnailUrl)
                    .placeholder(R.drawable.podcast_placeholder)
                    .into(iv);

            // btnPlay comes from findViewById and is null when the inflated layout has no
            // btn_play; the thumbnail then shows without a play action.
            if (btnPlay != null) {
                btnPlay.setOnClickListener(v -> resultCommandLiveData.postValue(new ResultCommand(scaleText, url, null, ResultCommand.Command.PLAY)));
            }
        }

        if (resultHolder.compare) {
            rl_compare.setVisibility(View.VISIBLE);
            scaleTitleCompare.setText(resultHolder.result.trait_title + " Comparison");
            int convertedScoreCompare = resultHolder.convertedScoreCompare;
            String strScoreCompare = context.getResources().getString(R.string.txtscore) + ": " + convertedScoreCompare;
            scaleScoreCompare.setText(strScoreCompare);
            pbScaleCompare.setMax(100);
            pbScaleCompare.setProgress(convertedScoreCompare);
            scaleTextCompare = resultHolder.scoreTextCompare;
            scaleTextCompareTV.setText(scaleTextCompare);
            // Uses the same thresholds as the main score, but only the video choice follows the
            // band; scaleTextCompare keeps the holder's scoreTextCompare.
            if (convertedScoreCompare <= 33) {
                if (resultHolder.result.url_low != null) {
                    urlCompare = resultHolder.result.url_low;
                    thumbnailUrl = resultHolder.result.thumbnail_url_low;
                }
            } else if (convertedScoreCompare >= 67) {
                if (resultHolder.result.url_high != null) {
                    urlCompare = resultHolder.result.url_high;
                    thumbnailUrl = resultHolder.result.thumbnail_url_high;
                }
            } else {
                if (resultHolder.result.url_average != null) {
                    urlCompare = resultHolder.result.url_average;
                    thumbnailUrl = resultHolder.result.thumbnail_url_average;
                }
            }
            if (isExpandedCompare) {
                viewButtonCompare.setBackground(context.getResources().getDrawable(R.drawable.btn_up_arrow_ripple));
            } else {
                viewButtonCompare.setBackground(context.getResources().getDrawable(R.drawable.btn_add_ripple));
            }
        } else {
            rl_compare.setVisibility(View.GONE);
        }

        // No link is built when articleLink is null or empty, so read_article stays as cleared at
        // the start of bind.
        if (resultHolder.articleLink != null) {
            String article_url = resultHolder.articleLink;
            String article_title = resultHolder.articleTitle;
            if (!article_url.equalsIgnoreCase("")) {
                setLink(article_url, article_title, resultCommandLiveData);
            }
        }

        // Runs after the main video block, so when both scores have a video the shared panel shows
        // the compare thumbnail without a placeholder. The play button then sends the compare
        // band's text and url.
        if (urlCompare != null) {
            videoThumbnail.setVisibility(View.VISIBLE);
            ImageView iv = videoThumbnail.findViewById(R.id.image);
            Glide.with(iv.getContext())
                    .load(thumbnailUrl)
                    .into(iv);

            if (btnPlay != null) {
                btnPlay.setOnClickListener(v -> resultCommandLiveData.postValue(new ResultCommand(scaleTextCompare, urlCompare, null, ResultCommand.Command.PLAY)));
            }
        }

        // Called last, once all content is set, with this holder, its current adapter position and
        // the list size.
        FabMargin.fabBottomMargin(this, getAdapterPosition(), itemCount);
    }

    /**
     * Builds a SpannableString of the whole title but makes only the part after its leading label
     * tappable. The url decides between an external URLSpan and an in-app ClickableSpan.
     */
    private void setLink(String article_url_link, final String article_url_title, final MutableLiveData<ResultCommand> resultCommandLiveData) {

        if (article_url_link.equalsIgnoreCase("https://www.selfhelp-publisher.example/blog/47/3.htm")) {
            // this blog entry is redirected to its download page
            article_url_link = "https://www.selfhelp-publisher.example/downloads/cognitive_self-talk/distrust.htm";
        }
        SpannableString ss = new SpannableString(article_url_title);
        // The lookup runs on the possibly redirected address, and the redirect target has no id in
        // getArticleId, so that entry opens as a web link.
        final String article_id = getArticleId(article_url_link);

        // The title must be at least this long, since setSpan throws when the start lies past the
        // end of the text.
        int startPosition = getStartPosition(article_url_title);

        // Known articles open inside the app; anything else opens as a web link
        if (article_id == null || article_id.equalsIgnoreCase("https://www.selfhelp-publisher.example/downloads/cognitive_self-talk/distrust.htm")) {
            ss.setSpan(new URLSpan(article_url_link), startPosition,
                    ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            // Posts a VIEW command carrying only the article id, leaving it to the LiveData
            // observer to open the article inside the app.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    resultCommandLiveData.postValue(new ResultCommand(null,null, article_id, ResultCommand.Command.VIEW));
                }

            };
            ss.setSpan(clickableSpan, startPosition,
                    ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        read_article.setText(ss);
        // LinkMovementMethod routes taps on the TextView to its spans; without it, neither span
        // type reacts to a tap.
        read_article.setMovementMethod(LinkMovementMethod
                .getInstance());
        read_article.setLinkTextColor(Color.BLUE);
    }

    // Offset of the linked text after the title's leading label
    private int getStartPosition(final String article_url_title) {
        // The offsets skip the label plus its colon, newline and space: "Read article:\n " is 15
        // characters and "Listen to audio:\n " is 18. contains is case-sensitive and matches
        // anywhere in the title.
        if (article_url_title.contains("Read article")) {
            return 15;
        } else if (article_url_title.contains("Listen to audio")) {
            return 18;
        } else {
            return 11;
        }
    }

    /**
     * Matches case-insensitively against a fixed table and returns the in-app article id as a
     * string. Some entries match full title strings instead of urls. Ids 17 and 28 are reachable
     * from both a url and such a title, so either form opens the same article.
     */
    private String getArticleId(final String article_url_link) {
        if (article_url_link
                .equalsIgnoreCase("https://www.selfhelp-publisher.example/articles/worry.htm")) {
            return "128";
        } else if (article_url_link
                .equalsIgnoreCase("https://www.selfhelp-publisher.example/articles/codependency.htm")) {
            return "129";
        } else if (article_url_link
                .equalsIgnoreCase("https://www.selfhelp-publisher.example/articles/excellence.htm")) {
            return "21";
        } else if (article_url_link
                .equalsIgnoreCase("https://www.selfhelp-publisher.example/articles/locusofcontrol.htm")) {
            return "5";
        } else if (article_url_link
                .equalsIgnoreCase("https://www.selfhelp-publisher.example/articles/secret_of_happiness.htm")) {
            return "28";
        } else if (article_url_link
                .equalsIgnoreCase("https://www.selfhelp-publisher.example/articles/anxiety50/index.htm")) {
            return "33";
        } else if (article_url_link
                .equalsIgnoreCase("https://www.selfhelp-publisher.example/articles/are_you_pa.htm")) {
            return "23";
        } else if (article_url_link
                .equalsIgnoreCase("https://www.selfhelp-publisher.example/articles/cbt.htm")) {
            return "8";
        } else if (article_url_link
                .equalsIgnoreCase("https://www.selfhelp-publisher.example/articles/change.htm")) {
            return "17";
        } else if (article_url_link
                .equalsIgnoreCase("Read article:\n "
                        + "Coping with Change: Psychological Flexibility")) {
            return "17";
        } else if (article_url_link
                .equalsIgnoreCase(
                        "https://www.selfhelp-publisher.example/articles/depression1.htm")) {
            return "16";
        } else if (article_url_link
                .equalsIgnoreCase("https://www.selfhelp-publisher.example/articles/negativity.htm")) {
            return "0";
        } else if (article_url_link
                .equalsIgnoreCase(
                        "Read article:\n Predicting Regret to Help Make Decisions")) {
            return "130";
        } else if (article_url_link
                .equalsIgnoreCase(
                        "https://www.selfhelp-publisher.example/articles/catastrophe.htm")) {
            return "2";
        } else if (article_url_link
                .equalsIgnoreCase(
                        "Read article:\n The Secret of Happiness: Let it Find You "
                                + "(But Make the Effort)")) {
            return "28";
        } else if (article_url_link
                .equalsIgnoreCase(
                        "https://www.selfhelp-publisher.example/blog/48/1.htm")) {
            return "131";
        } else if (article_url_link
                .equalsIgnoreCase(
                        "https://www.selfhelp-publisher.example/articles/angerhurts.htm")) {
            return "132";
        } else {
            // A null id makes setLink fall back to a plain web link.
            return null;
        }
    }
}
