/*
 * Dialog that shows a layout, inflated by name, filling its window, with a theme looked up by
 * name. show keeps the window unfocusable from before it is displayed until
 * DensityUtils.adjustWindow has run, and then makes it focusable again. onCreate inflates the
 * layout and sets it as the dialog's content.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.decoder.StringDecoder;
import com.fenterex.DensityUtils;
import com.fenterex.lib.utils.ResourceUtils;

public class LoadingDialog2 extends Dialog {

    private Context context;

    public LoadingDialog2(Context context) {
        // Looks up the theme id by name through ResourceUtils and passes it to the two-argument
        // constructor.
        this(context, ResourceUtils.getStyle(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.context = context;
    }

    LoadingDialog2(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void show() {
        if (getWindow() != null) {
            // Setting the flag before super.show() and clearing it only after adjustWindow means
            // the window does not take focus during the adjustment, and can take input afterwards.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        DensityUtils.adjustWindow(this.getWindow());
        if(getWindow() != null){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setAttributes(getWindow().getAttributes());

        super.onCreate(savedInstanceState);
        // The system service name comes from StringDecoder, and the returned service is cast to
        // LayoutInflater.
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        View layout = inflater.inflate(ResourceUtils.getLayout(context, StringDecoder.decode(new byte[]{}, new byte[]{})), null);
        TextView msg = layout.findViewById(ResourceUtils.getId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Match-parent params make the inflated layout fill the dialog window.
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }

}
