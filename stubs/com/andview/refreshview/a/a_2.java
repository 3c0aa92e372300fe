package com.andview.refreshview.a;

import com.andview.refreshview.XRefreshView;

/**
 * Stand-in for the XRefreshView library's footer callbacks (not served), under the names the app's
 * footer view implements: a(XRefreshView) when the end is reached and loading waits for a tap, a() the
 * normal state, b() loading, c() release to load, a(boolean) loading finished (true: it worked), d() all
 * loaded, b(boolean) show or hide the footer, e() whether it shows.
 */
public interface a_2 {
    void a(XRefreshView refreshView);

    void a();

    void b();

    void c();

    void a(boolean success);

    void d();

    void b(boolean show);

    boolean e();

    int getFooterHeight();
}
