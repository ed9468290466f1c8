package com.ixravan.carloan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixravan.carloan.R;

/**
 * Banner images of the home page carousel. The count is huge and a position maps to the banner at
 * position modulo the number of banners, so the carousel never reaches an end.
 */
public class ImageAdapter extends BaseAdapter {

    private static final int[] ids = {R.drawable.banner_one, R.drawable.banner_two,
            R.drawable.banner_three};
    private Context context;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    /** The number of distinct banners. */
    public int getRealCount() {
        return ids.length;
    }

    @Override
    public Object getItem(int position) {
        return ids[position % ids.length];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        imageView.setImageResource(ids[position % ids.length]);
        return imageView;
    }
}
