/*
 * Builds a plain-text quiz report and offers it through the Android share chooser. sendEmailList
 * pairs each result with the score whose scale id matches, ignoring case, and renders each section
 * with createEmailText. It then adds the quiz title and a score message before the sections and
 * starts an ACTION_SEND chooser.
 */
package com.lanmenix.knowyourself.quiz;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.lanmenix.knowyourself.R;
import com.lanmenix.knowyourself.quiz.model.Result;
import com.lanmenix.knowyourself.quiz.model.ScaleScore;

import java.util.List;

public class EmailUtil {

    public void sendEmailList(List<Result> list, String quizTitle, boolean sendRaw, List<ScaleScore> listScaleScores, FragmentActivity activity) {
        // With no activity there are no resources to read and nothing to launch, so the call does
        // nothing.
        if (activity != null) {
            StringBuilder emailText = new StringBuilder();
            String scoreMessage = sendRaw ? activity.getResources().getString(R.string.raw_score_message) : activity.getResources().getString(R.string.score_message);

            for (Result result : list) {
                // A result with no matching scale score is reported with a score of 0.
                int score = 0;
                for (ScaleScore scaleScore: listScaleScores) {
                    // Only the first matching scale score is used.
                    if (scaleScore.scale_id.equalsIgnoreCase(result.scale_id)) {
                        score = scaleScore.score;
                        break;
                    }
                }
                String thiscategory = createEmailText(score, result, sendRaw);
                emailText.append(thiscategory);
            }
            String titleSection = quizTitle + "\n**********************************\n\n";
            String messageSection = titleSection + scoreMessage + "\n\n" + emailText;

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, quizTitle);
            emailIntent.putExtra(Intent.EXTRA_TEXT, messageSection);

            activity.startActivity(Intent.createChooser(emailIntent, activity.getResources().getString(R.string.txtsendusing)));

        }
    }

    private String createEmailText(int score, Result r, boolean showScore) {
        String retText;
        // The sendRaw flag arrives here, so raw mode prints only the title and the score with an
        // "R" suffix, with no description.
        if (showScore) {
            String scoreText = score + "R";
            retText = r.trait_title + ": " + scoreText + "\n\n" ;
        }
        else {
            // Scales the score against a maximum of four points per question. For example, 10
            // questions and a score of 25 give 100/40*25 = 62.5, which rounds to 63.
            int percent = (int) Math.round(100.0/(r.question_count*4)*score);
            String quizText;
            // Bands: 33 or less selects the low text, 67 or more the high text, and 34–66 the
            // average text, so 63 falls in the average band.
            if (percent <= 33) {
                quizText = r.low_text;
            } else if (percent >= 67) {
                quizText = r.high_text;
            } else {
                quizText = r.average_text;
            }
            retText = r.trait_title + "\n\n" + r.description + "\n\n" + quizText + "\n\n**********************************\n\n";
        }
        return retText;
    }

}
