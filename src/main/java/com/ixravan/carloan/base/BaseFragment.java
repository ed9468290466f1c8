/*
 * Gives fragments the same start-up sequence and asynchronous server pipeline as BaseActivity,
 * fitted to the fragment lifecycle. onCreateView asks the subclass for its root view through
 * initView and keeps it. onActivityCreated then runs startInit, which configures image loading and
 * calls initData and initEvent. getServerData passes requests to OkHttpClientManager with a
 * callback from sendMsgDara, and MyHandler turns that callback's messages into onResponsed calls
 * or a failure toast. onDestroy drops the kept view and the fade-in listener.
 */
package com.ixravan.carloan.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.ixravan.carloan.R;
import com.ixravan.carloan.common.PublicParams;
import com.ixravan.carloan.net.OkHttpClientManager;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseFragment extends Fragment {
    /**
     * Copies BaseActivity.LOG_TOGGLE once, when this class initializes. Later changes to the
     * activity flag do not reach fragments, and changing this one does not reach activities.
     */
    public static boolean LOG_TOGGLE = BaseActivity.LOG_TOGGLE;
    protected View view;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions options; // 显示Image的配置
    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private MyHandler myHandler = null;

    /**
     * Runs from onActivityCreated, so getActivity() is set for createDefault, and the view
     * returned by initView already exists when initData and initEvent run.
     */
    private void startInit() {

        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        }
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(
                        R.drawable.default_image)
                .showImageForEmptyUri(
                        R.drawable.ic_empty)
                .showImageOnFail(
                        R.drawable.ic_error)
                .cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        initData();
        initEvent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = initView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startInit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After destruction, getParentView returns null and animateFirstListener is null, so late
        // callbacks must not rely on either.
        this.animateFirstListener = null;
        this.view = null;
    }

    protected void print(String tag, String msg) {
        if (debug() && LOG_TOGGLE) {
            Log.d(tag, msg);
        }
    }

    protected View getParentView() {
        return view;
    }

    public void showLoadedInEnd(int count) {
    }

    public abstract void initData();

    public abstract void initEvent();

    public abstract View initView(LayoutInflater inflater,
                                  ViewGroup container, Bundle savedInstanceState);

    public abstract boolean debug();

    //*************************收起软键盘**********************
    public void closeSoftKeyBoard(EditText et) {
        // getActivity() must be non-null, so the fragment has to be attached; the EditText's
        // window token selects which window's keyboard is hidden.
        InputMethodManager m = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);
    }

    //*************************数据的交互处理*********************

    /**
     * 获取服务器数据
     *
     * @param Type    提交方式
     *                post方式
     *                get方式
     * @param url     服务器接口地址
     * @param content 提交交服务器数据内容
     */
    public void getServerData(String Type, String url, RequestBody content) {
        // The handler binds to the Looper of the first caller's thread, and onResponsed later runs
        // there.
        if (myHandler == null) {
            myHandler = new MyHandler(this);
        }
        // There is no delete branch here; Type values other than post and get send nothing and
        // never call back.
        if ("post".equals(Type)) {
            OkHttpClientManager.postAsyn(url, content, sendMsgDara());
        } else if ("get".equals(Type)) {
            OkHttpClientManager.getAsyn(url, sendMsgDara());
        }

    }

    /**
     * Only post is handled for string bodies.
     */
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
     * Runs straight from the callback, before the failure message is queued, so it bypasses
     * MyHandler and can run after the fragment is detached.
     */
    public void onErrord(Request request, Exception e) {
    }
    //错误返回数据处理,子类可继承重写,有必要时写

    public OkHttpClientManager.ResultCallback<String> sendMsgDara() {
        // Each callback reads myHandler when it fires, so getServerData must have run at least
        // once before this callback is used.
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
     * Holds the fragment only weakly, so a pending message neither keeps a destroyed fragment
     * alive nor reaches one already collected.
     */
    static class MyHandler extends Handler {
        WeakReference<BaseFragment> mFragmentReference;

        MyHandler(BaseFragment fragment) {
            mFragmentReference = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = mFragmentReference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case PublicParams.CALLBACK_SUCCESSFUL:
                        Bundle bdString = msg.getData();
                        String resultString = bdString.get("result").toString();
                        // Unlike the toast below, this runs even when getActivity() is null, so
                        // overrides that touch the activity or the view should check for it.
                        fragment.onResponsed(resultString);
                        break;
                    case PublicParams.CALLBACK_FAILED:
                        // A fragment no longer in its activity has nowhere to show the toast.
                        if (fragment.getActivity() != null) {
                            Toast.makeText(fragment.getActivity(), "获取数据失败，请重新获取", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    }//Handler类


    /**
     * Separate from BaseActivity's listener: its static URI list is shared among fragments only,
     * so a URI already faded in an activity still fades once in a fragment.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                // Assumes the target view is an ImageView; 500 is the fade length in milliseconds.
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
