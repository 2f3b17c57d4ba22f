/*
 * Builds a CompatResult from one JSON object by copying named keys into its public fields, for use
 * when Gson is set up with this adapter for CompatResult. Every key read here is required: a
 * missing key makes get return null, and the getAs call after it throws, so one absent field
 * aborts the whole parse. Unlike the friend and ideal result adapters, it also reads a difference
 * text.
 */
package com.lanmenix.knowyourself.quiz.deserializer;

import com.lanmenix.knowyourself.quiz.model.CompatResult;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class CompatResultsDeserializer implements JsonDeserializer<CompatResult> {
    @Override
    public CompatResult deserialize(final JsonElement json, final Type typeOfT,
                                    final JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        CompatResult compatResult = new CompatResult();
        compatResult.id = jsonObject.get("id").getAsString();
        compatResult.scale_id = jsonObject.get("scale_id").getAsString();
        compatResult.difference = jsonObject.get("difference").getAsString();
        compatResult.description = jsonObject.get("description").getAsString();
        compatResult.high_text = jsonObject.get("high_text").getAsString();
        compatResult.low_text = jsonObject.get("low_text").getAsString();
        compatResult.average_text = jsonObject.get("average_text").getAsString();
        compatResult.score_low = jsonObject.get("score_low").getAsInt();
        compatResult.score_high = jsonObject.get("score_high").getAsInt();
        compatResult.scale_name = jsonObject.get("scale_name").getAsString();
        compatResult.trait_title = jsonObject.get("trait_title").getAsString();
        compatResult.question_count = jsonObject.get("question_count").getAsInt();
        // score is never taken from the JSON; each new result starts at -1 whatever the input
        // holds.
        compatResult.score = -1;
        return compatResult;
    }
}
