/*
 * Shows one user's profile as a two-column grid under a header. start() stores the UserBean in
 * UserStore and passes only its uuid. onCreate resolves user from AuthStore for one's own profile
 * or from UserStore otherwise, then runs ProfileUuidRequest for that uuid. ProfileLoadCallback
 * writes the loaded user, repost count and posts into the shared adapter and refreshes position 0.
 * onHeaderBound then fills the header from user. Clicks open a post, the avatar viewer, the inbox,
 * or send a report.
 */
package com.mironor.ui.grid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.PostBean;
import com.mironor.beans.UserBean;
import com.mironor.instances.AuthStore;
import com.mironor.instances.UserStore;
import com.mironor.network.callback.ProfilePostListCallback;
import com.mironor.network.request.ProfilePostListRequest;
import com.mironor.network.request.ReportUserRequest;
import com.mironor.recycler.HeaderSpanSizeLookup;
import com.mironor.recycler.adapter.HeaderAdapter;
import com.mironor.recycler.adapter.ProfileAdapter;
import com.mironor.recycler.holder.ProfileHeaderViewHolder;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.StringUtil;
import com.mironor.tools.ViewUtil;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.ui.InboxDetailActivity;
import com.mironor.ui.post.PostActivity;
import com.mironor.view.dialog.PhotoViewDialog;

/**
 * Extends the raw BaseGridActivity type, so item clicks arrive with an Object that onItemClick
 * casts to PostBean.
 */
public class ProfileActivity extends BaseGridActivity implements Toolbar
        .OnMenuItemClickListener, View.OnClickListener, HeaderAdapter.HeaderViewHolderListener {
    /**
     * user may be null until a store lookup or the network load supplies it. ProfileLoadCallback
     * assigns it directly.
     */
    @Nullable
    protected UserBean user;
    protected ProfileAdapter adapter;
    protected ProfileHeaderViewHolder headerViewHolder;
    /**
     * ProfileUuidRequest reads userUuid when the request runs, so userUuid must be set before
     * execute.
     */
    protected String userUuid;
    private Toolbar toolbar;
    private ProfilePostListRequest postListRequest;
    private ProfilePostListCallback postListCallback;
    private PhotoViewDialog photoViewDialog;

    /**
     * When user is known, it is passed on with the post; otherwise only the post's uuid is sent.
     */
    @Override
    public final void onItemClick(View itemView, int position, Object item) {
        PostBean post = (PostBean) item;
        super.onItemClick(itemView, position, post);
        selectedPosition = position;
        if (user != null) {
            PostActivity.startWithUsers(this, post, user);
        } else {
            PostActivity.start(this, post.getUuid());
        }
    }

    /**
     * Only the uuid goes into the intent. The bean itself travels through UserStore, keyed by that
     * uuid, which onCreate reads back.
     */
    public static void start(Activity activity, UserBean user) {
        String uuid = user.getUuid();
        UserStore.getInstance().put(uuid, user);
        Intent intent = new Intent(activity, ProfileActivity.class);
        intent.putExtra("bundle_user_uuid", uuid);
        activity.startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate already runs initViews and initData, so the grid and adapter exist before
        // userUuid and user are resolved. The header therefore binds with whatever user holds at
        // that point.
        super.onCreate(savedInstanceState);
        userUuid = getIntent().getStringExtra("bundle_user_uuid");
        user = StringUtil.equalsNullSafe(AuthStore.getInstance().getUuid(), userUuid) ?
                AuthStore.getInstance().getCurrentUser() : UserStore.getInstance().get(userUuid);
        // The callback and request are built once per activity instance and then executed
        // immediately.
        if (postListCallback == null) {
            postListCallback = new ProfileLoadCallback(this);
        }
        if (postListRequest == null) {
            postListRequest = new ProfileUuidRequest(this, this, postListCallback);
        }
        postListRequest.execute();
    }

    /**
     * Runs from BaseGridActivity.onCreate before recyclerView is assigned, so it touches only the
     * toolbar.
     */
    @Override
    protected final void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        toolbar.inflateMenu(R.menu.menu_profile);
        toolbar.setOnMenuItemClickListener(this);
        ViewUtil.getDimensionPixelSize(App.getContext(), R.dimen.toolbar_profile_height);
    }

    /**
     * Uses a 2-span GridLayoutManager whose span sizes come from HeaderSpanSizeLookup. The one
     * lazily created adapter gets all three listeners and is the same instance the load callback
     * fills.
     */
    @Override
    protected final void initData() {
        recyclerView.setBackgroundColor(App.getContext().getResources().getColor(R.color.color_neutral_B));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(gridLayoutManager));
        recyclerView.setLayoutManager(gridLayoutManager);

        getAdapter().setOnClickListener(this);
        getAdapter().setOnRecyclerItemClickListener(this);
        getAdapter().setHeaderCreateViewHolderListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(getAdapter());
    }

    @Override
    public final void onHeaderViewHolderCreated(RecyclerView.ViewHolder headerViewHolder) {
        this.headerViewHolder = (ProfileHeaderViewHolder) headerViewHolder;
    }

    @Override
    public final void onHeaderBound() {
        if (user != null) {
            String backgroundUuid = user.getBackground_uuid();
            if (!TextUtils.isEmpty(backgroundUuid)) {
                headerViewHolder.backgroundImage.a(CommonUtil.buildImageUrl(backgroundUuid, App.getScreenWidth()),
                        ImageLoaderManager.getInstance().getImageLoader());
            }
            String name = user.getName();
            if (!TextUtils.isEmpty(name)) {
                headerViewHolder.nameText.setText(name);
            }
            headerViewHolder.avatarImage.setImageUrl(CommonUtil.buildImageUrl(user.getAvatar_uuid(), 200));
            headerViewHolder.genderText.setGender(user.getSex());
            headerViewHolder.genderText.setText(String.valueOf(user.getAge()));
            headerViewHolder.descriptionText.bindUser(user);
            // the message button is hidden on the current user's own profile
            if (StringUtil.equalsNullSafe(AuthStore.getInstance().getUuid(), user.getUuid())) {
                headerViewHolder.actionText.setVisibility(View.GONE);
            } else {
                headerViewHolder.actionText.setVisibility(View.VISIBLE);
                // A sex value of 1 picks the "her" message string; any other value picks "him".
                headerViewHolder.actionText.setText(App.getContext().getString(user.getSex() == 1 ? R.string.send_message_to_her : R.string.send_message_to_him));
            }
            toolbar.setTitle(user.getName());
        }
        headerViewHolder.forwardCountView.setVisibility(View.VISIBLE);
        headerViewHolder.forwardCountView.setForwardCount(getAdapter().getRePostCount());
        headerViewHolder.emptyView.setVisibility(getAdapter().isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Created on first use, and shared by initData, onHeaderBound and ProfileLoadCallback.
     */
    protected final ProfileAdapter getAdapter() {
        if (adapter == null) {
            adapter = new ProfileAdapter();
        }
        return adapter;
    }

    @Override
    public void onClick(View v) {
        // The avatar viewer opens only when it is not already showing and user is loaded. It gets
        // a size-200 and a size-640 URL.
        switch (v.getId()) {
            case R.id.avatar:
                if (!getPhotoViewDialog().isShowing() && null != user) {
                    getPhotoViewDialog().showImage(CommonUtil.buildImageUrl(user.getAvatar_uuid()
                            , 200), CommonUtil.buildImageUrl(user.getAvatar_uuid(), 640), null);
                }
                break;
            case R.id.action:
                InboxDetailActivity.start(this, user);
                break;
        }
    }

    public PhotoViewDialog getPhotoViewDialog() {
        if (photoViewDialog == null) {
            photoViewDialog = new PhotoViewDialog(this);
        }
        return photoViewDialog;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_report) {
            ReportUserRequest profileReportRequest = new ReportUserRequest(this, new
                    ProfileReportCallback(this));
            profileReportRequest.report(userUuid);
        }
        return true;
    }
}
