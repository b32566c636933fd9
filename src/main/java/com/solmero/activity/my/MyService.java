/*
 * Adds an onCreate(Bundle) overload that calls MainService's no-argument onCreate.
 */
package com.solmero.activity.my;

import android.os.Bundle;

import com.solmero.activity.MainService;

public class MyService extends MainService {
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(); 
    }
}
