/*
 * A square overlay for choosing the arrow direction of a new bubble, built entirely in code when
 * it is constructed. It holds a dimmed background, a centre "new bubble" button, eight hidden
 * direction bubbles stacked at the centre, and a title and subtitle, all sized as fractions of the
 * screen width. Tapping the centre button runs AddBubbleLayoutClickListener, which reveals the
 * bubbles and fans them out. Tapping a bubble hides the overlay and posts an AddBubbleEvent with
 * that bubble's direction on the event bus.
 */
package com.mironor.view.widget.bubble;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mironor.R;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.AddBubbleEvent;
import com.mironor.tools.ViewUtil;

import java.util.HashMap;

public class PublishAddBubbleLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Screen width in pixels; every size, position and text size here is a fraction of it.
     */
    int bubbleSize;

    /**
     * Maps each direction to its bubble button; AddBubbleLayoutClickListener reads it to animate
     * the bubbles.
     */
    HashMap<ArrowDirection, ImageView> bubbleViews;
    /**
     * Ring order of the eight bubbles; each one's angle comes from its direction value, not from
     * its place in this array.
     */
    private static final ArrowDirection[] arrowDirections = new ArrowDirection[]{
            ArrowDirection.TOP_LEFT,
            ArrowDirection.TOP_CENTER,
            ArrowDirection.TOP_RIGHT,
            ArrowDirection.CENTER_RIGHT,
            ArrowDirection.BOTTOM_RIGHT,
            ArrowDirection.BOTTOM_CENTER,
            ArrowDirection.BOTTOM_LEFT,
            ArrowDirection.CENTER_LEFT
    };

    /**
     * Centre of the ring. With a width of 1080 it is (540, 450).
     */
    private PointF center;
    ImageView centerButton;
    TextView titleView;
    TextView subtitleView;

    public PublishAddBubbleLayout(Context context) {
        super(context);
        initialize(context);
    }

    public PublishAddBubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PublishAddBubbleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        bubbleSize = ViewUtil.getScreenWidth(context);
        setBackgroundColor(context.getResources().getColor(R.color.transparent_black_cc));
        bubbleViews = new HashMap<ArrowDirection, ImageView>();

        center = new PointF((float) bubbleSize / 2, bubbleSize * 0.41666667f);

        addArrowBubbles(context);

        // With a width of 1080 the button is 324 px, and the translation puts its top-left corner
        // at (378, 288), so it is centred on the ring centre.
        int centerBubbleSize = (int) (bubbleSize * 0.3f);
        float centerBubbleOffset = centerBubbleSize / 2.0f;
        centerButton = new ImageView(context);
        centerButton.setImageResource(R.drawable.ic_bubble_new);
        centerButton.setScaleType(ImageView.ScaleType.FIT_XY);
        centerButton.setBackgroundDrawable(new CircleBubbleDrawable(bubbleSize, ArrowDirection.BOTTOM_LEFT, 0.8f));
        centerButton.setId(R.id.add_bubble_elipse);
        centerButton.setOnClickListener(new AddBubbleLayoutClickListener(this));
        // Children sit at the top-left corner by default, so the translations alone set where they
        // appear.
        addView(centerButton, centerBubbleSize, centerBubbleSize);
        centerButton.setTranslationX(center.x - centerBubbleOffset);
        centerButton.setTranslationY(center.y - centerBubbleOffset);

        titleView = new TextView(context);
        titleView.setText(context.getString(R.string.add_publish_item));
        // Text size is set in raw pixels so that it scales with the screen width and not with the
        // density.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bubbleSize * 0.05f);
        titleView.setTextColor(context.getResources().getColor(R.color.white));
        titleView.getPaint().setFakeBoldText(true);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        // Starts below the ring; the expand animation moves it further down, to 0.82 of the width.
        titleView.setTranslationY(bubbleSize * 0.62f);

        subtitleView = new TextView(context);
        subtitleView.setText(context.getString(R.string.bubble_editor_add_detail_instruction));
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bubbleSize * 0.04f);
        subtitleView.setTextColor(context.getResources().getColor(R.color.transparent_white_dd));
        subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        subtitleView.setLineSpacing(0f, 1.1f);
        addView(subtitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        subtitleView.setTranslationY(bubbleSize * 0.72f);

        // The overlay itself carries no tag, so a tap on the background reaches onClick and is
        // consumed without doing anything.
        this.setOnClickListener(this);
        // Being focusable lets the requestFocus call in setVisibility succeed.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
    }

    private void addArrowBubbles(Context context) {
        float radius = (float) bubbleSize * 0.28f;
        int buttonSize = (int) (bubbleSize * 0.2f);
        // Negative half a button, so that adding it to a point turns a centre into a top-left
        // corner for the translation.
        float buttonOffset = -buttonSize / 2.0f;

        // Each bubble starts at the centre and is later animated out onto a circle around it
        for (int i = 0; i < arrowDirections.length; ++i) {
            ArrowDirection direction = arrowDirections[i];
            // Screen y grows downward, so a positive sine moves a bubble down. With a width of
            // 1080 and an angle of 0, the end corner is (540 - 108 + 302.4, 450 - 108) = (734.4,
            // 342).
            float angle = direction.getValue() + 90f;
            float x = center.x + buttonOffset + (float) Math.cos(Math.toRadians(angle)) * radius;
            float y = center.y + buttonOffset + (float) Math.sin(Math.toRadians(angle)) * radius;
            float centerX = center.x + buttonOffset;
            float centerY = center.y + buttonOffset;
            ImageView button = new ImageView(context);
            // The plain tag holds the direction for onClick, and the keyed tags hold the start and
            // end points for the expand animation.
            button.setTag(direction);
            button.setTag(R.id.publish_add_bubble_small_radius_key, new PointF(centerX, centerY));
            button.setTag(R.id.same_as_parent_button_id, new PointF(x, y));
            button.setOnClickListener(this);
            button.setImageResource(R.drawable.ic_bubble_arrow_light);
            button.setScaleType(ImageView.ScaleType.FIT_XY);
            button.setBackgroundDrawable(new CircleBubbleDrawable(bubbleSize, arrowDirections[i], 0.6f));
            // Hidden until the centre button is tapped.
            button.setVisibility(GONE);

            bubbleViews.put(direction, button);
            addView(button, buttonSize, buttonSize);
        }
    }

    // Keeps the layout square, sized by its width
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        // Only the direction bubbles carry an ArrowDirection as their plain tag; any other view
        // gives null here and the tap is ignored.
        ArrowDirection direction = (ArrowDirection)v.getTag();
        if(direction != null) {
            // The overlay hides itself before it posts, so subscribers receive the event after it
            // is already gone.
            this.setVisibility(GONE);
            BusProvider.getBus().post(new AddBubbleEvent(direction));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Focus is requested once the view is visible; a gone view can't take it.
        if(visibility == VISIBLE)
            requestFocus();
    }


}
