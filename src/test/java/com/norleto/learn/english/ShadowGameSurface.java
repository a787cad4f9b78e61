package com.norleto.learn.english;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The phone's display for the balloon game's SurfaceView (Robolectric has none): the game draws a frame only when
 * the test lets it ({@link #nextFrame()}), and the test reads where each text of that frame was drawn.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {
    private static final Semaphore frames = new Semaphore(0), drawn = new Semaphore(0);
    public static final Map<String, PointF> texts = new ConcurrentHashMap<>();
    private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
        final Surface surface = new Surface(new SurfaceTexture(false));
        final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            frames.acquireUninterruptibly();
            texts.clear();
            return new Canvas(bitmap) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    texts.put(text, new PointF(x, y));
                }
            };
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            drawn.release();
        }
    };

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** Lets the game draw one frame; false when it drew none (the game is over). */
    public static boolean nextFrame() throws InterruptedException {
        frames.release();
        return drawn.tryAcquire(500, TimeUnit.MILLISECONDS);
    }

    /** Lets the game run on by itself. */
    public static void runFree() {
        frames.release(100000);
    }
}
