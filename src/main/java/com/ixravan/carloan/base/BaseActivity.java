/*
 * Gives every screen that extends it a shared start-up sequence and an asynchronous server-call
 * pipeline. onCreate hides the title bar, registers the activity with AppManager and runs
 * startInit. startInit sets up image loading and then calls the subclass hooks initView, initData
 * and initEvent, in that order. getServerData hands a request to OkHttpClientManager with a
 * callback from sendMsgDara. That callback posts a Message to MyHandler, which calls onResponsed
 * with the body or shows a toast on failure.
 */
package com.ixravan.carloan.base;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixravan.carloan.AppManager;
import com.ixravan.carloan.R;
import com.ixravan.carloan.common.PublicParams;
import com.ixravan.carloan.net.OkHttpClientManager;
import com.ixravan.carloan.util.Utils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Static, so one value governs print() in every activity; print logs only when this flag and
     * the subclass's debug() are both true.
     */
    public static boolean LOG_TOGGLE = true;
    public DisplayImageOptions options;
    /**
     * Created by the first getServerData call; the callbacks from sendMsgDara post to it, so it
     * must exist before they fire.
     */
    private MyHandler myHandler = null;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any content view is set, so it runs ahead of startInit, where initView
        // normally sets the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AppManager.getAppManager().addActivity(this);
        startInit();
    }

    protected void startInit() {
        // 图片显示
        if (!imageLoader.isInited()) {
            // ImageLoader is a process-wide singleton. The isInited check stops a later screen
            // from configuring it a second time; each screen still gets its own options.
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));// initialize
            // ImageLoader
            // with
            // configuration
        }
        // RGB_565 stores 2 bytes per pixel instead of 4, which halves bitmap memory but drops
        // alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                // 设置图片Bitmap的图像化效果
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        initView();
        initData();
        initEvent();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Parsed as (down && fastDouble) ? true : super. A down event that
        // Utils.isFastDoubleClick() flags is consumed here and never reaches the window's views,
        // while every other event passes on.
        return ev.getAction() == MotionEvent.ACTION_DOWN
                && Utils.isFastDoubleClick() ? true : super.dispatchTouchEvent(ev);
    }

    /**
     * Always logs under the fixed tag BaseActivity, whatever LOG_TOGGLE and debug() say.
     */
    void log(String msg) {
        Log.d("BaseActivity", msg);
    }

    protected void print(String tag, String msg) {
        if (debug() && LOG_TOGGLE) {
            Log.d(tag, msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    /**
     * 初始化视图
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化监听
     */
    public abstract void initEvent();

    /**
     * @return 是否处于调试模式
     */
    public abstract boolean debug();


    //*************************数据的交互处理*********************

    /**
     * 获取服务器数据
     *
     * @param Type    提交方式
     *                post方式
     *                get方式
     *                delete方式
     * @param url     服务器接口地址
     * @param content 提交交服务器数据内容
     */
    public void getServerData(String Type, String url, RequestBody content) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so onResponsed
        // runs on the thread that first called this method, normally the UI thread.
        if (myHandler == null) {
            myHandler = new MyHandler(this);
        }
        // Type is compared case-sensitively; any value other than post, get or delete sends
        // nothing, and no callback ever fires. content is used only for post.
        if ("post".equals(Type)) {
            OkHttpClientManager.postAsyn(url, content, sendMsgDara());
        } else if ("get".equals(Type)) {
            OkHttpClientManager.getAsyn(url, sendMsgDara());
        } else if ("delete".equals(Type)) {
            OkHttpClientManager.deleteAsyn(url, sendMsgDara());
        }
    }

    public void getServerData(String Type, String url, String content) {
        if (myHandler == null) {
            myHandler = new MyHandler(this);
        }
        if ("post".equals(Type)) {
            OkHttpClientManager.postAsyn(url, content, sendMsgDara());
        }
    }

    /*
     * 成功获取数据返回的结果
     */
    public abstract void onResponsed(String MessageString); // 利用Handler做成功的回调处理


    /**
     * Called straight from the network callback, not through MyHandler, so an override runs on the
     * callback's thread and runs even if the activity has finished.
     */
    public void onErrord(Request request, Exception e) {
    }
    //错误返回数据处理,子类可继承重写,有必要时写

    public OkHttpClientManager.ResultCallback<String> sendMsgDara() {
        // Each request gets a new callback, which reads myHandler only when it fires.
        return new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String MessageString) {
                Message msgString = new Message();
                msgString.what = PublicParams.CALLBACK_SUCCESSFUL;// 设置标识
                Bundle bdString = new Bundle();
                bdString.putString("result", MessageString);
                msgString.setData(bdString);// 将数据打包
                myHandler.sendMessage(msgString);
            }

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                onErrord(request, e);
                Message msgString = new Message();
                msgString.what = PublicParams.CALLBACK_FAILED;
                myHandler.sendMessage(msgString);
            }
        };

    }//发送返回消息

    /**
     * Holds the activity only weakly, so pending messages do not keep it in memory; a message that
     * arrives after it is collected is dropped.
     */
    static final class MyHandler extends Handler {
        WeakReference<BaseActivity> mActivityReference;

        MyHandler(BaseActivity activity) {
            mActivityReference = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case PublicParams.CALLBACK_SUCCESSFUL:
                        Bundle bdString = msg.getData();
                        String resultString = bdString.get("result").toString();
                        activity.onResponsed(resultString);
                        break;
                    case PublicParams.CALLBACK_FAILED:
                        // Failure messages carry no data, so every error shows the same toast.
                        Toast.makeText(activity, "获取数据失败，请检查网络重新获取", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }//Handler类


    /**
     * displayedImages is static and shared by all activities, so each URI fades in over 500 ms
     * only on its first successful load in the process; later loads of it appear at once.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                // Assumes the target view is an ImageView.
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }


}
