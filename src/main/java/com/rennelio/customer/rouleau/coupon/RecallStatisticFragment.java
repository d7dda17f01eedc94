/*
 * Shows send and use statistics for one coupon: today's counts, cumulative counts with received
 * and use rates, and a two-line trend chart. onCreateView binds the views, fills the remark labels
 * with "--" and, if a coupon number was passed in, asks CouponRecallPresenter for three loads
 * whose results arrive through the CouponStatisticView2 callbacks. For the chart, showChartData
 * merges two key-sorted maps into fields, and fillChartData turns them into entity lists.
 * drawChart then builds chart entries, and setupChart configures the LineChart, its axis labels
 * and a tap marker. The entity lists are later read by setupChart's formatter and marker
 * callbacks, so fillChartData must run before drawChart.
 */
package com.rennelio.customer.rouleau.coupon;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.BaseFragment;
import com.rennelio.customer.rouleau.chart_3_0_1v.charts.LineChart;
import com.rennelio.customer.rouleau.chart_3_0_1v.components.AxisBase;
import com.rennelio.customer.rouleau.chart_3_0_1v.components.Legend;
import com.rennelio.customer.rouleau.chart_3_0_1v.data.Entry;
import com.rennelio.customer.rouleau.chart_3_0_1v.data.LineData;
import com.rennelio.customer.rouleau.chart_3_0_1v.data.LineDataSet;
import com.rennelio.customer.rouleau.chart_3_0_1v.formatter.IAxisValueFormatter;
import com.rennelio.customer.rouleau.chart_3_0_1v.formatter.IValueFormatter;
import com.rennelio.customer.rouleau.chart_3_0_1v.utils.ViewPortHandler;
import com.rennelio.customer.domain.CouponStatisticVO;
import com.rennelio.customer.rouleau.domain.LineChartEntity;
import com.rennelio.customer.rouleau.domain.RealListEntity;
import com.rennelio.customer.rouleau.domain.YoyListEntity;
import com.rennelio.customer.rouleau.presenter.CouponRecallPresenter;
import com.rennelio.customer.rouleau.view.ChartMarkerView;
import com.rennelio.customer.rouleau.view.CouponStatisticView2;
import com.rennelio.customer.rouleau.view.InputChecker;
import com.rennelio.customer.rouleau.view.LineChartInViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 优惠券回收统计  Fragment
 */

public class RecallStatisticFragment extends BaseFragment implements CouponStatisticView2 {
    View rootView;
    String couponNum;
    LineChartInViewPager lineChart;
    TextView grantCountView;
    TextView usedCountView;
    TextView receivedCountView;
    TextView grantCountRecallView;
    TextView receivedCountRecallView;
    TextView usedCountRecallView;
    TextView receivedRateView;
    TextView useRateView;
    TextView titleTodayOne;
    TextView titleTodayTwo;
    TextView titleTodayThree;
    TextView titleRecallGrant;
    TextView titleRecallReceived;
    TextView titleRecallUsed;
    CouponRecallPresenter statisticPresenter;

    /**
     * TreeMaps keep keys sorted, so the lists built from them, and therefore the chart's x
     * positions, follow key order; they are never cleared, so a second showChartData call merges
     * into the earlier data.
     */
    TreeMap<String, String> yoyMap = new TreeMap<>();
    TreeMap<String, String> realMap = new TreeMap<>();
    /**
     * Rebuilt on each fillChartData call and read later by the x-axis formatter and the marker
     * through setupChart's parameters.
     */
    private List<RealListEntity> realList;
    private List<YoyListEntity> yoyList;
    private List<Entry> yoyEntries;
    private List<Entry> realEntries;
    private YoyListEntity currentYoyEntity;
    private RealListEntity currentRealEntity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        couponNum=getArguments().getString("coupon_num","");//获取参数

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so view binding, placeholder text and the three
        // loads happen only on the first call.
        if(rootView==null){
            rootView=inflater.inflate(R.layout.fragment_coupon_recall_statistic,container,false);
            lineChart= (LineChartInViewPager) rootView.findViewById(R.id.new_lineChart);

            grantCountView= (TextView) rootView.findViewById(R.id.txt_all_coupon_today_1);
            usedCountView= (TextView) rootView.findViewById(R.id.txt_all_coupon_today_2);
            receivedCountView= (TextView) rootView.findViewById(R.id.txt_all_coupon_today_3);
            grantCountRecallView= (TextView) rootView.findViewById(R.id.txt_all_coupon_today_a);
            receivedCountRecallView= (TextView) rootView.findViewById(R.id.txt_recall_coupon_today_2);
            usedCountRecallView= (TextView) rootView.findViewById(R.id.txt_all_coupon_today_b);
            receivedRateView= (TextView) rootView.findViewById(R.id.txt_all_coupon_today_c);
            useRateView= (TextView) rootView.findViewById(R.id.txt_all_coupon_today_d);

            titleTodayOne= (TextView) rootView.findViewById(R.id.title_all_coupon_today_1);
            titleTodayTwo= (TextView) rootView.findViewById(R.id.title_all_coupon_today_2);
            titleTodayThree= (TextView) rootView.findViewById(R.id.title_all_coupon_today_3);

            titleRecallGrant= (TextView) rootView.findViewById(R.id.title_all_coupon_today_a);
            titleRecallReceived= (TextView) rootView.findViewById(R.id.title_all_coupon_today_b);
            titleRecallUsed= (TextView) rootView.findViewById(R.id.title_all_coupon_today_c);

            //设置Presenter层
            statisticPresenter=new CouponRecallPresenter(this);
            // With no coupon number nothing is loaded and the placeholder values set below stay on
            // screen.
            if(!TextUtils.isEmpty(couponNum)){
                statisticPresenter.loadRecallStatisticAlt(couponNum);//加载今日回收统计
                statisticPresenter.loadRecallStatistic(couponNum);//加载回收统计
                statisticPresenter.loadSendUseTrend(couponNum);//加载发放回收趋势
            }

            TextView txtremarkGetToday= (TextView) rootView.findViewById(R.id.txt_remark_all_coupon_today_1);
            TextView txtremarkUseToday= (TextView) rootView.findViewById(R.id.txt_remark_all_coupon_today_1_unit);
            TextView txtremarkTwoToday= (TextView) rootView.findViewById(R.id.txt_remark_all_coupon_today_2);
            TextView txtremarkOutToday= (TextView) rootView.findViewById(R.id.txt_remark_all_coupon_today_2_unit);
            TextView txtremarkThreeToday= (TextView) rootView.findViewById(R.id.txt_remark_all_coupon_today_3);
            TextView txtremarkReceiveToday= (TextView) rootView.findViewById(R.id.txt_remark_all_coupon_today_3_unit);

            TextView txtremarkGetTotay= (TextView) rootView.findViewById(R.id.txt_remark_all_coupon_today_a);
            TextView txtremarkUseGetTotay= (TextView) rootView.findViewById(R.id.txt_remark_all_coupon_today_a_unit);
            TextView txtremarkTwoTotay= (TextView) rootView.findViewById(R.id.txt_remark_recall_coupon_today_2);
            TextView txtremarkOutTotay= (TextView) rootView.findViewById(R.id.txt_remark_recall_coupon_today_2_unit);
            TextView txtremarkThreeTotay= (TextView) rootView.findViewById(R.id.txt_remark_all_coupon_today_b);
            TextView txtremarkReceiveTotay= (TextView) rootView.findViewById(R.id.txt_remark_all_coupon_today_b_unit);

            // "--" marks a value not yet available, and each matching unit label is blanked.
            txtremarkGetToday.setText("--");
            txtremarkUseToday.setText("");
            txtremarkTwoToday.setText("--");
            txtremarkOutToday.setText("");
            txtremarkThreeToday.setText("--");
            txtremarkReceiveToday.setText("");

            txtremarkGetTotay.setText("--");
            txtremarkUseGetTotay.setText("");
            txtremarkTwoTotay.setText("--");
            txtremarkOutTotay.setText("");
            txtremarkThreeTotay.setText("--");
            txtremarkReceiveTotay.setText("");
            
        }
        return rootView;
    }

    @Override
    public void showTodayStatistic(CouponStatisticVO info) {
        // Concatenating with "" converts the numeric getter results to text.
        grantCountView.setText(""+info.getGrantCount());
        usedCountView.setText(""+info.getUsedCount());
        receivedCountView.setText(""+info.getReceivedCount());
    }

    @Override
    public void showRecallStatistic(CouponStatisticVO info) {
        grantCountRecallView.setText(""+info.getGrantCount());
        receivedCountRecallView.setText(""+info.getReceivedCount());
        usedCountRecallView.setText(""+info.getUsedCount());
        receivedRateView.setText(""+info.getReceivedRate());
        useRateView.setText(""+info.getUseRate());

    }

    @Override
    public void showChartData(TreeMap<String, String> sendMapFrag, TreeMap<String, String> useMapFrag) {
        // sendMapFrag feeds the yoy side and useMapFrag the real side; the call order matters
        // because drawChart reads the lists that fillChartData builds.
        fillChartData(sendMapFrag,useMapFrag);
        drawChart();
    }

    //填充chart数据
    public void fillChartData( TreeMap<String, String> yoyMapIn, TreeMap<String, String> realMapIn){
        this.yoyMap.putAll(yoyMapIn);
        realMap.putAll(realMapIn);
        yoyList=new ArrayList<>();
        realList=new ArrayList<>();
        for (String key : yoyMap.keySet()) {
            // Drops the first five characters of each key and keeps the rest as the point's label
            // text.
            String date = key.substring(5, key.length());
            String value = yoyMap.get(key);
            YoyListEntity yoyListEntity = new YoyListEntity(date, value);
            yoyList.add(yoyListEntity);
        }
        for (String key : realMap.keySet()) {
            String date = key.substring(5, key.length());
            String value = realMap.get(key);
            RealListEntity realListEntity = new RealListEntity(date, value);
            realList.add(realListEntity);
        }

    }
    public void drawChart(){
        yoyEntries=new ArrayList<>();
        realEntries=new ArrayList<>();
        // x is the list index plus one, so entries start at 1; a null amount skips the entry but
        // leaves a gap at its x, and an unparsable amount is plotted as 0 after the stack trace is
        // printed.
        for (int i = 0; i < yoyList.size(); i++) {
            currentYoyEntity = yoyList.get(i);
            String amount = currentYoyEntity.amount;
            float yoy = 0;
            if (amount != null) {
                try {
                    yoy = Float.parseFloat(amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Entry entry = new Entry((float) i + 1, yoy);
                yoyEntries.add(entry);
            }
        }
        for (int i = 0; i < realList.size(); i++) {
            currentRealEntity = realList.get(i);
            String amount = currentRealEntity.amount;
            float real = 0;
            if (amount != null) {
                try {
                    real = Float.parseFloat(amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Entry entry;
                entry = new Entry((float) i + 1, real);
                realEntries.add(entry);
            }
        }

        // 绘制阴影需要的背景图
        Drawable[] fadeDrawable=new Drawable[2];
        Drawable blueDrawable= ContextCompat.getDrawable(getContext(), R.drawable.chart_thisyear_blue);
        fadeDrawable[0]=blueDrawable;
        Drawable greenDrawable=ContextCompat.getDrawable(getContext(), R.drawable.chart_callserice_call_casecount);
        fadeDrawable[1]=greenDrawable;

        int[] colors = new int[2];
        colors[0] = Color.parseColor("#fb6b4f");
        colors[1] = Color.parseColor("#81d451");

        // Both data-set labels are empty strings, so the legend entries carry no names.
        String[] labels = {"",""};
        setupChart(yoyList, realList, lineChart, colors, fadeDrawable, "", yoyEntries, realEntries,labels);
    }

    /**
     * 初始化表格
     *
     * @param years
     * @param months 数据二
     * @param line2   图表
     * @param colors 颜色集合
     * @param fills  线性填充区域
     * @param unit   单位
     */

    private void setupChart(final List<YoyListEntity> years
            , final List<RealListEntity> months
            , LineChart line2
            , int[] colors, Drawable[] fills
            , final String unit
            , List<Entry> entries1
            , List<Entry> entries2
            , String[] shortName) {

        int fontColor = Color.parseColor("#999999");
        float xyfontsize = 12f;

        // The array given to LineChartEntity puts entries2 (the real series) first and entries1
        // (the yoy series) second; the casts need both lists to be ArrayLists, which drawChart
        // supplies.
        List<Entry> yGroup = null, xGroup = null;
        xGroup = entries2;
        yGroup = entries1;
        List[] entries = new ArrayList[]{(ArrayList) xGroup, (ArrayList) yGroup};

        LineChartEntity line2Entity = new LineChartEntity(line2, entries, shortName, colors, fontColor, xyfontsize);
        line2Entity.drawCircle(true);
        line2Entity.setEnableDashedLine(true);
        // A minimum horizontal scale of 4 keeps the chart zoomed in so only part of the x range is
        // visible at once, with scrolling for the rest.
        line2.setScaleMinima(4f, 1f);
        applyFilledStyle(line2Entity, fills, colors);

        line2Entity.setLineMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        line2Entity.initLegend(Legend.LegendForm.CIRCLE, 12f, fontColor);
        line2Entity.updateLegendOrientation(Legend.LegendVerticalAlignment.BOTTOM, Legend.LegendHorizontalAlignment.RIGHT, Legend.LegendOrientation.HORIZONTAL);
        line2Entity.setAxisFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // X-axis labels come from the yoy list, and from the real list past its end.
                int index = (int) value - 1;
                // Example: value 3.0 gives index 2; if years has 5 items the label is
                // years.get(2).time, and only from index 5 on is the label taken from months.
                return index < years.size() ? years.get(index).time : months.get(index).time;
            }
        }, new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // unit is passed as "" from drawChart, so values print as plain float text such as
                // "12.0".
                return value + unit;
            }
        });
        line2Entity.setDataValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return value + unit;
            }
        });

        final ChartMarkerView chartMarkerView = new ChartMarkerView(getContext(), R.layout.custom_marker_view_layout);
        chartMarkerView.setCallBack(new ChartMarkerView.MarkerCallBack() {
            @Override
            public void refreshContent(float x, String unitt) {
                // The marker's x is the entry's 1-based x, so position - 1 indexes the lists; e.g.
                // position 2 with both lists longer shows yoy item 1, then real item 1 on a second
                // line.
                int position = (int) x;
                if (position < 0 || (position > years.size() && position > months.size()))
                    return;
                String text = "";
                if (position <= years.size()) {
                    if (!InputChecker.check(text)) {}
                    text = years.get(position - 1).time + "  " + parseAmount(years.get(position - 1).amount) + unit;
                }
                // If position is past the end of the yoy list, only the real line appears,
                // preceded by a newline.
                if (position <= months.size()) {
                    text = text + "\n" + months.get(position - 1).time + "  " + parseAmount(months.get(position - 1).amount) + unit;
                }
                chartMarkerView.getTvContent().setText(text);
            }
        });
        line2Entity.setMarkView(chartMarkerView);
        LineData line2Data = (LineData) line2.getData();
        // Per-point value labels are switched off; the marker shows values on tap instead.
        line2Data.setDrawValues(false);
    }


    private void applyFilledStyle(LineChartEntity chartEntity
            , Drawable[] fills
            , int[] colors) {
        // Drawable fills are used from API 18 on, and earlier versions fall back to the solid line
        // colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            chartEntity.toggleFilled(fills, null, true);
        else
            chartEntity.toggleFilled(null, colors, true);
    }

    /**
     * Null or non-numeric amounts show as 0 in the marker, matching how drawChart plots unparsable
     * values.
     */
    private static float parseAmount(String amount) {
        if (amount == null)
            return 0;
        try {
            return Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
