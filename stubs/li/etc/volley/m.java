/*
 * Stand-in for the request queue of li.etc.volley, a changed copy of Volley that no registry
 * serves. It hands the work to the served Volley's RequestQueue.
 */
package li.etc.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class m {
    public final RequestQueue queue;

    /** The queue's pending requests; b() cancels them all. */
    public final Pending d = new Pending();

    public m(RequestQueue queue) {
        this.queue = queue;
    }

    public final class Pending {
        public void b() {
            queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }
}
