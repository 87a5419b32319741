/*
 * Subclass of EditText that adds nothing beyond its two constructors, so it can be built in code
 * or inflated from XML.
 */
package org.kymjs.kjframe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text input used by the address form. It behaves as a plain EditText.
 */
public class ScleanEdit extends EditText {

    public ScleanEdit(Context context) {
        super(context);
    }

    public ScleanEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
