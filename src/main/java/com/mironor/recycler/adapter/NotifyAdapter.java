/*
 * Binds notification rows: each NotifyBean is resolved through three uuid-keyed maps into its
 * comment, sender, post and post author. A row shows the sender, the post thumbnail, the relative
 * time and a message chosen by notification type. Its tap goes to a NotifyClickListener holding
 * those lookups. The maps must be set before binding, since each is read without a null check.
 */
package com.mironor.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.CommentBean;
import com.mironor.beans.NotifyBean;
import com.mironor.beans.PostBean;
import com.mironor.beans.UserBean;
import com.mironor.recycler.holder.NotifyViewHolder;
import com.mironor.tools.CollectionUtil;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.ViewUtil;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.view.widget.NetworkRoundedImageView;

import java.util.Map;

import li.etc.volley.toolbox.m;

public class NotifyAdapter extends BaseRecyclerAdapter<NotifyBean, RecyclerView.ViewHolder> {
    /**
     * Lookup maps keyed by uuid and filled by the caller; a key absent from a map leaves that part
     * of the row unresolved.
     */
    public Map<String, CommentBean> comments;
    public Map<String, PostBean> posts;
    public Map<String, UserBean> users;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotifyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notify, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NotifyViewHolder holder = (NotifyViewHolder) viewHolder;
        NotifyBean notifyBean = items.get(position);
        if (notifyBean != null) {
            String commentUUID = notifyBean.getComment_uuid();
            String fromUserUUID = notifyBean.getFrom_user_uuid();
            String postUUID = notifyBean.getPost_uuid();
            CommentBean comment = comments.get(commentUUID);
            UserBean fromUser = users.get(fromUserUUID);
            PostBean post = posts.get(postUUID);
            // The author is looked up only when the post is found; otherwise it stays null.
            UserBean author = post != null ? users.get(post.getAuthor_uuid()) : null;
            int notifyType = notifyBean.getType();
            // Type 2 shows the unread dot. contentText receives the relative creation time, and
            // timeText receives the type-specific message below.
            holder.unreadDot.setVisibility(notifyType == 2 ? View.VISIBLE : View.GONE);
            holder.contentText.setText(CommonUtil.getRelativeTime(notifyBean.getCreate_time()));
            //设置用户
            if (fromUser != null) {
                String name = fromUser.getName();
                holder.nameText.setText(TextUtils.isEmpty(name) ? "" : name);
                // Read notifications colour the name with black_aaa; unread ones use black_454848.
                holder.nameText.setTextColor(App.getContext().getResources()
                        .getColor(notifyBean.isIs_read() ? R.color.black_aaa : R.color.black_454848));
                // Avatar URL is built with size 200, and a tap goes to ShowProfileClickListener
                // with the sender.
                holder.avatarImage.setImageUrl(CommonUtil.buildImageUrl(fromUser.getAvatar_uuid(), 200));
                holder.avatarImage.setOnClickListener(new NotifyViewHolder.ShowProfileClickListener(holder, fromUser));
            } else {
                // Cleared so a recycled row does not keep the previous sender's name, avatar and
                // avatar tap.
                holder.nameText.setText("");
                holder.avatarImage.setImageUrl(null);
                holder.avatarImage.setOnClickListener(null);
            }

            if (post != null) {
                NetworkRoundedImageView imageView = holder.thumbnailImage;
                // Thumbnail URL is sized to the img_notify_size dimension in pixels. The image
                // view's url and loader are set directly, then loadImageIfNecessary(false) starts
                // the load.
                String thumbnail = CommonUtil.buildImageUrl(post.getImage_uuid(), ViewUtil.getDimensionPixelSize(App.getContext(), R.dimen.img_notify_size));
                m imageLoader = ImageLoaderManager.getInstance().getImageLoader();
                imageView.imageUrl = thumbnail;
                imageView.imageLoader = imageLoader;
                imageView.loadImageIfNecessary(false);
            }

            switch (notifyType) {
                case 1:
                    // Type 1 shows a fixed repost message, and type 2 shows the comment text when
                    // the comment is known. Other types leave timeText as it was.
                    holder.timeText.setText(App.getContext().getText(R.string.notify_repost_tips));
                    break;
                case 2:
                    if (comment != null) {
                        String text = comment.getText();
                        holder.timeText.setText(TextUtils.isEmpty(text) ? "" : text);
                    }
                    break;
                default:
                    break;
            }
            // The listener gets this adapter and the row position, along with the bean, post and
            // author.
            holder.itemView.setOnClickListener(new NotifyClickListener(this, notifyBean, post, author, position));
        }
    }

    @Override
    public int getItemCount() {
        // Zero when CollectionUtil.isEmpty holds for the list, otherwise its size.
        return CollectionUtil.isEmpty(items) ? 0 : items.size();
    }
}
