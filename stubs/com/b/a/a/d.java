/*
 * Stand-in under the name the app uses for its HTTP response handler: loopj's
 * AsyncHttpResponseHandler, which calls onSuccess or onFailure on the creating thread's looper.
 */
package com.b.a.a;

import com.loopj.android.http.AsyncHttpResponseHandler;

public abstract class d extends AsyncHttpResponseHandler {
}
