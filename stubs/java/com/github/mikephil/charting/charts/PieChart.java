// Stand-in for MPAndroidChart's PieChart: a View drawing its slices as plain arcs in the data set's colours.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import java.util.List;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private CharSequence centerText;
    private boolean drawHole = true, drawCenterText = true, drawEntryLabels = true;
    private float centerTextSize = 12f;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * The legend is kept but never drawn here, unlike MPAndroidChart, which draws a legend by
     * default.
     */
    public Legend getLegend() {
        return legend;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data, this draws nothing, whereas MPAndroidChart shows its no-data text.
        if (data == null || data.getDataSet() == null) return;
        List<PieEntry> entries = data.getDataSet().getEntries();
        float total = 0;
        for (PieEntry e : entries) total += e.getValue();
        float r = Math.min(getWidth(), getHeight()) / 2f, cx = getWidth() / 2f, cy = getHeight() / 2f;
        float density = getResources().getDisplayMetrics().density;
        if (total > 0) {
            RectF box = new RectF(cx - r, cy - r, cx + r, cy + r);
            float start = 270f, labelRadius = drawHole ? r * 0.75f : r * 0.6f;
            text.setColor(Color.WHITE);
            text.setTextSize(data.getValueTextSize() * density);
            for (int i = 0; i < entries.size(); i++) {
                PieEntry entry = entries.get(i);
                float sweep = 360f * entry.getValue() / total;
                paint.setColor(data.getDataSet().getColor(i));
                canvas.drawArc(box, start, sweep, true, paint);
                if (sweep > 0) {
                    String label = data.getValueFormatter().getFormattedValue(entry.getValue());
                    if (drawEntryLabels && entry.getLabel() != null) label = entry.getLabel() + " " + label;
                    double mid = Math.toRadians(start + sweep / 2);
                    canvas.drawText(label, cx + labelRadius * (float) Math.cos(mid), cy + labelRadius * (float) Math.sin(mid), text);
                }
                start += sweep;
            }
        }
        if (drawHole) {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, r * 0.5f, paint);
        }
        if (drawCenterText && centerText != null) {
            text.setColor(Color.BLACK);
            text.setTextSize(centerTextSize * density);
            canvas.drawText(centerText.toString(), cx, cy + text.getTextSize() / 3, text);
        }
    }
}
