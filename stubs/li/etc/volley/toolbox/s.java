/*
 * Stand-in for li.etc.volley's image container: the bitmap (a, null until loaded) and the
 * request's URL; a() cancels the request.
 */
package li.etc.volley.toolbox;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

public class s {
    public Bitmap a;
    public final String b;
    ImageLoader.ImageContainer container;

    s(Bitmap bitmap, String url) {
        this.a = bitmap;
        this.b = url;
    }

    public void a() {
        if (container != null) {
            container.cancelRequest();
        }
    }
}
