package com.lorvatia.core.utils;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 软键盘的 搜索/完成/前往/发送 等动作或回车键按下时, 以输入框文字调用 handleAction
 */
public abstract class MyOnEditorActionListener implements TextView.OnEditorActionListener {

    public abstract void handleAction(String text);

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (event != null) {
            // 回车键: 按下时处理一次, 抬起也消费掉
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    handleAction(v.getText().toString());
                }
                return true;
            }
            return false;
        }
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_UNSPECIFIED:
                handleAction(v.getText().toString());
                return true;
            default:
                return false;
        }
    }
}
