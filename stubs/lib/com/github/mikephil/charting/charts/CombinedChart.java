// Stands in for MPAndroidChart 2.x (com.github.mikephil.charting), which no registry serves here:
// only the members this app calls. A view that keeps the data it is given and draws it plainly:
// a value scale with grid lines at both sides, the x labels, one bar per bar entry and a
// polyline per line series in the series' colours, a legend of the series and the description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedChart extends View {

    private static final int GRID_STEPS = 4;

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CombinedData data;
    /**
     * Empty by default in this stub, while MPAndroidChart starts with the text "Description".
     */
    private String description = "";
    private boolean drawGridBackground = true;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(CombinedData data) {
        this.data = data;
        invalidate();
    }

    public CombinedData getData() {
        return data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, while MPAndroidChart draws its no-data message.
        if (data == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        List<BarDataSet> bars = data.getBarData() == null
                ? new ArrayList<BarDataSet>() : data.getBarData().getDataSets();
        List<LineDataSet> lines = data.getLineData() == null
                ? new ArrayList<LineDataSet>() : data.getLineData().getDataSets();

        // The value range always holds 0, so bars grow from the zero line.
        float min = 0f, max = 0f;
        int count = data.getXVals().size();
        List<Entry> all = new ArrayList<Entry>();
        for (BarDataSet set : bars) {
            all.addAll(set.getEntries());
        }
        for (LineDataSet set : lines) {
            all.addAll(set.getEntries());
        }
        for (Entry e : all) {
            min = Math.min(min, e.getVal());
            max = Math.max(max, e.getVal());
            count = Math.max(count, e.getXIndex() + 1);
        }
        if (max == min) {
            max = min + 1f;
        }
        if (count == 0) {
            return;
        }

        paint.setTextSize(10f * getResources().getDisplayMetrics().scaledDensity);
        float textHeight = paint.getFontSpacing();
        float labelWidth = 0f;
        for (int i = 0; i <= GRID_STEPS; i++) {
            labelWidth = Math.max(labelWidth, paint.measureText(valueLabel(min, max, i)));
        }
        float pad = 4f * density;
        boolean top = xAxis.getPosition() != XAxis.XAxisPosition.BOTTOM;
        boolean bottom = xAxis.getPosition() != XAxis.XAxisPosition.TOP;
        float left = getPaddingLeft() + labelWidth + 2 * pad;
        float right = getWidth() - getPaddingRight() - labelWidth - 2 * pad;
        float upper = getPaddingTop() + pad + (top ? textHeight + pad : 0f);
        float legendY = getHeight() - getPaddingBottom() - pad;
        float lower = legendY - textHeight - pad - (bottom ? textHeight + pad : 0f);
        if (right <= left || lower <= upper) {
            return;
        }
        float slot = (right - left) / count;

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(235, 235, 235));
            canvas.drawRect(left, upper, right, lower, paint);
        }

        // The value scale: labels at both sides, grid lines where an axis asks for them.
        for (int i = 0; i <= GRID_STEPS; i++) {
            float y = lower - (lower - upper) * i / GRID_STEPS;
            // One set of grid lines serves both axes here, while MPAndroidChart draws each axis's
            // own grid lines at that axis's scale.
            if (axisLeft.isDrawGridLinesEnabled() || axisRight.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                paint.setStrokeWidth(1f);
                canvas.drawLine(left, y, right, y, paint);
            }
            String label = valueLabel(min, max, i);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(label, left - pad, y + textHeight / 3, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(label, right + pad, y + textHeight / 3, paint);
        }

        // The x labels, thinned out so that they do not overlap.
        float widest = 0f;
        for (String x : data.getXVals()) {
            widest = Math.max(widest, paint.measureText(x));
        }
        int every = Math.max(1, (int) Math.ceil((widest + pad) / slot));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.getXVals().size(); i += every) {
            float x = left + slot * (i + 0.5f);
            if (top) {
                canvas.drawText(data.getXVals().get(i), x, upper - pad, paint);
            }
            if (bottom) {
                canvas.drawText(data.getXVals().get(i), x, lower + pad + textHeight, paint);
            }
        }

        // Bars: the sets share each slot side by side.
        float zero = yOf(0f, min, max, upper, lower);
        float barWidth = slot * 0.8f / Math.max(1, bars.size());
        for (int s = 0; s < bars.size(); s++) {
            paint.setColor(bars.get(s).getColor());
            for (BarEntry e : bars.get(s).getEntries()) {
                float x = left + slot * e.getXIndex() + slot * 0.1f + barWidth * s;
                float y = yOf(e.getVal(), min, max, upper, lower);
                canvas.drawRect(x, Math.min(y, zero), x + barWidth, Math.max(y, zero), paint);
            }
        }

        // Lines: a polyline through the entries in their order, with a dot at each point.
        for (LineDataSet set : lines) {
            Path path = new Path();
            for (int i = 0; i < set.getEntries().size(); i++) {
                Entry e = set.getEntries().get(i);
                float x = left + slot * (e.getXIndex() + 0.5f);
                float y = yOf(e.getVal(), min, max, upper, lower);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            for (Entry e : set.getEntries()) {
                canvas.drawCircle(left + slot * (e.getXIndex() + 0.5f),
                        yOf(e.getVal(), min, max, upper, lower), set.getCircleSize() * density, paint);
            }
        }

        // The legend along the bottom, the description at the bottom right.
        float x = left;
        paint.setTextAlign(Paint.Align.LEFT);
        List<String> labels = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        for (BarDataSet set : bars) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
        for (LineDataSet set : lines) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
        for (int i = 0; i < labels.size(); i++) {
            paint.setColor(colors.get(i));
            canvas.drawRect(x, legendY - textHeight * 0.7f, x + textHeight * 0.7f, legendY, paint);
            x += textHeight * 0.7f + pad;
            paint.setColor(Color.BLACK);
            canvas.drawText(labels.get(i), x, legendY, paint);
            x += paint.measureText(labels.get(i)) + 3 * pad;
        }
        if (description != null && description.length() > 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, right, legendY, paint);
        }
    }

    private static String valueLabel(float min, float max, int step) {
        return String.valueOf(Math.round(min + (max - min) * step / GRID_STEPS));
    }

    private static float yOf(float val, float min, float max, float upper, float lower) {
        return lower - (val - min) / (max - min) * (lower - upper);
    }
}
