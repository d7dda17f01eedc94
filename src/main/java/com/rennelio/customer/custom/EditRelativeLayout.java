/*
 * Labelled free-text field with a unit label and dividers, set up from the EditRelativeLayout
 * styled attributes. The attribute-taking constructors run initView, which fills the title, hint,
 * starting text and enabled state. After construction, a caller may apply character rules with
 * setupInput, hide the unit, or lock the field. Reading and writing the text go straight to the
 * inner EditText.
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
import com.rennelio.customer.utils.InputUtils;

public class EditRelativeLayout extends RelativeLayout {

    private EditText amountEdit;
    private TextView unitView;
    private View topDivider;
    private View bottomDivider;

    /**
     * Does not run initView, so every view field stays null.
     */
    public EditRelativeLayout(Context context) {
        super(context);
    }

    public EditRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public EditRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);

    }

    private void initView(Context context, AttributeSet attrs) {
        //设置布局文件
        LayoutInflater.from(context).inflate(R.layout.custom_editrelativelayout, this, true);
        // Attribute 0 is the title, 1 the hint, 2 the starting text, and 3 the enabled flag, which
        // defaults to true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.EditRelativeLayout);
        String leftString = typedArray.getString(0);
        String amountHint = typedArray.getString(1);
        String text = typedArray.getString(2);
        // Only decides whether the field is enabled; the field is never hidden because of it.
        boolean isVisible = typedArray.getBoolean(3, true);
        typedArray.recycle();
        //标题
        TextView leftTextView = (TextView) findViewById(R.id.title_card_type);
        leftTextView.setText(leftString);
        //金额输入框
        amountEdit = (EditText) findViewById(R.id.create_card_amount);
        // Null attributes become empty strings, so the field never receives a null hint or text.
        amountEdit.setHint(amountHint == null ? "" : amountHint);
        amountEdit.setText(text == null ? "" : text);
        amountEdit.setEnabled(isVisible);

        //获得分割线
        topDivider = findViewById(R.id.view1);
        // The dividers are stored, but this class offers no method that changes them.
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
     * 设置输入规则
     */
    public void setupInput() {
        // Skipped when initView has not run. Both InputUtils rules are applied, in this order, to
        // the same field.
        if (amountEdit != null) {
            InputUtils.forbidSpecialCharacters(amountEdit);
            InputUtils.forbidLeadingSpace(amountEdit);
        }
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
     * 隐藏单位显示
     */
    public void hideUnit() {
        // GONE also removes the unit label's space from the row.
        unitView.setVisibility(GONE);
    }


    /**
     * Locks the field after construction whatever the enabled attribute said; this class has no
     * method to enable it again.
     */
    public void disableEdit() {
        amountEdit.setEnabled(false);
    }
}
