/*
 * Gathers everything shown for one scale's outcome: the score with its high and low values, the
 * texts, article and app links, and images. Annotated fields map to short database keys, and
 * @IgnoreExtraProperties lets stored records carry keys this class lacks.
 */
package com.lanmenix.knowyourself.quiz.model;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

//this class combines all of the data related to one quiz result
@IgnoreExtraProperties
public class Result {

    @PropertyName("id") public String id;
    public String language;
    @PropertyName("sid") public String scale_id;
    @PropertyName("sn") public String scale_name;
    @PropertyName("sc") public int score;
    @PropertyName("sh") public int score_high;
    @PropertyName("sl") public int score_low;
    @PropertyName("tt") public String trait_title;
    @PropertyName("a") public String average_text;
    @PropertyName("h") public String high_text;
    @PropertyName("l") public String low_text;
    @PropertyName("ds") public String description;
    /**
     * The low and high article links share the prefix al, with l or h telling them apart, and the
     * article titles follow the same pattern.
     */
    @PropertyName("all") public String article_link_low;
    @PropertyName("alh") public String article_link_high;
    /**
     * These url and thumbnail fields carry no PropertyName, so their database keys are the field
     * names themselves.
     */
    public String url_low;
    public String url_high;
    public String url_average;
    public String thumbnail_url_low;
    public String thumbnail_url_high;
    public String thumbnail_url_average;
    @PropertyName("ath") public String article_title_high;
    @PropertyName("atl") public String article_title_low;
    @PropertyName("qc") public int question_count;
    @PropertyName("apl") public String app_link;
    /**
     * Each of the three app link flags is its own boolean key, apla, aplh and apll, alongside the
     * single app_link string.
     */
    @PropertyName("apla") public boolean app_link_average;
    @PropertyName("aplh") public boolean app_link_high;
    @PropertyName("apll") public boolean app_link_low;
    @PropertyName("apt") public String app_title;
}
