/*
 * Reads a Scale from one JSON object. It first copies the question_list array of question ids into
 * a String array, then fills in the scale's id, name, title, counts and accuracy. The array is
 * read before the Scale exists, so a missing question_list fails before any other key is looked
 * at.
 */
package com.lanmenix.knowyourself.quiz.deserializer;

import com.lanmenix.knowyourself.quiz.model.Scale;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ScaleDeserializer implements JsonDeserializer<Scale> {
    @Override
    public Scale deserialize(final JsonElement json, final Type typeOfT,
                             final JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonArray jsonArray = jsonObject.get("question_list").getAsJsonArray();
        int size = jsonArray.size();
        String[] question_list = new String[size];
        // Order is kept: element i of question_list becomes questions[i], and an empty array gives
        // a zero-length array rather than null.
        for (int i = 0; i < size; i++) {
            String question_id = jsonArray.get(i).getAsString();
            question_list[i] = question_id;
        }
        Scale scale = new Scale();
        scale.scale_id = jsonObject.get("scale_id").getAsString();
        scale.trait_title = jsonObject.get("trait_title").getAsString();
        scale.scale_name = jsonObject.get("scale_name").getAsString();
        // scale_question_count is taken from its own key, not from the length of question_list.
        scale.scale_question_count = jsonObject.get("scale_question_count").getAsInt();
        scale.accuracy = jsonObject.get("accuracy").getAsInt();
        scale.questions = question_list;
        return scale;
    }
}
