/*
 * Shows one centered text label as the whole screen. setContentView with the TextView makes it
 * fill the window, and nothing else is loaded.
 */
package com.jalbedor.lib.ui.sdk;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 短视频页。内容来自广告平台的内容SDK，本工程不重建：这里是一个显示占位的普通页面。
 */
public class VideoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView placeholder = new TextView(this);
        placeholder.setText("短视频");
        placeholder.setGravity(Gravity.CENTER);
        setContentView(placeholder);
    }
}
