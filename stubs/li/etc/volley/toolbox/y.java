/*
 * Stand-in for li.etc.volley's queue factory: a started served-Volley queue with its disk cache in
 * the given folder.
 */
package li.etc.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import li.etc.volley.m;

public class y {
    public static m a(Context context, File cacheDir) {
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
        queue.start();
        return new m(queue);
    }
}
