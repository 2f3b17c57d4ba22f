/*
 * Reads one JSON object into an IdealResult, field by field, with the same required keys as the
 * friend results adapter and no difference key. The object is filled in place and returned whole.
 * No partial result ever comes back, because the first missing or mistyped key throws out of
 * deserialize.
 */
package com.lanmenix.knowyourself.quiz.deserializer;

import com.lanmenix.knowyourself.quiz.model.IdealResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class IdealResultsDeserializer implements JsonDeserializer<IdealResult> {
    @Override
    public IdealResult deserialize(final JsonElement json, final Type typeOfT,
                                   final JsonDeserializationContext context)
            throws JsonParseException {
        // getAsJsonObject throws if the element handed in by Gson is an array or a primitive, so
        // each result must arrive as a single JSON object.
        JsonObject jsonObject = json.getAsJsonObject();
        IdealResult idealResult = new IdealResult();
        idealResult.id = jsonObject.get("id").getAsString();
        idealResult.scale_id = jsonObject.get("scale_id").getAsString();
        idealResult.description = jsonObject.get("description").getAsString();
        idealResult.high_text = jsonObject.get("high_text").getAsString();
        idealResult.low_text = jsonObject.get("low_text").getAsString();
        idealResult.average_text = jsonObject.get("average_text").getAsString();
        idealResult.score_low = jsonObject.get("score_low").getAsInt();
        idealResult.score_high = jsonObject.get("score_high").getAsInt();
        idealResult.scale_name = jsonObject.get("scale_name").getAsString();
        idealResult.trait_title = jsonObject.get("trait_title").getAsString();
        idealResult.question_count = jsonObject.get("question_count").getAsInt();
        idealResult.score = -1;
        return idealResult;
    }
}
