/*
 * Runs one HttpRequest on the calling thread with Apache HttpClient and reports progress through
 * RequestTask's state codes. It moves to -2 while running and applies the timeout and any
 * APN-derived proxy. A GET is built from the full URL, or a POST with the query as its body, and
 * every request header is copied onto it. The response headers and body stream are stored for the
 * caller. The state ends at 200 for a 2xx status and -3 otherwise; abort ends a running request by
 * shutting down the client's connections.
 */
package com.solmero.activity.http;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class HttpTask extends RequestTask
{
    private HttpClient client;

    public HttpTask(Context context, HttpRequest request)
    {
        super(context, request);
    }

    public boolean execute() {
        // Only tasks that are waiting, failed or without network start; a running (-2) or
        // successful (200) task returns false with nothing changed.
        if (!canStart())
        {
            return false;
        }

        if (!hasNetwork()) {
            // State -4 is accepted by canStart, so the task can be submitted again once a network
            // exists.
            setState(-4);

            return false;
        }

        // Clears the error from an earlier failed attempt before retrying.
        setError(null);
        setState(-2);

        // A new client is made for each run and kept in the field so abort can shut it down.
        this.client = new DefaultHttpClient();

        float timeout = getTimeout();
        if (timeout > 0.0F) {
            // The timeout is in seconds, so 30 becomes 30000 ms, used for both the socket read and
            // the connect timeout.
            this.client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, (int)(timeout * 1000.0F));
            this.client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, (int)(timeout * 1000.0F));
        }

        ProxyInfo proxy = getProxy();

        if (proxy != null) {        	
            HttpHost proxyHost = new HttpHost(proxy.getHost(), proxy.getPort(), "http");
            this.client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
        }

        HttpRequest request = getRequest();

        HttpUriRequest uriRequest = null;

        if (request.getMethod() == 0) {
            uriRequest = new HttpGet(request.toString());
        } else {
            uriRequest = new HttpPost(request.getUrl());
            try {
				((HttpPost)uriRequest).setEntity(new StringEntity(request.buildQuery()));
			} catch (UnsupportedEncodingException e) {
				// If the entity cannot be built, the POST is still sent, with no body.
				e.printStackTrace();
			}
        }
        Map map = request.getHeaders();
        for (Iterator iterator = map.keySet().iterator(); iterator.hasNext(); ) { Object key = iterator.next();
          uriRequest.addHeader((String)key, map.get(key).toString());
        }
        try
        {
            HttpResponse response = this.client.execute(uriRequest);

            int statusCode = response.getStatusLine().getStatusCode();

            Map headers = new HashMap();

            Header[] responseHeaders = response.getAllHeaders();

            Header header = null;

            for (int i = 0; i < responseHeaders.length; i++) {
                header = responseHeaders[i];
                // Keyed by name in a HashMap, so a repeated header name keeps only its last value.
                headers.put(header.getName(), header.getValue());
            }

            setHeaders(headers);

            // The body stream is stored open even for a non-2xx status; the caller reads it
            // through getStream.
            setStream(response.getEntity().getContent());

            // Success is judged by the first digit of the status, e.g. 204 gives 200 and 302 gives
            // -3.
            if (("" + statusCode).startsWith("2")) {
                setState(200);

                return true;
            }
            setState(-3);
        } catch (OutOfMemoryError e) {
            // An out-of-memory failure records no error object, unlike other exceptions.
            setError(null);
            setState(-3);
        } catch (Exception e) {
            setError(e);
            setState(-3);
        }

        return false;
    }

    public void abort() {
        // Acts only when canStart is false, i.e. while running (-2) or after success (200). A
        // shutdown during execute makes it throw; its catch then sets -3 again, which setState
        // ignores, so the listener hears -3 only once.
        if (!canStart())
        {
            if (this.client != null)
                this.client.getConnectionManager().shutdown();
            setHeaders(null);
            setStream(null);
            setError(null);
            setState(-3);
        }
    }
}
