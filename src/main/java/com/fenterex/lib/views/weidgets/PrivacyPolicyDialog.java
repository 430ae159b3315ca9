/*
 * Shows a consent dialog for a privacy policy and records the user's answer in shared preferences.
 * The static show entry first asks isAgreedPrivacyPolicy; if consent is already stored or a game
 * property waives it, the caller's onAgreed runs at once, otherwise a weakly held dialog built for
 * the same context is reused or a new one is made and shown. The dialog body is either HTML from a
 * game property or a resource string with two hand-placed link spans, followed by optional
 * JSON-described items and two buttons. Agreeing stores the flag, requests an OAID and calls
 * onAgreed; denying passes through a second confirm dialog, then uploads device info before
 * onDenied is called.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenterex.DensityUtils;
import com.fenterex.OaidCache;
import com.fenterex.ResultCallback;
import com.fenterex.lib.ad.analytics.ActionLogImp;
import com.fenterex.lib.http.DeviceReporter;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.utils.ResourceUtils;
import com.decoder.StringDecoder;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {

    /**
     * Result of the dialog: exactly one of these runs on the outer callback per agree or confirmed
     * deny, and onAgreed also runs straight from show when consent already exists.
     */
    public interface Callback {
        void onAgreed();

        void onDenied();
    }

    private final Context context;
    private final String title;
    /**
     * Not final because show swaps in the latest caller's callback when it reuses a cached dialog.
     */
    private @NonNull
    Callback callback;
    /**
     * Created lazily by showPage and then reused for every later page on this dialog.
     */
    private WebPopupDialog pageViewer;
    /**
     * Created on the first deny tap and kept, but its callback is set again on every tap.
     */
    private PolicyConfirmDialog denyConfirmDialog;
    private TextView denyButton;
    private TextView agreeButton;
    /**
     * Shared by the link text and the agree button background, so both use one resource color.
     */
    private final @ColorInt
    int linkColor;

    /**
     * Title and link color are resolved once here from resources named by decoded keys, before
     * onCreate builds any views.
     */
    public PrivacyPolicyDialog(Context context, @NonNull Callback callback) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        title = ResourceUtils.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        linkColor = ResourceUtils.getColor2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.callback = callback;
        this.context = context;
    }

    /**
     * Consent counts as given when the game property matches the skip flag, or when the stored
     * boolean is false; a missing preference defaults to true, so a fresh install reads as not
     * agreed.
     */
    public static boolean isAgreedPrivacyPolicy(Context context) {
        // A matching game property skips the dialog altogether
        String skipFlag = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (skipFlag.equals(GameData.get(context).getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
            return true;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        // The stored flag is cleared once the user agrees
        return !sp.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }

    /**
     * Keeps a single WebPopupDialog per privacy dialog and only changes its title and URL, so
     * repeated calls show one viewer instead of stacking new ones.
     */
    static void showPage(PrivacyPolicyDialog dialog, String title, String url) {
        if (dialog.pageViewer == null) {
            dialog.pageViewer = new WebPopupDialog(dialog.getContext());
        }
        dialog.pageViewer.updateContent(title, url);
    }

    /**
     * Builds one feature row: the title part is black and the subtitle keeps the gray base color,
     * with the icon, looked up by resource name, drawn to the left of the text.
     */
    private View createItemView(String icon, String title, String subTitle) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.GRAY);
        SpannableString str = new SpannableString(title + subTitle);
        str.setSpan(new ForegroundColorSpan(Color.BLACK), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(str);
        textView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable2(getContext(), icon), null, null, null);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setCompoundDrawablePadding((int) dpToPx(6));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(14);
        int padding = (int) dpToPx(3);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    /**
     * Example: 16 dp on a screen with density 2.0 gives 32.0 px; callers cast to int, which
     * truncates any fraction.
     */
    public float dpToPx(float dp) {
        return dpToPx(getContext(), dp);
    }

    static float dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the rounded white GradientDrawable on the root
        // layout show its corners.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot close this dialog, so it ends only through the
        // agree path or the confirmed deny path.
        setCancelable(false);
        LinearLayout rootLayout = new LinearLayout(getContext());
        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        final int padding = (int) dpToPx(16);
        contentLayout.setPadding(padding, padding, padding, padding);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(contentLayout);
        GradientDrawable drawable = new GradientDrawable();
        int radius = (int) dpToPx(12);
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.WHITE);
        rootLayout.setBackground(drawable);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        // The scroll view takes weight 1 with zero height, so long policy text scrolls while the
        // button row added later stays visible below it.
        rootLayout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Fixed width of 328 dp; height wraps its content.
        setContentView(rootLayout, new FrameLayout.LayoutParams((int) dpToPx(328), ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvTitle = new TextView(getContext());
        tvTitle.setTextSize(18);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setText(title);
        LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 12 dp corner radius also serves as the gap below the title.
        lpTitle.setMargins(0, 0, 0, radius);
        contentLayout.addView(tvTitle, lpTitle);

        TextView textView = new TextView(getContext());
        // LinkMovementMethod is required for taps on the spans to reach their click handlers;
        // without it the links render but do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(0x30000000);
        textView.setLinkTextColor(linkColor);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(14);

        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        String property = GameData.get(getContext()).getProperty(key);
        Spannable policyText;
        // A non-empty game property overrides the resource text and is parsed as HTML, using the
        // flag-taking overload on Android N and newer.
        if (!TextUtils.isEmpty(property)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                policyText = (Spannable) Html.fromHtml(property, Html.FROM_HTML_MODE_LEGACY);
            } else {
                policyText = (Spannable) Html.fromHtml(property);
            }
            // Replace the plain links with spans that open inside the SDK
            URLSpan[] spans = policyText.getSpans(0, property.length(), URLSpan.class);
            for (URLSpan urlSpan : spans) {
                String url = urlSpan.getURL();
                int start = policyText.getSpanStart(urlSpan);
                int end = policyText.getSpanEnd(urlSpan);
                policyText.removeSpan(urlSpan);
                // Each replacement keeps the original link's start, end and URL; only the span
                // type changes.
                policyText.setSpan(new PrivacyLinkSpan(this, url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Fallback text comes from a string resource looked up by name.
            String content = getContext().getResources().getString(ResourceUtils.getStringId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            SpannableString ss = new SpannableString(content);

            // Spans cover the link text plus one character on each side
            String link = ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            int index = content.indexOf(link);
            // Precondition: the text must contain the link with at least one character before it
            // and one after, otherwise indexOf gives -1 or the end runs past the text and setSpan
            // throws. Example: content "Read [Terms] now" with link "Terms" gives index 6, so the
            // span covers 5 to 12, the brackets included.
            ss.setSpan(new PrivacyUrlSpan(this, link), index - 1, index + link.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String title = ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            index = content.indexOf(title);
            // This title shadows the field of the same name and only locates the second link; the
            // dialog heading still uses the field.
            ss.setSpan(new PolicyLinkSpan(this, title), index - 1, index + title.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            policyText = ss;
        }
        textView.setText(policyText);
        contentLayout.addView(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvFd = new TextView(getContext());
        tvFd.setTextColor(Color.GRAY);
        tvFd.setTextSize(14);
        tvFd.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Weight 1 in the vertical content layout; its bottom margin reuses the corner radius as
        // spacing.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        lp.setMargins(0, 0, 0, radius);
        contentLayout.addView(tvFd, lp);

        // Optional list of items, given as a JSON array of objects that each need an icon, a title
        // and a subtitle entry.
        String items = ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(items)) {
            try {
                JSONArray jsonArr = new JSONArray(items);
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject item = jsonArr.getJSONObject(i);
                    String icon = item.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String title = item.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String subTitle = item.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    contentLayout.addView(createItemView(icon, title, subTitle));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // The button row sits in the root layout outside the scroll view, 44 dp high, with the
        // content padding on the sides and bottom.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPx(44));
        lp2.setMargins(padding, 0, padding, padding);
        rootLayout.addView(layout, lp2);
        denyButton = new TextView(getContext());
        GradientDrawable denyBackground = new GradientDrawable();
        denyBackground.setCornerRadius(dpToPx(6));
        denyBackground.setStroke((int) dpToPx(1), Color.LTGRAY);
        denyButton.setBackground(denyBackground);
        denyButton.setGravity(Gravity.CENTER);
        denyButton.setTextSize(18);
        denyButton.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        denyButton.setOnClickListener(this);
        // Deny and agree both take weight 1, so they split the row width evenly.
        layout.addView(denyButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        agreeButton = new TextView(getContext());
        agreeButton.setBackground(createStateDrawable(dpToPx(6), linkColor));
        agreeButton.setTextColor(Color.WHITE);
        agreeButton.setGravity(Gravity.CENTER);
        agreeButton.setTextSize(18);
        agreeButton.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        agreeButton.setOnClickListener(this);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        // The start margin is the only gap between the two buttons.
        ll.setMarginStart(padding);
        layout.addView(agreeButton, ll);
    }

    /**
     * StateListDrawable uses the first state set that matches, so the pressed entry must come
     * before the not-pressed one or it would never be chosen.
     */
    static Drawable createStateDrawable(float radius, @ColorInt int color) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{-android.R.attr.state_pressed},
        };
        // Pressed state is drawn semi-transparent
        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setCornerRadius(radius);
        drawable1.setColor(color);
        // Alpha 187 of 255 is about 73% opacity for the pressed look.
        drawable1.setAlpha(187);
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setCornerRadius(radius);
        drawable2.setColor(color);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(states[0], drawable1);
        drawable.addState(states[1], drawable2);
        return drawable;
    }

    @Override
    public void onClick(View v) {
        // Deny does not end the dialog by itself; it opens the confirm dialog and waits for its
        // answer.
        if (v == denyButton) {
            if (denyConfirmDialog == null) {
                denyConfirmDialog = new PolicyConfirmDialog(getContext());
            }
            denyConfirmDialog.setCallback(new Callback() {
                @Override
                public void onAgreed() {

                }

                @Override
                public void onDenied() {
                    // The privacy dialog closes at once, but the outer onDenied runs only when the
                    // device upload calls back, whatever result string it gives.
                    PrivacyPolicyDialog.this.dismiss();
                    DeviceReporter.getInstance().uploadDeviceInfo(context, new com.fenterex.lib.http.Callback() {
                        @Override
                        public void callback(final String result) {
                            PrivacyPolicyDialog.this.callback.onDenied();
                        }
                    });
                }
            });
            denyConfirmDialog.show();
        } else if (v == agreeButton) {
            // Writing false here is what makes isAgreedPrivacyPolicy return true from now on;
            // apply changes the in-memory value at once and saves to disk in the background.
            SharedPreferences sp = getContext().getApplicationContext().getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();

            edit.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            edit.apply();
            // The OAID request runs alongside the rest: a success stores it for action logging, a
            // failure is ignored, and onAgreed does not wait for either.
            OaidCache.requestOaid(getContext().getApplicationContext(), new ResultCallback() {
                @Override
                public void onSuccess(@NonNull String oaid) {
                    ActionLogImp.setOaid(oaid);
                }

                @Override
                public void onError(@NonNull Exception error) {
                }
            });
            dismiss();
            callback.onAgreed();
        }
    }

    /**
     * Second-step dialog for deny; unlike the outer dialog it stays cancelable, and cancelling it
     * runs neither callback.
     */
    private static class PolicyConfirmDialog extends Dialog implements View.OnClickListener {
        private TextView agreeView;
        private TextView denyView;
        private Callback callback;

        public PolicyConfirmDialog(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LinearLayout rootLayout = new LinearLayout(getContext());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius((int) dpToPx(getContext(), 8));
            drawable.setColor(Color.WHITE);
            rootLayout.setBackground(drawable);
            rootLayout.setOrientation(LinearLayout.VERTICAL);
            // Fixed 250 dp wide with the same transparent window and rounded white background
            // approach as the outer dialog, using an 8 dp radius.
            setContentView(rootLayout, new FrameLayout.LayoutParams((int) dpToPx(getContext(), 250), ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tv = new TextView(getContext());
            String html = ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
            } else {
                tv.setText(Html.fromHtml(html));
            }
            int padding = (int) dpToPx(getContext(), 24);
            tv.setPadding(padding, padding, padding, padding);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.GRAY);
            tv.setTextSize(11);
            rootLayout.addView(tv);

            View divider = new View(getContext());
            divider.setBackgroundColor(Color.GRAY);
            // Divider height is 1 raw pixel, not dp, so it stays a hairline at every density.
            rootLayout.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);

            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // Action row is 32 dp high and holds two equal-weight buttons split by a vertical
            // hairline.
            rootLayout.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPx(getContext(), 32));
            agreeView = new TextView(getContext());
            agreeView.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            agreeView.setGravity(Gravity.CENTER);
            agreeView.setBackground(DensityUtils.getButtonBackground(getContext()));
            agreeView.setOnClickListener(this);
            agreeView.setTextColor(Color.GRAY);
            agreeView.setTextSize(12);
            layout.addView(agreeView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

            View divider2 = new View(getContext());
            divider2.setBackgroundColor(Color.GRAY);
            layout.addView(divider2, 1, ViewGroup.LayoutParams.MATCH_PARENT);

            denyView = new TextView(getContext());
            denyView.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            denyView.setGravity(Gravity.CENTER);
            denyView.setBackground(DensityUtils.getButtonBackground(getContext()));
            denyView.setOnClickListener(this);
            denyView.setTextColor(Color.GRAY);
            denyView.setTextSize(12);
            layout.addView(denyView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        @Override
        public void onClick(View v) {
            // Each choice dismisses before it notifies, and a missing callback just closes the
            // dialog.
            if (v == agreeView) {
                dismiss();
                if (callback != null) {
                    callback.onAgreed();
                }
            } else if (v == denyView) {
                dismiss();
                if (callback != null) {
                    callback.onDenied();
                }
            }
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }
    }

    /**
     * Must run where the context can host a dialog. Every call, reused dialog or not, hands the
     * dialog this latest callback before it is shown.
     */
    public static void show(Context context, @NonNull Callback callback) {
        if (isAgreedPrivacyPolicy(context)) {
            callback.onAgreed();
            return;
        }
        // Reuse the dialog only when it belongs to the same context
        if (instance == null || instance.get() == null || instance.get().context != context) {
            // The old dialog for another context is cancelled and its reference cleared before the
            // new one takes its place.
            if (instance != null) {
                if (instance.get() != null) {
                    instance.get().cancel();
                }
                instance.clear();
            }
            instance = new WeakReference<>(new PrivacyPolicyDialog(context, callback));
        }
        PrivacyPolicyDialog dialog = instance.get();
        dialog.callback = callback;
        dialog.show();
    }

    /**
     * Held weakly, so this cache never keeps a dialog or its context alive on its own; once
     * collected, the next show builds a fresh dialog.
     */
    private static WeakReference<PrivacyPolicyDialog> instance;
}
