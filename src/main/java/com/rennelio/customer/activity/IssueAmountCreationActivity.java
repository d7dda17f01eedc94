/*
 * Second step of creating a reduce coupon. It takes the ReduceCouponVO passed under "coupon_form",
 * collects the minimum consumption amount, a fixed or random issue amount and an optional
 * total-amount cap, then sends the coupon on to AllCouponShopConfigActivity with CouponType
 * "REDUCE". The two spinner listeners show or hide the fixed, random and total input layouts and
 * fill in default values. submit() then reads the visibility of those layouts to decide which
 * inputs apply, so that visibility is the state shared between selection and validation.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.domain.ReduceCouponVO;
import com.rennelio.customer.utils.InputUtils;

/**
 * 立减券面额设置界面
 **/
public class IssueAmountCreationActivity extends DlbBaseActivity implements View.OnClickListener {

    /**
     * Order matters: amountTypeListener treats position 0 as fixed and position 1 as random, and
     * submit() compares the selected text against these exact literals to set givingType to
     * "FIXED" or "RANDOM". Renaming an entry here means changing those literals too.
     */
    private final static String[] amountTypes = new String[]{"固定金额","随机金额"};  //固定金额类型&&随机金额类型spinner选项
    /**
     * Position 0 shows the total input with a default of 5000. Position 1 hides it, and submit()
     * then sends the sentinel "-1" as the total.
     */
    private final static String[] limitTypes = new String[]{"限制","不限制"};         //总金额限定类型spinner选项

    /**
     * Read from the previous step's intent, filled in by submit() and passed on to the next
     * screen.
     */
    ReduceCouponVO coupon;                      //立减券对象

    EditText minConsumeInput;                   //最小消费金额

    RelativeLayout fixedMoneyLayout;            //固定发放金额edittext的layout
    RelativeLayout randomMoneyLayout;           //随机发放金额edittext的layout
    RelativeLayout totalMoneyLayout;            //总金额限定edittext的layout

    RelativeLayout issueAmountRow;              //发放金额类型行
    RelativeLayout totalMoneyKindRow;           //总金额类型行

    EditText fixedMoneyInput;                   //固定发放金额
    EditText randomMinInput;                    //随机最小发放金额
    EditText randomMaxInput;                    //随机最大发放金额
    EditText totalMoneyInput;                   //总金额

    Spinner issueAmountSpinner;                 //选择固定发放金额还是随机发放金额的Spinner
    Spinner totalMoneyKindSpinner;              //是否限定总金额Spinner

    /**
     * Passed as a double into String.format with the outamount_of_maxconsumeamount string, so that
     * resource's placeholder must accept a floating-point value.
     */
    private final double maxFixedAmount = 50000;//最小消费金额的上限

    /**
     * 初始化界面
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_amount_creation);

        TextView top_left = (TextView) findViewById(R.id.title_iv_left);
        TextView top_middle = (TextView) findViewById(R.id.title_text_center);
        top_middle.setText("创建立减哆券");
        ImageView top_right = (ImageView) findViewById(R.id.title_iv_right);
        top_right.setVisibility(View.INVISIBLE);

        Button btn_next = (Button) findViewById(R.id.amount_btn_next);

        top_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        minConsumeInput = (EditText) findViewById(R.id.spending_full);

        issueAmountSpinner = (Spinner) findViewById(R.id.issue_amount);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this
                , R.layout.spinner_time_item, amountTypes);  //获取spinner选项
        adapter.setDropDownViewResource(R.layout.spinner_time_dropdown_item);

        issueAmountSpinner.setAdapter(adapter);
        // A Spinner reports its initial selection once it is laid out, so amountTypeListener runs
        // for position 0 at startup. That shows the fixed layout and fills in 5.
        issueAmountSpinner.setOnItemSelectedListener(amountTypeListener);


        totalMoneyKindSpinner = (Spinner) findViewById(R.id.all_money_kind);
        adapter = new ArrayAdapter<String>(this
                , R.layout.spinner_time_item, limitTypes);  //获取spinner选项
        adapter.setDropDownViewResource(R.layout.spinner_time_dropdown_item);

        totalMoneyKindSpinner.setAdapter(adapter);
        // The initial selection likewise runs totalKindListener for position 0, which shows the
        // total layout with 5000 already filled in.
        totalMoneyKindSpinner.setOnItemSelectedListener(totalKindListener);

        fixedMoneyInput = (EditText) findViewById(R.id.issue_money);
        totalMoneyInput = (EditText) findViewById(R.id.all_money);

        fixedMoneyLayout = (RelativeLayout) findViewById(R.id.fixed_money);
        randomMoneyLayout = (RelativeLayout) findViewById(R.id.random_money);
        totalMoneyLayout = (RelativeLayout) findViewById(R.id.all_money_1);

        //随机最小发放金额
        randomMinInput = (EditText) findViewById(R.id.issue_money_min);
        //随机最大发放金额
        randomMaxInput = (EditText) findViewById(R.id.issue_money_max);

        issueAmountRow = (RelativeLayout) findViewById(R.id.issue_amount_1);
        totalMoneyKindRow = (RelativeLayout) findViewById(R.id.all_money_kind_1);

        // Each whole row is clickable, and onClick opens the matching spinner's dropdown through
        // performClick.
        issueAmountRow.setOnClickListener(this);
        totalMoneyKindRow.setOnClickListener(this);

        //获取上一步传递的立减券对象
        coupon = (ReduceCouponVO) getIntent().getSerializableExtra("coupon_form");

        // Every amount field is set up the same way, but submit() still parses each value with
        // Double.parseDouble.
        InputUtils.setupNumberInput(minConsumeInput);
        InputUtils.setupNumberInput(fixedMoneyInput);
        InputUtils.setupNumberInput(randomMinInput);
        InputUtils.setupNumberInput(randomMaxInput);
        InputUtils.setupNumberInput(totalMoneyInput);
    }

    /**
     * 设置立减券面额的下一步(点击页面右下角的下一步按钮后)
     **/
    private void submit() {

        //获取用户输入的最小消费金额
        String minConsume = minConsumeInput.getText().toString();
        // Values are written into the coupon before any validation. A rejected submit therefore
        // leaves them on the object until the next attempt overwrites them.
        coupon.setLeastConsumeAmount(minConsume);

        //获取用户选择的发放金额类型
        String issueKind = (String) issueAmountSpinner.getSelectedItem();
        // Matches on the display strings from amountTypes rather than on the spinner position.
        if ("固定金额".equals(issueKind)) {
            coupon.setGivingType("FIXED");
        }
        if ("随机金额".equals(issueKind)) {
            coupon.setGivingType("RANDOM");
        }

        //定义固定金额
        String fixed = null;
        //定义最小金额
        String min = null;
        //定义最大金额
        String max = null;

        //用户选择发放类型为固定金额
        if (fixedMoneyLayout.getVisibility() == View.VISIBLE) {
            //获取用户输入的固定发放金额
            fixed = fixedMoneyInput.getText().toString();
            // In fixed mode the single amount is stored as minAmount, and maxAmount is not touched
            // on this path.
            coupon.setMinAmount(fixed);
        }
        //用户选择发放类型为随机金额
        if (randomMoneyLayout.getVisibility() == View.VISIBLE) {
            //获取用户输入的随机发放最小金额
            min = randomMinInput.getText().toString();
            //获取用户输入的随机发放最大金额
            max = randomMaxInput.getText().toString();
            //设置最小发放金额
            coupon.setMinAmount(min);
            //设置最大发放金额
            coupon.setMaxAmount(max);
        }

        //定义总金额
        String total = null;
        //用户选择限制总金额
        if (totalMoneyLayout.getVisibility() == View.VISIBLE) {
            //获取用户输入的总金额
            total = totalMoneyInput.getText().toString();
        }
        //用户选择不限制总金额，将总金额设置为-1
        else {
            // "-1" is the sentinel for an unlimited total. Each later total comparison first
            // checks for it and skips itself when the total is "-1".
            total = "-1";
        }
        //设置立减券总金额
        coupon.setTotalAmount(total);

        //验证所有用户信息是否存在为空
        String fiexedMoneyDetail = (fixedMoneyLayout.getVisibility() == View.VISIBLE ? fixed : min);
        // In fixed mode, fixed stands in for both the min and the max slots, so five values are
        // checked in every mode. Example: random mode with min "1" and max "" fails here and shows
        // the generic not_valid_coupon_info toast.
        if (!allNotEmpty(minConsume, issueKind, fiexedMoneyDetail,
                (fixedMoneyLayout.getVisibility() == View.VISIBLE ? fixed : max), total)) {
            showToastInfo(getString(R.string.not_valid_coupon_info));
        }
        // 如果所有用户信息都不为空
        else {
            //用户选择的发放金额类型为固定金额并且用户输入的固定金额不为空
            if (fixedMoneyLayout.getVisibility() == View.VISIBLE && fixed != null) {
                //用户输入的固定金额超过5000，提示错误
                if (Double.parseDouble(fixed) > 5000) {
                    // Fixed-mode checks run in this order, and the first failure returns: above
                    // 5000, then at or above the total, then at or above the minimum consumption,
                    // then not above 0. Example: fixed 10 with minConsume 10 is rejected by the
                    // third check, since 10 >= 10.
                    showToastInfo("发放金额不超过5000元!");
                    return;
                }
                //用户输入的固定金额超过用户限定的总金额，提示错误
                if (!"-1".equals(total) && Double.parseDouble(fixed) >= Double.parseDouble(total)) {
                    showToastInfo("发放金额不超过总金额!");
                    return;
                }
                //用户输入的固定金额超过用户条件限制的最小消费金额，提示错误
                if (Double.parseDouble(fixed) >= Double.parseDouble(minConsume)) {
                    showToastInfo("发放金额不超过消费金额!");
                    return;
                }
                //用户输入的固定金额不大于0，提示错误
                if (Double.parseDouble(fixed) <= 0) {
                    showToastInfo("固定发放金额不能小于等于0!");
                    return;
                }
            }
            //用户选择的发放类型为随机金额并且用户输入的随机最小发放金额和随机最大发放金额不为空
            if (randomMoneyLayout.getVisibility() == View.VISIBLE
                    && min != null && max != null) {
                //用户输入的随机最大发放金额超过5000，提示错误
                if (Double.parseDouble(max) > 5000) {
                    // The random checks here apply only to max. min is compared against max and 0
                    // further down, after the global caps.
                    showToastInfo("发放金额不超过5000元!");
                    return;
                }
                //用户输入的随机最大发放金额超过用户限定的总金额，提示错误
                if (!"-1".equals(total) && Double.parseDouble(max) >= Double.parseDouble(total)) {
                    showToastInfo("发放金额不超过总金额!");
                    return;
                }
                //用户输入的随机最大发放金额超过用户条件限制的最小消费金额，提示错误
                if (Double.parseDouble(max) >= Double.parseDouble(minConsume)) {
                    showToastInfo("发放金额不超过消费金额!");
                    return;
                }
            }
            //用户输入的最小消费金额超过最大值，提示错误
            if (Double.parseDouble(minConsume) > maxFixedAmount) {
                // Caps the minimum consumption at 50000 in either mode.
                showToastInfo(String.format(getString(R.string.outamount_of_maxconsumeamount),maxFixedAmount));
                return;
            }
            //用户输入的总金额不为-1而且大于最大值，提示错误
            if (!"-1".equals(total) && Double.parseDouble(total) > 99999999) {
                // Caps a limited total at 99999999. The message formats it as 99999999.00.
                showToastInfo(String.format("总金额不超过%.2f元！", (double) 99999999));
                return;
            }
            if (randomMoneyLayout.getVisibility() == View.VISIBLE
                    && min != null && max != null) {
                //用户输入的随机最小发放金额大于等于随机最大发放金额，提示错误
                if (Double.parseDouble(min) >= Double.parseDouble(max)) {
                    // Requires min strictly below max. Example: min 5 with max 5 is rejected.
                    showToastInfo("随机金额最小值必须小于最大值！");
                    return;
                }
                //用户输入的随机最小发放金额小于等于0，提示错误
                if (Double.parseDouble(min) <= 0) {
                    showToastInfo("随机金额最小值必须大于0！");
                    return;
                }
            }

            // These total comparisons run only when the total layout is visible, that is, when the
            // limit option is selected.
            if (totalMoneyLayout.getVisibility() == View.VISIBLE) {
                //用户选择随机金额并且用户输入的随机最大发放金额不为空
                if(randomMoneyLayout.getVisibility() == View.VISIBLE
                        && min != null && max != null) {
                    //用户输入的随机最大发放金额大于总金额，提示错误
                    if (Double.parseDouble(max) > Double.parseDouble(total)) {
                        showToastInfo("发放金额必须小于总金额！");
                        return;
                    }
                }
                //如果发放类型为固定金额并且用户输入的固定金额大于总金额，则提示错误
                if (fixedMoneyLayout.getVisibility() == View.VISIBLE && fixed != null) {
                    if (Double.parseDouble(fixed) > Double.parseDouble(total)) {
                        showToastInfo("发放金额必须小于总金额！");
                        return;
                    }
                }
            }

            //启动选择适用门店界面
            Intent intent = new Intent(this, AllCouponShopConfigActivity.class);
            //传递立减券对象
            intent.putExtra("coupon_form", coupon);
            //设置券类型
            intent.putExtra("CouponType", "REDUCE");
            // Reached only after every check passes. It forwards the same coupon object together
            // with the coupon type.
            startActivity(intent);
        }
    }

    /**
     * 校验输入框数据是否为空
     */
    private boolean allNotEmpty(String... strings) {
        // Returns false at the first null or empty string. A call with no arguments returns true.
        for (String string : strings) {
            if (TextUtils.isEmpty(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 点击事件
     **/
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.title_iv_left:
                finish();
                break;
            case R.id.amount_btn_next:
                submit();
                break;
            case R.id.issue_amount_1:
                // Opens the spinner's dropdown as if the spinner itself had been tapped.
                issueAmountSpinner.performClick();
                break;
            case R.id.all_money_kind_1:
                totalMoneyKindSpinner.performClick();
                break;
        }
    }

    /**
     * 发放金额类型监听器
     **/
    AdapterView.OnItemSelectedListener amountTypeListener = new AdapterView.OnItemSelectedListener() {
        // Every selection overwrites the inputs with defaults, which discards typed values.
        // Example: typing 8 in fixed mode, switching to random and back resets the fixed field to
        // 5.
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            //选择的发放金额类型为固定金额
            if (position == 0) {
                //显示固定金额布局
                fixedMoneyLayout.setVisibility(View.VISIBLE);
                //设置默认值5元
                fixedMoneyInput.setText("5");
                //隐藏随机金额布局
                randomMoneyLayout.setVisibility(View.GONE);
            }

            //选择的发放金额类型为随机金额
            if (position == 1) {
                //隐藏固定金额布局
                fixedMoneyLayout.setVisibility(View.GONE);
                //显示随机金额布局
                randomMoneyLayout.setVisibility(View.VISIBLE);
                //设置随机最小发放金额默认值1元
                randomMinInput.setText("1");
                //设置随机最大发放金额默认值5元
                randomMaxInput.setText("5");
            }
        }

        // Leaves the layouts unchanged when nothing is selected.
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /*
    总金额是否限制监听器
     */
    AdapterView.OnItemSelectedListener totalKindListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // restricted
            if (position == 0) {
                totalMoneyLayout.setVisibility(View.VISIBLE);
                // Choosing the limit option again resets any typed total back to 5000.
                totalMoneyInput.setText("5000");
            }

            // unlimited
            if (position == 1) {
                // Hiding the layout is what makes submit() use "-1" for the total.
                totalMoneyLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
}
