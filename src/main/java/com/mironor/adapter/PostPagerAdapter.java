/*
 * Pages through posts, each shown as a square network image that fills the page. The adapter keeps
 * the post list, a map of authors keyed by uuid, and a current position set from outside. The
 * current post and its author are looked up through getCurrentIndex, which clamps the position to
 * the list.
 */
package com.mironor.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.PostBean;
import com.mironor.beans.UserBean;
import com.mironor.tools.CollectionUtil;
import com.mironor.tools.CommonUtil;
import com.mironor.tools.imageloader.ImageLoaderManager;
import com.mironor.view.widget.square.SquareNetworkImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostPagerAdapter extends PagerAdapter {
	public int currentPosition;
	public List<PostBean> postList = new ArrayList<PostBean>();
	public Map<String, UserBean> userMap = new HashMap<String, UserBean>();

	public Map<String, UserBean> getUserMap() {
		return userMap;
	}

	public List<PostBean> getPostList() {
		return postList;
	}

	public int getCurrentIndex() {
		int size = getCount();
		// The index is capped at the last post. For example, with 3 posts and currentPosition 5 it
		// returns 2; with no posts it returns 0.
		return (currentPosition < size) ? currentPosition : Math.max(size - 1, 0);
	}

	/**
	 * With 3 posts this is true only when currentPosition is 2; any position past the end gives
	 * false.
	 */
	public boolean isLastItem() {
		int size = getCount();
		return (currentPosition + 1 == size);
	}

	@Nullable
	public PostBean getCurrentPost() {
		return (!CollectionUtil.isEmpty(postList)) ? postList.get(getCurrentIndex()) : null;
	}

	@Nullable
	public UserBean getCurrentUser() {
		return getAuthorUser(getCurrentPost());
	}

	@Nullable
	public final UserBean getAuthorUser(PostBean post) {
		// Returns null when the post is null or its author uuid has no entry in userMap.
		return (post != null) ? userMap.get(post.getAuthor_uuid()) : null;
	}

	public void setCurrentPosition(int position) {
		this.currentPosition = position;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view added in instantiateItem; this works because that view itself is the
		// page's key object, as isViewFromObject checks.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return CollectionUtil.isEmpty(postList) ? 0 : postList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PostBean post = postList.get(position);

		SquareNetworkImageView imageView = new SquareNetworkImageView(container.getContext());
		imageView.setDefaultImageResId(R.drawable.bg_post_default);
		// MATCH_PARENT for width and height, so the image fills the page.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// The full image is sized to the screen width; a bitmap already in the memory cache is
		// shown at once.
		String pictureUrl = CommonUtil.buildImageUrl(post.getImage_uuid(),
				App.getScreenWidth());
		Bitmap memoryBitmap = ImageLoaderManager.getInstance().getBitmap(pictureUrl);
		if (memoryBitmap != null) {
			imageView.setImageBitmap(memoryBitmap);
		} else {
			// Show a cached half-width version while the full image loads
			String placeHolderUrl = CommonUtil.buildImageUrl(post.getImage_uuid(),
					App.getScreenWidth() / 2);
			Bitmap placeHolderBitmap = ImageLoaderManager.getInstance().getBitmap(placeHolderUrl);
			if (placeHolderBitmap != null) {
				imageView.setPlaceHolderBitmap(placeHolderBitmap);
			}
		}

		// The URL is set in both branches, so the network image view still loads from it even
		// after a cache hit.
		imageView.setImageUrl(pictureUrl);

		return imageView;
	}

}
