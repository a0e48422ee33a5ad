/*
 * Centred text view that turns a UserBean into one text of labelled facts: sign, height, weight
 * and description, in that order, joined by " / ". bindUser rebuilds the text on each call and
 * hides the view when the user has none of the four facts. Each constructor sets the gravity and
 * horizontal padding through setupView.
 */
package com.mironor.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.UserBean;
import com.mironor.tools.ViewUtil;

public class ProfileDescriptionTextView extends TextView {

    public ProfileDescriptionTextView(Context context) {
        super(context);

        setupView(context);
    }

    public ProfileDescriptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupView(context);
    }

    public ProfileDescriptionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setupView(context);
    }

    private void setupView(Context context) {
        setGravity(Gravity.CENTER);
        int padding = ViewUtil.getDimensionPixelSize(context, R.dimen.margin_middle);
        setPadding(padding, 0, padding, 0);
    }

    public final void bindUser(UserBean user) {

        StringBuilder sb = new StringBuilder();

        // 身高
        boolean hasHeight = (user.getHeight() > 0);

        // 体重
        boolean hasWeight = (user.getWeight() > 0);

        // 描述
        boolean hasDescription = !TextUtils.isEmpty(user.getDescription());

        // 星座
        boolean hasSign = (user.getSign() > 0) && (user.getSign() <= 12);

        // Only sign values 1 to 12 are shown; the value minus one indexes sign_list, so sign 1
        // reads element 0, and any other value is skipped rather than reading outside the array.
        if (hasSign) {
            sb.append(App.getContext().getString(R.string.profile_sign));
            sb.append("：");
            sb.append(App.getContext().getResources().getStringArray(R.array.sign_list)[user.getSign() - 1]);
            // Each separator is appended only if a later fact will follow, so the text never ends
            // in " / "; height and description alone give height, one separator, then description.
            if (hasHeight || hasWeight || hasDescription) sb.append(" / ");
        }

        if (hasHeight) {
            sb.append(App.getContext().getString(R.string.text_height));
            sb.append("：");
            sb.append(user.getHeight());
            sb.append("cm");
            if (hasWeight || hasDescription) sb.append(" / ");
        }

        if (hasWeight) {
            sb.append(App.getContext().getString(R.string.text_weight));
            sb.append("：");
            sb.append(user.getWeight());
            sb.append("kg");
            if (hasDescription) sb.append(" / ");
        }

        if (hasDescription) {
            sb.append(App.getContext().getString(R.string.text_description));
            sb.append("：");
            sb.append(user.getDescription());
        }

        // An empty builder means no fact qualified, so the view is set GONE and its earlier text
        // is left unchanged.
        if (!TextUtils.isEmpty(sb)) {
            setVisibility(VISIBLE);
            setText(sb);
        } else {
            setVisibility(GONE);
        }
    }

}
