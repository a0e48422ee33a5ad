package com.mironor.instances;

import com.loopj.android.http.SyncHttpClient;

/**
 * 阻塞方式请求
 *
 */
public class SyncApiClient {
    private static volatile SyncHttpClient client;

    /**
     * This is a blocking client: requests run on the caller's thread, so keep them off the main
     * thread.
     */
    public static SyncHttpClient getInstance(){
        if (client == null) {
            synchronized (SyncApiClient.class) {
                if (client == null) {
                    // Set up the same way as ApiClient, so both send the same agent, cookies and
                    // language.
                    client = new SyncHttpClient(80, 443);
                    client.setUserAgent(ApiClient.userAgent());
                    client.setCookieStore(ApiCookieStore.getInstance());
                    client.addHeader("Accept-Language",
                        ApiClient.getCurrentAcceptLanguage());
                }
            }
        }
        return client;
    }
}
