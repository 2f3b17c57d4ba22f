/*
 * Builds a Result from one JSON object in two passes. The first pass copies the core descriptive
 * and scoring keys, which must all be present. The second pass reads a set of article, app and
 * media keys only when the object has them. Missing optional keys leave those fields as Result's
 * no-arg constructor set them, so callers must cope with those defaults. Score is never read from
 * the input.
 */
package com.lanmenix.knowyourself.quiz.deserializer;

import com.lanmenix.knowyourself.quiz.model.Result;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ResultsDeserializer implements JsonDeserializer<Result> {
    @Override
    public Result deserialize(final JsonElement json, final Type typeOfT,
                              final JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        Result result = new Result();
        result.id = jsonObject.get("id").getAsString();
        result.scale_id = jsonObject.get("scale_id").getAsString();
        result.description = jsonObject.get("description").getAsString();
        result.high_text = jsonObject.get("high_text").getAsString();
        result.low_text = jsonObject.get("low_text").getAsString();
        result.average_text = jsonObject.get("average_text").getAsString();
        result.score_low = jsonObject.get("score_low").getAsInt();
        result.score_high = jsonObject.get("score_high").getAsInt();
        result.scale_name = jsonObject.get("scale_name").getAsString();
        result.trait_title = jsonObject.get("trait_title").getAsString();
        result.question_count = jsonObject.get("question_count").getAsInt();

        //considered optional - if defined, should be correctly defined
        if (jsonObject.has("article_title_high")) result.article_title_high = jsonObject.get("article_title_high").getAsString();
        // These guards test only for presence: a key that exists but holds JSON null passes has
        // and then throws in getAsString, so an optional key must be either absent or a string.
        if (jsonObject.has("article_link_high")) result.article_link_high = jsonObject.get("article_link_high").getAsString();
        if (jsonObject.has("article_title_low")) result.article_title_low = jsonObject.get("article_title_low").getAsString();
        if (jsonObject.has("article_link_low")) result.article_link_low = jsonObject.get("article_link_low").getAsString();
        if (jsonObject.has("app_title")) result.app_title = jsonObject.get("app_title").getAsString();
        if (jsonObject.has("app_link")) result.app_link = jsonObject.get("app_link").getAsString();
        // app_link_high, app_link_low and app_link_average are flags rather than text, so these
        // three keys expect JSON booleans, while app_link above holds a string.
        if (jsonObject.has("app_link_high")) result.app_link_high = jsonObject.get("app_link_high").getAsBoolean();
        if (jsonObject.has("app_link_low")) result.app_link_low = jsonObject.get("app_link_low").getAsBoolean();
        if (jsonObject.has("app_link_average")) result.app_link_average = jsonObject.get("app_link_average").getAsBoolean();

        // Media keys come in pairs for each score band, a url and a thumbnail_url for average,
        // high and low. Each key is checked on its own, so one half of a pair can be set while the
        // other keeps its default.
        if (jsonObject.has("url_average")) result.url_average = jsonObject.get("url_average").getAsString();
        if (jsonObject.has("thumbnail_url_average")) result.thumbnail_url_average = jsonObject.get("thumbnail_url_average").getAsString();
        if (jsonObject.has("url_high")) result.url_high = jsonObject.get("url_high").getAsString();
        if (jsonObject.has("thumbnail_url_high")) result.thumbnail_url_high = jsonObject.get("thumbnail_url_high").getAsString();

        if (jsonObject.has("url_low")) result.url_low = jsonObject.get("url_low").getAsString();
        if (jsonObject.has("thumbnail_url_low")) result.thumbnail_url_low = jsonObject.get("thumbnail_url_low").getAsString();

        // score starts at -1 for every parsed result, whatever the input contains.
        result.score = -1;
        return result;
    }
}
