/*
 * Compound view holding an icon and a line of text, both filled from the XML attributes text,
 * image and colour. Only the two-argument constructor inflates the layout and reads these
 * attributes. The other two constructors inflate nothing and leave every field null, so they give
 * an empty layout.
 */
package com.ixravan.carloan.uicomponent;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixravan.carloan.R;

public class GridItem extends LinearLayout {
	private View gridView;
	private ImageView ivGridIcon;
	private TextView tvContent;
	private String content;
	private Drawable image;
	private int contentColor;

	public GridItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GridItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.GridItem);
		// With attachToRoot true the layout is added to this view, and the lookups below search
		// inside this view.
		gridView = LayoutInflater.from(context).inflate( R.layout.grid_item, this, true);
		tvContent = (TextView) gridView.findViewById(R.id.tv_content);
		ivGridIcon = (ImageView) gridView.findViewById(R.id.iv_icon);

		// The colour falls back to 0 (transparent) when unset.
		content = typedArray.getString(R.styleable.GridItem_text);
		image = typedArray.getDrawable(R.styleable.GridItem_image);
		contentColor = typedArray.getColor(R.styleable.GridItem_colour,0);
		// Every attribute is read before the array is recycled, because its values can't be read
		// after that.
		typedArray.recycle();
		tvContent.setText(content);
		tvContent.setTextColor(contentColor);
		ivGridIcon.setImageDrawable(image);
	}

	public GridItem(Context context) {
		super(context);
	}
}
