package com.fenterex.lib.views.weidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;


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
}
