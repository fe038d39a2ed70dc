/*
 * Groups the card number in HZAddBank1Activity's bank_et into blocks of four separated by spaces,
 * and keeps next_btn and xx3_iv in step with the form. beforeTextChanged records the old length
 * and space count, onTextChanged copies the new text into buffer and decides whether to reformat,
 * and afterTextChanged rewrites the field and cursor. Its setText re-enters all three methods;
 * pendingFormat is still true at that point, so the nested pass clears it without reformatting.
 */
package com.allelin.hzbankpaysdk;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;

import com.allelin.base.MResource;

class CardNumberWatcher implements TextWatcher
{
    final HZAddBank1Activity activity;
    int beforeLength;
    int afterLength;
    boolean pendingFormat;
    int cursorPos ;
    private StringBuffer buffer;
    private char[] chars;
    int spaceCount;

    CardNumberWatcher(HZAddBank1Activity hzAddBank1Activity) {
        activity = hzAddBank1Activity;
        beforeLength = 0;
        afterLength = 0;
        pendingFormat = false;
        cursorPos = 0;
        buffer = new StringBuffer();
        spaceCount = 0;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(pendingFormat) {
            cursorPos = activity.bank_et.getSelectionEnd();

            for(int i=0;i<buffer.length();) {
                if(buffer.charAt(i) == ' ') buffer.deleteCharAt(i);
                else i++;
            }

            int count = 0;
            for(int i=0;i<buffer.length();i++) {
                // Insertions shift the buffer as the loop runs, so positions 4, 9, 14 and 19 give
                // groups of four: "12345678" becomes "1234 5678", and every digit past the
                // sixteenth stays in the fifth group.
                if((i==4)||(i==9)||(i==14)||(i==19)) {
                    buffer.insert(i,' ');
                    count++;
                }
            }

            // Only growth moves the cursor: typing "5" after "1234" inserts one space where there
            // were none, so the cursor goes from 5 to 6.
            if(count>spaceCount) cursorPos += count-spaceCount;

            chars = new char[buffer.length()];
            buffer.getChars(0,buffer.length(),chars,0);
            String str =buffer.toString();
            // Clamping covers shrinking text: deleting the "5" from "1234 5" leaves "1234 ", which
            // formats to "1234" while the cursor is still at 5, so the cursor is clipped to 4.
            if(cursorPos > str.length()) {
                cursorPos = str.length();
            }
            else if(cursorPos<0) {
                cursorPos = 0;
            }
            activity.bank_et.setText(str);
            Selection.setSelection(activity.bank_et.getText(),cursorPos);
            pendingFormat = false;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        beforeLength = s.length();
        if (buffer.length() > 0) buffer.delete(0, buffer.length());
        spaceCount = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ')
                spaceCount++;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if ("".equals(activity.bank_et.getText().toString().trim())) {
            activity.xx3_iv.setVisibility(View.GONE);
            activity.blag_next = false;
        }
        else {
            activity.xx3_iv.setVisibility(View.VISIBLE);
            activity.blag_next = true;
        }

        if (activity.flag_name && activity.flag_id_bit && activity.blag_next) {
            activity.next_btn.setEnabled(true);
            activity.next_btn.setBackgroundResource(MResource.getIdByName(activity.getApplication(),
                    "drawable", "hz_button_bg_green"));

        }else { //不允许点击
            activity.next_btn.setEnabled(false);
            activity.next_btn.setBackgroundResource(MResource.getIdByName(activity.getApplication(),
                    "drawable", "hz_button_bg_gray"));

        }

        afterLength = s.length();
        buffer.append(s.toString());
        // Reformatting is scheduled only when the length changed and is at least four; at exactly
        // four the insert loop stops before index 4, so nothing is inserted.
        if (afterLength != beforeLength && afterLength > 3) {
            if (!pendingFormat) {
                pendingFormat = true;
                return;
            } else
                pendingFormat = false;
        } else
            pendingFormat = false;
    }
}
