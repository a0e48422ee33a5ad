/*
 * Callback for a network photo request made for a PhotoViewDialog: an error reports the load as
 * failed, and a response whose a field is non-null is shown through showLoadedBitmap.
 */
package com.mironor.view.dialog;

import android.graphics.Bitmap;

import li.etc.volley.VolleyError;
import li.etc.volley.toolbox.s;
import li.etc.volley.toolbox.t;

final class PhotoLoadListener implements t {
	final PhotoViewDialog dialog;
	final Bitmap bitmap;
	PhotoLoadListener(PhotoViewDialog dialog, Bitmap bitmap) {
		this.dialog = dialog;
		this.bitmap = bitmap;
	}
	public final void a(VolleyError error) {
		// The flag passed is true only when no bitmap was supplied at construction.
		PhotoViewDialog.showLoadFailed(dialog, bitmap==null);
	}
	public final void a(s response, boolean isImmediate) {
		if (response.a != null) {
			PhotoViewDialog.showLoadedBitmap(dialog, response.a);
		}
	}
}
