package com.fenterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void everyNameOfRResolvesByNameToItsNumber() throws Exception {
        Resources resources = context.getResources();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                int id = resources.getIdentifier(field.getName(), type.getSimpleName(), context.getPackageName());
                assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), id);
            }
        }
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        Context themed = new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light);
        LayoutInflater inflater = LayoutInflater.from(themed).cloneInContext(themed);
        // ProgressWebView loads its progress drawable by a hidden name (""), so it cannot be built here:
        // a plain WebView takes its place; the rest of each layout inflates as written.
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context ctx, AttributeSet attrs) {
                return onCreateView(name, ctx, attrs);
            }

            @Override
            public View onCreateView(String name, Context ctx, AttributeSet attrs) {
                return name.endsWith(".ProgressWebView") ? new WebView(ctx, attrs) : null;
            }
        });
        for (Field field : R.layout.class.getDeclaredFields()) {
            assertNotNull(field.getName(), inflater.inflate(field.getInt(null), new FrameLayout(themed), false));
        }
    }
}
