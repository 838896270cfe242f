// Stand-in for the okhttputils library: the base of the app's request callbacks.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** before the request is sent, on the main thread */
    public void onBefore(Request request, int id) {
    }

    /** after the reply or the failure, on the main thread */
    public void onAfter(int id) {
    }

    /** turns the reply into the callback's type, off the main thread */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
