/*
 * Stand-in for li.etc.volley's NetworkImageView, an ImageView that loads its image from a URL
 * through the image loader (m), under the names that the app's subclasses call:
 * a(url, loader) sets the URL, a(isInLayoutPass) loads when laid out, a(bitmap, isImmediate)
 * shows a loaded bitmap, a() cancels on detach, b() runs on layout, c() shows the default image;
 * field a is the default image, b the error image, c the running request.
 */
package li.etc.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import li.etc.volley.VolleyError;

public class NetworkImageView extends ImageView {
    private String url;
    protected int a;
    protected int b;
    private m loader;
    protected s c;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the URL to load through the loader; loads at once when the view is laid out. */
    public void a(String url, m imageLoader) {
        this.url = url;
        this.loader = imageLoader;
        a(false);
    }

    public void setDefaultImageResId(int defaultImage) {
        a = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        b = errorImage;
    }

    protected void a(final boolean isInLayoutPass) {
        int width = getWidth();
        int height = getHeight();
        ViewGroup.LayoutParams params = getLayoutParams();
        boolean wrap = params != null && params.width == ViewGroup.LayoutParams.WRAP_CONTENT
                && params.height == ViewGroup.LayoutParams.WRAP_CONTENT;
        if (width == 0 && height == 0 && !wrap) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (c != null) {
                c.a();
                c = null;
            }
            c();
            return;
        }
        if (c != null && c.b != null) {
            if (c.b.equals(url)) {
                return;
            }
            c.a();
            c();
        }
        c = loader.a(url, new t() {
            @Override
            public void a(VolleyError error) {
                if (b != 0) {
                    setImageResource(b);
                }
            }

            @Override
            public void a(final s response, boolean isImmediate) {
                if (isImmediate && isInLayoutPass) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            a(response, false);
                        }
                    });
                    return;
                }
                if (response.a != null) {
                    NetworkImageView.this.a(response.a, isImmediate);
                } else if (a != 0) {
                    setImageResource(a);
                }
            }
        });
    }

    /** Shows a loaded bitmap; isImmediate tells that it came from the memory cache. */
    protected void a(Bitmap bitmap, boolean isImmediate) {
        setImageBitmap(bitmap);
    }

    protected void c() {
        if (a != 0) {
            setImageResource(a);
        } else {
            setImageBitmap(null);
        }
    }

    /** Cancels the running request and clears the image. */
    protected void a() {
        if (c != null) {
            c.a();
            setImageBitmap(null);
            c = null;
        }
    }

    protected void b() {
        a(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        b();
    }

    @Override
    protected void onDetachedFromWindow() {
        a();
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
