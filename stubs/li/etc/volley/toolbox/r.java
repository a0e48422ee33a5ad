/*
 * Stand-in for li.etc.volley's image cache: a(key) reads a bitmap, a(key, bitmap) keeps one.
 */
package li.etc.volley.toolbox;

import android.graphics.Bitmap;

public interface r {
    Bitmap a(String key);

    void a(String key, Bitmap bitmap);
}
