/*
 * Shows settlement details for a date range that the caller passes as two timestamps. If both
 * timestamps are "0", parseTimeArgs shows a no-data dialog. Otherwise it formats them into days,
 * binds the views and asks GroupQueryPresenter for the summary. The presenter answers through
 * showQueryResult, which fills the three amount fields and a three-column date grid.
 */
package com.rennelio.customer.home.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.dialog.DlbDialog;
import com.rennelio.customer.home.adapter.DateAdapter;
import com.rennelio.customer.home.presenter.GroupQueryPresenter;
import com.rennelio.customer.home.view.DetailView;
import com.rennelio.customer.rouleau.domain.GroupQueryInfo;
import com.rennelio.customer.utils.DateFormatUtils;

/**
 * 断面结算明细
 */
public class CrossSectionDetailActivity extends DlbBaseActivity implements DetailView {

    TextView fixedFeeText;
    TextView amountText;
    TextView endAmountText;
    private RecyclerView detailList;
    private GroupQueryPresenter presenter;
    private String startDate;
    private String endDate;
    private String beforeTime = null;
    private String afterTime = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross_section_detail);
        setTitleAndReturnRight("结算明细");
        parseTimeArgs();
    }

    private void requestData() {
        presenter = new GroupQueryPresenter(this);
        String deviceName = DlbApplication.getInstance().getDeviceName();
        // Widens the days to whole-day bounds: the range runs from 00:00:00 on startDate to
        // 23:59:59 on endDate, so a single-day range covers that full day.
        String endTime = endDate + " 23:59:59";
        String startTime = startDate + " 00:00:00";
        showProgress("");
        // The empty third argument and the device name are passed through to the presenter
        // unchanged.
        presenter.loadGroupQuery(startTime, endTime, "", deviceName);
    }

    private void setupTitle() {
        setTitleAndReturnRight("结算明细");
    }

    private void initViews() {
        detailList = (RecyclerView) findViewById(R.id.cross_section_detail);
        fixedFeeText = (TextView) findViewById(R.id.fixedFeeAmount_name);
        amountText = (TextView) findViewById(R.id.amount_name);
        endAmountText = (TextView) findViewById(R.id.endamout_name);
    }

    /**
     * 解析接收的参数
     */
    private void parseTimeArgs() {
        // The "time" bundle and its "before" and "after" entries must be present. On the data path
        // both must be numeric strings, because Long.valueOf throws NumberFormatException
        // otherwise.
        Bundle bundle = getIntent().getBundleExtra("time");
        beforeTime = bundle.getString("before");
        afterTime = bundle.getString("after");
        // When both values are "0", the views are never bound and no request is made. Confirming
        // the dialog closes the activity; cancelling leaves the empty screen open.
        if ("0".equals(beforeTime) && "0".equals(afterTime)) {
            DlbDialog.DlbDialogListener listener = new DlbDialog.DlbDialogListener() {
                @Override
                public void mAffirmClick() {
                    finish();
                }

                @Override
                public void mCancleClick() {

                }
            };
            DlbDialog.newInstance(getSupportFragmentManager(), "确认信息", "暂无数据，请到汇总查询处查看。", "取消", "确认", true).setListener(listener);
        } else {
            DateFormatUtils.formatDay(Long.valueOf(beforeTime));
            startDate = DateFormatUtils.formatDay(Long.valueOf(beforeTime));
            endDate = DateFormatUtils.formatDay(Long.valueOf(afterTime));
            setupTitle();
            initViews();
            requestData();
        }
    }

    @Override
    public void showQueryResult(GroupQueryInfo info) {
        // Each amount is shown with the yuan suffix appended to its raw value.
        amountText.setText(info.amount.value + "元");
        endAmountText.setText(info.endAmount.value + "元");
        fixedFeeText.setText(info.fixedFeeAmount.value + "元");
        // The grid has three columns and stays empty when dateList is null.
        detailList.setLayoutManager(new GridLayoutManager(this, 3));
        if (info.dateList != null) {
            detailList.setAdapter(new DateAdapter(this, info.dateList));
        }
    }

}
