/*
 * Returns an integer id for an article link; every path leaves the id at 0, and a null link
 * throws.
 */
package com.lanmenix.knowyourself.quiz.results.resultsScaleList;

public class ArticleId {
    public int getArticleId(final String articleLink) {

        int id = 0;
        if (articleLink.equalsIgnoreCase("https://www.quiz-articles.example/articles/worry.htm")) {
        }
        return id;
    }
}
