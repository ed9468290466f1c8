/*
 * Static helpers used across screens, none of which keep state. They check strings for emptiness,
 * format the current time and server timestamps, build a bordered background, and run slide
 * animations that also move the view's layout. They also convert between Bitmap and Base64.
 * PopUpWindow builds on getSimID, which reads MyApplication.preferences, to decide between a
 * prompt dialog and starting a page.
 */
package com.ixravan.carloan.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import com.ixravan.carloan.MyApplication;
import com.ixravan.carloan.uicomponent.NiftyDialogBuilder;
import com.ixravan.carloan.util.PublicEffect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PublicFunctions {

    /**
     * 判断字符串是否为空字符串
     *
     * @param value 需要判断的参数
     * @return boolean
     */
    public static boolean isEmpty(String value) {
        // Treats null, the literal text null and whitespace-only text as empty: "  " and "null"
        // give true, while " a " gives false.
        if (value == null || value.equals("null") || value.trim().equals(""))
            return true;
        else
            return false;
    }


    /**
     * 获取当前系统时间（24）
     */
    public static String getNowTime24hour() {
        // A new SimpleDateFormat is made per call because instances are not thread-safe. Output
        // uses the default locale and time zone and puts three spaces between the date and the
        // time.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd   HH:mm:ss");
        String date = sDateFormat.format(new Date());
        return date;
    }

    /**
     * 获取当前系统时间（12）
     */
    public static String getNowTime() {
        // hh is the 1-12 hour with no AM/PM marker, so 14:05:09 prints as 02:05:09, the same as
        // the morning time.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd   hh:mm:ss");
        String date = sDateFormat.format(new Date());
        return date;
    }
    /**
     * 获取当前系统年月日时间（yyyy-MM-dd）
     */
    public static String getyearNowTime() {

        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
        return date;
    }
    /**
     * 获取当前系统年月（yyyy-MM）
     */
    public static String getyearyhTime() {

        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM");
        String date = sDateFormat.format(new Date());
        return date;
    }
    /**
     * 获取当前系统时间(小时和分钟)  HH:mm
     */
    @SuppressLint("SimpleDateFormat")
    public static String getdayNowTime() {

        SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm");
        String date = sDateFormat.format(new Date());
        return date;
    }

    /**
     * 获取当前系统时间(小时)  hh
     */
    public static String gethourNowTime() {

        // Also uses the 12-hour hh, so 14 o'clock and 2 o'clock both give 02.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("hh");
        String date = sDateFormat.format(new Date());
        return date;
    }


    /**
     * 返回格式化时间
     */
    public static String setTimeFormat(String dateStr) {
        // Expects T between date and time and a + offset. For <date>T10:30:45+00:00 it returns
        // <date> 10:30, because the minus 3 drops :45. Without T or +, indexOf gives -1 and
        // substring throws StringIndexOutOfBoundsException.
        int index = dateStr.indexOf("T");
        int index2 = dateStr.indexOf("+");
        String date = dateStr.substring(0, index)
                + " "
                + dateStr
                .substring(index + 1, index2 - 3);
        return date;
    }
    /**
     * 返回格式化时间
     */
    public static String setTimeFormatdetail(String dateStr) {
        // Keeps everything up to the offset, so <date>T10:30:45+00:00 gives <date> 10:30:45.
        int index = dateStr.indexOf("T");
        int index2 = dateStr.indexOf("+");
        String date = dateStr.substring(0, index)
                + " "
                + dateStr
                .substring(index + 1, index2);
        return date;
    }

    /**
     * 返回格式化时间
     */
    public static String setTimeFormatString(String dateStr) {
        // Returns only the time, less the three characters before the +, so 10:30:45 becomes
        // 10:30; it yields HH:mm only when the time is exactly HH:mm:ss.
        int index = dateStr.indexOf("T");
        int index2 = dateStr.indexOf("+");
        String date =dateStr.substring(index + 1, index2-3);
     return date;
    }
	/* 自定义样式背景 */

    public static GradientDrawable setButtonBord(int bord, int color) {
        // Stroke width and corner radius are 2 pixels, not dp; bord is the stroke color and color
        // the fill.
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setShape(GradientDrawable.RECTANGLE);
        myGrad.setStroke(2, bord);
        myGrad.setColor(color);
        myGrad.setCornerRadius(2);
        return myGrad;
    }
    /**************左右移动*********/
    public static void slideviewByH(final View view, final float from, final float to, int durationMillis, int delayMillis) {
        // TranslateAnimation only shifts where the view is drawn. onAnimationEnd clears it before
        // calling layout, so the real bounds move with no frame at double offset. With from 0 and
        // to 200, the left edge moves 200 px right, matching the last frame.
        TranslateAnimation mHiddenAction = new TranslateAnimation(from,
                to, 0.0f, 0.0f);
        // OvershootInterpolator runs past the target and settles back.
        mHiddenAction.setInterpolator(new OvershootInterpolator());
        mHiddenAction.setDuration(durationMillis);
        mHiddenAction.setStartOffset(delayMillis);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                int left = view.getLeft() + (int) (to - from);
                int top = view.getTop();
                int width = view.getWidth();
                int height = view.getHeight();
                view.clearAnimation();
                // Bounds set by layout hold only until the parent lays the view out again.
                view.layout(left, top, left + width, top + height);
            }
        });
        view.startAnimation(mHiddenAction);
    }
    /**************上下移动*********/
    public static void slideviewByV(final View view, final float from, final float to, int durationMillis, int delayMillis) {
        TranslateAnimation mHiddenAction = new TranslateAnimation(0.0f, 0.0f, from, to);
        mHiddenAction.setInterpolator(new OvershootInterpolator());
        mHiddenAction.setDuration(durationMillis);
        mHiddenAction.setStartOffset(delayMillis);
        // The listener is attached after startAnimation; this still works because the animation
        // begins on the next drawn frame.
        view.startAnimation(mHiddenAction);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                int left = view.getLeft();
                int right = view.getRight();
                // Vertical counterpart: only top shifts, by to - from truncated to int, while left
                // and right keep their values.
                int top = view.getTop() + (int) (to - from);
                int height = view.getHeight();
                view.clearAnimation();
                view.layout(left, top, right, top + height);
            }
        });
    }

    /**
     * bitmap转为base64
     *
     * @param bitmap
     * @return
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 100 drops any alpha channel; a null bitmap makes the method
                // return null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still works
                // afterwards.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // Base64.DEFAULT inserts a newline after every 76 output characters.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * base64转为bitmap
     *
     * @param base64Data
     * @return
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on bad input; decodeByteArray returns null
        // when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String getSimID(){
        // Null when no SimId has been saved.
        String SimId=MyApplication.preferences.getString("SimId", null);
        return SimId;
    }

    /**
     * With no SimId it only shows the binding dialog. Otherwise it starts activity with ispage set
     * to true and the stored SIM id as simid.
     */
    public static void PopUpWindow(final Context context,Class activity){
        if(getSimID()==null){
            PublicEffect.showDialog(context,PublicParams.SHAKE,"绑定车辆","当前未绑定车辆,请到车辆管理中心绑定车辆!","确定","取消");
            final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
            dialogBuilder.setButton1Click(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            dialogBuilder.setButton2Click(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialogBuilder.dismiss();
                }
            });
        }else {
            Intent intent=new Intent();
            intent.setClass(context,activity);
            intent.putExtra("ispage", true);
            intent.putExtra("simid", getSimID());
            context.startActivity(intent);
        }
    }

}
