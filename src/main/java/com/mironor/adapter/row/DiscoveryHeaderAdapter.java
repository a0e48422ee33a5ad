/*
 * Inflates the discovery list's header row and fills it. Callers call createView once for each row
 * view, then call bindView each time the row shows a group, passing only the title text.
 */
package com.mironor.adapter.row;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mironor.R;

/**
 * The sticky header over a group of discovery topics, showing the group's title.
 */
public final class DiscoveryHeaderAdapter {
    private DiscoveryHeaderAdapter() {
    }

    public static View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discovery_header, parent, false);
    }

    public static void bindView(View view, String groupTitle) {
        ((TextView) view.findViewById(R.id.title)).setText(groupTitle);
    }
}
