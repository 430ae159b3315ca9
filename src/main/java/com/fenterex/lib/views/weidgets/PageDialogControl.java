/*
 * Lets page script drive a WebPageDialog2 through the JsBridge. A cancelable value of 1 makes the
 * dialog not cancelable, and any other value makes it cancelable.
 */
package com.fenterex.lib.views.weidgets;

import com.fenterex.AppConfig;
import com.fenterex.DensityUtils;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.utils.JsBridge;

class PageDialogControl implements JsBridge.DialogControl {
    final WebPageDialog2 dialog;

    PageDialogControl(WebPageDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void dismiss() {
        if (dialog.forced) {
            // For a forced dialog, the checked state is consumed once: a flag is saved and
            // auto-reporting is enabled before the dismiss.
            if (dialog.checked) {
                dialog.checked = false;
                DensityUtils.saveFlag(CoreData.getInstance().getContext(), AppConfig.tokenPathSuffix);
                SdkSession.autoReport = true;
            }

        }
        dialog.dismiss();
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public void setCancelable(int cancelable) {
        dialog.setCancelable(cancelable != 1);
    }
}
