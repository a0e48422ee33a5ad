/*
 * Stand-in for li.etc.volley's error type: it carries the served Volley's error.
 */
package li.etc.volley;

public class VolleyError extends Exception {
    public VolleyError(com.android.volley.VolleyError cause) {
        super(cause);
    }
}
