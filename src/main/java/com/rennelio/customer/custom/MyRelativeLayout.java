/*
 * Clickable row showing an icon and a title taken from two styled attributes. initView inflates
 * the layout, fills both views, and passes clicks on the inner container to an optional
 * LayoutClickListener registered through setLayoutLiener.
 */
package com.rennelio.customer.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.ResourceIds.Styleables;

public class MyRelativeLayout extends RelativeLayout {

    private ImageView fightImage;

    /**
     * Runs no initView, so nothing is inflated and no click handling is set up.
     */
    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);

    }

    private void initView(Context context, AttributeSet attrs) {
        //设置布局文件
        LayoutInflater.from(context).inflate(R.layout.custom_myrelativelayout, this, true);

        // Attribute 0 is the title text and attribute 1 is the icon drawable; either may be null
        // when it is not set.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.MyRelativeLayout);
        String leftString = typedArray.getString(0);
        Drawable drawable = typedArray.getDrawable(1);
        ImageView myrealImage = (ImageView) findViewById(R.id.myrela_image);
        TextView myname = (TextView) findViewById(R.id.myrela_name);
        fightImage = (ImageView) findViewById(R.id.relat_fight);
        RelativeLayout onclickRela = (RelativeLayout) findViewById(R.id.relat_onclick);
        myrealImage.setImageDrawable(drawable);
        myname.setText(leftString);
        // Released only after both values have been read and applied to the views.
        typedArray.recycle();
        onclickRela.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that arrive before a listener is set, or after it is set to null, are
                // ignored.
                if (layoutListener != null) layoutListener.onLayoutClick();

            }
        });
    }

    /**
     * At most one listener is held, and each call to setLayoutLiener replaces the previous one.
     */
    private LayoutClickListener layoutListener;

    public void setLayoutLiener(LayoutClickListener layoutListener) {
        this.layoutListener = layoutListener;

    }

    public interface LayoutClickListener {

        void onLayoutClick();
    }
}
