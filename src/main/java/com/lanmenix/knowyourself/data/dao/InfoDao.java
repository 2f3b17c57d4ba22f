/*
 * Declares the Room queries that save Article ratings and read them back, either all at once as
 * observable LiveData or one rating by id.
 */
package com.lanmenix.knowyourself.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanmenix.knowyourself.info.article.Article;

import java.util.List;

@Dao
public interface InfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertArticleRating(final Article article);

    @Query("SELECT * from Article")
    LiveData<List<Article>> getArticleRatings();

    /**
     * Returns 0 when no id matches.
     */
    @Query("SELECT rating from Article WHERE id LIKE :id")
    float getArticleRatingById(final String id);
}
