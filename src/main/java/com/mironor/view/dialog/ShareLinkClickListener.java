/*
 * Click handler that shares a link to the dialog's post through weixinUtil, using the post bitmap
 * and the share title, then dismisses the dialog. With no post it only dismisses.
 */
package com.mironor.view.dialog;

import android.content.Context;
import android.view.View;

import com.mironor.App;
import com.mironor.R;
import com.mironor.beans.PostBean;
import com.mironor.tools.PostImageHelper;
import com.mironor.tools.PostShareUtil;

final class ShareLinkClickListener implements View.OnClickListener {
	final ShareDialog dialog;
	ShareLinkClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}
	public final void onClick(View v) {
		PostShareUtil shareUtil = dialog.shareUtil;
		PostBean post = dialog.post;
		if(post!=null){
		    Context context = App.getContext();
			String shareTitle = context.getString(R.string.label_share_title);
		    // The link is the fixed share address followed by the post uuid.
		    shareUtil.weixinUtil.shareImage(PostImageHelper.getPostBitmap(post), "http://share.example/post/"+post.getUuid(), shareTitle, shareTitle, false);
		}
		dialog.dismiss();
	}
}
