/*
 * Adapter for one post's detail screen. Four fixed header rows show the post image, its map with
 * author and repost count, the interaction tabs and the comment count, followed by one row per
 * comment. The post and author come from bindPost and are read at bind time, while comment authors
 * are resolved by uuid through userMap. Creating the map row keeps its web view in mapWebView so
 * releaseMapView can destroy it later. Subclasses may swap the image row through createImageHolder
 * and bindImageHolder.
 */
package com.mironor.recycler.adapter;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.CommentBean;
import com.mironor.beans.PostBean;
import com.mironor.beans.UserBean;
import com.mironor.instances.AuthStore;
import com.mironor.network.ApiUrlHelper;
import com.mironor.recycler.holder.CommentViewHolder;
import com.mironor.recycler.holder.PostCommentCountViewHolder;
import com.mironor.recycler.holder.PostImageViewHolder;
import com.mironor.recycler.holder.PostMapViewHolder;
import com.mironor.recycler.holder.PostTabsViewHolder;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.StringUtil;
import com.mironor.tools.ViewUtil;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.view.widget.PostMapWebView;

import java.util.HashMap;
import java.util.Map;

public class PostAdapter extends HeaderAdapter<CommentBean, RecyclerView.ViewHolder> {
    /**
     * Both may be null until bindPost runs; every header bind checks before use.
     */
    @Nullable
    public PostBean post;
    @Nullable
    private UserBean author;
    /**
     * Web view of the most recently created map row; null before one exists and after
     * releaseMapView.
     */
    protected PostMapWebView mapWebView;
    protected Map<String, UserBean> userMap;


    public PostAdapter() {
        userMap = new HashMap<>();
    }

    /**
     * Only stores the references and reports no change, so rows already on screen show the new
     * post after they are next bound.
     */
    public final void bindPost(PostBean post, UserBean author) {
        this.post = post;
        this.author = author;
    }

    /**
     * Four header rows, so HeaderAdapter shifts every item notification by 4 and getItemCount
     * returns 4 plus the comment count.
     */
    @Override
    protected final int headerCount() {
        return 4;
    }

    /**
     * Keeps the given map itself, so later changes to it by the caller are seen when comments
     * bind.
     */
    public void setUserMap(Map<String, UserBean> userMap) {
        this.userMap = userMap;
    }

    public Map<String, UserBean> getUserMap() {
        return userMap;
    }

    /**
     * Keyed by the user's uuid; a user with an already stored uuid replaces the earlier entry.
     */
    public final void addUser(UserBean user) {
        this.userMap.put(user.getUuid(), user);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 each have their own type; every later position is a comment, type 4.
        return position == 0 ? 0 : position == 1 ? 1 : position == 2 ? 2 : position == 3 ? 3 : 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type outside 0 to 4, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = createImageHolder(parent);
                break;
            case 1:
                PostMapViewHolder mapHolder = new PostMapViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_post_location, parent, false));
                holder = mapHolder;
                // Remembered so releaseMapView can tear down this web view.
                mapWebView = mapHolder.getPostMapWebView();
                break;
            case 2:
                holder = new PostTabsViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_post_interaction_tabs, parent, false));
                break;
            case 3:
                holder = new PostCommentCountViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_post_comment_count, parent, false));
                break;
            case 4:
                holder = new CommentViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_comment, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Hook for subclasses to build a different view holder for the first row.
     */
    protected RecyclerView.ViewHolder createImageHolder(ViewGroup parent) {
        return new PostImageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_post_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                bindImageHolder(holder);
                break;
            case 1: {
                PostMapViewHolder mapViewHolder = (PostMapViewHolder) holder;
                // Fields are copied into locals so the null check and the uses below see the same
                // objects.
                PostBean post = this.post;
                UserBean author = this.author;
                if (post != null && author != null) {
                    // deadline: one day after creation
                    long deadline = post.getCreate_time() + DateUtils.DAY_IN_MILLIS;
                    mapViewHolder.countDownText.setDeadline(deadline);
                    mapViewHolder.avatarImage.setImageUrl(CommonUtil.buildImageUrl(author.getAvatar_uuid(), 200));
                    mapViewHolder.avatarImage.setOnClickListener(new PostMapViewHolder.ShowProfileClickListener(mapViewHolder, author));
                    // The map page address is derived from the post uuid and rebuilt on each bind.
                    String mapUrl = ApiUrlHelper.buildUrl(String.format("v2/post/%s/map", post.getUuid()), false);
                    // reload only when the map page changed
                    if (TextUtils.isEmpty(mapViewHolder.mapWebView.getMapUrl())
                            || !StringUtil.equalsNullSafe(mapViewHolder.mapWebView.getMapUrl(), mapUrl)) {
                        // Stopping first drops any page still loading before the new one starts.
                        mapViewHolder.mapWebView.stopLoading();
                        mapViewHolder.mapWebView.loadUrl(mapUrl);
                    }
                    mapViewHolder.mapWebView.setMapClickListener(new PostMapViewHolder.ShowMapClickListener(mapViewHolder, post));
                    String repostCount = String.valueOf(post.getRepost_count());
                    SpannableString repostText = new SpannableString(String.format(App.getContext()
                            .getString(R.string.post_repost_count), repostCount));
                    // Example: a repost count of 12 has length 2, so the spans cover indexes 4 to
                    // 6, exclusive at the end. The resource text must place the count at index 4
                    // for this to line up.
                    int length = repostCount.length();
                    // highlight the count, which starts at index 4 of the formatted text
                    repostText.setSpan(new RelativeSizeSpan(1.5F), 4, length + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    repostText.setSpan(new StyleSpan(Typeface.ITALIC), 4, length + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    repostText.setSpan(new ForegroundColorSpan(App.getContext().getResources().getColor(R.color.black_aaa)),
                            4, length + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mapViewHolder.repostCountText.setText(repostText);
                    break;
                }
                // Without both post and author, only the two click listeners are cleared;
                // countdown, avatar image, map and repost text are left unchanged.
                mapViewHolder.avatarImage.setOnClickListener(null);
                mapViewHolder.mapWebView.setMapClickListener(null);
                break;
            }
            case 2:
                PostTabsViewHolder postTabsViewHolder = (PostTabsViewHolder) holder;
                // The left tab gets an inbox listener only for a known author who is not the
                // signed-in user from AuthStore; otherwise its listener is removed.
                if (author != null && !StringUtil.equalsNullSafe(author.getUuid(), AuthStore.getInstance().getUuid())) {
                    postTabsViewHolder.leftTab.setOnClickListener(new PostTabsViewHolder.ShowInboxClickListener(postTabsViewHolder, author));
                    break;
                }
                postTabsViewHolder.leftTab.setOnClickListener(null);
                break;
            case 3:
                // Example: 5 comments shows the formatted count and hides the empty text. Zero, a
                // negative count or no post shows the empty text instead.
                int count = post == null ? 0 : post.getComment_count();
                PostCommentCountViewHolder postCommentCountViewHolder =
                        (PostCommentCountViewHolder) holder;
                if (count > 0) {
                    postCommentCountViewHolder.commentCountText.setVisibility(View.VISIBLE);
                    postCommentCountViewHolder.emptyCommentText.setVisibility(View.GONE);
                    postCommentCountViewHolder.commentCountText.setText(String.format(
                            App.getContext().getString(R.string.post_comment_count), String.valueOf(count)));
                    break;
                }
                postCommentCountViewHolder.emptyCommentText.setVisibility(View.VISIBLE);
                postCommentCountViewHolder.commentCountText.setVisibility(View.GONE);
                break;
            case 4:
                // Comments start after the four header rows, so position 6 reads items.get(2).
                int commentPosition = position - headerCount();
                CommentBean commentBean = items.get(commentPosition);
                UserBean fromUser = null;
                if (commentBean != null) {
                    // A comment whose author is missing from userMap shows a blank name and avatar
                    // below.
                    fromUser = userMap.get(commentBean.getAuthor_uuid());
                    // Long press goes to CommentMoreListener with this adapter and the comment. A
                    // null entry clears it, so a recycled row does not keep the old one.
                    holder.itemView.setOnLongClickListener(new CommentMoreListener(this, commentBean));
                } else {
                    holder.itemView.setOnLongClickListener(null);
                }
                CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
                if (commentBean != null) {
                    String text = commentBean.getText();
                    commentViewHolder.contentText.setText(TextUtils.isEmpty(text) ? "" : text);
                    commentViewHolder.timeText.setText(CommonUtil.getRelativeTime(commentBean.getCreate_time()));
                }
                if (fromUser != null) {
                    String name = fromUser.getName();
                    commentViewHolder.nameText.setText(TextUtils.isEmpty(name) ? "" : name);
                    commentViewHolder.avatarImage.setImageUrl(CommonUtil.buildImageUrl(fromUser.getAvatar_uuid(), 200));
                    commentViewHolder.avatarImage.setOnClickListener(new CommentViewHolder.ShowProfileClickListener(commentViewHolder, fromUser));
                    break;
                }
                commentViewHolder.nameText.setText("");
                commentViewHolder.avatarImage.setImageUrl(null);
                break;
            default:
                break;
        }
    }

    protected void bindImageHolder(RecyclerView.ViewHolder holder) {
        PostImageViewHolder imageViewHolder = (PostImageViewHolder) holder;
        PostBean post = this.post;
        if (post != null) {
            // URL for the image at full screen width; getBitmap is checked first so an already
            // held bitmap shows at once.
            String imageUrl = CommonUtil.buildImageUrl(post.getImage_uuid(), App.getScreenWidth());
            Bitmap bitmap = ImageLoaderManager.getInstance().getBitmap(imageUrl);
            if (bitmap != null) {
                imageViewHolder.postImage.setImageBitmap(bitmap);
            } else {
                // fall back to the cached half-width image as a placeholder
                Bitmap smallBitmap = ImageLoaderManager.getInstance()
                        .getBitmap(CommonUtil.buildImageUrl(post.getImage_uuid(), App.getScreenWidth() / 2));
                if (smallBitmap != null) {
                    imageViewHolder.postImage.setPlaceHolderBitmap(smallBitmap);
                }
            }
            imageViewHolder.postImage.setImageUrl(imageUrl);
        }
    }

    /**
     * Removes the web view's children, detaches it from its parent, then destroys it, since a
     * WebView must be out of the view tree before destroy. The field is nulled so a second call
     * does nothing.
     */
    public final void releaseMapView() {
        if (null != mapWebView) {
            mapWebView.removeAllViews();
            ViewUtil.detachView(mapWebView);
            mapWebView.destroy();
            mapWebView = null;
        }
    }
}
