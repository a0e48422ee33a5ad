/*
 * Map content built from JSON: a list of lines, a list of avatar markers, and users turned into a
 * map by CollectionUtil.listToMap. fromJson fills each part on its own, so a missing key affects
 * only its own field.
 */
package com.mironor.beans;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mironor.tools.CollectionUtil;

import java.util.List;
import java.util.Map;

public class MapDataBean {

    private List<MapLineBean> lines;
    private List<MapMarkerBean> avatars;
    private Map<String, UserBean> userMap;

    public Map<String, UserBean> getUserMap() {
        return userMap;
    }

    public void setUserMap(Map<String, UserBean> userMap) {
        this.userMap = userMap;
    }

    public List<MapMarkerBean> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<MapMarkerBean> avatars) {
        this.avatars = avatars;
    }

    public List<MapLineBean> getLines() {
        return lines;
    }

    public void setLines(List<MapLineBean> lines) {
        this.lines = lines;
    }

    /**
     * Never returns null. A null json, or an absent or null key, leaves the matching field null
     * rather than empty.
     */
    public static MapDataBean fromJson(JSONObject json) {
        MapDataBean bean = new MapDataBean();
        if (json != null) {

            // Each array is fetched twice, turned back into text, and reparsed into typed beans by
            // fastjson.
            if (json.getJSONArray("lines") != null) {
                bean.setLines(JSON.parseArray(json.getJSONArray("lines").toString(), MapLineBean.class));
            }

            if (json.getJSONArray("avatars") != null) {
                bean.setAvatars(JSON.parseArray(json.getJSONArray("avatars").toString(), MapMarkerBean.class));
            }

            if (json.getJSONArray("users") != null) {
                // The users array is parsed as a list and then converted to a map. The keys are
                // chosen by CollectionUtil.listToMap, and only the map is kept.
                bean.setUserMap(CollectionUtil.listToMap(JSON.parseArray(json.getJSONArray("users").toString(), UserBean.class)));
            }

        }

        return bean;
    }
}
