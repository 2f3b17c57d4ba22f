/*
 * Converts one JSON question object into a Question by copying its id, scale id, keyed flag and
 * text. It then resets the answer and score, so each parsed question starts unanswered. All four
 * input keys are required, and a missing one throws.
 */
package com.lanmenix.knowyourself.quiz.deserializer;

import com.lanmenix.knowyourself.quiz.model.Question;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class QuestionDeserializer implements JsonDeserializer<Question> {
    @Override
    public Question deserialize(final JsonElement json, final Type typeOfT,
                                final JsonDeserializationContext context)
            throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        Question question = new Question();
        question.question_id = jsonObject.get("question_id").getAsString();
        question.s_id = jsonObject.get("s_id").getAsString();
        question.keyed = jsonObject.get("keyed").getAsBoolean();
        question.text = jsonObject.get("text").getAsString();
        // Answer and score come from code, not from the JSON, so any such keys in the input are
        // ignored.
        question.answer = Question.NOT_ANSWERED;
        question.score = -1;
        return question;
    }
}
