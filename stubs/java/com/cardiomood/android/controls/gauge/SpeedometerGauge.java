// Stand-in for CardioMood's SpeedometerGauge: a half-dial View with coloured ranges, tick labels and a needle.
package com.cardiomood.android.controls.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class SpeedometerGauge extends View {
    public interface LabelConverter {
        String getLabelFor(double progress, double maxProgress);
    }

    private final List<double[]> ranges = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double maxSpeed = 100, speed, majorTickStep = 20;
    private int minorTicks, labelTextSize = 12;
    private LabelConverter labelConverter;

    public SpeedometerGauge(Context context) {
        this(context, null);
    }

    public SpeedometerGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * No check here, so a limit of zero or less only makes onDraw draw nothing; the CardioMood
     * gauge throws IllegalArgumentException for such a limit.
     */
    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    public void setMinorTicks(int minorTicks) {
        this.minorTicks = minorTicks;
        invalidate();
    }

    /**
     * A step of zero or less is accepted here and just draws no ticks; the CardioMood gauge throws
     * IllegalArgumentException instead.
     */
    public void setMajorTickStep(double majorTickStep) {
        this.majorTickStep = majorTickStep;
        invalidate();
    }

    /**
     * Any speed is clamped into 0..maxSpeed here; the CardioMood gauge throws
     * IllegalArgumentException for a negative speed and only caps at maxSpeed.
     */
    public void setSpeed(double speed) {
        this.speed = Math.max(0, Math.min(maxSpeed, speed));
        invalidate();
    }

    public void setLabelTextSize(int labelTextSize) {
        this.labelTextSize = labelTextSize;
        invalidate();
    }

    public void setLabelConverter(LabelConverter labelConverter) {
        this.labelConverter = labelConverter;
        invalidate();
    }

    public void addColoredRange(double begin, double end, int color) {
        ranges.add(new double[]{begin, end, color});
        invalidate();
    }

    private float angleOf(double value) {
        return (float) (180 + 180 * value / maxSpeed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maxSpeed <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() * 0.9f, r = Math.min(cx, cy) * 0.9f;
        float density = getResources().getDisplayMetrics().density;
        RectF dial = new RectF(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r * 0.1f);
        for (double[] range : ranges) {
            paint.setColor((int) range[2]);
            canvas.drawArc(dial, angleOf(range[0]), angleOf(range[1]) - angleOf(range[0]), false, paint);
        }
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(labelTextSize * density);
        double step = majorTickStep / (minorTicks + 1);
        for (int i = 0; step > 0 && i * step <= maxSpeed + 1e-9; i++) {
            boolean major = i % (minorTicks + 1) == 0;
            double a = Math.toRadians(angleOf(i * step));
            float inner = major ? r * 0.8f : r * 0.88f, cos = (float) Math.cos(a), sin = (float) Math.sin(a);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + r * 0.95f * cos, cy + r * 0.95f * sin, paint);
            if (major && labelConverter != null) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(labelConverter.getLabelFor(i * step, maxSpeed), cx + r * 0.65f * cos, cy + r * 0.65f * sin, paint);
            }
        }
        double needle = Math.toRadians(angleOf(speed));
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3 * density);
        canvas.drawLine(cx, cy, cx + r * 0.9f * (float) Math.cos(needle), cy + r * 0.9f * (float) Math.sin(needle), paint);
        canvas.drawCircle(cx, cy, 5 * density, paint);
    }
}
