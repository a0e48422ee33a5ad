/*
 * Static helpers over the platform's display metrics, resources and view APIs. Screen size comes
 * from the default display, bar heights come from resources or the theme, and dpToPx uses the app
 * context rather than the caller's.
 */
package com.mironor.tools;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.mironor.App;

/**
 * Sizes of the screen and its bars, dimension lookups and small view chores.
 */
public class ViewUtil {

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics gives the app's usable size, which can be smaller than the physical panel
        // where system bars take space.
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimen by name. If it is not found, the id is 0 and the
        // height returned is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The theme's action bar height; the toolbars take the same height. */
    public static int getActionBarHeight(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // 0 is the fallback when the theme defines no actionBarSize.
        int height = attributes.getDimensionPixelSize(0, 0);
        // The TypedArray must be recycled after reading.
        attributes.recycle();
        return height;
    }

    public static int getToolbarHeight(Context context) {
        return getActionBarHeight(context);
    }

    public static float getDimension(Context context, int resId) {
        // getDimension keeps fractions. getDimensionPixelSize, below, rounds to whole pixels and
        // gives at least 1 px for a nonzero size.
        return context.getResources().getDimension(resId);
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }

    public static int dpToPx(float dp) {
        // Example: 16 dp at density 1.5 gives 24 px; 10 dp at density 2.75 gives 27.5, rounded to
        // 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                App.getContext().getResources().getDisplayMetrics()));
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Takes the view out of its parent, if it has one. */
    public static void detachView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void releaseWebView(WebView webView) {
        if (webView != null) {
            // Loading is stopped and the view is taken out of its parent before destroy is called.
            webView.stopLoading();
            webView.removeAllViews();
            detachView(webView);
            webView.destroy();
        }
    }

    public static void scrollToTop(RecyclerView recyclerView, boolean smoothScroll) {
        // Posting defers the scroll to a later pass of the view's message queue, after any pending
        // layout. ScrollToTopRunnable gets the smooth flag.
        recyclerView.post(new ScrollToTopRunnable(smoothScroll, recyclerView));
    }
}
