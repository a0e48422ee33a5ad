/*
 * Post detail screen. onCreate uses the uuids in the Intent to look up the post and an optional
 * user in PostStore and UserStore. It binds them through updatePost to the adapter, PostEventImpl
 * and PostScrollController, and then, only if the post was found, fetches it again with
 * PostRequest. Bus events arrive only between onResume and onPause. Each handler delegates to
 * PostEventImpl, which reports comment changes back through onCommentAdded and onCommentDeleted.
 */
package com.mironor.ui.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.mironor.R;
import com.mironor.base.BaseActivity;
import com.mironor.beans.CommentBean;
import com.mironor.beans.PostBean;
import com.mironor.beans.UserBean;
import com.mironor.eventbus.BusProvider;
import com.mironor.eventbus.events.CommentMoreEvent;
import com.mironor.eventbus.events.PostForwardEvent;
import com.mironor.eventbus.events.PostIgnoreEvent;
import com.mironor.eventbus.events.PostImageShowEvent;
import com.mironor.eventbus.events.ReportPostEvent;
import com.mironor.eventbus.events.SendCommentEvent;
import com.mironor.eventbus.events.SharePostEvent;
import com.mironor.eventbus.events.ShowInboxFromPostEvent;
import com.mironor.eventbus.events.ShowMapEvent;
import com.mironor.eventbus.events.ShowProfileEvent;
import com.mironor.instances.AuthStore;
import com.mironor.instances.PostStore;
import com.mironor.instances.UserStore;
import com.mironor.network.callback.PostResponseCallback;
import com.mironor.network.request.PostRequest;
import com.mironor.recycler.adapter.PostAdapter;
import com.mironor.tools.StringUtil;
import com.mironor.view.widget.VerticalRecyclerView;

public class PostActivity extends BaseActivity implements PostEventImpl.CommentAddListener,
        PostEventImpl.CommentDeleteListener, PostEventImpl.PostEventListener {

    private static final String KEY_POST_UUID = "bundle_post_uuid";
    private static final String KEY_USER_UUID = "bundle_user_uuid";

    // 帖子post_uuid
    @NonNull
    protected String postUuid;
    PostEventImpl eventImpl;

    private VerticalRecyclerView recyclerView;

    private PostAdapter adapter;
    // 帖子UI交互控制

    private PostScrollController scrollController;

    private PostRequest postRequest;
    private PostResponseCallback responseCallback;

    private Toolbar toolbar;

    /**
     * Passes only the post uuid; onCreate then finds the post only if PostStore already holds it,
     * and binds no user.
     */
    public static void start(Activity activity, @NonNull String postUuid) {
        Intent intent = new Intent(activity, PostActivity.class);
        intent.putExtra(KEY_POST_UUID, postUuid);
        activity.startActivity(intent);
    }

    /**
     * Puts both beans in the global stores first, so onCreate can look them up by uuid rather than
     * carry them in the Intent.
     */
    public static void startWithUsers(Activity activity, @NonNull PostBean postBean, @NonNull UserBean userBean) {
        String userUuid = userBean.getUuid();
        String postUuid = postBean.getUuid();
        PostStore.getInstance().put(postUuid, postBean);
        UserStore.getInstance().put(userUuid, userBean);

        Intent intent = new Intent(activity, PostActivity.class);
        intent.putExtra(KEY_POST_UUID, postUuid);
        intent.putExtra(KEY_USER_UUID, userUuid);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_activity);

        scrollController = new PostScrollController();
        eventImpl = new PostEventImpl();

        String userUuid = getIntent().getStringExtra(KEY_USER_UUID);

        UserBean userBean = null;
        if (!TextUtils.isEmpty(userUuid)) {
            userBean = UserStore.getInstance().get(userUuid);
        }

        postUuid = getIntent().getStringExtra(KEY_POST_UUID);
        // Null when the post is not cached; the screen then shows with the comment bar disabled
        // and skips the fetch.
        PostBean postBean = PostStore.getInstance().get(postUuid);

        // 帖子内容
        View root = findViewById(R.id.root);

        // toolbar and the views found by bindViews must be set before updatePost, which sets the
        // title and the comment bar visibility.
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.toolbar_back_normal);
        toolbar.setNavigationOnClickListener(new PostFinishClickListener(this));
        eventImpl.setupToolbar(toolbar);

        eventImpl.bindViews(root);

        // 帖子列表
        recyclerView = ((VerticalRecyclerView) root.findViewById(R.id.recycler_view));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // 控制器
        scrollController.bindViews(root);
        scrollController.attachTo(recyclerView, layoutManager);

        // 帖子
        updatePost(postBean, userBean);
        recyclerView.setAdapter(getAdapter());

        // Callback and request are created once and reused; the fetch uses the post uuid and its
        // sender uuid.
        if (postBean != null) {
            if (responseCallback == null) {
                responseCallback = getPostResponseCallback();
            }
            if (postRequest == null) {
                postRequest = new PostRequest(this, responseCallback);
            }
            postRequest.setPostUuid(postBean.getUuid());
            postRequest.fetch(postBean.getSender_uuid());
        }
    }

    /**
     * Either argument may be null. When the post's author uuid equals the signed-in uuid from
     * AuthStore, the ignore and forward views are hidden and pinned is set; otherwise they are
     * shown and pinned is cleared. A null post leaves both untouched, and a null user gives an
     * empty title.
     */
    public final void updatePost(PostBean postBean, UserBean userBean) {
        getAdapter().bindPost(postBean, userBean);
        eventImpl.setPostAndUser(postBean, userBean);

        if (postBean != null) {
            if (StringUtil.equalsNullSafe(postBean.getAuthor_uuid(),
                    AuthStore.getInstance().getUuid())) {
                scrollController.ignoreView.setVisibility(View.GONE);
                scrollController.forwardView.setVisibility(View.GONE);
                scrollController.pinned = true;
            } else {
                scrollController.ignoreView.setVisibility(View.VISIBLE);
                scrollController.forwardView.setVisibility(View.VISIBLE);
                scrollController.pinned = false;
            }
        }
        scrollController.bindUser(userBean);

        toolbar.setTitle(userBean != null ? userBean.getName() : "");
    }

    /**
     * Public and non-final, so a subclass can supply a different fetch callback.
     */
    public PostResponseCallback getPostResponseCallback() {
        return new PostLoadCallback(this);
    }

    /**
     * Lazy creation lets updatePost bind data before setAdapter attaches this same instance.
     */
    @NonNull
    protected final PostAdapter getAdapter() {
        if (adapter == null) {
            adapter = new PostAdapter();
        }
        return adapter;
    }

    @Override
    protected void onDestroy() {
        // The map view is released before the superclass teardown runs.
        getAdapter().releaseMapView();
        super.onDestroy();
    }

    /**
     * 事件接收
     */
    @Override
    public void onResume() {
        // Paired with the unregister in onPause, so @Subscribe handlers run only while the screen
        // is in the foreground; events posted in between are not delivered here.
        super.onResume();
        BusProvider.getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getBus().unregister(this);
    }

    @Subscribe
    public void postImageShowEvent(PostImageShowEvent event) {
        eventImpl.showPhotoDialog(this);
    }

    @Subscribe
    public void postIgnoreEvent(PostIgnoreEvent event) {
        // PostFinishActionListener goes to the ignore animation as its end listener.
        eventImpl.animateActionPanel(new PostFinishActionListener(this));
    }

    @Subscribe
    public void postForwardEvent(PostForwardEvent event) {
        // No animation-end listener is given; ForwardFinishNotifier is passed on to the forward
        // request's callback.
        eventImpl.animateForwardPanel(this, null, new ForwardFinishNotifier(this));
    }

    @Subscribe
    public void showInboxFromPostEvent(ShowInboxFromPostEvent event) {
        PostEventImpl.openInbox(this, event);
    }

    @Subscribe
    public void showProfileEvent(ShowProfileEvent event) {
        PostEventImpl.openProfile(this, event);
    }

    @Subscribe
    public void showMapEvent(ShowMapEvent event) {
        PostEventImpl.openMap(this, event);
    }

    @Subscribe
    public void commentMoreEvent(CommentMoreEvent event) {
        // This activity is the delete listener, so removals come back through onCommentDeleted.
        eventImpl.showCommentMenu(this, event, this);
    }

    @Subscribe
    public void sendCommentEvent(SendCommentEvent event) {
        // The activity is the add listener handed on to AddCommentCallback.
        eventImpl.sendComment(this, event.getCommentText(), this);
    }

    @Subscribe
    public void sharePostEvent(SharePostEvent event) {
        eventImpl.sharePost(this);
    }

    @Subscribe
    public void reportPostEvent(ReportPostEvent event) {
        eventImpl.reportPost(this);
    }

    /**
     * Nothing changes without a post. The comment count is incremented on the bean itself before
     * adapter position 3 is refreshed; then the comment is inserted at the top and the list
     * scrolls to position 2.
     */
    @Override
    public final void onCommentAdded(CommentBean commentBean,
                                     UserBean userBean, PostBean postBean) {
        if (postBean != null) {
            postBean.setComment_count(postBean.getComment_count() + 1);
            getAdapter().addUser(userBean);
            getAdapter().notifyItemChanged(3);
            getAdapter().addItemAtTop(commentBean);
            recyclerView.smoothScrollToPosition(2);
        }
    }

    @Override
    public final void onCommentDeleted(CommentBean commentBean, PostBean postBean) {
        if (postBean != null) {
            postBean.setComment_count(postBean.getComment_count() - 1);
            getAdapter().notifyItemChanged(3);
            getAdapter().removeItem(commentBean);
        }
    }
}
