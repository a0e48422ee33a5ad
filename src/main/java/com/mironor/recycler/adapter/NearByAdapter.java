/*
 * Post adapter variant whose first header row holds a ViewPager of posts instead of a single
 * image, wired to the pager adapter and listeners passed to the constructor. Creating that row
 * stores its pager and container for the getters. Binding it configures the pager only once per
 * holder.
 */
package com.mironor.recycler.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mironor.R;
import com.mironor.adapter.PostPagerAdapter;
import com.mironor.recycler.holder.PostViewPagerHolder;
import com.mironor.view.widget.PostViewPager;

import java.util.HashMap;

public class NearByAdapter extends PostAdapter {
    private final ViewPager.OnPageChangeListener pageChangeListener;
    private final PostPagerAdapter pagerAdapter;
    private PostViewPager.LastItemScrollListener lastItemScrollListener;
    private PostViewPager postViewPager;
    private FrameLayout pagerContainer;

    /**
     * Returns the container of the most recently created pager row, or null before any has been
     * created.
     */
    public FrameLayout getPagerContainer() {
        return pagerContainer;
    }

    public NearByAdapter(PostPagerAdapter pagerAdapter, ViewPager.OnPageChangeListener pageChangeListener,
                         PostViewPager.LastItemScrollListener lastItemScrollListener) {
        this.pageChangeListener = pageChangeListener;
        this.lastItemScrollListener=lastItemScrollListener;
        this.pagerAdapter = pagerAdapter;
        this.userMap = new HashMap<>();
    }

    @Override
    protected final RecyclerView.ViewHolder createImageHolder(ViewGroup parent) {
        PostViewPagerHolder holder = new PostViewPagerHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pager_post, parent, false));
        // Kept from the most recently created holder; null until the first header row is created.
        postViewPager = holder.getPostViewPager();
        pagerContainer = holder.getPagerContainer();
        return holder;
    }

    @Override
    protected final void bindImageHolder(RecyclerView.ViewHolder holder) {
        // A holder whose pager already has an adapter keeps its adapter, listeners and page
        // untouched on rebind.
        PostViewPagerHolder pagerHolder = (PostViewPagerHolder) holder;
        // the pager is set up only once
        if (pagerHolder.pager.getAdapter() == null) {
            pagerHolder.pager.setAdapter(pagerAdapter);
            pagerHolder.pager.setOnPageChangeListener(pageChangeListener);
            pagerHolder.pager.setLastItemScrollListener(lastItemScrollListener);
            int currentIndex = pagerAdapter.getCurrentIndex();
            pagerHolder.pager.setCurrentItem(currentIndex);
            // setCurrentItem(0) on a fresh pager does not report a selection
            if (currentIndex == 0) {
                // Called directly so the listener still sees the first page as selected.
                pageChangeListener.onPageSelected(0);
            }
        }
    }

    public PostViewPager getPostViewPager() {
        return postViewPager;
    }
}
