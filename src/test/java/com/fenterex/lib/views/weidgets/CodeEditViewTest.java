package com.fenterex.lib.views.weidgets;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CodeEditViewTest {

    @Test
    public void keepsFourDigitsShowsThemInTheBoxesAndReportsEachChange() {
        CodeEditView view = new CodeEditView(RuntimeEnvironment.getApplication(), null);
        final List<String> ends = new ArrayList<>();
        view.setOnInputEndCallBack(new CodeEditView.OnInputEndCallBack() {
            @Override
            public void onInputEnd(String code) {
                ends.add(code);
            }

            @Override
            public void onInputChanged(String s) {
            }
        });

        view.getEditText().setText("1a2-34567");
        assertEquals("1234", view.getText());
        LinearLayout boxes = (LinearLayout) view.getChildAt(0);
        assertEquals("3", ((TextView) boxes.getChildAt(2)).getText().toString());

        view.clear();
        assertEquals("", ((TextView) boxes.getChildAt(0)).getText().toString());
        assertEquals("[1234, ]", ends.toString());
    }
}
