package com.fenterex.lib.ad.analytics;

import android.app.Application;
import android.content.Context;

/**
 * Holder of {@link IA}, the base of the action hooks.
 */
public interface I {

    /**
     * Adapter of {@link ActionHook}: reports are allowed and amounts kept unless a subclass decides otherwise.
     */
    abstract class IA implements ActionHook {

        public void onApplicationCreate(Application application) {
        }

        public boolean isActivationAllowed(Context context, int amount) {
            return true;
        }

        public boolean isPreActivationAllowed(Context context, int amount) {
            return true;
        }

        @Override
        public void attach(Application application) {
            onApplicationCreate(application);
        }

        @Override
        public boolean shouldReportOrder(Context context, int amount) {
            return isPreActivationAllowed(context, amount);
        }

        @Override
        public boolean shouldReportPurchase(Context context, int amount) {
            return isActivationAllowed(context, amount);
        }

        @Override
        public int adjustAmount(Context context, int amount) {
            return amount;
        }
    }
}
