package com.fenterex.lib.ad.analytics;

import android.app.Application;
import android.content.Context;

/**
 * Hook that {@link ActionLogImp} consults before it reports an order or a purchase; a plug-in may supply it.
 */
public interface ActionHook {

    void attach(Application application);

    boolean shouldReportOrder(Context context, int amount);

    boolean shouldReportPurchase(Context context, int amount);

    int adjustAmount(Context context, int amount);
}
