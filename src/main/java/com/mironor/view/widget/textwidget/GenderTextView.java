/*
 * Sets its background colour from a sex code; the text itself is whatever the caller sets.
 */
package com.mironor.view.widget.textwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mironor.R;

/**
 * Text (the age) on the colour of the user's sex: 0 male, 1 female, as registering sets it; any
 * other value gets the unselected colour.
 */
public class GenderTextView extends TextView {

    public GenderTextView(Context context) {
        super(context);
    }

    public GenderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GenderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGender(int sex) {
        // The ids are colour resources, and getColor turns the chosen one into the value
        // setBackgroundColor needs, so only the background changes, not the text colour.
        int color = sex == 0 ? R.color.male_color : sex == 1 ? R.color.female_color : R.color.gender_unselected;
        setBackgroundColor(getResources().getColor(color));
    }
}
