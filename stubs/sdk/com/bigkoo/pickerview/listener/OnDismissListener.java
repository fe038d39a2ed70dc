// Stand-in for bigkoo pickerview's OnDismissListener (told the picker that closed).
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {

    void onDismiss(Object o);
}
