/*
 * Full-window dialog that takes over the publish screen after a post is submitted.
 * showWithAnimation flips and shrinks the screen's view away while the dialog content fades in.
 * After that, handleMessage runs a chain of messages on a shared handler. Message 101 swaps the
 * progress wheel and title for a check mark and queues 102, which reveals a countdown line and
 * queues 103. Message 103 ticks once a second until countdown reaches zero and then sends 104,
 * which dismisses the dialog, calls the dismiss listener and sets finished. Share and close clicks
 * clear every pending message and go straight to 104, so no queued countdown step runs after a
 * click.
 */
package com.mironor.ui.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.mironor.App;
import com.mironor.R;
import com.mironor.base.CommonHandlerListener;
import com.mironor.beans.PostBean;
import com.mironor.service.PublishService;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.Constants;
import com.mironor.tools.PostImageHelper;
import com.mironor.tools.PostShareUtil;
import com.mironor.tools.SmartBarUtils;
import com.mironor.view.dialog.FixableDialog;

/**
 * The dialog implements CommonHandlerListener, and the constructor builds the handler with the
 * dialog itself, which ties the handler to handleMessage.
 */
public class PublishDialog extends FixableDialog implements View.OnClickListener,
        CommonHandlerListener {

    /**
     * Root of the dialog content, faded from alpha 0 to 1 by showWithAnimation while the passed
     * view disappears.
     */
    private ViewGroup container;
    TextView titleView;
    ProgressWheel progressWheel;
    private ImageView checkImage;
    TextView actionTextView;
    TextView cancelButton;

    private View messageLayout;
    private TextView messageView;

    private PostShareUtil shareUtil;

    /**
     * When this is null, every share click skips the share but still sends the dismiss message.
     */
    PostBean post; // Shared post

    /**
     * Seconds left in the countdown. Starting from 5, message 103 shows 5, 4, 3, 2, 1, one per
     * second, then sees 0 and dismisses.
     */
    private int countdown = 5;

    /**
     * Guards showWithAnimation, so the dialog is shown and animated at most once per instance.
     */
    private boolean shown;

    CommonMessageHandler handler;
    /**
     * Set only after the dismiss step; PublishFragment reads it in onResume to leave the publish
     * screen.
     */
    boolean finished;
    OnDialogDismissListener dismissListener;

    public PublishDialog(Context context,
            OnDialogDismissListener dismissListener) {
        super(context, R.style.FullscreenDialog);

        // The dialog hides the navigation bar and takes the whole window.
        SmartBarUtils.hideNavigationBar(getWindow().getDecorView());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_publish);

        this.dismissListener = dismissListener;

        handler = new CommonMessageHandler(this);

        // The back key cancels the dialog and runs PublishDialogCancelListener, while touches
        // outside the content are ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new PublishDialogCancelListener(this));

        container = (ViewGroup) findViewById(R.id.publish_view);
        titleView = (TextView) findViewById(R.id.title);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        checkImage = (ImageView) findViewById(R.id.check);
        actionTextView = (TextView) findViewById(R.id.action);
        cancelButton = (TextView) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);

        messageLayout = findViewById(R.id.message_layout);
        messageView = (TextView) findViewById(R.id.message);

        findViewById(R.id.wechat).setOnClickListener(this);
        findViewById(R.id.circle).setOnClickListener(this);
        findViewById(R.id.weibo).setOnClickListener(this);

        findViewById(R.id.close).setOnClickListener(this);

        shareUtil = new PostShareUtil(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat: {
                // Dropping all pending messages stops the countdown, so no queued tick or delayed
                // step runs after this click.
                handler.removeCallbacksAndMessages(null);
                // The square bitmap comes from PublishService's temp bean, which PublishFragment
                // replaces with the bubble-drawn image before publishing; it is scaled by
                // scaleBitmapToLimit before being shared.
                Bitmap squareBitmap = PublishService.getTempPublishBean().getSquareBitmap();
                if (post != null) {
                    String title = App.getContext().getString(R.string.share_title);
                    shareUtil.weixinUtil.shareImage(PostImageHelper.scaleBitmapToLimit(squareBitmap),
                            "http://posts.example/post/" + post.getUuid(), title, title, false);
                }
                // The dismiss is sent whether or not a share happened, so any share click closes
                // the dialog.
                handler.sendEmptyMessage(104);
                break;
            }
            case R.id.circle: {
                handler.removeCallbacksAndMessages(null);
                Bitmap squareBitmap = PublishService.getTempPublishBean().getSquareBitmap();
                if (post != null) {
                    // Links the png version of the post image instead of the post page
                    String imageUrl = CommonUtil.buildImageUrl(post.getImage_uuid(), 960)
                            .replace(".webp", ".png");
                    String title = App.getContext().getString(R.string.share_title);
                    // Unlike the first share button, this one passes true as the last argument and
                    // links the 960-sized image URL rather than the post page.
                    shareUtil.weixinUtil.shareImage(PostImageHelper.scaleBitmapToLimit(squareBitmap),
                            imageUrl, title, title, true);
                }
                handler.sendEmptyMessage(104);
                break;
            }
            case R.id.weibo: {
                handler.removeCallbacksAndMessages(null);
                Bitmap squareBitmap = PublishService.getTempPublishBean().getSquareBitmap();
                // This share also needs Constants.getConstantWord() to be non-null; otherwise only
                // the dismiss below runs.
                if (post != null && Constants.getConstantWord() != null) {
                    String title = App.getContext().getString(R.string.share_title);
                    shareUtil.weiboUtil.shareWebpage(title,
                            App.getContext().getString(R.string.share_description), title,
                            PostImageHelper.scaleBitmapToLimit(squareBitmap),
                            "http://posts.example/post/" + post.getUuid());
                }
                handler.sendEmptyMessage(104);
                break;
            }
            // Hides the action text and this button, restores full alpha on the title and progress
            // wheel that message 101 fades to zero, and starts PublishService again.
            case R.id.cancel:
                actionTextView.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                titleView.setAlpha(1f);
                progressWheel.setAlpha(1f);
                PublishService.start();
                break;
            case R.id.close:
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(104);
                break;
            default:
                break;
        }
    }

    public final void showWithAnimation(View view) {
        if (!shown) {
            shown = true;
            super.show();

            // All five animators run together. Over 800 ms the passed view turns 90 degrees on the
            // X axis and scales to zero. Its alpha fades only from 300 ms to 800 ms, and the
            // dialog content fades in over the same 800 ms.
            ObjectAnimator flipOut
                    = ObjectAnimator.ofFloat(view, View.ROTATION_X, 0, 90).setDuration(800);
            ObjectAnimator fadeOut
                    = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(500);
            fadeOut.setStartDelay(300);
            ObjectAnimator shrinkX
                    = ObjectAnimator.ofFloat(view, View.SCALE_X, 1, 0).setDuration(800);
            ObjectAnimator shrinkY
                    = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, 0).setDuration(800);
            ObjectAnimator containerFadeIn
                    = ObjectAnimator.ofFloat(container, View.ALPHA, 0f, 1f).setDuration(800);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(flipOut, fadeOut, shrinkX, shrinkY, containerFadeIn);
            set.start();
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Over 200 ms the wheel and title fade out, and the title also turns to -90 degrees on
            // X. After a 200 ms delay the check image flips in from 90 degrees and fades in, so it
            // appears only once the title is gone.
            case 101:
                ObjectAnimator.ofFloat(progressWheel,
                        View.ALPHA, 1f, 0f).setDuration(200).start();

                ObjectAnimator.ofFloat(titleView,
                        View.ROTATION_X, 0, -90).setDuration(200).start();

                ObjectAnimator.ofFloat(titleView, View.ALPHA, 1f, 0f).setDuration(200).start();

                ObjectAnimator checkFlipIn = ObjectAnimator
                        .ofFloat(checkImage, View.ROTATION_X, 90, 0).setDuration(200);
                checkFlipIn.setStartDelay(200);
                checkFlipIn.start();
                ObjectAnimator checkFadeIn = ObjectAnimator
                        .ofFloat(checkImage, View.ALPHA, 0f, 1f).setDuration(200);
                checkFadeIn.setStartDelay(200);
                checkFadeIn.start();

                // The countdown line appears 2 s after the check mark starts.
                handler.sendEmptyMessageDelayed(102, 2000);
                break;

            case 102:
                // Shows the raw format string with the character at index 3 coloured and bold;
                // message 103 later writes the countdown number at that index.
                SpannableString spannableString = new SpannableString(
                        App.getContext().getString(R.string.share_count_down_format));
                spannableString.setSpan(new ForegroundColorSpan(
                        App.getContext().getResources().getColor(R.color.theme_secondary_color)),
                        3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                messageView.setText(spannableString);
                messageLayout.setVisibility(View.VISIBLE);
                // The message layout fades in over 300 ms, and the first tick is queued for the
                // moment that fade ends.
                ViewCompat.animate(messageLayout).alpha(1f).setDuration(300).start();
                handler.sendEmptyMessageDelayed(103, 300);
                break;

            case 103:
                // Replaces the single character at index 3 of the format with the count. countdown
                // never exceeds 5, so it is one digit and the span over [3,4) covers exactly it.
                // With countdown 5 the text is format[0,3) + "5" + format[4,end); countdown then
                // drops to 4 and the next tick is queued 1 s later.
                if (countdown > 0) {
                    String format = App.getContext().getString(R.string.share_count_down_format);
                    spannableString = new SpannableString(
                            format.substring(0, 3) + countdown + format.substring(4));
                    spannableString.setSpan(new ForegroundColorSpan(
                                    App.getContext().getResources().getColor(R.color.theme_secondary_color)),
                            3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(
                            new StyleSpan(Typeface.BOLD),
                            3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    messageView.setText(spannableString);
                    countdown--;
                    handler.sendEmptyMessageDelayed(103, 1000);
                } else {
                    // When countdown reaches 0, no further tick is queued and the dismiss runs
                    // instead.
                    handler.sendEmptyMessage(104);
                }
                break;

            case 104:
                // dismiss and the listener call are wrapped, so an exception from either is only
                // printed and the cleanup below still runs.
                try {
                    dismiss();
                    dismissListener.onDismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing the queue stops any step from running on a dismissed dialog, and
                // finished lets the fragment exit on its next resume.
                handler.removeCallbacksAndMessages(null);
                finished = true;
                break;

            default:
                break;
        }
    }

    /**
     * Callback run right after message 104 dismisses the dialog.
     */
    public interface OnDialogDismissListener {
        void onDismiss();
    }
}
