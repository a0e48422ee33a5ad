/*
 * Holder for five text settings: two publishing guide steps, a tip for unsupported messages, and a
 * URL with its accompanying text. Each is a plain string with a getter and a setter.
 */
package com.mironor.beans;

public class ConstantWordBean {

    /**
     * Every field starts null, and nothing here supplies defaults, so any code that displays these
     * strings must handle null.
     */
    private String publish_guide_step1;
    private String publish_guide_step2;
    private String unsupport_message_tip;
    private String weixin_circle_url;
    private String weixin_circle_text;

    public String getPublish_guide_step1() {
        return publish_guide_step1;
    }

    public void setPublish_guide_step1(String publish_guide_step1) {
        this.publish_guide_step1 = publish_guide_step1;
    }

    public String getPublish_guide_step2() {
        return publish_guide_step2;
    }

    public void setPublish_guide_step2(String publish_guide_step2) {
        this.publish_guide_step2 = publish_guide_step2;
    }

    public String getUnsupport_message_tip() {
        return unsupport_message_tip;
    }

    public void setUnsupport_message_tip(String unsupport_message_tip) {
        this.unsupport_message_tip = unsupport_message_tip;
    }

    public String getWeixin_circle_url() {
        return weixin_circle_url;
    }

    public void setWeixin_circle_url(String weixin_circle_url) {
        this.weixin_circle_url = weixin_circle_url;
    }

    public String getWeixin_circle_text() {
        return weixin_circle_text;
    }

    public void setWeixin_circle_text(String weixin_circle_text) {
        this.weixin_circle_text = weixin_circle_text;
    }
}
