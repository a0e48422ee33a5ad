/*
 * Stand-in for li.etc.volley's image loader. It hands the work to the served Volley's ImageLoader
 * over the given queue and cache, which keeps each bitmap under its URL, as the app looks it up.
 */
package li.etc.volley.toolbox;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

import li.etc.volley.VolleyError;

public class m {
    private final ImageLoader loader;

    public m(li.etc.volley.m queue, final r cache) {
        loader = new ImageLoader(queue.queue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.a(urlOf(url));
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.a(urlOf(url), bitmap);
            }
        });
    }

    /** Volley's cache key is the URL behind a "#W0#H0#S7"-like prefix of size and scale type. */
    private static String urlOf(String cacheKey) {
        return cacheKey.replaceFirst("^#W-?\\d+#H-?\\d+#S\\d+", "");
    }

    /** Loads the image at url at any size; the listener hears of it as Volley's does. */
    public s a(String url, t listener) {
        return a(url, listener, 0, 0);
    }

    public s a(String url, final t listener, int maxWidth, int maxHeight) {
        final s result = new s(null, url);
        result.container = loader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                result.a = response.getBitmap();
                listener.a(result, isImmediate);
            }

            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                listener.a(new VolleyError(error));
            }
        }, maxWidth, maxHeight);
        return result;
    }
}
