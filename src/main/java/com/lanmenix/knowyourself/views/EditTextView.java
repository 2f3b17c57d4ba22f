/*
 * Auto-complete text field styled once in its constructor: black text on white, light gray hints,
 * 10 dp padding and multi-line text input. It does not read preferences.
 */
package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.lanmenix.knowyourself.utilities.SetDP;

public class EditTextView extends AppCompatAutoCompleteTextView {

    public EditTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        SetDP setDP = new SetDP();

        this.setBackgroundColor(Color.WHITE);
        this.setTextColor(Color.BLACK);
        this.setHintTextColor(Color.LTGRAY);
        // With no unit given, setTextSize treats 18 as scaled pixels, so the size follows the
        // user's font scale.
        this.setTextSize(18);

        this.setPadding(setDP.dp10, setDP.dp10, setDP.dp10, setDP.dp10);

        // The multi-line flag lets typed text wrap and take line breaks instead of staying on one
        // line.
        this.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

}
