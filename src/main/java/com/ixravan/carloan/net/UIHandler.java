/*
 * Handler on the main looper that holds its callback only weakly; handleMessage ignores every
 * message.
 */
package com.ixravan.carloan.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class UIHandler<T> extends Handler{

    private WeakReference mWeakReference;

    public UIHandler(Callback callback){
        super(Looper.getMainLooper());
        mWeakReference = new WeakReference<Callback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            default:
                return;
        }
    }
}
