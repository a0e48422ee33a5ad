/*
 * Flattens groups of topics into one list for a sticky-header list view, copying each group's
 * header id and title onto its topics so header lookups read straight from the row item.
 * setTopicGroupList appends groups and refreshes the list; getView and getHeaderView create a view
 * only when none is recycled, then bind the item at the given position.
 */
package com.mironor.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.mironor.adapter.row.DiscoveryHeaderAdapter;
import com.mironor.adapter.row.DiscoveryRowAdapter;
import com.mironor.beans.TopicBean;
import com.mironor.beans.TopicGroupBean;
import com.mironor.tools.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class DiscoveryAdapter extends AbstractAdapter<TopicBean> implements StickyListHeadersAdapter {

    public DiscoveryAdapter() {
        super();
        // Starting empty makes the first call number its groups from 0.
        items = new ArrayList<TopicBean>();
    }

    public void setTopicGroupList(List<TopicGroupBean> groupList) {
        // Null or empty input changes nothing and triggers no refresh.
        if (!CollectionUtil.isEmpty(groupList)) {
            // Appended groups go on from the last shown group's id, so a later page's headers
            // don't merge with earlier ones.
            long groupType = items.isEmpty() ? 0 : items.get(items.size() - 1).getGroupType() + 1;
            for (TopicGroupBean group : groupList) {
                List<TopicBean> topicList = group.getTopics();
                if (!CollectionUtil.isEmpty(topicList)) {
                    for (TopicBean topic : topicList) {
                        topic.setGroupType(groupType);
                        topic.setGroupTitle(group.getTitle());
                    }
                    // Only a group's last topic has its separator flag cleared.
                    topicList.get(topicList.size() - 1).setShowSeparator(false);
                    items.addAll(topicList);
                    // The header id advances only for groups that have topics, so the ids of shown
                    // groups run 0, 1, 2 with no gaps, across appended pages too.
                    groupType++;
                }
            }
            // One refresh after all groups are appended.
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = DiscoveryRowAdapter.createView(parent);
        }
        DiscoveryRowAdapter.bindView(convertView, items.get(position));
        return convertView;
    }

    @Override
    public final View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = DiscoveryHeaderAdapter.createView(parent);
        }
        // The header text is the group title copied onto each topic.
        DiscoveryHeaderAdapter.bindView(convertView, items.get(position).getGroupTitle());
        return convertView;
    }

    /**
     * Rows with equal ids share one header: if a first page gives ids 0 and 1, the next page
     * starts at 2.
     */
    @Override
    public final long getHeaderId(int position) {
        return items.get(position).getGroupType();
    }
}
