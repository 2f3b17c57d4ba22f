/*
 * Loads a JSON asset of Info entries and turns it into the list a RecyclerView shows, keeping the
 * full list in infoList and posting only the visible rows to one LiveData. For grouped lists,
 * entries are ordered by category and a header row goes before each category. filterList then
 * keeps all headers but only the rows of the expanded section, and each header click re-runs the
 * filter on the stored list. getVideoList is a flat variant with no headers or filtering. Both
 * loaders share the same list and LiveData.
 */
package com.lanmenix.knowyourself.info.infolist;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lanmenix.knowyourself.info.Info;
import com.lanmenix.knowyourself.info.article.Article;
import com.lanmenix.knowyourself.utilities.JsonConverter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoListViewModel extends AndroidViewModel {

    private final MutableLiveData<List<InfoHolder>> articleHolderLiveData = new MutableLiveData<>();
    private final List<InfoHolder> infoList;
    public InfoListViewModel(@NonNull Application application) {
        super(application);
        infoList = new ArrayList<>();
    }

    /**
     * Each call clears and rebuilds the stored list and posts asynchronously, so observers see the
     * new list on the main thread after this returns. On a JSONException the error is printed and
     * the previously posted value stays in the returned LiveData.
     */
    public LiveData<List<InfoHolder>> getInfoList(final String assetsResource, final List<Article> articleList) {
        infoList.clear();
        try {
            final String json = JsonConverter.loadJSONFromAsset(assetsResource, getApplication());
            JSONObject obj = new JSONObject(json);
            final JSONArray jsonArray = obj.getJSONArray(assetsResource);
            final Gson gson = new Gson();
            List<Info> infoList = gson.fromJson(String.valueOf(jsonArray),
                    new TypeToken<List<Info>>(){}.getType());
            List<Info> sortedList = sortArticles(infoList);
            List<InfoHolder> infoHolders = mapToInfoHolder(sortedList, assetsResource, articleList);
            this.infoList.addAll(infoHolders);
            final InfoHolder infoHolder = new InfoHolder();
            infoHolder.info = new Info();
            // A synthetic, unexpanded command sends the first list through the same filter as a
            // header click; its label is the category of a new Info rather than of any loaded
            // entry.
            final InfoCommand infoCommand = new InfoCommand(infoHolder, 0, InfoCommand.Command.HEADER_CLICK);
            articleHolderLiveData.postValue(filterList(this.infoList, infoCommand));

        }

        catch (JSONException e) {
            e.printStackTrace();
        }
        return articleHolderLiveData;
    }

    private List<Info> sortArticles(final List<Info> infoList) {
        final List<String> categoryOrder = new ArrayList<>();
        for (Info info : infoList) {
            final String category = info.category;
            if (!categoryOrder.contains(category)) {
                categoryOrder.add(category);
            }
        }

        // Collections.sort is stable, so categories are grouped in order of first appearance and
        // entries keep their order within a category: A, B, A, C, B becomes A, A, B, B, C. The
        // list is sorted in place and returned.
        Collections.sort(infoList, (lhs, rhs) -> {
            int index1 = categoryOrder.indexOf(lhs.category);
            int index2 = categoryOrder.indexOf(rhs.category);
            return Integer.compare(index1, index2);
        });

        return infoList;
    }

    private List<InfoHolder> mapToInfoHolder(final List<Info> infoList, final String assetsResource, List<Article> articleList) {
        final List<InfoHolder> infoHolders = new ArrayList<>();
        String category = "";
        for (Info info : infoList) {
            // Because the input is grouped, one header is inserted per category: A, A, B gives
            // header A, A1, A2, header B, B1. The header holds the section's first Info so
            // filterList can read its category.
            if (!category.equals(info.category)) {
                category = info.category;
                final InfoHolder infoHolder = new InfoHolder();
                infoHolder.isExpanded = false;
                infoHolder.isHeader = true;
                infoHolder.headerText = category;
                infoHolder.info = info;
                infoHolders.add(infoHolder);
            }
            // Create the holder for each article
            final InfoHolder infoHolder = new InfoHolder();
            infoHolders.add(infoHolder);
            infoHolder.info = info;
            infoHolder.isHeader = false;
            if (assetsResource.equalsIgnoreCase("Articles")) {
                // Look for the rating in the given list of articles
                infoHolder.isArticle = true;
                if (articleList != null) {
                    for (Article article : articleList) {
                        // Ids match case-insensitively and the first match wins; entries with no
                        // match, or any entry when articleList is null, keep a zero rating.
                        if (article.id.equalsIgnoreCase(infoHolder.info.id)) {
                            infoHolder.rating = article.rating;
                            break;
                        }
                    }
                }
            }

        }

        return infoHolders;
    }

    void headerClicked(final InfoCommand infoCommand) {
        switch (infoCommand.command) {
            case HEADER_CLICK:
                articleHolderLiveData.postValue(filterList(infoList, infoCommand));
                break;
            default:
                break;
        }
    }

    private List<InfoHolder> filterList(final List<InfoHolder> infoList, final InfoCommand infoCommand) {
        // Works as an accordion toggle. An expanded header yields the empty label, which collapses
        // every section with a non-empty category, while a collapsed header expands its own
        // category and collapses the rest. With sections A, B and C, tapping collapsed B gives
        // header A, header B, B1, header C, and tapping B again gives the three headers only.
        // isExpanded is rewritten in place on every stored holder, headers included, which drives
        // their arrows.
        final String labelToShow = infoCommand.infoHolder.isExpanded ? "" : infoCommand.infoHolder.info.category;
        final List<InfoHolder> filteredInfoHolders = new ArrayList<>();
        for (InfoHolder infoHolder : infoList) {
            infoHolder.isExpanded = infoHolder.info.category.equals(labelToShow);
            if (infoHolder.isHeader || infoHolder.isExpanded) {
                filteredInfoHolders.add(infoHolder);
            }
        }
        return filteredInfoHolders;
    }

    public LiveData<List<InfoHolder>> getVideoList(final String assetsResource) {
        infoList.clear();
        try {
            final String json = JsonConverter.loadJSONFromAsset(assetsResource, getApplication());
            JSONObject obj = new JSONObject(json);
            final JSONArray jsonArray = obj.getJSONArray(assetsResource);
            final Gson gson = new Gson();
            List<Info> videoList = gson.fromJson(String.valueOf(jsonArray),
                    new TypeToken<List<Info>>(){}.getType());
            List<InfoHolder> infoHolders = mapToVideoHolder(videoList);
            this.infoList.addAll(infoHolders);
            articleHolderLiveData.postValue(infoList);
        }

        catch (JSONException e) {
            e.printStackTrace();
        }
        return articleHolderLiveData;
    }

    private List<InfoHolder> mapToVideoHolder(final List<Info> infoList) {
        final List<InfoHolder> infoHolders = new ArrayList<>();
        for (Info info : infoList) {
            // Create the holder for each video
            final InfoHolder infoHolder = new InfoHolder();
            infoHolders.add(infoHolder);
            infoHolder.info = info;
        }

        return infoHolders;
    }
}
