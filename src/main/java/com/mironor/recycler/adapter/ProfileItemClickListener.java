/*
 * Click handler for a profile list item that passes the clicked view, its bound position and its
 * post on to the adapter.
 */
package com.mironor.recycler.adapter;

import android.view.View;

import com.mironor.beans.PostBean;

final class ProfileItemClickListener implements View.OnClickListener {
    final ProfileAdapter adapter;
    final int position;
    final PostBean postBean;

    ProfileItemClickListener(ProfileAdapter adapter, int position, PostBean postBean) {
        this.adapter = adapter;
        this.position = position;
        this.postBean = postBean;
    }

    @Override
    public final void onClick(View v) {
        // itemClickListener is read at click time, not at construction, so a null field at that
        // moment throws NullPointerException.
        adapter.itemClickListener.onItemClick(v, position, postBean);
    }
}
