/*
 * Shows a small fixed-size dialog whose style, layout and view ids are looked up by name through
 * ResourceUtils. onCreate inflates the layout and wires two text views. setConfirmListener both
 * shows the dialog and attaches the caller's listener, so callers use it instead of calling show
 * themselves.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenterex.DensityUtils;
import com.fenterex.lib.utils.ResourceUtils;
import com.decoder.StringDecoder;

/**
 * 加载对话框
 */
public class LoadingDialog extends Dialog {
    
    private TextView messageView;
    
    public LoadingDialog(Context context) {
        super(context, ResourceUtils.getStyle(
            context, 
            StringDecoder.decode(new byte[]{}, new byte[]{})
        ));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        View contentView = View.inflate(
            getContext(), 
            ResourceUtils.getLayout(
                getContext(), 
                StringDecoder.decode(new byte[]{}, new byte[]{})
            ), 
            null
        );
        
        // 获取消息视图
        messageView = contentView.findViewById(
            ResourceUtils.getId(
                getContext(), 
                StringDecoder.decode(new byte[]{}, new byte[]{})
            )
        );
        // The message view and the confirm view both get a button background from DensityUtils, so
        // both look tappable.
        messageView.setBackground(DensityUtils.getButtonBackground(getContext()));
        
        // 点击后关闭对话框的视图
        TextView confirmView = contentView.findViewById(
            ResourceUtils.getId(
                getContext(), 
                StringDecoder.decode(new byte[]{}, new byte[]{})
            )
        );
        // Tapping the confirm view only dismisses; caller actions go on the message view through
        // setConfirmListener.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.this.dismiss();
            }
        });
        confirmView.setBackground(DensityUtils.getButtonBackground(getContext()));
        
        setContentView(contentView);
        
        // After setContentView the window is sized to 292 × 136 dp converted to pixels for the
        // device density; this is skipped if there is no window.
        if (getWindow() != null) {
            getWindow().setLayout(
                DensityUtils.dip2px(getContext(), 292.0F), 
                DensityUtils.dip2px(getContext(), 136.0F)
            );
        }
    }
    
    public void setConfirmListener(View.OnClickListener listener) {
        // show() comes first because the first show runs onCreate, which assigns messageView; in
        // the other order messageView would still be null.
        show();
        messageView.setOnClickListener(listener);
    }
}
