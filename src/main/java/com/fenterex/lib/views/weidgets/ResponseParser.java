/*
 * Dispatches JS bridge calls to the shared FloatingWindow instance: one method shows or removes
 * the window, one sets its progress, and one disables its icon and sets an icon resource. Each
 * reads one integer from the JSON data. Every path returns an empty string, including unknown
 * methods and JSON errors.
 */
package com.fenterex.lib.views.weidgets;

import com.fenterex.lib.utils.JsBridge;
import com.decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应解析器 - 处理JS桥接的调用
 */
class ResponseParser implements JsBridge.ExecCallback {
    
    @Override
    public String onExec(String method, String data) {
        int actionType;
        
        // The hash narrows the method name and equals confirms it, because different strings can
        // share a hash; a name with no match gives -1.
        switch (method.hashCode()) {
            case -2132251575:
                actionType = method.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 2 : -1;
                break;
            case -388437226:
                actionType = method.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 0 : -1;
                break;
            case 1102319318:
                actionType = method.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? 1 : -1;
                break;
            default:
                actionType = -1;
                break;
        }

        try {
            JSONObject jsonData;
            int value;
            
            switch (actionType) {
                case 0:
                    jsonData = new JSONObject(data);
                    // 处理显示/隐藏操作
                    value = jsonData.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Values other than 1 or 0 leave the window unchanged.
                    if (value == 1) {
                        FloatingWindow.InstanceHolder.INSTANCE.show();
                    } else if (value == 0) {
                        FloatingWindow.InstanceHolder.INSTANCE.removeFromWindow();
                    }
                    return "";
                    
                case 1:
                    jsonData = new JSONObject(data);
                    // 处理进度更新
                    value = jsonData.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    FloatingWindow.InstanceHolder.INSTANCE.setProgress(value);
                    return "";
                    
                case 2:
                    jsonData = new JSONObject(data);
                    // 处理图标设置
                    value = jsonData.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    FloatingWindow.InstanceHolder.INSTANCE.setIconEnabled(false);
                    FloatingWindow.InstanceHolder.INSTANCE.setIconResource(value);
                    return "";
                    
                default:
                    return "";
            }
        } catch (JSONException e) {
            // A malformed payload or a missing key ends here; the stack trace is printed and the
            // caller still gets an empty string.
            e.printStackTrace();
            return "";
        }
    }

    ResponseParser(WebPageDialog dialog) {}
}
