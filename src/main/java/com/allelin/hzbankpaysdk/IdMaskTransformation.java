/*
 * Returns a CharSequence wrapper whose characters are worked out from the source each time they
 * are read, so no masked copy is ever stored. Focus changes leave the display alone.
 */
package com.allelin.hzbankpaysdk;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

/**
 * Shows an ID number with all but its first three and last four characters as "*", e.g.
 * "110***********1234"; getText still returns the full number. Used by every screen with an ID
 * field.
 */
class IdMaskTransformation implements TransformationMethod {

    /**
     * The owner context is ignored.
     */
    IdMaskTransformation(Context owner) {
    }

    @Override
    public CharSequence getTransformation(final CharSequence source, View view) {
        // Reads the source on each call, so the mask follows the text as it is typed.
        return new CharSequence() {
            @Override
            public int length() {
                // The length is the source's, so cursor and selection positions map one to one
                // onto the real text.
                return source.length();
            }

            @Override
            public char charAt(int index) {
                int length = source.length();
                // Texts of 7 or fewer characters are shown unmasked. Example: 12345678 has length
                // 8, so only index 3 is masked, giving 123*5678.
                if (length > 7 && index >= 3 && index < length - 4) {
                    return '*';
                }
                return source.charAt(index);
            }

            @Override
            public CharSequence subSequence(int start, int end) {
                // Built from the masked string, so substrings are masked too.
                return toString().substring(start, end);
            }

            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < length(); i++) {
                    sb.append(charAt(i));
                }
                return sb.toString();
            }
        };
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
