/*
 * Base for the API request classes. Each subclass names a relative path and picks the HTTP method
 * in doRequest, and callers fill the shared params. execute then turns the path into a URL with
 * ApiUrlHelper, sends the request through the subclass, and finally tells the handler that the
 * request has started.
 */
package com.mironor.network.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.mironor.network.ApiUrlHelper;
import com.mironor.network.callback.AbstractCallbackHandler;

/**
 * 单块业务
 */
public abstract class AbstractRequest<T> {

    private static String TAG = "AbstractRequest";

    protected Context context;
    protected final AbstractCallbackHandler<T> handler;
    /**
     * Subclasses put values here before calling execute. execute does not clear them, so values
     * put earlier are sent again if the same object runs execute a second time.
     */
    final RequestParams params = new RequestParams();
    /**
     * Only stored and returned by its accessors; nothing here reads it while sending.
     */
    private boolean clearOrAdd;

    public boolean isClearOrAdd() {
        return clearOrAdd;
    }

    public void setClearOrAdd(boolean clearOrAdd) {
        this.clearOrAdd = clearOrAdd;
    }

    public AbstractRequest(Context context, AbstractCallbackHandler<T> handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Relative endpoint such as v2/notification. It is read on each execute, so a path built from
     * fields uses their current values.
     */
    public abstract String getPath();

    protected abstract void doRequest(Context context, String url, RequestParams reqParams, AbstractCallbackHandler<T> res);

    /**
     * onRequestStart runs only after doRequest has been issued, and is skipped when no handler was
     * given.
     */
    public void execute() {
        String url = ApiUrlHelper.buildUrl(getPath());
        doRequest(context, url, params, handler);

        if (this.handler != null) {
            this.handler.onRequestStart();
        }
    }
}
