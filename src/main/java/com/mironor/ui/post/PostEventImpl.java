/*
 * Holds the post screen's interaction logic apart from the activity: the comment bar, the toolbar
 * menu, the photo and share dialogs, reporting, and the sliding ignore and forward panels.
 * bindViews must run before the instance methods that touch views. setPostAndUser then supplies
 * the current post and user; several actions silently return while the post is null. Network work
 * goes through request objects whose callbacks receive this instance, and results reach the host
 * through the listener interfaces declared at the end.
 */
package com.mironor.ui.post;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.CommentBean;
import com.mironor.beans.PostBean;
import com.mironor.beans.UserBean;
import com.mironor.eventbus.events.CommentMoreEvent;
import com.mironor.eventbus.events.ShowInboxFromPostEvent;
import com.mironor.eventbus.events.ShowMapEvent;
import com.mironor.eventbus.events.ShowProfileEvent;
import com.mironor.network.callback.CommentResponseCallback;
import com.mironor.network.request.AddCommentRequest;
import com.mironor.network.request.ReportPostRequest;
import com.mironor.service.PostActionService;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.StringUtil;
import com.mironor.tools.ViewUtil;
import com.mironor.ui.InboxDetailActivity;
import com.mironor.ui.MapActivity;
import com.mironor.ui.grid.ProfileActivity;
import com.mironor.view.dialog.DialogListBuilder;
import com.mironor.view.dialog.PhotoViewDialog;
import com.mironor.view.dialog.ShareDialog;

public class PostEventImpl {

    /**
     * updateCommentVisibility shows exactly one of these two.
     */
    private View commentEnabledView;
    private View commentDisabledView;

    // 评论输入
    EditText commentEditText;

    // 评论发送
    TextView sendButton;

    /**
     * Null until setPostAndUser supplies a post; it is public, so other classes can read it
     * directly.
     */
    @Nullable
    public PostBean postBean;
    @Nullable
    private UserBean userBean;

    /**
     * Both are created on the first send and reused; the callback keeps the listener from that
     * first call.
     */
    private AddCommentRequest addCommentRequest;
    private CommentResponseCallback commentCallback;

    /**
     * Both panels start hidden and shifted off their resting spot by offsetX and offsetY; the
     * animate methods slide them in and back out.
     */
    View actionPanel;
    View forwardPanel;

    // 分享
    private ShareDialog shareDialog;

    // 显示大图
    private PhotoViewDialog photoViewDialog;

    /**
     * Pixel offsets read from dimension resources in bindViews.
     */
    private int offsetX;
    private int offsetY;

    public final void bindViews(View root) {
        commentDisabledView = root.findViewById(R.id.comment_disabled);
        commentEnabledView = root.findViewById(R.id.comment_enabled);

        commentEditText = (EditText) root.findViewById(R.id.comment_editor);
        sendButton = (TextView) root.findViewById(R.id.comment_sender);
        sendButton.setOnClickListener(new SendCommentClickListener(this));

        commentEditText.addTextChangedListener(new CommentTextWatcher(this));

        actionPanel = root.findViewById(R.id.action_panel);
        forwardPanel = root.findViewById(R.id.forward_panel);

        offsetX = ViewUtil.getDimensionPixelSize(App.getContext(), R.dimen.primary_action_offsetX);
        offsetY = ViewUtil.getDimensionPixelSize(App.getContext(), R.dimen.primary_action_offsetY);

        // Mirrored offsets: the action panel sits left of and below its position, the forward
        // panel right of and below it, which is where each animation starts and ends.
        actionPanel.setTranslationX(-offsetX);
        actionPanel.setTranslationY(offsetY);
        forwardPanel.setTranslationX(offsetX);
        forwardPanel.setTranslationY(offsetY);

        actionPanel.setVisibility(View.GONE);
        forwardPanel.setVisibility(View.GONE);
    }

    public final void setupToolbar(Toolbar toolbar) {
        // 应用菜单
        toolbar.inflateMenu(R.menu.post_main_menu);
        toolbar.setOnMenuItemClickListener(new ToolbarMenuClickListener(this));

        // 设置toolbar在顶层
        toolbar.bringToFront();
    }

    public final void setPostAndUser(PostBean postBean, UserBean userBean) {
        this.postBean = postBean;
        this.userBean = userBean;

        updateCommentVisibility(postBean);
    }

    public final void updateCommentVisibility(@Nullable PostBean postBean) {
        // A null post is treated like one with comments switched off.
        if (postBean == null || !postBean.isComment_on()) {
            commentDisabledView.setVisibility(View.VISIBLE);
            commentEnabledView.setVisibility(View.GONE);
        } else {
            commentDisabledView.setVisibility(View.GONE);
            commentEnabledView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog is created once per instance and reused, and a call while it is showing does
     * nothing. Both URLs come from the post's image uuid: the full image uses the screen width and
     * the thumbnail half of it, e.g. 1080 and 540.
     */
    public final void showPhotoDialog(Activity activity) {
        if (postBean == null) return;

        PhotoViewDialog photoViewDialog = this.photoViewDialog;
        if (photoViewDialog == null) {
            photoViewDialog = new PhotoViewDialog(activity);
            this.photoViewDialog = photoViewDialog;
        }
        if (photoViewDialog.isShowing()) return;

        String uuid = postBean.getImage_uuid();
        int screenWidth = App.getScreenWidth();
        String fullUrl = CommonUtil.buildImageUrl(uuid, screenWidth);
        String thumbUrl = CommonUtil.buildImageUrl(uuid, screenWidth / 2);
        // 直接获取缩略图and大图url
        photoViewDialog.showImage(thumbUrl, fullUrl, null);
    }

    public final void reportPost(Activity activity) {
        if (postBean == null) return;
        // The report is sent at once; PostActionCallback receives the outcome.
        new ReportPostRequest(activity, new PostActionCallback(this)).submit(postBean.getUuid());
    }

    public final void sharePost(Activity activity) {
        if (postBean == null) return;

        // The share dialog is created on first use and reused afterwards.
        ShareDialog shareDialog = this.shareDialog;
        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity);
            this.shareDialog = shareDialog;
        }
        shareDialog.showShare(postBean);
    }

    /**
     * Returns true whenever no post is bound, so any uuid, null included, matches in that state;
     * otherwise it compares uuids null-safely.
     */
    public final boolean isCurrentPost(String targetPostUuid) {
        return postBean == null || StringUtil.equalsNullSafe(postBean.getUuid(), targetPostUuid);
    }

    @Nullable
    public PostBean getPostBean() {
        return this.postBean;
    }

    @Nullable
    public UserBean getUserBean() {
        return this.userBean;
    }

    /**
     * Acts only while the panel is not visible, so repeated calls during the animation do nothing.
     * It records the ignore through PostActionService when a post is bound, then slides the panel
     * in, holds it and slides it back. finishListener is passed to PrimaryHideAnimatorListener for
     * the end of the set.
     */
    public final void animateActionPanel(@NonNull ActionAnimatorListener finishListener) {
        if (actionPanel.getVisibility() != View.VISIBLE) {
            if (postBean != null) {
                PostActionService.ignorePost(postBean.getUuid());
            }

            actionPanel.setVisibility(View.VISIBLE);

            AnimatorSet actionAnimatorSet = new AnimatorSet();

            ObjectAnimator actionAnimatorX1 = ObjectAnimator.ofFloat(actionPanel, View.TRANSLATION_X,
                    -offsetX, 0).setDuration(100);
            ObjectAnimator actionAnimatorY1 = ObjectAnimator.ofFloat(actionPanel, View.TRANSLATION_Y,
                    offsetY, 0).setDuration(100);
            ObjectAnimator actionAnimatorX2 = ObjectAnimator.ofFloat(actionPanel, View.TRANSLATION_X,
                    0, -offsetX).setDuration(100);
            ObjectAnimator actionAnimatorY2 = ObjectAnimator.ofFloat(actionPanel, View.TRANSLATION_Y,
                    0, offsetY).setDuration(100);

            // Delays count from the set's start: the panel arrives at 100 ms, rests until 500 ms
            // and is back out at 600 ms.
            actionAnimatorX2.setStartDelay(500);
            actionAnimatorY2.setStartDelay(500);

            actionAnimatorSet.playTogether(actionAnimatorX1, actionAnimatorY1, actionAnimatorX2, actionAnimatorY2);
            actionAnimatorSet.addListener(new PrimaryHideAnimatorListener(this, finishListener));
            actionAnimatorSet.start();
        }
    }

    public final void animateForwardPanel(Context context,
                                          @Nullable ActionAnimatorListener finishListener,
                                          @NonNull ForwardFinishListener forwardFinishListener) {
        // Same guard and timing as animateActionPanel, mirrored to the right. A bound post
        // triggers a PostForwardRequest whose ForwardCountCallback carries the post uuid and
        // forwardFinishListener; finishListener, possibly null, goes to
        // SecondaryHideAnimatorListener.
        if (forwardPanel.getVisibility() != View.VISIBLE) {
            if (postBean != null) {
                String postUuid = postBean.getUuid();

                new PostForwardRequest(this, context, new ForwardCountCallback(this, postUuid,
                        forwardFinishListener), postUuid).execute();
            }

            forwardPanel.setVisibility(View.VISIBLE);

            AnimatorSet forwardAnimatorSet = new AnimatorSet();

            ObjectAnimator forwardAnimatorX1 = ObjectAnimator.ofFloat(forwardPanel, View.TRANSLATION_X,
                    offsetX, 0).setDuration(100);
            ObjectAnimator forwardAnimatorY1 = ObjectAnimator.ofFloat(forwardPanel, View.TRANSLATION_Y,
                    offsetY, 0).setDuration(100);
            ObjectAnimator forwardAnimatorX2 = ObjectAnimator.ofFloat(forwardPanel, View.TRANSLATION_X,
                    0, offsetX).setDuration(100);
            ObjectAnimator forwardAnimatorY2 = ObjectAnimator.ofFloat(forwardPanel, View.TRANSLATION_Y,
                    0, offsetY).setDuration(100);

            forwardAnimatorX2.setStartDelay(500);
            forwardAnimatorY2.setStartDelay(500);

            forwardAnimatorSet.playTogether(forwardAnimatorX1, forwardAnimatorY1, forwardAnimatorX2,
                    forwardAnimatorY2);

            forwardAnimatorSet.addListener(new SecondaryHideAnimatorListener(this, finishListener));
            forwardAnimatorSet.start();
        }
    }

    /**
     * 打开一个说话
     */

    public static void openInbox(Activity activity, @NonNull ShowInboxFromPostEvent event) {
        InboxDetailActivity.startFromPost(activity, event.getUserBean(), event.getLocation());
    }

    /**
     * 打开用户主页
     */

    public static void openProfile(Activity activity, @NonNull ShowProfileEvent event) {
        ProfileActivity.start(activity, event.getUserBean());
    }

    /**
     * 打开动态地图
     */

    public static void openMap(Activity activity, @NonNull ShowMapEvent event) {
        // Uuid and coordinates come from the event's post, not from the bound post.
        PostBean postBean = event.getPostBean();
        MapActivity.start(activity, postBean.getUuid(), postBean.getLatitude(), postBean.getLongitude());
    }

    public final void showCommentMenu(Activity activity, @NonNull CommentMoreEvent event, CommentDeleteListener deleteListener) {
        CommentBean commentBean = event.getCommentBean();
        // Null when no post is bound; the dialog listener gets it together with deleteListener,
        // and the item list depends on whether the comment is editable.
        String postUuid = postBean == null ? null : postBean.getUuid();
        new DialogListBuilder(activity)
                .setItems(commentBean.isEditable() ? R.array.comment_menu_array : R.array.comment_menu_delete_array,
                        new CommentActionDialogListener(this, activity, commentBean, postUuid, deleteListener)).dialog
                .show();
    }

    public final void sendComment(Context context, String text, final CommentAddListener addListener) {
        // Empty text or no bound post does nothing. text is the caller's String, so clearing the
        // field and hiding the keyboard first does not lose it.
        if (!TextUtils.isEmpty(text) && postBean != null) {

            // 清空文本内容
            commentEditText.setText("");

            ViewUtil.hideSoftInput(commentEditText);

            String postUuid = postBean.getUuid();

            if (commentCallback == null) {
                commentCallback = new AddCommentCallback(this, addListener);
            }

            if (addCommentRequest == null) {
                addCommentRequest = new AddCommentRequest(context, commentCallback);
            }

            // The reused request is pointed at the current post before each submit.
            addCommentRequest.setPostUuid(postUuid);
            addCommentRequest.submit(text);
        }
    }

    /**
     * 回调接口
     */
    public interface CommentAddListener {
        /**
         * PostActivity implements this and acts only when postBean is non-null.
         */
        void onCommentAdded(CommentBean commentBean, UserBean authorBean, @Nullable PostBean postBean);
    }

    public interface CommentDeleteListener {
        /**
         * PostActivity implements this to decrement the count and remove the comment.
         */
        void onCommentDeleted(CommentBean commentBean, @Nullable PostBean postBean);
    }

    /**
     * Forward finish callback.
     */
    public interface ForwardFinishListener {
        void onForwardFinished();
    }

    /**
     * Supplied by callers of animateActionPanel and passed on to the hide animator listener.
     */
    public interface ActionAnimatorListener {
        void onActionAnimationEnd();
    }

    /**
     * Declares no methods; PostActivity implements it.
     */
    public interface PostEventListener {

    }
}
