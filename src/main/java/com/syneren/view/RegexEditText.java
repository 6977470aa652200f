/*
 * An EditText that carries a map of string pairs; getFriends returns the map itself, so callers
 * fill and read it in place, and nothing in the class uses it.
 */
package com.syneren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.HashMap;

public class RegexEditText extends EditText {

    private HashMap<String, String> friends = new HashMap<String, String>();

    public RegexEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegexEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HashMap<String, String> getFriends() {
        return friends;
    }
}
