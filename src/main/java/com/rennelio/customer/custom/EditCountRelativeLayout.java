/*
 * Labelled text field with a unit label, built from an inflated layout and four styled attributes.
 * The attribute-taking constructors run initView, which fills the title, hint, starting text and
 * enabled state. Public methods then read or replace the text, swap the field background or set
 * the unit text.
 */
package com.rennelio.customer.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.ResourceIds.Styleables;

public class EditCountRelativeLayout extends RelativeLayout {

    private EditText amountEdit;
    private TextView unitView;
    private View topDivider;
    private View bottomDivider;

    /**
     * Does not run initView, so every field stays null and the methods below would find no views.
     */
    public EditCountRelativeLayout(Context context) {
        super(context);
    }

    public EditCountRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public EditCountRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);

    }

    private void initView(Context context, AttributeSet attrs) {
        //设置布局文件
        LayoutInflater.from(context).inflate(R.layout.editcountlativelayout, this, true);
        // The attributes are read by position: 0 is the title, 1 the hint, 2 the starting text,
        // and 3 whether editing is allowed, which defaults to true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.EditCountRelativeLayout);
        String leftString = typedArray.getString(0);
        String amountHint = typedArray.getString(1);
        String text = typedArray.getString(2);
        boolean editTextEnab = typedArray.getBoolean(3, true);
        // The styled attributes are released here, after all four values have been copied out.
        typedArray.recycle();
        //标题
        TextView leftTextView = (TextView) findViewById(R.id.title_card_type);
        leftTextView.setText(leftString);
        //金额输入框
        amountEdit = (EditText) findViewById(R.id.create_card_amount);
        // A missing hint or starting text becomes an empty string instead of being passed on as
        // null.
        amountEdit.setHint(amountHint == null ? "" : amountHint);
        amountEdit.setText(text == null ? "" : text);
        amountEdit.setEnabled(editTextEnab);
        //获得分割线
        topDivider = findViewById(R.id.view1);
        bottomDivider = findViewById(R.id.view2);
        //单位显示
        unitView = (TextView) findViewById(R.id.text_unit);
    }

    /**
     * 设置edittext显示内容
     */
    public void setEditText(String text) {
        amountEdit.setText(text);
    }

    /**
     * 获取edittext显示内容
     */
    public String getEditText() {
        return amountEdit.getText().toString() == null ? "" : amountEdit.getText().toString();
    }

    /**
     * 设置edittext背景
     *
     * @param drawable, 背景样式
     */
    public void setEditTextBackgroundDrawable(Drawable drawable) {
        amountEdit.setBackgroundDrawable(drawable);
    }

    /**
     * 设置单位
     *
     * @param unit, 单位
     */
    public void setTextUnit(String unit) {
        // Replaces the unit label text, for example after the displayed amount changes its kind of
        // unit.
        unitView.setText(unit);
    }
}
