/*
 * A Button subclass with only the constructor used when inflating it from an XML layout.
 */
package com.solmero.wedget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MyButton extends Button{
	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
