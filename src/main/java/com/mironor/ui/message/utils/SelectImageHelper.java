/*
 * Keeps a temporary image file path across activity recreation. createTempImageFile names a new
 * file after the current time in the app's image directory, and restoreState rebuilds it from a
 * saved Bundle.
 */
package com.mironor.ui.message.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mironor.App;
import com.mironor.tools.FileUtil;

import java.io.File;

public class SelectImageHelper {

    private static final String BUNDLE_TEMP_IMAGE_PATH = "SelectImageHelper.BUNDLE_TEMP_IMAGE_PATH";

    // 临时图片文件的保存地址
    private File tempImageFile;

    private SelectImageHelper() {
    }

    public SelectImageHelper(@Nullable Bundle savedInstanceState) {
        restoreState(savedInstanceState);
    }

    public final void restoreState(@Nullable Bundle savedInstanceState) {
        // A null Bundle or an empty saved path leaves tempImageFile as it was.
        if (savedInstanceState == null) return;
        String tempImagePath = savedInstanceState.getString(BUNDLE_TEMP_IMAGE_PATH);

        if (!TextUtils.isEmpty(tempImagePath)) {
            tempImageFile = new File(tempImagePath);
        }
    }

    public File getTempImageFile() {
        return tempImageFile;
    }

    public final File createTempImageFile() {
        File imageFileDir = FileUtil.getImageDir(App.getContext());
        // 临时文件名
        String tempFileName = String.valueOf(System.currentTimeMillis());
        tempImageFile = new File(imageFileDir, tempFileName);
        return tempImageFile;
    }
}
