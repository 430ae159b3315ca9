package com.fenterex.lib.views.weidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;

import com.fenterex.SdkConfig;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.SDKCommonParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs built in code that open with the hidden strings empty.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeDialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        GameCore.sdkCommonParams = null;
        SdkConfig.dontShowAgain = false;
    }

    private static ViewGroup content(android.app.Dialog dialog) {
        return (ViewGroup) ((ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void antiAddictionDialogHandsItsButtonToTheListenerAndCannotBeCancelled() {
        final List<AntiAddictionDialog> answered = new ArrayList<>();
        AntiAddictionDialog dialog = AntiAddictionDialog.create(activity)
                .setTypeWithValue(AntiAddictionDialog.DialogType.PLAY_TIME, 5)
                .setListener(new AntiAddictionDialog.OnDialogAction() {
                    @Override
                    public void onAction(AntiAddictionDialog d) {
                        answered.add(d);
                    }
                });
        dialog.show();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        content(dialog).getChildAt(3).performClick();
        assertEquals(1, answered.size());
        assertSame(dialog, answered.get(0));
    }

    @Test
    public void networkConfirmDialogReportsTheDontAskAgainChoice() {
        final List<String> answers = new ArrayList<>();
        NetworkConfirmDialog dialog = new NetworkConfirmDialog(activity);
        dialog.show();
        dialog.setConfirmListener(new NetworkConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean isForever) {
                answers.add("confirm " + isForever);
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }
        });
        ViewGroup root = content(dialog);
        ((CheckBox) root.getChildAt(2)).setChecked(true);
        ViewGroup buttons = (ViewGroup) root.getChildAt(4);
        buttons.getChildAt(2).performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        buttons.getChildAt(0).performClick();
        assertEquals("[confirm true, cancel]", answers.toString());
    }

    @Test
    public void deviceInfoDialogHidesDontShowAgainAndCloses() {
        GameCore.sdkCommonParams = new SDKCommonParams.ParamsBuilder().setRefer("1001").build();
        DeviceInfoDialog dialog = new DeviceInfoDialog(activity, false);
        dialog.show();
        ViewGroup layout = (ViewGroup) ((ScrollView) content(dialog)).getChildAt(0);

        View dontShow = layout.getChildAt(4);
        dontShow.performClick();
        assertTrue(SdkConfig.dontShowAgain);
        assertEquals(View.GONE, dontShow.getVisibility());

        layout.getChildAt(5).performClick();
        assertFalse(dialog.isShowing());
    }
}
