/*
 * Sends a profile-settings update as a POST to v1/setting/update through the shared ApiClient,
 * with the reply read as a TicketBean for the handler. updateProfile puts into the inherited
 * params only the fields that are present or within range, encodes any given bitmaps as JPEG
 * streams, and then calls the inherited execute.
 */
package com.mironor.network.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.mironor.beans.TicketBean;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class SettingUpdateRequest extends AbstractRequest<TicketBean> {

    @Override
    protected final void doRequest(Context context, String url, RequestParams params,
                                   AbstractCallbackHandler<TicketBean> handler) {
        ApiClient.getInstance().post(context, url, params, handler);
    }

    @Override
    public String getPath() {
        return "v1/setting/update";
    }

    public SettingUpdateRequest(Context context, AbstractCallbackHandler<TicketBean> handler) {
        super(context, handler);
    }

    public final void updateProfile(@Nullable Bitmap avatar, @Nullable Bitmap background,
                                    @Nullable String name, int age, int sign, int height, int weight,
                                    @Nullable String desc) {
        // Each image is compressed to JPEG at quality 92 in memory and sent as a stream part; a
        // null bitmap leaves that field out entirely.
        if (avatar != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            avatar.compress(Bitmap.CompressFormat.JPEG, 92, baos);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
            params.put("avatar", inputStream);
        }

        if (background != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            background.compress(Bitmap.CompressFormat.JPEG, 92, baos);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
            params.put("background", inputStream);
        }

        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }

        // Out-of-range numbers are dropped rather than rejected: age 13 or 41 sends no age, while
        // 14 through 40 are sent. The same inclusive checks keep sign at 1 to 12, height at 140 to
        // 200 and weight at 40 to 100.
        if (age >= 14 && age <= 40) {
            params.put("age", age);
        }

        if (sign > 0 && sign <= 12) {
            params.put("sign", sign);
        }

        if (height >= 140 && height <= 200) {
            params.put("height", height);
        }

        if (weight >= 40 && weight <= 100) {
            params.put("weight", weight);
        }

        // Unlike name, description is put without any null or empty check.
        params.put("description", desc);

        super.execute();
    }
}
