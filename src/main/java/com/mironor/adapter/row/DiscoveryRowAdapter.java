/*
 * Inflates a discovery topic row and fills it. bindView sets the title and shows or hides the
 * separator from the topic's showSeparator flag.
 */
package com.mironor.adapter.row;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mironor.R;
import com.mironor.beans.TopicBean;

/**
 * One topic of the discovery list: its title, and the separator unless it ends its group.
 */
public final class DiscoveryRowAdapter {
    private DiscoveryRowAdapter() {
    }

    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_topic, parent, false);
    }

    public static void bindView(View view, TopicBean topic) {
        ((TextView) view.findViewById(R.id.title)).setText(topic.getTitle());
        // Both branches set the visibility, so a view bound again never keeps the separator state
        // of its previous topic.
        view.findViewById(R.id.separator).setVisibility(topic.isShowSeparator() ? View.VISIBLE : View.GONE);
    }
}
