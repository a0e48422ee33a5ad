/*
 * Checks custom widgets by drawing them on a recording Canvas, by running their loaders and
 * animations on the Robolectric main looper, and by wiring the topic toolbar helper to a Toolbar
 * built by hand. canvas() clears the shared shapes and paints lists and returns a canvas whose
 * rect, oval, line and path calls append to both, so index i of one matches index i of the other.
 * Each draw needs its own canvas() call before its results are read. Views go into a FrameLayout
 * set as the content of a bare Activity, and idle() runs pending layout work before drawing.
 */
package com.mironor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mironor.R;
import com.mironor.tools.TopicScrollToolbarHelper;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.ui.RegisterTest;
import com.mironor.ui.SettingActivity;
import com.mironor.view.widget.UnderlineTextView;
import com.mironor.view.widget.bubble.PublishAddBubbleLayout;
import com.mironor.view.widget.countdown.AutoCountDownCircularProgress;
import com.mironor.view.widget.countdown.AutoCountDownProgress;
import com.mironor.view.widget.messageImage.MessageDrawable;
import com.mironor.view.widget.messageImage.MessageImageView;
import com.mironor.view.widget.publish.PublishPointLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Widgets drawing, loading and placing what they are given, and the topic toolbar. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Activity activity;
    private FrameLayout content;
    /** What a canvas was asked to draw: the shape's bounds, and the paint's color (a path's: its alpha) or line weight. */
    private final List<RectF> shapes = new ArrayList<>();
    private final List<Float> paints = new ArrayList<>();

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        activity.setContentView(content);
    }

    /**
     * Clears both lists first, so only the draw that follows is recorded. The 400 by 400 bitmap
     * backs every call that is not overridden.
     */
    private Canvas canvas() {
        shapes.clear();
        paints.clear();
        return new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                // Copies the rect, since RectF is mutable and the caller may reuse it.
                shapes.add(new RectF(rect));
                // The color int is stored as a float; a transparent paint records 0f.
                paints.add((float) paint.getColor());
            }

            @Override
            public void drawOval(RectF oval, Paint paint) {
                // Ovals are recorded like rects, so the ring's oval lands in shapes.
                drawRect(oval, paint);
            }

            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                // A line is stored as a RectF from its start point to its end point, with its
                // stroke width instead of a color.
                shapes.add(new RectF(startX, startY, stopX, stopY));
                paints.add(paint.getStrokeWidth());
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                // A path records no bounds, so shapes gets null, and paints gets only the color's
                // alpha, 0 to 255.
                shapes.add(null);
                paints.add((float) Color.alpha(paint.getColor()));
            }
        };
    }

    private void idle() {
        // Runs pending main-looper tasks without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void countdownsAndUnderlinesDrawInTheirOwnBounds() {
        AutoCountDownProgress bar = new AutoCountDownProgress(activity);
        // The deadline is 12 hours from now. The later check allows 1 px for the time that passes
        // before drawing.
        bar.setDeadline(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS / 2);
        content.addView(bar, new FrameLayout.LayoutParams(200, 10));
        AutoCountDownCircularProgress ring = new AutoCountDownCircularProgress(activity);
        // The margins place the ring at 50, 60 in the content; none of this may show in the oval
        // it draws.
        FrameLayout.LayoutParams place = new FrameLayout.LayoutParams(100, 100);
        place.leftMargin = 50;
        place.topMargin = 60;
        content.addView(ring, place);
        UnderlineTextView text = new UnderlineTextView(activity, null);
        // The last recorded line's stroke width must be this 3.
        text.setLineWeight(3);
        text.setLineColor(Color.RED);
        text.setText("line");
        content.addView(text);
        idle();

        // the track, then half a day left as half the bar
        bar.draw(canvas());
        assertEquals(200, shapes.get(0).width(), 0.01);
        assertEquals(100, shapes.get(1).width(), 1);
        // the ring sits in its own box, inset by half its 10 px stroke
        ring.draw(canvas());
        assertEquals(new RectF(5, 5, 95, 95), shapes.get(0));
        // The underline is the last line drawn, so its weight is the last entry of paints.
        text.draw(canvas());
        assertEquals(3f, paints.get(paints.size() - 1), 0);
    }

    @Test
    public void messageBubblesFillClearAndWrapEachLayerAndLoadTheirOwnFile() throws Exception {
        MessageDrawable bubble = MessageDrawable.create(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), -1, -1);
        bubble.setBounds(0, 0, 20, 20);
        // the picture, then a fill that leaves it seen
        bubble.draw(canvas());
        // paints.get(1) is the fill's color, 0f, which is fully transparent.
        assertEquals(0f, paints.get(1), 0);

        LayerDrawable layers = new LayerDrawable(new Drawable[]{new ColorDrawable(Color.RED), new ColorDrawable(Color.BLUE)});
        // wrap replaces each layer of the LayerDrawable in place.
        MessageDrawable.wrap(layers, 10, 10);
        assertTrue(layers.getDrawable(0) instanceof MessageDrawable);
        assertTrue(layers.getDrawable(1) instanceof MessageDrawable);

        // a load queued for one file while the view moved on to another still loads the first
        File first = new File(activity.getCacheDir(), "first.png");
        // Only first is written to disk; second is never created.
        RegisterTest.write(first, Color.GREEN);
        File second = new File(activity.getCacheDir(), "second.png");
        MessageImageView view = new MessageImageView(activity);
        // The view points at second before the runnable for first runs.
        view.setImagePath(second.getPath());
        // run is called directly on the test thread.
        new MessageImageView.LocalImageRunnable(view, first.getPath()).run();
        assertNotNull(ImageLoaderManager.getInstance().getBitmap(first.getPath()));
        assertNull(ImageLoaderManager.getInstance().getBitmap(second.getPath()));
    }

    @Test
    public void publishLayersKeepPointsOffTheAvatarAndTakeFocusWhenShown() {
        PublishAddBubbleLayout layer = new PublishAddBubbleLayout(activity);
        content.addView(layer);
        // Hidden, idled and shown again: becoming visible gives the layer focus.
        layer.setVisibility(View.GONE);
        idle();
        layer.setVisibility(View.VISIBLE);
        assertTrue(layer.isFocused());


        PublishPointLayout points = new PublishPointLayout(activity);
        TextView title = new TextView(activity);
        // The title child with id publish_title goes in before the layout is attached.
        title.setId(R.id.publish_title);
        points.addView(title);
        content.addView(points, new FrameLayout.LayoutParams(120, 120));
        idle();
        // Three seconds of looper time let the point animations reach their final translations.
        points.animatePoints();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The avatar box is a square of publish_self_avatar_width centred in 120 by 120, inset by
        // (120 - margin) / 2 on each side. For example, a 60 px width gives an inset of 30 and a
        // box from 30 to 90.
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.publish_self_avatar_width);
        Rect avatar = new Rect(0, 0, 120, 120);
        avatar.inset((120 - margin) / 2, (120 - margin) / 2);
        int rocketHeight = activity.getResources().getDimensionPixelSize(R.dimen.publish_point_height);
        int rockets = 0;
        for (int i = 0; i < points.getChildCount(); i++) {
            View child = points.getChildAt(i);
            // Point views are told apart from the title by having a height of
            // publish_point_height.
            if (child.getLayoutParams().height == rocketHeight) {
                rockets++;
                // A point's translation, taken as its position, must fall outside the avatar box.
                assertFalse(avatar.contains((int) child.getTranslationX(), (int) child.getTranslationY()));
            }
        }
        assertEquals(20, rockets);
    }

    @Test
    public void theTopicToolbarEnablesSharingOnceShown() {
        // A SettingActivity gives the helper a real screen. The title container and share button
        // are built by hand with the ids title_container and actionbar_share, and the button
        // starts disabled.
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Toolbar bar = new Toolbar(screen);
        LinearLayout title = new LinearLayout(screen);
        title.setId(R.id.title_container);
        bar.addView(title);
        ImageView share = new ImageView(screen);
        share.setId(R.id.actionbar_share);
        share.setEnabled(false);
        bar.addView(share);
        // Made as an anonymous subclass with nothing overridden; 600 is the scroll offset at which
        // sharing turns on.
        TopicScrollToolbarHelper helper = new TopicScrollToolbarHelper(screen, bar, 600) {
        };
        helper.bindClickListener(null);
        // Scrolling to 600 enables the share button, and scrolling back to 0 disables it again.
        helper.onScroll(600);
        assertTrue(share.isEnabled());
        helper.onScroll(0);
        assertFalse(share.isEnabled());
    }
}
