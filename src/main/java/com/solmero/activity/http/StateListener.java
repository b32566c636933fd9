/*
 * A callback told each time a RequestTask's state really changes.
 */
package com.solmero.activity.http;

public interface StateListener
{
    void onStateChanged(RequestTask task, int state);
}
