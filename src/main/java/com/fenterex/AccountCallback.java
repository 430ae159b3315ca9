/*
 * Callback contract reporting a dismissal and the selection of a FloatingHideView.
 */
package com.fenterex;

import com.fenterex.lib.views.weidgets.FloatingHideView;

public interface AccountCallback {
    void onDismiss();

    void onSelect(FloatingHideView floatingHideView);
}
