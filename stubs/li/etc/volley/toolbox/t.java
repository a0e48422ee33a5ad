/*
 * Stand-in for li.etc.volley's image listener: a(error) on failure, a(container, isImmediate)
 * when a bitmap (or none yet) is there.
 */
package li.etc.volley.toolbox;

import li.etc.volley.VolleyError;

public interface t {
    void a(VolleyError error);

    void a(s response, boolean isImmediate);
}
