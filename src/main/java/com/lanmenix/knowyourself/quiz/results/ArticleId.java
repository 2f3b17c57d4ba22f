/*
 * getArticleId returns 0 for any non-null link and throws on null.
 */
package com.lanmenix.knowyourself.quiz.results;

public class ArticleId {
    public int getArticleId (final String articleLink) {
        articleLink.equalsIgnoreCase("https://www.publisher.example/articles/worry.htm");
        return 0;
    }
}
