/*
 * Runs a post detail screen: it wires the comment list, comment input, toolbar and keyboard
 * listener to views, loads a post by uuid and fills the list header and the comment controls from
 * a post and its user. bindViews must run before bindPost, and setIsFromNearby before bindViews,
 * because that flag decides whether the toolbar and scroll listener exist, and bindPost later
 * relies on that. The stored post and user are shared by the click handlers, share, report and
 * comment sending; each of these does nothing useful until bindPost has stored a non-null pair.
 * Requests and callbacks are built lazily and reused for later calls.
 */
package com.mironor.ui.post;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.CommentMoreEvent;
import com.mironor.eventbus.events.PostForwardEvent;
import com.mironor.eventbus.events.PostIgnoreEvent;
import com.mironor.eventbus.events.ShowInboxFromPostEvent;
import com.mironor.eventbus.events.ShowProfileEvent;
import com.mironor.network.ApiUrlHelper;
import com.mironor.network.callback.CommentResponseCallback;
import com.mironor.network.callback.PostResponseCallback;
import com.mironor.network.request.AddCommentRequest;
import com.mironor.network.request.PostRequest;
import com.mironor.network.request.ReportPostRequest;
import com.mironor.recycler.OnRecyclerItemClickListener;
import com.mironor.recycler.adapter.CommentAdapter;
import com.mironor.recycler.adapter.HeaderAdapter;
import com.mironor.recycler.holder.PostHeaderViewHolder;
import com.mironor.recycler.holder.PostHeaderViewHolder$2;
import com.mironor.service.PostActionService;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.PostToolbarHelper;
import com.mironor.tools.StringUtil;
import com.mironor.tools.ViewUtil;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.view.dialog.DialogListBuilder;
import com.mironor.view.dialog.ShareDialog;
import com.mironor.view.widget.SoftKeyboardHandledLinearLayout;
import com.mironor.view.widget.countdown.AutoCountDownTextView;

public class PostController implements View.OnClickListener, OnRecyclerItemClickListener,
        HeaderAdapter.HeaderViewHolderListener,
        SoftKeyboardHandledLinearLayout.SoftKeyboardChangeListener {
    
    /**
     * Stays null until the adapter reports that the header was created; bindPost skips all header
     * work while it is null, and refreshHeader can replay the stored post afterwards.
     */
    public PostHeaderViewHolder headerHolder;
    public RecyclerView recyclerView;
    public EditText commentInput;
    public int unusedCount;
    TextView sendButton;
    Context context;
    /**
     * Read only at bindViews time for the toolbar and scroll listener, but read again on every
     * bindPost, so it should not change after bindViews.
     */
    public boolean isFromNearby;
    public PostToolbarHelper toolbarHelper;
    private View commentClosedView;
    private AutoCountDownTextView countDownView;
    private CommentAdapter adapter;
    /**
     * Set together with post only by bindPost, which stores both or neither, so post and user are
     * either both null or both non-null.
     */
    @Nullable
    private UserBean user;
    @Nullable
    PostBean post;
    private ShareDialog shareDialog;
    
    /**
     * Each pair is created once on first use and reused; later calls only change the target uuid
     * on the shared request.
     */
    private PostRequest postRequest;
    private PostResponseCallback postCallback;
    
    private AddCommentRequest addCommentRequest;
    private CommentResponseCallback addCommentCallback;
    
    // True when no post is bound yet or the given uuid belongs to the bound post.
    static boolean isCurrentPost(PostController controller, String postUuid) {
        return controller.post == null ? true : StringUtil.isEqual(controller.post.getUuid(), postUuid);
    }
    
    public void setIsFromNearby(boolean isFromNearby) {
        this.isFromNearby = isFromNearby;
    }
    
    /**
     * Stores the context and the views that bindPost and onClick use without null checks, so it
     * must run before any post is bound.
     */
    public final void bindViews(Context context, View view) {
        this.context = context;
        
        ((SoftKeyboardHandledLinearLayout) view.findViewById(R.id.root_layout))
                .setSoftKeyboardChangeListener(this);
        commentInput = (EditText) view.findViewById(R.id.post_comment_edit);
        sendButton = (TextView) view.findViewById(R.id.post_comment_send_button);
        commentClosedView = view.findViewById(R.id.post_comment_closed_layout);
        countDownView = (AutoCountDownTextView) view.findViewById(R.id.post_countdown_view);
        // listener
        sendButton.setOnClickListener(this);
        // The watcher gets this controller so it can reach the input and send button fields.
        commentInput.addTextChangedListener(new PostCommentTextWatcher(this));
        
        recyclerView = (RecyclerView) view.findViewById(R.id.post_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // getAdapter creates the adapter on first call, so the listeners and the RecyclerView all
        // share one instance.
        getAdapter().setOnClickListener(this);
        getAdapter().setOnRecyclerItemClickListener(this);
        getAdapter().setHeaderCreateViewHolderListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(getAdapter());
        
        if (!isFromNearby) {
            // Width left for the toolbar title between the two toolbar-height icon slots; for
            // example, a 1080 px screen with a 168 px toolbar height gives 1080 - 2 * 168 = 744
            // px.
            int maxToolbar = App.getScreenWidth() - ViewUtil.getDimensionPixelSize(
                    App.getContext(), R.dimen.toolbar_height) * 2;
            
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_actionbar);
            toolbar.inflateMenu(R.menu.menu_post_action);
            toolbar.setNavigationOnClickListener(new PostNavigationClickListener(this));
            toolbar.setOnMenuItemClickListener(new PostMenuItemClickListener(this));
            toolbarHelper = new PostToolbarHelper(this.context, toolbar, maxToolbar);
            toolbarHelper.setListener(new PostToolbarClickListener(this));
        }
        
        if (!isFromNearby) {
            recyclerView.setOnScrollListener(new PostScrollListener(this));
        }
    }
    
    /**
     * The dialog is built on the first call with that call's activity and reused afterwards;
     * nothing happens before a post is bound.
     */
    public final void share(Activity activity) {
        if (post != null) {
            if (shareDialog == null) {
                shareDialog = new ShareDialog(activity);
            }
            shareDialog.show(post);
        }
    }
    
    public CommentAdapter getAdapter() {
        if (adapter == null) {
            adapter = new CommentAdapter();
        }
        return adapter;
    }
    
    @Override
    public final void onHeaderViewHolderCreated(RecyclerView.ViewHolder holder) {
        headerHolder = (PostHeaderViewHolder) holder;
    }
    
    @Override
    public final void refreshHeader() {
        // Replays the stored pair, which is useful when the header holder appears after the post
        // was bound; if the pair is still null, bindPost ignores it.
        bindPost(post, user);
    }
    
    @Override
    public final void onCommentMoreClick(View view, int position, Object arg) {
        CommentBean commentBean = (CommentBean) arg;
        BusProvider.getBus().post(new CommentMoreEvent(commentBean));
    }
    
    /**
     * The uuid is set on every call because the request object is shared between loads; accuracy
     * may be null and is passed through unchanged.
     */
    public final void loadPost(final String postId, @Nullable String accuracy) {
        if (postCallback == null) {
            postCallback = getPostResponseCallback();
        }
        
        if (postRequest == null) {
            postRequest = new PostRequest(this.context, postCallback);
        }
        postRequest.setPostUuid(postId);
        postRequest.request(accuracy);
    }
    
    public PostResponseCallback getPostResponseCallback() {
        return new PostLoadCallback(this);
    }
    
    public final void bindPost(PostBean post, UserBean user) {
        // If either argument is null, nothing changes, including the previously bound post and
        // user.
        if (post != null && user != null) {
            this.post = post;
            this.user = user;
            
            if (headerHolder != null) {
                headerHolder.rumorTitleLeftLayout.setVisibility(isFromNearby ? View.VISIBLE : View.GONE);
                headerHolder.rumorTitleRightLayout.setVisibility(isFromNearby ? View.VISIBLE : View.GONE);
                String avatarUrl = CommonUtil.getImageUrl(this.user.getAvatar_uuid(), 200);
                headerHolder.avatarView.setImageUrl(avatarUrl);
                int screenWidth = App.getScreenWidth();
                // The half-width URL is only used to find a smaller image already in the cache
                // that can stand in while the full-width one loads.
                int halfWidth = App.getScreenWidth() / 2;
                String imageUrl = CommonUtil.getImageUrl(this.post.getImage_uuid(), screenWidth);
                // A full-width image already in the cache is shown at once; setImageUrl below is
                // called in every case.
                Bitmap bitmap = ImageLoaderManager.getInstance().getCachedBitmap(
                        CommonUtil.getImageUrl(this.post.getImage_uuid(), screenWidth));
                if (bitmap != null) {
                    headerHolder.postImageView.setImageBitmap(bitmap);
                } else {
                    // fall back to the cached half-size image as placeholder
                    Bitmap placeHolder = ImageLoaderManager.getInstance().getCachedBitmap(
                            CommonUtil.getImageUrl(this.post.getImage_uuid(), halfWidth));
                    if (placeHolder != null) {
                        headerHolder.postImageView.setPlaceHolderBitmap(placeHolder);
                    }
                }
                headerHolder.postImageView.setImageUrl(imageUrl);
                String largeMapUrl = ApiUrlHelper.buildUrl(
                        String.format("v2/post/%s/map?type=large", this.post.getUuid()), false);
                String mapUrl = ApiUrlHelper.buildUrl(
                        String.format("v2/post/%s/map", this.post.getUuid()), false);
                // The map reloads only when its current URL differs from this post's URL, so
                // rebinding the same post keeps the loaded map and does not show the loading view
                // again.
                if (TextUtils.isEmpty(headerHolder.mapView.getMapUrl())
                        || !StringUtil.isEqual(headerHolder.mapView.getMapUrl(), mapUrl)) {
                    headerHolder.mapLoadingView.setVisibility(View.VISIBLE);
                    headerHolder.mapView.setVisibility(View.INVISIBLE);
                    headerHolder.mapView.loadUrl(mapUrl);
                }
                // A click on the small map hands over the large map URL.
                headerHolder.mapView.setMapClickListener(new PostHeaderViewHolder$2(headerHolder, largeMapUrl));
                headerHolder.tabs.setForwardCount(this.post.getRepost_count());
                headerHolder.tabs.setForwardText(String.format(
                        App.getContext().getString(R.string.post_forward_text), this.user.getName()));
                headerHolder.setCommentCount(this.post.getComment_count());
            }
            
            // toolbarHelper exists only if isFromNearby was false when bindViews ran.
            if (!isFromNearby && this.user != null) {
                toolbarHelper.setUser(this.user);
            }
            
            // 评论开关时间
            long deadline = post.getCreate_time() + 86400000L;
            // The deadline is one day after creation, since 86,400,000 ms is 24 hours; for
            // example, a create time of 1,000,000 gives a deadline of 87,400,000.
            countDownView.setDeadline(deadline);
            // 是否开放评论
            if (this.post.isComment_on()) {
                commentClosedView.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                commentInput.setEnabled(true);
            } else {
                commentClosedView.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
                commentInput.setEnabled(false);
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_comment_send_button:
                String message = commentInput.getText().toString();
                // Empty text or no bound post does nothing and leaves the input as it is;
                // whitespace-only text is not empty here and is sent.
                if (!TextUtils.isEmpty(message) && post != null) {
                    // The input is cleared before onKeyboardHidden runs, so that method sees empty
                    // text, clears focus and shows the countdown again.
                    commentInput.setText("");
                    
                    ViewUtil.hideSoftInput(commentInput);
                    onKeyboardHidden();
                    // The uuid is set on the shared request before each send, so a reused request
                    // always targets the currently bound post.
                    final String postId = post.getUuid();
                    
                    if (addCommentCallback == null) {
                        addCommentCallback = getAddCommentCallback();
                    }
                    if (addCommentRequest == null) {
                        addCommentRequest = new AddCommentRequest(context, addCommentCallback);
                    }
                    addCommentRequest.setPostUuid(postId);
                    addCommentRequest.request(message);
                }
                break;
            
            case R.id.tab_header_user_avatar:
                BusProvider.getBus().post(new ShowProfileEvent(user));
                break;

            case R.id.tab_header_forward_count:

                int[] location = new int[2];
                // The tabs layout's on-screen position travels with the event; headerHolder is not
                // checked for null because this click comes from a view inside the header.
                View tabsView = headerHolder.getTabsLayout();
                tabsView.getLocationOnScreen(location);
                BusProvider.getBus().post(new ShowInboxFromPostEvent(user, location));
                
                break;
            
            case R.id.header_rumor_title_left_layout:
                if(post != null) {
                    PostActionService.forwardPost(post.getUuid());
                    BusProvider.getBus().post(new PostForwardEvent());
                }
                break;
            
            case R.id.header_rumor_title_right_layout:
                if(post != null) {
                    PostActionService.ignorePost(post.getUuid());
                    BusProvider.getBus().post(new PostIgnoreEvent());
                }
                break;
            
            default:
                break;
        }
    }
    
    public CommentResponseCallback getAddCommentCallback() {
        return new AddCommentCallback(this);
    }
    
    public final void showCommentMenu(Activity activity, final CommentBean comment) {
        new DialogListBuilder(activity)
                .setItems(comment.isEditable() ? R.array.comment_menu_items_mine
                                : R.array.comment_menu_items_others,
                        new CommentMenuClickListener(this, comment)).dialog.show();
    }
    
    @Override
    public final void onKeyboardShown() {
        // The countdown is hidden only when the keyboard opens for the comment input, not for
        // other fields.
        if (commentInput.hasFocus()) {
            countDownView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public final void onKeyboardHidden() {
        // Text is trimmed here, so whitespace-only input counts as empty, clears focus and shows
        // the countdown again.
        String comment = StringUtil.trim(commentInput.getText().toString());
        if (TextUtils.isEmpty(comment)) {
            commentInput.clearFocus();
            countDownView.setVisibility(View.VISIBLE);
        }
    }
    
    public final void reportPost() {
        if (post != null) {
            // Unlike loading and commenting, each report builds a new request and callback.
            new ReportPostRequest(context, new ReportPostResponseCallback(this)).report(post.getUuid());
        }
    }
    
    /**
     * Hides the map, removes its child views and then destroys it; headerHolder itself is kept, so
     * a later bindPost would still work with this same map view.
     */
    public final void releaseMapView() {
        if (headerHolder != null) {
            headerHolder.mapView.setVisibility(View.GONE);
            headerHolder.mapView.removeAllViews();
            headerHolder.mapView.destroy();
        }
    }
}
