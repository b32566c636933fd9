package com.solmero.activity.http;

public abstract interface StateListener
{
    public abstract void onStateChanged(RequestTask task, int state);
}
