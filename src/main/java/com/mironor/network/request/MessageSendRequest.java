/*
 * Sends a private message with a POST to v2/message/new, either as text tagged type 0 or as a JPEG
 * image tagged type 1. Each send method puts the recipient, the type and the content into the
 * shared params and then calls execute. An image comes from a Bitmap compressed in memory or, when
 * the image loader returns no bitmap for a path, directly from the file as a stream.
 */
package com.mironor.network.request;

import android.content.Context;
import android.graphics.Bitmap;

import com.loopj.android.http.RequestParams;
import com.mironor.beans.MessageResponseBean;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;
import com.mironor.tools.FileUtil;
import com.mironor.tools.imageloader.ImageLoaderManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

/**
 * 发消息
 */
public class MessageSendRequest extends AbstractRequest<MessageResponseBean> {

    public MessageSendRequest(Context context, AbstractCallbackHandler<MessageResponseBean> handler) {
        super(context, handler);
    }

    @Override
    public String getPath() {
        return "v2/message/new";
    }

    @Override
    protected final void doRequest(Context context, String url, RequestParams reqParams, AbstractCallbackHandler<MessageResponseBean> res) {
        ApiClient.getInstance().post(context, url, reqParams, res);
    }

    public final void sendText(String toUserUuid, String text) {
        super.params.put("to_user_uuid", toUserUuid);
        // Type 0 marks a text message; the image methods put 1 instead.
        super.params.put("type", 0);
        super.params.put("text", text);
        super.execute();
    }

    public final void sendImage(String toUserUuid, Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Compresses at quality 92 on the 0 to 100 scale into a byte buffer. The whole JPEG is
        // held in memory and wrapped in a stream for the upload.
        bmp.compress(Bitmap.CompressFormat.JPEG, 92, output);
        ByteArrayInputStream bin = new ByteArrayInputStream(output.toByteArray());
        super.params.put("to_user_uuid", toUserUuid);
        super.params.put("type", 1);
        super.params.put("image", bin);
        super.execute();
    }

    /**
     * Tries the image loader first. If it gives no bitmap, the file at imagePath is streamed as it
     * is, without recompression.
     */
    public final void sendImageFromPath(String toUserUuid, String imagePath) {
        Bitmap bmp = ImageLoaderManager.getInstance().getBitmap(imagePath);
        if (bmp != null) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 92, output);
            ByteArrayInputStream bin = new ByteArrayInputStream(output.toByteArray());
            super.params.put("image", bin);
        } else {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(imagePath);
                super.params.put("image", fis);
            } catch (Exception e) {
                e.printStackTrace();
                // Opening the file failed, so the stream is closed quietly and the method returns
                // without execute. In this case the recipient and type are never put into the
                // params.
                FileUtil.closeQuietly(fis);
                // The handler hears of it as of a request that got no answer.
                if (handler != null) {
                    handler.onFailure(0, null, (byte[]) null, e);
                }
                return;
            }
        }
        // Recipient and type are added only after the image parameter is in place.
        super.params.put("to_user_uuid", toUserUuid);
        super.params.put("type", 1);
        super.execute();
    }
}
