/*
 * Turns one JSON object into a FriendResult by copying required keys into its public fields, one
 * getAs call per key. Any absent key throws, because get returns null before the conversion. A
 * value of the wrong kind, such as text where score_low expects a number, fails inside Gson's
 * conversion instead.
 */
package com.lanmenix.knowyourself.quiz.deserializer;

import com.lanmenix.knowyourself.quiz.model.FriendResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class FriendResultsDeserializer implements JsonDeserializer<FriendResult> {
    @Override
    public FriendResult deserialize(final JsonElement json, final Type typeOfT,
                                    final JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        FriendResult result = new FriendResult();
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
        // score is set to -1 here rather than read, so every freshly parsed result carries the
        // same starting value.
        result.score = -1;
        return result;
    }
}
