/*
 * Wraps the info DAO for article ratings. Writes go to one background thread in call order, the
 * full list of ratings is observed through LiveData, and a single rating is read on the caller's
 * thread. Only one instance is built, on the first getInstance call.
 */
package com.lanmenix.knowyourself.data.repository;

import androidx.lifecycle.LiveData;

import com.lanmenix.knowyourself.data.KnowYourselfDatabase;
import com.lanmenix.knowyourself.data.dao.InfoDao;
import com.lanmenix.knowyourself.info.article.Article;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Repository that handles article ratings.
 */
public class InfoRepository {

    // For Singleton instantiation
    private static InfoRepository sInstance;
    /**
     * Obtained once in the constructor from the database passed to the first getInstance call.
     */
    private final InfoDao mInfoDao;
    private final Executor executor = Executors.newSingleThreadExecutor();

    private InfoRepository(final KnowYourselfDatabase database) {
        mInfoDao = database.getInfoDao();
    }

    public static InfoRepository getInstance(final KnowYourselfDatabase database) {
        if (sInstance == null) {
            synchronized (InfoRepository.class) {
                if (sInstance == null) {
                    sInstance = new InfoRepository(database);
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns before the write finishes, so a getArticleRatingById made right after it may not see
     * the new rating yet.
     */
    public void insertArticleRating(final Article article) {
        executor.execute(() -> mInfoDao.insertArticleRating(article));
    }

    public LiveData<List<Article>> getArticleRatings() {
        return mInfoDao.getArticleRatings();
    }

    /**
     * Runs the DAO query on the calling thread.
     */
    public float getArticleRatingById(String articleId) {
        return mInfoDao.getArticleRatingById(articleId);
    }
}
