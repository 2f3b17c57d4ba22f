package com.lanmenix.knowyourself.info.article;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.lanmenix.knowyourself.AppLock;
import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.data.repository.InfoRepository;
import com.lanmenix.knowyourself.utilities.JsonConverter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ViewModel for article info fragments.  Stores rated articles.
 */

public class ArticleViewModel extends AndroidViewModel {

  private final LiveData<List<Article>> mObservableArticleRatings;
  private final InfoRepository mRepository;

  public ArticleViewModel(Application application) {
    super(application);
    // The application must be AppLock; any other Application type fails this cast.
    mRepository = ((AppLock) application).getInfoRepository();
    // The ratings LiveData is fetched once here and shared by every caller of getArticleRatings.
    mObservableArticleRatings = mRepository.getArticleRatings();
  }

  /**
   * Method for getting single Article from the articles asset file for displaying.
   * @param articleId String id for article
   * @return Article that will open, or null if none matches
   */
  Article getSelectedArticleByID(final String articleId) {
    Article selectedArticle = null;
    String json = null;
    Application application = getApplication();
    String articles_assets = application.getString(R.string.articles_assets);
    try {
      // The asset file name also serves as the key of the article array inside it. The whole file
      // is read and parsed on every call.
      json = JsonConverter.loadJSONFromAsset(articles_assets, application);
      JSONObject reader = new JSONObject(json);
      JSONArray articles = reader.getJSONArray(articles_assets);
      List<Article> articleList = new Gson().fromJson(String.valueOf(articles),
        //json file info to class
        new TypeToken<List<Article>>() {
        }.getType()); //class

      for(Article article: articleList) {
        // Matching ignores case and the first match wins. A null articleId matches nothing, so
        // null is returned.
        if (article.id.equalsIgnoreCase(articleId)) {
          selectedArticle = article;
          break;
        }
      }
    } catch (JSONException e) {
      // Malformed JSON is logged and the method returns null, the same as when nothing matches.
      e.printStackTrace();
    }
    return selectedArticle;
  }

  /**
   * Method for getting single Article from the articles asset file for displaying.
   * @param articleTitle String title for article
   * @return Article that will open, or null if none matches
   */
  Article getSelectedArticleByTitle(final String articleTitle) {
    Article selectedArticle = null;
    String json = null;
    Application application = getApplication();
    final String articles_assets = application.getString(R.string.articles_assets);
    try {
      json = JsonConverter.loadJSONFromAsset(articles_assets, application);
      JSONObject reader = new JSONObject(json);
      JSONArray articles = reader.getJSONArray(articles_assets);
      List<Article> articleList = new Gson().fromJson(String.valueOf(articles),
        //json file info to class
        new TypeToken<List<Article>>() {
        }.getType()); //class

      for(Article article: articleList) {
        // Matching ignores case and the first match wins. A null title matches nothing.
        if (article.title.equalsIgnoreCase(articleTitle)) {
          selectedArticle = article;
          break;
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return selectedArticle;
  }

  void saveArticleRating(final String id, final float rating){
    // Only id and rating are filled; the other fields stay null in the record handed to the
    // repository.
    Article dbArticle = new Article();
    dbArticle.id = id;
    dbArticle.rating = rating;
    mRepository.insertArticleRating(dbArticle);
  }

  LiveData<List<Article>> getArticleRatings() {
    return mObservableArticleRatings;
  }

  float getArticleRatingById(final String id){
    // Returns a plain float at once rather than LiveData.
    return mRepository.getArticleRatingById(id);
  }

}
