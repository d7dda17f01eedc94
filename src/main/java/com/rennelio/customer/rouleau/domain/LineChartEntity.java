/*
 * Builds line data on the given chart during construction: one LineDataSet per entry list,
 * labelled and coloured from the parallel arrays at the same index and drawn 1.5 wide. It also
 * styles the value and axis text and hides the right axis. The sets are kept, so the later toggles
 * for circles, dashes, mode and fills act on every line and then invalidate the chart to redraw.
 * The legend, formatter and marker setters change the chart without invalidating, so their effect
 * shows on the next redraw. setDataValueFormatter relies on the data that the constructor
 * installs.
 */
package com.rennelio.customer.rouleau.domain;

import android.graphics.drawable.Drawable;

import com.rennelio.customer.rouleau.chart_3_0_1v.charts.LineChart;
import com.rennelio.customer.rouleau.chart_3_0_1v.components.Legend;
import com.rennelio.customer.rouleau.chart_3_0_1v.data.Entry;
import com.rennelio.customer.rouleau.chart_3_0_1v.data.LineData;
import com.rennelio.customer.rouleau.chart_3_0_1v.data.LineDataSet;
import com.rennelio.customer.rouleau.chart_3_0_1v.formatter.IAxisValueFormatter;
import com.rennelio.customer.rouleau.chart_3_0_1v.formatter.IValueFormatter;
import com.rennelio.customer.rouleau.view.ChartMarkerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts one line per entry list (with its label and colour) on a chart and sets its look.
 */
public class LineChartEntity {
    private final LineChart chart;
    private final List<LineDataSet> dataSets = new ArrayList<>();

    /**
     * labels and colors must be at least as long as values; a shorter array throws
     * ArrayIndexOutOfBoundsException at the first missing index, for example 3 value lists with 2
     * colours fail at index 2.
     */
    public LineChartEntity(LineChart chart, List<Entry>[] values, String[] labels, int[] colors, int textColor, float textSize) {
        this.chart = chart;
        for (int i = 0; i < values.length; i++) {
            LineDataSet set = new LineDataSet(values[i], labels[i]);
            set.setColor(colors[i]);
            set.setLineWidth(1.5f);
            dataSets.add(set);
        }
        LineData data = new LineData(dataSets);
        data.setValueTextColor(textColor);
        data.setValueTextSize(textSize);
        chart.getXAxis().setTextColor(textColor);
        chart.getXAxis().setTextSize(textSize);
        chart.getAxisLeft().setTextColor(textColor);
        chart.getAxisLeft().setTextSize(textSize);
        chart.getAxisRight().setEnabled(false);
        chart.setData(data);
    }

    public void drawCircle(boolean draw) {
        for (LineDataSet set : dataSets) {
            set.setDrawCircles(draw);
        }
        chart.invalidate();
    }

    public void setEnableDashedLine(boolean dashed) {
        for (LineDataSet set : dataSets) {
            if (dashed) {
                // Dashes 10 long with gaps of 5, starting at phase 0.
                set.enableDashedLine(10f, 5f, 0f);
            } else {
                set.disableDashedLine();
            }
        }
        chart.invalidate();
    }

    public void setLineMode(LineDataSet.Mode mode) {
        for (LineDataSet set : dataSets) {
            set.setMode(mode);
        }
        chart.invalidate();
    }

    public void initLegend(Legend.LegendForm form, float textSize, int textColor) {
        Legend legend = chart.getLegend();
        legend.setForm(form);
        legend.setTextSize(textSize);
        legend.setTextColor(textColor);
    }

    public void updateLegendOrientation(Legend.LegendVerticalAlignment vertical, Legend.LegendHorizontalAlignment horizontal,
                                        Legend.LegendOrientation orientation) {
        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(vertical);
        legend.setHorizontalAlignment(horizontal);
        legend.setOrientation(orientation);
    }

    public void setAxisFormatter(IAxisValueFormatter xFormatter, IAxisValueFormatter yFormatter) {
        chart.getXAxis().setValueFormatter(xFormatter);
        chart.getAxisLeft().setValueFormatter(yFormatter);
    }

    public void setDataValueFormatter(IValueFormatter formatter) {
        // getData returns the LineData that the constructor set, so this one call formats the
        // value labels of every line.
        chart.getData().setValueFormatter(formatter);
    }

    public void setMarkView(ChartMarkerView markerView) {
        chart.setMarker(markerView);
    }

    /**
     * Fills below each line with drawables[i] when given, else with colors[i].
     */
    public void toggleFilled(Drawable[] drawables, int[] colors, boolean filled) {
        for (int i = 0; i < dataSets.size(); i++) {
            LineDataSet set = dataSets.get(i);
            set.setDrawFilled(filled);
            if (drawables != null && i < drawables.length) {
                set.setFillDrawable(drawables[i]);
            } else if (colors != null && i < colors.length) {
                set.setFillColor(colors[i]);
            }
        }
        chart.invalidate();
    }
}
