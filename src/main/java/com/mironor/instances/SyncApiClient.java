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
                    // language. It is published only once set up, so no thread sees it half-made.
                    SyncHttpClient newClient = new SyncHttpClient(80, 443);
                    newClient.setUserAgent(ApiClient.userAgent());
                    newClient.setCookieStore(ApiCookieStore.getInstance());
                    newClient.addHeader("Accept-Language",
                        ApiClient.getCurrentAcceptLanguage());
                    client = newClient;
                }
            }
        }
        return client;
    }
}
