/*
 * Builds a Quiz from one JSON object. The scales array of scale ids is copied into a String array
 * in order, then the id, name, info, counts and released flag are read, and every one of them is
 * required.
 */
package com.lanmenix.knowyourself.quiz.deserializer;

import com.lanmenix.knowyourself.quiz.model.Quiz;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class TestDeserializer implements JsonDeserializer<Quiz> {
    @Override
    public Quiz deserialize(final JsonElement json, final Type typeOfT,
                                final JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonArray jsonArray = jsonObject.get("scales").getAsJsonArray();
        int size = jsonArray.size();
        // An empty scales array yields a zero-length array; scale_count below is read from its own
        // key, not derived from this length.
        String[] scale_ids = new String[size];
        for (int i = 0; i < size; i++) {
            String scale_id = jsonArray.get(i).getAsString();
            scale_ids[i] = scale_id;
        }
        Quiz quiz = new Quiz();
        quiz.id = jsonObject.get("id").getAsString();
        quiz.name = jsonObject.get("name").getAsString();
        quiz.scales = scale_ids;
        quiz.info = jsonObject.get("info").getAsString();
        quiz.question_count = jsonObject.get("question_count").getAsInt();
        quiz.response_count = jsonObject.get("response_count").getAsInt();
        quiz.scale_count = jsonObject.get("scale_count").getAsInt();
        // completed is not read from the JSON; each parsed quiz starts as not completed.
        quiz.completed = false;
        quiz.released = jsonObject.get("released").getAsBoolean();
        return quiz;
    }
}
