/*
 * Draws a filled blue shape whose top edge is a sine wave at a height set by progress. setProgress
 * clamps the value and asks for a redraw, and onDraw rebuilds the same Path object each time.
 */
package com.norleto.learn.english.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filled up to the given level (0..100) with a wavy surface.
 */
public class WaveView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int progress;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(33, 150, 243));
    }

    public void setProgress(int progress) {
        // Values are kept within 0 to 100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // level is the wave's y position measured from the top. With h 400 and progress 25, it is
        // 400 - 100 = 300.
        float level = h - h * progress / 100f;
        path.reset();
        // The path starts at the bottom-left corner, and close() joins it back along the bottom
        // edge.
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // The wave is 6 px high with a 120 px period, sampled every 4 px. Its phase moves by
            // progress*8, so the wave shifts as the level changes.
            path.lineTo(x, level + (float) (6 * Math.sin((x + progress * 8) * 2 * Math.PI / 120)));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
