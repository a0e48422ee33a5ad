/*
 * Holder for server-supplied settings: two version codes, an update link with its text, and a list
 * of image URL patterns.
 */
package com.mironor.beans;

import java.util.List;

public class ConstantBean {

    /**
     * Both version codes are kept as strings, so any numeric comparison must parse them first.
     */
    private String latest_version_code;
    private String least_version_code;
    private String update_url;
    private String update_content;

    /**
     * Null until set. The class supplies no empty list by default, so readers must check for null
     * before iterating.
     */
    private List<String> image_url_pattern;

    public String getLatest_version_code() {
        return latest_version_code;
    }

    public void setLatest_version_code(String latest_version_code) {
        this.latest_version_code = latest_version_code;
    }

    public String getLeast_version_code() {
        return least_version_code;
    }

    public void setLeast_version_code(String least_version_code) {
        this.least_version_code = least_version_code;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }

    public List<String> getImage_url_pattern() {
        return image_url_pattern;
    }

    public void setImage_url_pattern(List<String> image_url_pattern) {
        this.image_url_pattern = image_url_pattern;
    }
}
