/*
 * Adds nothing to EditText: each of the three constructors passes its arguments to the matching
 * EditText constructor, so XML attributes and styles behave as they do for EditText.
 */
package com.valrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Input field of the pages' own look, used as a plain EditText. */
public class EditTextView extends EditText {

    public EditTextView(Context context) {
        super(context);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
