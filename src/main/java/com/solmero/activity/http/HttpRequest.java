/*
 * Holds one HTTP request: its URL, an ordered parameter map, a header map, a method code and an
 * encode flag. buildQuery turns the non-null parameters into a UTF-8 form-encoded string. If the
 * encode flag is set, that string is then passed through the key-shifting encode. HttpTask sends
 * this query in the URL for method 0 (via toString), and as the POST body otherwise.
 */
package com.solmero.activity.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.solmero.activity.util.KeyProvider;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class HttpRequest
{
    private String url;
   
    private Map params;
    private Map headers;
    private boolean encode;
    private int method;
    private static final Pattern EMPTY_PATTERN = Pattern.compile("");

    public HttpRequest(String url){
        this.url = url;
        // Method 0 is the GET branch in HttpTask; any other value is sent as POST.
        this.method = 0;
        // The insertion-ordered map makes the query list parameters in the order they were put.
        this.params = new LinkedHashMap();
        this.headers = new LinkedHashMap();
    }

    // each byte is shifted by the matching key byte and written as "%<number>"
    public static String encode(String result)
    {
        // The loop index wraps over the key with i % sc.length; for example, byte 97 with a key
        // byte of 3 is written as "%100".
        byte[] bs = result.getBytes();
        byte[] sc = KeyProvider.getKey("").getBytes();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bs.length; i++) {
            sb.append("%" + (bs[i] + sc[i % sc.length]));
        }
        return sb.toString();
    }

    public Map getHeaders() {
        return this.headers;
    }

    public void addHeader(String key, Object value) {
        this.headers.put(key, value);
    }

    public int getMethod() {
        return this.method;
    }

    public String getUrl() {
        return this.url;
    }

    public String buildQuery() {
        // No parameters gives "", so toString returns the bare URL with no "?".
        if (this.params.isEmpty()) {
            return "";
        }
        List list = new ArrayList();

        for (Iterator i = this.params.keySet().iterator(); i.hasNext(); ) {
            Object key = i.next();

            Object value = this.params.get(key);

            // A parameter with a null value is left out of the query, not sent empty.
            if (value != null) {
                list.add(new BasicNameValuePair((String)key, value.toString()));
            }
        }
        // Pairs are joined with "&" and percent-encoded, e.g. {a=1, b="x y"} becomes "a=1&b=x+y".
        String result = URLEncodedUtils.format(list, "utf-8");

        return this.encode ? encode(result) : result;
    }

    public String toString() {
        String query = buildQuery();

        return query.equals("") ? this.url : this.url + "?" + query;
    }
}
