/*
 * Template activity: onCreate sets the layout from getLayout, then runs initView, initData and
 * initListener in that order. Subclasses can therefore find their views before filling data or
 * attaching listeners.
 */
package com.jalbedor.baselibrary.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        initView();
        initData();
        initListener();
    }

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
