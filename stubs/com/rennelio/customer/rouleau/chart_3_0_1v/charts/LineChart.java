package com.rennelio.customer.rouleau.chart_3_0_1v.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rennelio.customer.rouleau.chart_3_0_1v.components.Legend;
import com.rennelio.customer.rouleau.chart_3_0_1v.components.MarkerView;
import com.rennelio.customer.rouleau.chart_3_0_1v.components.XAxis;
import com.rennelio.customer.rouleau.chart_3_0_1v.components.YAxis;
import com.rennelio.customer.rouleau.chart_3_0_1v.data.Entry;
import com.rennelio.customer.rouleau.chart_3_0_1v.data.LineData;
import com.rennelio.customer.rouleau.chart_3_0_1v.data.LineDataSet;
import com.rennelio.customer.rouleau.chart_3_0_1v.formatter.IAxisValueFormatter;
import com.rennelio.customer.rouleau.chart_3_0_1v.highlight.Highlight;
import com.rennelio.customer.rouleau.chart_3_0_1v.utils.ViewPortHandler;

/**
 * Stand-in for the copied line-chart library's line chart (the copy is not in the tree). It keeps
 * the data, legend, axes and marker it is given and draws plain lines: each data set as straight
 * segments, with value labels as set, the left axis's lowest and highest labels and the legend;
 * the whole x range is shown. A tap highlights the nearest point and shows the marker there.
 * The x axis gets no labels, so its formatter is never asked for a value outside the data.
 */
public class LineChart extends View {

    private LineData data;
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private MarkerView marker;
    private Highlight highlight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** No zoom: the whole x range is drawn. */
    public void setScaleMinima(float zoomX, float zoomY) {
    }

    /** [xMin, xMax, yMin, yMax] over all entries, or null when there are none. */
    private float[] bounds() {
        if (data == null) {
            return null;
        }
        float[] b = null;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                if (b == null) {
                    b = new float[]{e.getX(), e.getX(), Math.min(0f, e.getY()), e.getY()};
                }
                b[0] = Math.min(b[0], e.getX());
                b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY());
                b[3] = Math.max(b[3], e.getY());
            }
        }
        if (b != null && b[1] == b[0]) {
            b[1] = b[0] + 1;
        }
        if (b != null && b[3] == b[2]) {
            b[3] = b[2] + 1;
        }
        if (b != null) {
            // Headroom above the highest point for its value label.
            b[3] += (b[3] - b[2]) * 0.1f;
        }
        return b;
    }

    private float px(float x, float[] b, RectF r) {
        return r.left + (x - b[0]) / (b[1] - b[0]) * r.width();
    }

    private float py(float y, float[] b, RectF r) {
        return r.bottom - (y - b[2]) / (b[3] - b[2]) * r.height();
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] b = bounds();
        if (b == null) {
            return;
        }
        paint.setTextSize(dp(axisLeft.getTextSize()));
        String low = axisLabel(b[2]);
        String high = axisLabel(b[3]);
        float left = getPaddingLeft() + (axisLeft.isEnabled() ? Math.max(paint.measureText(low), paint.measureText(high)) + dp(4) : dp(4));
        float legendHeight = legend.isEnabled() ? dp(Math.max(legend.getTextSize(), legend.getFormSize())) + dp(8) : 0;
        boolean legendOnTop = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        RectF r = viewPortHandler.getContentRect();
        r.set(left, getPaddingTop() + dp(8) + (legendOnTop ? legendHeight : 0),
                getWidth() - getPaddingRight() - dp(8), getHeight() - getPaddingBottom() - dp(8) - (legendOnTop ? 0 : legendHeight));
        if (r.width() <= 0 || r.height() <= 0) {
            return;
        }

        if (axisLeft.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axisLeft.getTextColor());
            canvas.drawText(high, getPaddingLeft(), r.top + paint.getTextSize(), paint);
            canvas.drawText(low, getPaddingLeft(), r.bottom, paint);
        }

        canvas.save();
        canvas.clipRect(r);
        for (int index = 0; index < data.getDataSetCount(); index++) {
            drawDataSet(canvas, data.getDataSetByIndex(index), index, b, r);
        }
        canvas.restore();

        if (legend.isEnabled()) {
            drawLegend(canvas, r, legendOnTop);
        }
        if (highlight != null && marker != null) {
            drawMarker(canvas, px(highlight.getX(), b, r), py(highlight.getY(), b, r));
        }
    }

    private String axisLabel(float value) {
        IAxisValueFormatter formatter = axisLeft.getValueFormatter();
        return formatter == null ? String.valueOf(value) : formatter.getFormattedValue(value, axisLeft);
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, int index, float[] b, RectF r) {
        if (set.getEntries().isEmpty()) {
            return;
        }
        Path path = new Path();
        for (int n = 0; n < set.getEntries().size(); n++) {
            Entry e = set.getEntries().get(n);
            if (n == 0) {
                path.moveTo(px(e.getX(), b, r), py(e.getY(), b, r));
            } else {
                path.lineTo(px(e.getX(), b, r), py(e.getY(), b, r));
            }
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(data.getValueTextSize()));
        for (Entry e : set.getEntries()) {
            float x = px(e.getX(), b, r);
            float y = py(e.getY(), b, r);
            if (data.isDrawValuesEnabled()) {
                String text = data.getValueFormatter() == null ? String.valueOf(e.getY())
                        : data.getValueFormatter().getFormattedValue(e.getY(), e, index, viewPortHandler);
                paint.setColor(data.getValueTextColor());
                canvas.drawText(text, x - paint.measureText(text) / 2, y - dp(5), paint);
            }
        }
    }

    private void drawLegend(Canvas canvas, RectF r, boolean onTop) {
        float form = dp(legend.getFormSize());
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setStyle(Paint.Style.FILL);
        float width = 0;
        for (LineDataSet set : data.getDataSets()) {
            width += form + dp(4) + paint.measureText(set.getLabel() == null ? "" : set.getLabel()) + dp(12);
        }
        float x;
        if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
            x = r.right - width;
        } else if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) {
            x = r.centerX() - width / 2;
        } else {
            x = r.left;
        }
        float line = Math.max(form, paint.getTextSize());
        float centerY = onTop ? getPaddingTop() + dp(4) + line / 2 : getHeight() - getPaddingBottom() - dp(4) - line / 2;
        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2, centerY, form / 2, paint);
            } else if (legend.getForm() == Legend.LegendForm.LINE) {
                canvas.drawRect(x, centerY - dp(1), x + form, centerY + dp(1), paint);
            } else {
                canvas.drawRect(x, centerY - form / 2, x + form, centerY + form / 2, paint);
            }
            x += form + dp(4);
            String label = set.getLabel() == null ? "" : set.getLabel();
            paint.setColor(legend.getTextColor());
            canvas.drawText(label, x, centerY + paint.getTextSize() / 3, paint);
            x += paint.measureText(label) + dp(12);
        }
    }

    private void drawMarker(Canvas canvas, float x, float y) {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        marker.measure(spec, spec);
        marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
        float left = Math.max(0, Math.min(x - marker.getWidth() / 2f, getWidth() - marker.getWidth()));
        float top = Math.max(0, y - marker.getHeight() - dp(4));
        canvas.save();
        canvas.translate(left, top);
        marker.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] b = bounds();
        if (b == null) {
            return super.onTouchEvent(event);
        }
        RectF r = viewPortHandler.getContentRect();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                highlightNearest(event.getX(), event.getY(), b, r);
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Highlights the entry nearest the touched spot and fills the marker with it. */
    private void highlightNearest(float touchX, float touchY, float[] b, RectF r) {
        Entry nearest = null;
        float best = Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                float dx = px(e.getX(), b, r) - touchX;
                float dy = py(e.getY(), b, r) - touchY;
                float d = dx * dx + dy * dy;
                if (d < best) {
                    best = d;
                    nearest = e;
                }
            }
        }
        if (nearest == null) {
            return;
        }
        highlight = new Highlight(nearest.getX(), nearest.getY());
        if (marker != null) {
            marker.refreshContent(nearest, highlight);
        }
        invalidate();
    }
}
