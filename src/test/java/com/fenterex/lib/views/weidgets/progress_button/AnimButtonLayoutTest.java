package com.fenterex.lib.views.weidgets.progress_button;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.LayerDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimButtonLayoutTest {

    private static int fill(AnimButtonLayout button) {
        return ((LayerDrawable) button.getBackground()).getDrawable(1).getLevel();
    }

    @Test
    public void fillsWithProgressOnlyWhileDownloadingOrPaused() {
        AnimButtonLayout button = new AnimButtonLayout(RuntimeEnvironment.getApplication(), null);
        button.setState(0, "start");
        assertEquals(10000, fill(button));

        button.setState(1).setProgress("30%", 30f);
        assertEquals("30%", ((TextView) button.getChildAt(0)).getText().toString());
        assertEquals(3000, fill(button));

        button.setState(3, "paused");
        assertEquals(3000, fill(button));

        button.setState(4, "install");
        assertEquals(10000, fill(button));

        button.setState(1);
        button.setProgress(0);
        assertEquals(0, fill(button));
        button.setProgress(250);
        assertEquals(10000, fill(button));
    }
}
