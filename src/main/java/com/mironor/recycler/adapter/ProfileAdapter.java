/*
 * Profile grid adapter with one header row, one cell per post, and a footer row after the posts.
 * The header holder is built with clickListener and handed to headerListener, and each header bind
 * calls onHeaderBound. Cells show the post image, countdown and counts. setOnClickListener has to
 * run before the header row is created, since the listener is passed only at that point.
 */
package com.mironor.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.PostBean;
import com.mironor.recycler.holder.EmptyViewHolder;
import com.mironor.recycler.holder.PostGridViewHolder;
import com.mironor.recycler.holder.ProfileHeaderViewHolder;
import com.mironor.tools.CommonUtil;

public class ProfileAdapter extends HeaderFooterAdapter<PostBean, RecyclerView.ViewHolder> {
    /**
     * Passed to the header holder when it is created; later changes do not reach an existing
     * header.
     */
    protected View.OnClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            holder = createHeaderHolder(parent);
        } else if (viewType == 2) {
            // The footer row, type 2, uses the profile-empty layout and is not bound further.
            holder = new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_profile_empty, parent, false));
        } else if (viewType == 1) {
            holder = new PostGridViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_profile_grid, parent, false));
        }
        return holder;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            // Items start after the single header row, so position 1 reads items.get(0).
            PostBean postBean = items.get(position - 1);
            // The cell listener is set only when an item listener exists. It carries the adapter
            // position, which still counts the header row.
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new ProfileItemClickListener(this, position, postBean));
            }
            PostGridViewHolder gridViewHolder = ((PostGridViewHolder) holder);
            if (postBean != null) {
                // Image requested at half the screen width.
                gridViewHolder.postImage.setImageUrl(CommonUtil.buildImageUrl(postBean.getImage_uuid(), App.getScreenWidth() / 2));
                // deadline: one day after creation
                gridViewHolder.countDownText.setDeadline(postBean.getCreate_time() + DateUtils.DAY_IN_MILLIS);
                // Repost count goes into the comment_count view and comment count into like_count.
                gridViewHolder.repostCountText.setText(String.valueOf(postBean.getRepost_count()));
                gridViewHolder.commentCountText.setText(String.valueOf(postBean.getComment_count()));
            }
        } else if (viewType == 0) {
            if (headerListener != null) {
                // Fires on each bind of the header row, not only the first.
                headerListener.onHeaderBound();
            }
        }
    }

    protected RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent) {
        ProfileHeaderViewHolder profileHeaderViewHolder =
                new ProfileHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_profile_header, parent, false), clickListener);
        if (headerListener != null) {
            headerListener.onHeaderViewHolderCreated(profileHeaderViewHolder);
        }
        return profileHeaderViewHolder;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private int rePostCount;

    public int getRePostCount() {
        return rePostCount;
    }

    public void setRePostCount(int rePostCount) {
        this.rePostCount = rePostCount;
    }
}
