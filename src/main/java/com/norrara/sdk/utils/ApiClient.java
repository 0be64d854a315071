/*
 * Sends GET requests for string responses through a single Volley request queue. request returns a
 * Resolver whose latch starts at one and counts down after the success or error listener has run.
 * A caller can therefore block with await or awaitWithTimeout until the callback finishes. sendGet
 * uses the same path but only logs the outcome.
 */
package com.norrara.sdk.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrara.sdk.log.LogF;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ApiClient {
    private static final String TAG = AppTag.getCallerClassName();

    private RequestQueue requestQueue;
    private Context context;

    public ApiClient(Context context) {
        this.context = context;
        // Created at construction; the synchronized lazy getter makes sure only one queue exists
        // even if called from several threads.
        requestQueue = getRequestQueue();
    }

    private synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    /**
     * The caller does not wait for this request; its result is only logged.
     */
    public void sendGet(String url) {
        request(url, new Response .Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogF.logInfo(TAG, "Response success on get: " + url);
                    }
                }, new Response .ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogF.logWarning(TAG, "Response error on get: " + url);
                        if (error.networkResponse != null) {
                            LogF.logWarning(TAG, "StatusCode: " + error.networkResponse.statusCode + "\n"
                                    + ExceptionUtil.getStackTrace(error));
                        }
                    }
                });
    }

    public ApiClient.Resolver request(String url, Response.Listener<String> listener,
                                      Response.ErrorListener errorListener){

        ApiClient.Resolver resolver = new ApiClient.Resolver();

        StringRequest request = new StringRequest(Request.Method.GET, url,
                resolver.wrapListener(listener),
                resolver.wrapErrorListener(errorListener));
        // Turns off Volley's response cache, so every call goes to the network.
        request.setShouldCache(false);

        addToRequestQueue(request);

        return resolver;
    }

    public class Resolver {

        /**
         * Volley calls one of the two wrapped listeners, so one count releases every waiter.
         */
        private CountDownLatch latch = new CountDownLatch(1);

        /**
         * Unlike the error wrapper, this one calls the listener without a null check, so the
         * listener must not be null.
         */
        public <T> Response.Listener<T> wrapListener(final Response.Listener<T> listener) {
            return new Response.Listener<T>() {
                @Override
                public void onResponse(T response) {
                    // The listener runs before the count down, so a thread returning from await
                    // sees the listener's writes; if the listener throws, the latch is never
                    // released and only a timed wait returns.
                    listener.onResponse(response);
                    latch.countDown();
                }
            };
        }

        public Response.ErrorListener wrapErrorListener(final Response.ErrorListener listener){
            return new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener!=null) {
                        listener.onErrorResponse(error);
                    }
                    latch.countDown();

                }
            };
        }

        public void await() throws InterruptedException {
            latch.await();
        }

        public boolean awaitWithTimeout(long timeout, TimeUnit units) throws InterruptedException {
            // Returns true once a callback has finished, false if the timeout passes first.
            return latch.await(timeout,units);
        }

    }



}
