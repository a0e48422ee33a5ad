package com.mironor.view.dialog;

/**
 * TOP puts the image's bottom edge one screen width down, and BOTTOM puts its top edge there.
 */
public enum GuideTipDialog$GuideLocation {
    ALIGN_TOP,
    ALIGN_MIDDLE,
    ALIGN_MIDDLE_GUIDE_PUBLISH,
    ALIGN_BOTTOM
}
