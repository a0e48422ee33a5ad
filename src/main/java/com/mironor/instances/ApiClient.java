/*
 * Lazily builds one shared asynchronous HTTP client, set up with a user agent describing the app
 * and device, the ApiCookieStore cookie jar and an Accept-Language header taken from the default
 * locale. getInstance creates it on the first call under a class lock. userAgent and
 * getCurrentAcceptLanguage are public, so other clients can send the same values. The agent reads
 * screen metrics through App's context, so that context must be ready before the first call.
 */
package com.mironor.instances;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.loopj.android.http.AsyncHttpClient;
import com.mironor.App;
import com.mironor.tools.CommonUtil;

import java.util.Locale;

/**
 * 非阻塞方式请求
 *
 */
public class ApiClient {
    /**
     * volatile, so a reference written by one thread is seen by others on the unlocked first
     * check.
     */
    private static volatile AsyncHttpClient client;

    public static AsyncHttpClient getInstance(){
        if (client == null) {
            synchronized (ApiClient.class) {
                if (client == null) {
                    // Ports 80 and 443 are passed as the plain HTTP and HTTPS ports.
                    client = new AsyncHttpClient(80, 443);
                    client.setUserAgent(userAgent());
                    client.setCookieStore(ApiCookieStore.getInstance());
                    client.addHeader("Accept-Language",
                        ApiClient.getCurrentAcceptLanguage());
                }
            }
        }
        return client;
    }

    public static String userAgent() {
        WindowManager wm = (WindowManager) App.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int density = dm.densityDpi;
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // For a 480 dpi, 1080x1920 screen this gives "480dpi; 1080x1920".
        String screenTip = String.format("%sdpi; %sx%s", density, width, height);

        String device;
        String deviceInfo;

        try {
            device = Build.MANUFACTURER;
            // Brand is added only when it differs: manufacturer "X" with brand "Y" gives "X/Y",
            // and with brand "X" just "X".
            if (!Build.MANUFACTURER.equals(Build.BRAND)) {
                device = String.format("%s/%s", Build.MANUFACTURER, Build.BRAND);
            }
            deviceInfo = String.format("%s/%s; %s; %s; %s",
                    Build.VERSION.SDK_INT, Build.VERSION.RELEASE, screenTip, device, Build.MODEL
            );
        } catch (Exception e) {
            // If building the full string throws, only SDK level and release are kept, e.g.
            // "23/6.0", and "unknown" is used if even that fails.
            try {
                deviceInfo = String.format("%s/%s", Build.VERSION.SDK_INT, Build.VERSION.RELEASE);
            } catch (Exception e1) {
                e.printStackTrace();
                deviceInfo = "unknown";
            }
        }

        // The result looks like "Xiu <version>.<channel> (Android <deviceInfo>)".
        return String.format("Xiu %s.%s (Android %s)", CommonUtil.getVersionName(), CommonUtil.getChannelName(), deviceInfo);
    }

    public static String getCurrentAcceptLanguage() {
        Locale locale = Locale.getDefault();
        final StringBuilder language = new StringBuilder();
        String lang = locale.getLanguage();
        // getCountry returns an empty string rather than null, so a locale with no country yields
        // "en".
        if (lang != null) {
            language.append(lang);
            String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                language.append("_");
                language.append(country);
            }
        }
        return language.toString();
    }
}
