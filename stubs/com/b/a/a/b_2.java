/*
 * Stand-in under the name the app uses for its async HTTP client: hands on to loopj's
 * AsyncHttpClient (android-async-http 1.4.8).
 */
package com.b.a.a;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.client.HttpClient;

public class b_2 extends AsyncHttpClient {

    /** Connect timeout in ms. */
    public int a = DEFAULT_SOCKET_TIMEOUT;
    /** Socket timeout in ms. */
    public int b = DEFAULT_SOCKET_TIMEOUT;
    public final HttpClient c = getHttpClient();

    /** A GET of url, answered on the handler. */
    public void a(String url, d handler) {
        get(url, handler);
    }
}
