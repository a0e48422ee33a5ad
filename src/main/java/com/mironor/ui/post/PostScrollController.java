/*
 * Positions the floating ignore and forward buttons and toggles the overlay toolbar as the post
 * list scrolls. bindViews reads sizes, finds the views and sets their starting state; attachTo
 * installs PostScrollListener and a layout listener; updateTranslation maps the header's scroll
 * distance to a button offset. bindViews must run before the list lays out or scrolls, since both
 * listeners read toolbarView and the offsets it sets.
 */
package com.mironor.ui.post;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.UserBean;
import com.mironor.tools.ViewUtil;

import java.util.Random;

public class PostScrollController {

    /** 卡片的额外偏移量 */
    int cardOffset;

    /** 弹出菜单的高度 */
    int toolbarHeight;

    /** 状态栏高度 */
    private int statusBarHeight;

    /** 忽略按钮和弹出菜单离屏时的位移值 */
    private float hiddenOffset;

    /** 忽略按钮和弹出菜单的位移器极限 */
    private float translationLimit;

    /** 忽略按钮的提示语 */
    public String[] tips;

    /** 忽略按钮 */
    public TextView ignoreView;

    /** 转发按钮 */
    View forwardView;

    /** 主页面顶部弹出菜单 */
    View toolbarView;

    /** 用户信息区域 */
    View userView;

    /** 主页面列表 */
    private RecyclerView recyclerView;

    /**
     * setOnScrollListener replaces any earlier scroll listener. The layout listener applies the
     * same toolbar rule as PostScrollListener, visible from first visible position 2, so the
     * toolbar also updates on relayouts that fire no scroll event.
     */
    public final void attachTo(RecyclerView recyclerView, final LinearLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.recyclerView.setOnScrollListener(new PostScrollListener(this, layoutManager));
        this.recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int index = layoutManager.findFirstVisibleItemPosition();
                if (index >= 2) {
                    toolbarView.setVisibility(View.VISIBLE);
                } else {
                    toolbarView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 根据指定位移更新底部的忽略和转发按钮的位置
     *
     * @param offset 详情头图的位移值
     */
    void updateTranslation(int offset) {
        // Threshold is translationLimit - hiddenOffset + statusBarHeight; at that offset the
        // formula yields exactly hiddenOffset, so buttons move without a jump. Example: toolbar
        // 56, cardOffset 20, status bar 24 give hiddenOffset 42, limit 66, threshold 48; offset 60
        // gives 66 - 60 + 24 = 30, offset 40 stays at 42.
        if (offset > translationLimit - hiddenOffset + statusBarHeight) {
            ignoreView.setTranslationY(translationLimit - offset + statusBarHeight);
            forwardView.setTranslationY(translationLimit - offset + statusBarHeight);
        } else {
            ignoreView.setTranslationY(hiddenOffset);
            forwardView.setTranslationY(hiddenOffset);
        }
    }

    /** 是否已经固定底部按钮的位置 */
    boolean pinned;

    /** 提示语索引 */
    public int tipIndex;

    public final void bindViews(View postRoot) {
        statusBarHeight = ViewUtil.getStatusBarHeight(postRoot.getContext());
        toolbarHeight = ViewUtil.getToolbarHeight(postRoot.getContext());
        cardOffset = ViewUtil.getDimensionPixelSize(postRoot.getContext(), R.dimen.tab_select_corner_height);
        // hiddenOffset is three quarters of the toolbar height and translationLimit adds half the
        // card offset to it; both feed the threshold in updateTranslation.
        hiddenOffset = toolbarHeight * 0.75f;
        translationLimit = toolbarHeight + cardOffset * 0.5f;
        tips = App.getContext().getResources().getStringArray(R.array.array_post_detail_ignore_reasons);
        ignoreView = (TextView) postRoot.findViewById(R.id.post_detail_neg_action_button);
        forwardView = postRoot.findViewById(R.id.post_detail_pos_action_button);
        toolbarView = postRoot.findViewById(R.id.post_toolbar_layout);
        // A clickable toolbar takes the touches that land on it, so they do not reach the list
        // beneath.
        toolbarView.setClickable(true);
        userView = postRoot.findViewById(R.id.post_user_inbox_area);
        toolbarView.setBackgroundColor(App.getContext().getResources().getColor(R.color.colorToolbarOverlay));
        // The toolbar starts hidden; the scroll and layout listeners show it once the first
        // visible position reaches 2.
        toolbarView.setVisibility(View.GONE);
        ignoreView.setOnClickListener(new IgnorePostClickListener(this));
        forwardView.setOnClickListener(new ForwardPostClickListener(this));
        // Buttons start at hiddenOffset, the same resting value updateTranslation uses below its
        // threshold.
        ignoreView.setTranslationY(hiddenOffset);
        forwardView.setTranslationY(hiddenOffset);
        // nextInt(3) picks 0, 1 or 2, so the tips array needs at least three entries or setText
        // throws.
        tipIndex = new Random().nextInt(3);
        ignoreView.setText(tips[tipIndex]);
    }

    /**
     * Each call installs a fresh UserInboxClickListener, replacing the previous one; it needs
     * userView, so bindViews must come first. A null user yields a listener whose clicks do
     * nothing.
     */
    public final void bindUser(@Nullable UserBean userBean) {
        userView.setOnClickListener(new UserInboxClickListener(this, userBean));
    }

}
