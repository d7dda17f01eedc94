/*
 * Shows giving and use statistics for one coupon: today's given and used counts and amounts,
 * totals with the use rate, and a trend chart with two lines. It follows the same flow as
 * CouponShareStatisticFragment. onCreateView inflates the shared layout once and starts three
 * presenter loads when a coupon number is present. The presenter answers through
 * showTodayStatistic, showTotalStatistic and showChartData, and showChartData runs fillLists then
 * drawChart, which passes the point lists to setupChart. Unlike that fragment, the middle today
 * column shows dashes, and the marker leaves out any line whose amount is null.
 */
package com.rennelio.customer.rouleau.coupon;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.rennelio.customer.domain.AllCouponStatisticVO;
import com.rennelio.customer.rouleau.domain.LineChartEntity;
import com.rennelio.customer.rouleau.domain.RealListEntity;
import com.rennelio.customer.rouleau.domain.YoyListEntity;
import com.rennelio.customer.rouleau.presenter.CouponStatisticPresenter;
import com.rennelio.customer.rouleau.view.ChartMarkerView;
import com.rennelio.customer.rouleau.view.CouponStatisticView;
import com.rennelio.customer.rouleau.view.InputChecker;
import com.rennelio.customer.rouleau.view.LineChartInViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CouponStatisticFragment extends BaseFragment implements CouponStatisticView {
    /**
     * Cached root view: onCreateView builds it and starts the loads only when it is still null, so
     * re-creating the view reuses it without reloading.
     */
    View rootView;
    String couponNum;
    String couponType;
    LineChartInViewPager chart;
    TextView todayGivenCount;
    TextView todayPlaceholder1;
    TextView todayUsedCount;

    TextView todayGivenAmount;
    TextView todayPlaceholder2;
    TextView todayUsedAmount;

    TextView totalGivenCount;
    TextView totalUsedCount;
    TextView totalUseRate;

    TextView totalGivenAmount;
    TextView totalUsedAmount;

    TextView todayTitle1;
    TextView todayTitle2;
    TextView todayTitle3;
    TextView totalTitle1;
    TextView totalTitle2;
    TextView totalTitle3;

    /**
     * yoyEntry and realEntry only hold the list item drawChart is reading at the moment.
     */
    private YoyListEntity yoyEntry;
    private RealListEntity realEntry;
    private List<YoyListEntity> yoyList;
    private List<RealListEntity> realList;
    private List<Entry> yoyEntries;
    private List<Entry> realEntries;
    /**
     * Merged chart input: each showChartData call adds into these sorted maps with putAll, so keys
     * from earlier calls remain and a repeated key takes the newer value.
     */
    TreeMap<String, String> yoyData = new TreeMap<>();
    TreeMap<String, String> realData = new TreeMap<>();
    CouponStatisticPresenter statisticPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing coupon number falls back to empty, which turns off all loading below; the type
        // may be null and is passed on unchanged.
        couponNum = getArguments().getString("coupon_num", "");
        couponType = getArguments().getString("CouponType");

        statisticPresenter = new CouponStatisticPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_coupon_statistic, container, false);
            chart = (LineChartInViewPager) rootView.findViewById(R.id.new_lineChart);


            todayGivenCount = (TextView) rootView.findViewById(R.id.txt_all_coupon_today_1);
            todayPlaceholder1 = (TextView) rootView.findViewById(R.id.txt_all_coupon_today_2);
            todayUsedCount = (TextView) rootView.findViewById(R.id.txt_all_coupon_today_3);

            todayGivenAmount = (TextView) rootView.findViewById(R.id.txt_remark_all_coupon_today_1);
            todayPlaceholder2 = (TextView) rootView.findViewById(R.id.txt_remark_all_coupon_today_2);
            todayUsedAmount = (TextView) rootView.findViewById(R.id.txt_remark_all_coupon_today_3);

            totalGivenCount = (TextView) rootView.findViewById(R.id.txt_all_coupon_today_a);
            totalUsedCount = (TextView) rootView.findViewById(R.id.txt_all_coupon_today_b);
            totalUseRate = (TextView) rootView.findViewById(R.id.txt_all_coupon_today_c);

            totalGivenAmount = (TextView) rootView.findViewById(R.id.txt_remark_all_coupon_today_a);
            totalUsedAmount = (TextView) rootView.findViewById(R.id.txt_remark_all_coupon_today_b);


            todayTitle1 = (TextView) rootView.findViewById(R.id.title_all_coupon_today_1);
            todayTitle2 = (TextView) rootView.findViewById(R.id.title_all_coupon_today_2);
            todayTitle3 = (TextView) rootView.findViewById(R.id.title_all_coupon_today_3);
            totalTitle1 = (TextView) rootView.findViewById(R.id.title_all_coupon_today_a);
            totalTitle2 = (TextView) rootView.findViewById(R.id.title_all_coupon_today_b);
            totalTitle3 = (TextView) rootView.findViewById(R.id.title_all_coupon_today_c);

            // All three loads need the coupon number; when it is empty, this fragment triggers
            // none of the show callbacks.
            if (!TextUtils.isEmpty(couponNum)) {
                statisticPresenter.loadStatistic(couponNum, couponType);
                statisticPresenter.loadStatisticInfo(couponNum, couponType);
                statisticPresenter.loadSendUseTrend(couponNum, couponType);
            }
            // Blanks the unit labels of the middle today column, whose figures are only dashes.
            TextView todayUsedAmountUnit = (TextView) rootView.findViewById(R.id.txt_all_coupon_today_2_unit);
            todayUsedAmountUnit.setText("");
            TextView todayGivenAmountUnit = (TextView) rootView.findViewById(R.id.txt_remark_all_coupon_today_2_unit);
            todayGivenAmountUnit.setText("");

        }
        return rootView;
    }


    @Override
    public void showTodayStatistic(AllCouponStatisticVO.StatisticInfo statisticInfo) {
        // Today's given and used figures fill the outer columns; the middle count and amount slots
        // show a dash.
        todayGivenCount.setText(statisticInfo.getGivenCountCurrentDay() + "");
        todayPlaceholder1.setText("--");
        todayUsedCount.setText(statisticInfo.getUsedCountCurrentDay() + "");

        todayGivenAmount.setText(statisticInfo.getGivenAmountCurrentDay() + "");
        todayPlaceholder2.setText("--");
        todayUsedAmount.setText(statisticInfo.getUsedAmountCurrentDay() + "");
    }

    @Override
    public void showTotalStatistic(AllCouponStatisticVO.StatisticInfo statisticInfo) {
        totalGivenCount.setText(statisticInfo.getGivenCount() + "");
        totalUsedCount.setText(statisticInfo.getUsedCount() + "");
        // The rate is shown as the presenter supplies it, with a percent sign added and no
        // scaling.
        totalUseRate.setText(statisticInfo.getUseRate() + "%");
        totalGivenAmount.setText(statisticInfo.getGivenAmount() + "");
        totalUsedAmount.setText(statisticInfo.getUsedAmount() + "");
    }

    @Override
    public void showChartData(TreeMap<String, String> yoyData, TreeMap<String, String> realData) {
        // Order matters: drawChart reads the lists that fillLists has just rebuilt.
        fillLists(yoyData, realData);
        drawChart();
    }

    public void fillLists(TreeMap<String, String> yoydatas, TreeMap<String, String> realdatas) {
        // TreeMap iterates keys in natural string order, so both lists, and therefore the x
        // positions, follow that order.
        yoyData.putAll(yoydatas);
        realData.putAll(realdatas);
        yoyList = new ArrayList<>();
        realList = new ArrayList<>();

        for (String key : yoyData.keySet()) {
            // The label is the key without its first five characters; a ten-character key yields
            // its last five, and keys need at least five characters.
            String time = key.substring(5, key.length());
            String amount = yoyData.get(key);
            yoyList.add(new YoyListEntity(time, amount));
        }
        for (String key : realData.keySet()) {
            String time = key.substring(5, key.length());
            String amount = realData.get(key);
            realList.add(new RealListEntity(time, amount));
        }
    }

    public void drawChart() {
        yoyEntries = new ArrayList<>();
        realEntries = new ArrayList<>();
        // Point i of each list goes to x = i + 1, a 1-based position that the axis formatter and
        // marker undo with minus one. A null amount adds no point but still takes its position, so
        // later points keep their x.
        for (int i = 0; i < yoyList.size(); i++) {
            yoyEntry = yoyList.get(i);
            String yoyAmount = yoyEntry.amount;
            float yoyValue = 0;
            if (yoyAmount != null) {
                float fallback = yoyValue;
                try {
                    // A value that will not parse plots as 0, the value held before the attempt.
                    yoyValue = Float.parseFloat(yoyAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                    yoyValue = fallback;
                }
                Entry entry = new Entry(i + 1, yoyValue);
                yoyEntries.add(entry);
            }

        }

        for (int i = 0; i < realList.size(); i++) {
            realEntry = realList.get(i);
            String realAmount = realEntry.amount;
            float realValue = 0;
            if (realAmount != null) {
                float fallback = realValue;
                try {
                    realValue = Float.parseFloat(realAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                    realValue = fallback;
                }
                Entry entry = new Entry(i + 1, realValue);
                realEntries.add(entry);
            }
        }

        // One fill and one color per line; applyFill uses the drawables on newer Android versions
        // and the colors otherwise.
        Drawable[] fillDrawables = new Drawable[]{
                ContextCompat.getDrawable(getContext(), R.drawable.chart_thisyear_blue),
                ContextCompat.getDrawable(getContext(), R.drawable.chart_callserice_call_casecount),
        };
        int[] fillColors = new int[]{Color.parseColor("#fb6b4f"), Color.parseColor("#81d451")};
        // An empty unit makes labels plain numbers, and the legend labels are empty too.
        String unit = "";
        String[] legendLabel = new String[]{
                "", ""
        };
        setupChart(yoyList, realList, chart, fillColors, fillDrawables, unit, yoyEntries, realEntries, legendLabel);
    }

    private void setupChart(final List<YoyListEntity> yoyList, final List<RealListEntity> realList, LineChart chart, int[] colorRes, Drawable[] fillRes, final String unit, List<Entry> yoyEntries, List<Entry> realEntries, String[] legendLabel) {
        // Index 0 holds the real series and index 1 the yoy series; the casts succeed because
        // drawChart builds both as ArrayList.
        List<Entry>[] valueList = new ArrayList[]{(ArrayList<Entry>) realEntries, (ArrayList<Entry>) yoyEntries};//其中list中存放每个label对应的数据，list中的字符顺序与所传label位置相同。
        LineChartEntity lineChartEntity = new LineChartEntity(chart, valueList, legendLabel, colorRes, Color.parseColor("#999999"), 12);

        lineChartEntity.drawCircle(true);
        // A minimum x scale of 4 keeps the chart zoomed in at least fourfold horizontally; y stays
        // at scale 1.
        chart.setScaleMinima(4f, 1f);
        applyFill(lineChartEntity, fillRes, colorRes); //设置图标背景
        lineChartEntity.setLineMode(LineDataSet.Mode.HORIZONTAL_BEZIER);

        lineChartEntity.initLegend(Legend.LegendForm.CIRCLE, 12, Color.parseColor("#999999"));//设置lengend 属性
        lineChartEntity.updateLegendOrientation(Legend.LegendVerticalAlignment.BOTTOM, Legend.LegendHorizontalAlignment.RIGHT, Legend.LegendOrientation.HORIZONTAL);//设置图例显示位置

        lineChartEntity.setAxisFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis value v labels with yoyList[v - 1], or realList[v - 1] past the yoy list,
                // so the real line shares the yoy dates as x labels where both exist.
                int i = (int) value - 1;
                // Example: value 3 gives index 2; with five yoy items the label is
                // yoyList[2].time, and with two yoy and four real items it is realList[2].time.
                if (i < yoyList.size()) {
                    return yoyList.get(i).time;
                }
                if (i < realList.size()) {
                    return realList.get(i).time;
                }
                return "";
            }
        }, new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The float's Java string form plus the empty unit, so 12 shows as 12.0.
                return value + unit;
            }
        });
        lineChartEntity.setDataValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return value + unit;
            }
        });

        final ChartMarkerView markerView = new ChartMarkerView(getContext(), R.layout.custom_marker_view_layout);
        markerView.setCallBack(new ChartMarkerView.MarkerCallBack() {
            @Override
            public void refreshContent(float x, String amount) {
                // Truncates the marker x to the 1-based position; since && binds tighter than ||,
                // the guard returns only for a negative x or an x beyond both lists.
                int s = (int) x;
                if (s < 0 || s > yoyList.size() && s > realList.size()) {
                    return;
                }
                String content1;
                String content2;
                String s1 = "";
                // A line is added only when its list reaches position s and its amount there is
                // not null, so points without data are left out of the text.
                if (s <= yoyList.size() && yoyList.get(s - 1).amount != null) {
                    if (!InputChecker.check("")) {

                    }
                    // The yoy line comes first. When the yoy line is not shown, the text starts
                    // with a newline.
                    content1 = yoyList.get(s - 1).time + "  " + parseAmount(yoyList.get(s - 1).amount) + unit;
                    s1 = content1;
                }
                if (s <= realList.size() && realList.get(s - 1).amount != null) {
                    // With both present at s = 2 the text is the second yoy time, two spaces and
                    // its amount, a newline, then the second real time, two spaces and its amount.
                    content2 = s1 + "\n" + realList.get(s - 1).time + "  " + parseAmount(realList.get(s - 1).amount) + unit;
                    s1 = content2;
                }

                // If neither line qualifies the marker text is set to empty.
                markerView.getTvContent().setText(s1);
            }

        });
        // The marker is attached before per-point value labels are turned off on the chart data.
        lineChartEntity.setMarkView(markerView);
        ((LineData) chart.getData()).setDrawValues(false);
    }

    /**
     * Parses an amount the way drawChart plots it: a value that fails to parse becomes 0.
     */
    private static float parseAmount(String amount) {
        // Only NumberFormatException is caught; the marker checks for null before calling, so a
        // null amount never reaches here.
        try {
            return Float.parseFloat(amount);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    private void applyFill(LineChartEntity lineChartEntity, Drawable[] fillDrawables, int[] fillColors) {
        // API 18 and later fill the lines with the drawables; older versions fall back to the
        // plain colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            lineChartEntity.toggleFilled(fillDrawables, null, true);
        } else {
            lineChartEntity.toggleFilled(null, fillColors, true);
        }
    }

}
