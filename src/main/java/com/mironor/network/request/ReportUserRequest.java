/*
 * Sends a report about one user: report puts the given uuid under user_uuid in the inherited
 * params and calls the inherited execute, while doRequest POSTs to v2/report/user through the
 * shared ApiClient, with a String result for the handler.
 */
package com.mironor.network.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mironor.instances.ApiClient;
import com.mironor.network.callback.AbstractCallbackHandler;

public class ReportUserRequest extends AbstractRequest<String> {

    @Override
    protected final void doRequest(Context context, String url, RequestParams params,
                                   AbstractCallbackHandler<String> handler) {
        ApiClient.getInstance().post(context, url, params, handler);
    }

    @Override
    public String getPath() {
        return "v2/report/user";
    }

    public ReportUserRequest(Context context, AbstractCallbackHandler<String> handler) {
        super(context, handler);
    }

    /**
     * Each call writes user_uuid into the same params object, so calling again on one instance
     * replaces the earlier uuid before executing.
     */
    public final void report(String userUuid) {
        params.put("user_uuid", userUuid);
        super.execute();
    }
}
