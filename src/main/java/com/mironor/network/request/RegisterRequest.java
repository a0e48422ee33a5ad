/*
 * Creates a user account with a POST to v2/user/new. register compresses the avatar to JPEG in
 * memory, adds the current coordinates when they are usable, puts in the name, age and sex, and
 * then calls execute. bmp must not be null, because compress is called on it.
 */
package com.mironor.network.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.loopj.android.http.RequestParams;
import com.mironor.beans.TicketBean;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;
import com.mironor.tools.LocationHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 注册请求
 */
public class RegisterRequest extends AbstractRequest<TicketBean> {

    public RegisterRequest(Context context, AbstractCallbackHandler<TicketBean> handler) {
        super(context, handler);
    }

    @Override
    public String getPath() {
        return "v2/user/new";
    }

    @Override
    protected final void doRequest(Context context, String url, RequestParams reqParams, AbstractCallbackHandler<TicketBean> res) {
        ApiClient.getInstance().post(context, url, reqParams, res);
    }

    public final void register(Bitmap bmp, String name, int sex, int age) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality 92 on the 0 to 100 scale; the whole JPEG is kept in a byte array and uploaded as
        // the avatar stream.
        bmp.compress(Bitmap.CompressFormat.JPEG, 92, output);
        ByteArrayInputStream bin = new ByteArrayInputStream(output.toByteArray());
        if (LocationHelper.getInstance().getLocation() != null) {
            double latitude = LocationHelper.getInstance().getLocation().getLatitude();
            double longitude = LocationHelper.getInstance().getLocation().getLongitude();
            // The coordinates are sent only when neither one is zero. For example, latitude 0 with
            // longitude 12.5 sends neither value. Both are sent as strings made by String.valueOf.
            if (longitude != 0 && latitude != 0) {
                super.params.put("latitude", String.valueOf(latitude));
                super.params.put("longitude", String.valueOf(longitude));
            }
        }
        super.params.put("avatar", bin);
        super.params.put("name", name);
        // age and sex go in as ints, unlike the coordinates, which are turned into strings first.
        super.params.put("age", age);
        super.params.put("sex", sex);
        super.execute();
    }
}
