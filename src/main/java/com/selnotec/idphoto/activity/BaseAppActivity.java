/*
 * Common base for screens that receive app events. Each activity is subscribed to the default
 * EventBus from onCreate until onDestroy. Every MessageEvent is passed on, with its type and data
 * unchanged, to two overridable hooks that do nothing here.
 */
package com.selnotec.idphoto.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selnotec.idphoto.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every screen: it is registered on the default EventBus while it lives and hands each
 * event to onCaptureResult and onFragmentResult, which the screens override as they need.
 */
public class BaseAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering needs at least one @Subscribe method on the class. onMoonEvent in this base
        // provides it, so subclasses need none of their own.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Listed in EventBusIndex under this name and parameter type, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        // Both hooks receive every event, so each override must check the type itself, as
        // MainActivity does for 1004.
        onCaptureResult(event.getType(), event.getData());
        onFragmentResult(event.getType(), event.getData());
    }

    /**
     * 拍照结果（1002：图片路径）
     */
    public void onCaptureResult(int type, Object result) {
    }

    /**
     * 列表等子页面的结果（1001：选中的尺寸，1004：照片已保存）
     */
    public void onFragmentResult(int type, Object result) {
    }
}
