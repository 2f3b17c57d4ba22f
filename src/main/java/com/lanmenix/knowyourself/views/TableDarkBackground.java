package com.lanmenix.knowyourself.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TableLayout;

import com.lanmenix.knowyourself.utilities.ColorSetter;
import com.lanmenix.knowyourself.utilities.SetDP;

public class TableDarkBackground extends TableLayout {

    public TableDarkBackground(Context context, AttributeSet attrs) {
        super(context, attrs);

        SetDP setDP = new SetDP();

        setBackground(ColorSetter.getRippleDrawable(context));

        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The margins come from SetDP's fields. The bottom margin (dp30) is larger than the top
        // (dp15), and both sides use dp10.
        marginParams.setMargins(setDP.dp10, setDP.dp15, setDP.dp10, setDP.dp30);
        setLayoutParams(marginParams);

    }

    /**
     * A parent that adds the inflated table replaces its layout params with ones read from the
     * XML, so the same margins are set on those as well.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof ViewGroup.MarginLayoutParams) {
            SetDP setDP = new SetDP();
            ((ViewGroup.MarginLayoutParams) params).setMargins(setDP.dp10, setDP.dp15, setDP.dp10, setDP.dp30);
        }
        super.setLayoutParams(params);
    }
}
