/*
 * An abstract base for one network request: it holds the request, a timeout, the result (stream,
 * headers, error) and an integer state. Subclasses implement execute and abort and report through
 * the protected setters. Each real state change notifies a single listener. TaskDispatcher and the
 * queue worker read the state to decide whether to run or discard a task.
 */
package com.solmero.activity.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.InputStream;
import java.util.Map;

public abstract class RequestTask
{
    private StateListener listener;
   
    private Exception error;
    private InputStream stream;// 将http response结果转化成输入流中
    private Map headers;// Httpresponse的head
    private HttpRequest request;
    private ProxyInfo proxy;
   
    /**
     * The states used are -1 waiting, -2 running, -3 failed or aborted, -4 no network, and 200
     * succeeded.
     */
    private int state;

    private float timeout;
    protected Context context;

    public RequestTask(Context context, HttpRequest request)
    {
        this.context = context;
        this.request = request;
        this.state = -1;
        // New tasks start waiting, with a 30-second timeout.
        this.timeout = 30.0F;
    }

    protected void setState(int newState)
    {
        // The listener is notified only when the value actually changes.
        if (newState != this.state) {
            this.state = newState;
            if (this.listener != null)
                this.listener.onStateChanged(this, newState);
        }
    }

    public void setListener(StateListener listener)
    {
        this.listener = listener;
    }

    protected void setStream(InputStream stream) {
        this.stream = stream;
    }

    protected void setError(Exception error) {
        this.error = error;
    }

    protected void setHeaders(Map headers) {
        this.headers = headers;
    }

    public abstract boolean execute();

    public abstract void abort();

    // -1 waiting, -3 failed or aborted, -4 no network
    public boolean canStart() {
        switch (this.state)
        {
        case -4:
        case -3:
        case -1:
            return true;
        }

        return false;
    }

    public HttpRequest getRequest() {
        return this.request;
    }

    /**
     * abort runs first to tear down a running request; the state is then set straight to -1, which
     * does not notify the listener.
     */
    public void reset() {
        abort();
        this.state = -1;
    }

    public InputStream getStream() {
        return this.stream;
    }

    public Map getHeaders() {
        return this.headers;
    }

    public int getState() {
        return this.state;
    }

    public Exception getError() {
        return this.error;
    }

    public float getTimeout() {
        return this.timeout;
    }

    /**
     * An APN match builds a fresh ProxyInfo without storing it in the field, so the check repeats
     * on every call.
     */
    public ProxyInfo getProxy()
    {
        if (this.proxy == null) {
            try {
                ConnectivityManager cm = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo info = cm.getActiveNetworkInfo();

                if (info != null) {
                    // On mobile connections the extra info is the APN name.
                    String apn = info.getExtraInfo();

                    // These names are compared case-sensitively, while the next branch ignores
                    // case.
                    if ((("".equals(apn)) || ("uniwap".equals(apn)) || ("".equals(apn)) || ("".equals(apn))))
                    {
                        return new ProxyInfo("", 80);
                    }
                    else if ("ctwap".equalsIgnoreCase(apn)) {
                        return new ProxyInfo("", 80);
                    }
                }
            }
            catch (Exception e) {
            }
        }

        // No match, or any exception from the connectivity lookup, falls through to the field.
        return this.proxy;
    }

    public boolean hasNetwork() {
        try {
            ConnectivityManager cm = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info = cm.getActiveNetworkInfo();

            // No active network info means no connection.
            return info != null;
        } catch (Exception e) {
		}
        // If the lookup throws, the code assumes a network is present so the request is still
        // tried.
        return true;
    }
}
