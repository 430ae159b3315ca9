/*
 * Shows a dialog asking the user to rate the host app and opens a store page when they agree.
 * showIfEligible reads a cached config object and a timestamp from rt, checks counters kept in
 * preferences to decide whether to show, then builds, shows and records the dialog. The rate
 * button calls launchStore, which uses the store given in config or else the first entry of the
 * static targetApps list whose matcher accepts the host package. If no store fits or the launch
 * fails, it shows a MessageDialog instead. inflateViews must run before any view field is used.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenterex.DensityUtils;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.utils.ResourceUtils;
import com.decoder.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class RateDialog extends Dialog {
    /**
     * Shared by every instance and filled once by the constructor. Its order matters, because
     * launchStore takes the first entry that matches.
     */
    private static final List<TargetApp> targetApps = new ArrayList<>();

    /**
     * View fields stay null until inflateViews runs.
     */
    private Button rateButton;
    private ViewGroup detailContainer;
    private Button detailButton;
    private Button cancelButton;
    private TextView messageView;
    /**
     * Store chosen from config. When it is null, launchStore falls back to matching targetApps
     * against the package.
     */
    private TargetApp targetApp = null;

    /**
     * Any NullPointerException or JSONException, for example when cachedConfig is null or a
     * required key is missing, is printed and nothing is shown. Missing numeric keys read as 0
     * through optLong.
     */
    public static void showIfEligible(final Context context, final JSONObject rt) {
        try {
            final JSONObject config = SdkSession.cachedConfig.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            final String content = config.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String detailMessage = buildDetailMessage(content);
            final long timestamp = rt.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));

            final long triggerValue = config.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            TargetApp targetApp;
            try {
                // getString makes the message required. If it or the nested object is missing, the
                // catch leaves targetApp null. Package and uri fall back to optString defaults.
                JSONObject jsonObject = config.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                targetApp = new TargetApp(
                        jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                        jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                        jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                        null
                );

            } catch (JSONException ignored) {
                targetApp = null;
            }

            // AtomicInteger lets the anonymous Runnable below change the count, since a captured
            // local must be effectively final.
            final AtomicInteger count = new AtomicInteger(DensityUtils.getInt(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0));
            // The dialog shows at most once per distinct timestamp. If rt lacks the key and
            // nothing is stored, both values are 0 and the dialog stays hidden.
            boolean shouldShow = DensityUtils.getLong(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L) != timestamp;
            // Skips when this timestamp was already handled, when it is below triggerValue, when
            // the stored flag is set, when it has already been shown 3 times, or when it was last
            // shown today. Example: stored count 2, timestamp 500, trigger 400, last shown
            // yesterday, flag false, so it shows, and count becomes 3 so it never shows again.
            if (!shouldShow || timestamp < triggerValue || DensityUtils.getBoolean(context, StringDecoder.decode(new byte[]{}, new byte[]{}), false) || count.intValue() >= 3 || DateUtils.isToday(DensityUtils.getLong(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L))) {
                return;
            }

            RateDialog dialog = new RateDialog(context).inflateViews();
            dialog.targetApp = targetApp;
            // The detail section only appears when the config content is non-empty.
            if (!content.isEmpty()) {
                dialog.detailContainer.setVisibility(View.VISIBLE);
            } else {
                dialog.detailContainer.setVisibility(View.GONE);
            }
            // Opens a centered MessageDialog with the wrapped content. Its single button only
            // closes that message.
            final View.OnClickListener detailListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MessageDialog(context).build().
                            setTitleText(StringDecoder.decode(new byte[]{}, new byte[]{})).setMessage(detailMessage).setMessageGravity(Gravity.CENTER)
                            .setButtonText(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .setListener(new MessageDialog.ButtonListener() {
                                @Override
                                public void onClick(MessageDialog dialog) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            };
            dialog.detailButton.setOnClickListener(new DismissClickListener(dialog, detailListener));

            // Stores the handled timestamp, the show time and the incremented count. These are the
            // values the eligibility check above reads on the next call.
            Runnable saveInfo = new Runnable() {
                @Override
                public void run() {
                    DensityUtils.saveLong(context, StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
                    count.incrementAndGet();
                    DensityUtils.saveLong(context, StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
                    DensityUtils.saveInt(context, StringDecoder.decode(new byte[]{}, new byte[]{}), count.intValue());
                }
            };
            dialog.show();
            // Runs right after show(), so the show is counted even if the user never taps a
            // button.
            saveInfo.run();
        } catch (NullPointerException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The style is looked up by name at runtime.
     */
    public RateDialog(Context context) {
        super(context, ResourceUtils.getStyle(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        if (targetApps.isEmpty())
            initTargetApps();
    }

    // Registers the known store apps together with the rule that tells which one applies to a package.
    private static void initTargetApps() {
        targetApps.add(new TargetApp(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                new Matcher2<String>() {
                    @Override
                    public boolean matches(String data) {
                        return data.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }));

        // The package of this store depends on the Android version.
        byte[] data;
        byte[] key;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            data = new byte[]{};
            key = new byte[]{93, 25};
        } else {
            data = new byte[]{};
            key = new byte[]{-76, 92};
        }
        // The second argument is the store package picked just above, which depends on the API
        // level: above P (28) or not.
        targetApps.add(new TargetApp(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(data, key),
                new Matcher2<String>() {
                    @Override
                    public boolean matches(String data) {
                        return data.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }));

        targetApps.add(new TargetApp(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                new Matcher2<String>() {
                    @Override
                    public boolean matches(String data) {
                        return data.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }));

        targetApps.add(new TargetApp(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                new Matcher2<String>() {
                    @Override
                    public boolean matches(String data) {
                        return data.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }));

        targetApps.add(new TargetApp(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                new Matcher2<String>() {
                    // This is the only entry matched by prefix; the others compare the end of the
                    // package name.
                    @Override
                    public boolean matches(String data) {
                        return data.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }));

        targetApps.add(new TargetApp(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                new Matcher2<String>() {
                    @Override
                    public boolean matches(String data) {
                        return data.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }));

        targetApps.add(new TargetApp(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                new Matcher2<String>() {
                    @Override
                    public boolean matches(String data) {
                        return data.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }));
    }

    /**
     * Wraps the config content between a fixed prefix and a fixed suffix for the detail
     * MessageDialog.
     */
    private static String buildDetailMessage(String content) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + content + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Package-private helper called by the rate button's listener. It reads the dialog's context
     * and its config-provided store.
     */
    static void launchStore(RateDialog dialog) {
        Context context = dialog.getContext();
        TargetApp targetApp = dialog.targetApp;
        if (targetApp == null) {
            String pkg = context.getPackageName();
            // The first registered store whose matcher accepts the host package wins. Entries with
            // a null matcher never match.
            for (TargetApp candidate : targetApps) {
                if (candidate.matchesPackage(pkg)) {
                    targetApp = candidate;
                    break;
                }
            }
        }

        String selfPkg = dialog.getContext().getPackageName();
        try {
            if (targetApp == null) {
                // Sends the case where no store was found into the catch below, so it gets the
                // same error dialog as a failed launch.
                throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // A non-empty configured uri is used as is. Otherwise the uri is a fixed prefix
            // followed by the host package name.
            String uri = !TextUtils.isEmpty(targetApp.getUri()) ? targetApp.getUri() : StringDecoder.decode(new byte[]{}, new byte[]{}) + selfPkg;
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The intent is pinned to a store package only when one is known. An empty package
            // leaves the choice of handler to the system.
            if (!TextUtils.isEmpty(targetApp.getPackageName())) {
                intent.setPackage(targetApp.getPackageName());
            }
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
            // Only reached when startActivity did not throw, so the flag is recorded only after a
            // successful launch.
            DensityUtils.saveBoolean(context, StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        } catch (Exception e) {
            e.printStackTrace();
            // Uses the store's own message when there is one, or a default text when no store was
            // found or its message is empty.
            String msg = targetApp == null || TextUtils.isEmpty(targetApp.getMessage()) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : targetApp.getMessage();
            new MessageDialog(context).build().
                    setTitleText(StringDecoder.decode(new byte[]{}, new byte[]{})).
                    setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}) + msg + StringDecoder.decode(new byte[]{}, new byte[]{})).
                    setMessageGravity(Gravity.CENTER).
                    setButtonText(StringDecoder.decode(new byte[]{}, new byte[]{})).
                    setListener(new DialogDismissListener()).show();
        }
    }

    /**
     * Inflates the layout and looks up every view by resource name. A missing id gives null, and
     * the following setBackground then throws. Returns this so callers can chain calls after
     * construction.
     */
    public RateDialog inflateViews() {
        View view = View.inflate(getContext(), ResourceUtils.getLayout(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})), null);
        this.rateButton = view.findViewById(ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.rateButton.setBackground(DensityUtils.getButtonBackground(getContext()));
        this.detailContainer = view.findViewById(ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.detailButton = view.findViewById(ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.detailButton.setBackground(DensityUtils.getButtonBackground(getContext()));
        this.cancelButton = view.findViewById(ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.cancelButton.setBackground(DensityUtils.getButtonBackground(getContext()));
        this.messageView = view.findViewById(ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // The message is a format string filled with the host app's display name.
        this.messageView.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getAppName(getContext())));
        View.OnClickListener rateListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches before dismissing, so launchStore still has the dialog's context and
                // targetApp.
                RateDialog.launchStore(RateDialog.this);
                dismiss();
            }
        };
        this.rateButton.setOnClickListener(rateListener);
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        this.cancelButton.setOnClickListener(cancelListener);
        setContentView(view);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside touches are ignored, so only the buttons close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * One store option: the text shown on failure, the package the intent is pinned to, an
     * optional uri, and a predicate on the host package.
     */
    public static class TargetApp {
        private final String message;
        private final String packageName;
        private final Matcher2<String> matcher;
        /**
         * Not final, because only the four-argument constructor sets it. It stays null otherwise,
         * and launchStore then builds the uri from the host package.
         */
        private String uri;

        public TargetApp(String message, String packageName, Matcher2<String> matcher) {
            this.message = message;
            this.packageName = packageName;
            this.matcher = matcher;
        }

        public TargetApp(String message, String packageName, String uri, Matcher2<String> matcher) {
            // Delegates with a null matcher and then assigns uri. Objects built this way are
            // picked directly from config, not by package matching.
            this(message, packageName, null);
            this.uri = uri;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public String getMessage() {
            return this.message;
        }

        public boolean matchesPackage(String pkg) {
            // A null matcher means "never matches" instead of throwing.
            return this.matcher != null && this.matcher.matches(pkg);
        }

        public String getUri() {
            return this.uri;
        }
    }

    /**
     * A single-method predicate used to test the host package name against each registered store.
     */
    public interface Matcher2<T> {
        boolean matches(T item);
    }
}
