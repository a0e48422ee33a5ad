/*
 * Binds a list of comments beneath post header rows in a RecyclerView. View type 0 builds a
 * PostHeaderViewHolder wired to clickListener and hands it to headerListener. View type 1 builds a
 * CommentViewHolder, fills it from the CommentBean at the offset position, and shows the author
 * found in userMap by the comment's author uuid. clickListener is read only when a header holder
 * is created, while userMap is read on every bind.
 */
package com.mironor.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mironor.R;
import com.mironor.beans.CommentBean;
import com.mironor.beans.UserBean;
import com.mironor.recycler.holder.CommentViewHolder;
import com.mironor.recycler.holder.PostHeaderViewHolder;
import com.mironor.tools.CommonUtil;

import java.util.HashMap;
import java.util.Map;

public class CommentAdapter extends HeaderAdapter<CommentBean, RecyclerView.ViewHolder> {

    /**
     * Keyed by author uuid. A comment whose author is missing here is bound with an empty name and
     * no avatar, not skipped.
     */
    public Map<String, UserBean> userMap = new HashMap<>();

    private View.OnClickListener clickListener;

    // View types: 0 is the post header, 1 is a comment
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1.
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            holder = new PostHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_post, parent, false),
                    clickListener);
            // The header holder is built whether or not a listener is set. The listener only gets a
            // chance to configure it.
            if (headerListener != null) {
                headerListener.onHeaderViewHolderCreated(holder);
            }
        } else if (viewType == 1) {
            holder = new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == 1) {
            // Positions are offset by the header rows
            CommentBean comment = items.get(position - headerCount());
            UserBean user = null;

            if (comment != null)
                user = userMap.get(comment.getAuthor_uuid());

            if (itemClickListener != null) {
                // The position captured here is the adapter position at bind time, header rows
                // included, not the index into items.
                holder.itemView.setOnLongClickListener(new CommentLongClickListener(this, position, comment));
            }

            final CommentViewHolder commentHolder = (CommentViewHolder) holder;
            if (comment != null) {
                String text = comment.getText();
                // Null and empty text both show as an empty string.
                commentHolder.contentText.setText((TextUtils.isEmpty(text)) ? "" : text);
                commentHolder.timeText.setText(CommonUtil.getRelativeTime(comment.getCreate_time()));
            }
            if (user != null) {
                String nickname = user.getName();
                commentHolder.nameText.setText(TextUtils.isEmpty(nickname) ? "" : nickname);
                // The 200 is passed to buildImageUrl as the requested avatar size.
                String avatarUrl = CommonUtil.buildImageUrl(user.getAvatar_uuid(), 200);
                commentHolder.avatarImage.setImageUrl(avatarUrl);
                commentHolder.avatarImage.setOnClickListener(new CommentViewHolder.ShowProfileClickListener(commentHolder, user));
            } else {
                commentHolder.nameText.setText("");
                commentHolder.avatarImage.setImageUrl(null);
            }
        } else if (type == 0) {
            if (headerListener != null) {
                // The header listener gets no holder or position, so it must keep its own reference
                // from onHeaderViewHolderCreated.
                headerListener.onHeaderBound();
            }
        }
    }

    /**
     * Replaces the map reference. Rows already on screen keep their old author until they are
     * bound again.
     */
    public void setUserMap(Map<String, UserBean> userMap) {
        this.userMap = userMap;
    }

    /**
     * Only header holders created after this call receive the listener, because it is passed into
     * the PostHeaderViewHolder constructor.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }
}
