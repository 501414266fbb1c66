// Stands in for SmoothProgressBar's SmoothProgressDrawable (fr.castorflex.android.smoothprogressbar), the
// indeterminate drawable the app copied into unnamed.ProgressDrawable: a thin bar whose coloured sections
// move along the width, made through ProgressDrawable.Builder.
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

public class ProgressDrawable extends Drawable implements Animatable, Runnable {

    private static final long FRAME_DURATION = 1000 / 60;
    /**
     * Colours, section count and speed are fixed in this stub, so no screen can change them; the
     * library's builder lets a screen set them through color or colors, sectionsCount and speed.
     */
    private static final int[] COLORS = { 0xff33b5e5, 0xff99cc00, 0xffffbb33, 0xffff4444 };
    private static final int SECTIONS = 4;
    private static final float SPEED = 0.02f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Interpolator interpolator;
    private final boolean reversed;
    private final boolean mirrorMode;
    private boolean running;
    private float offset;
    private int colorIndex;

    ProgressDrawable(Context context, Interpolator interpolator, boolean reversed, boolean mirrorMode, boolean rounded) {
        this.interpolator = interpolator;
        this.reversed = reversed;
        this.mirrorMode = mirrorMode;
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is always 4dp here, whereas the library's builder also takes a strokeWidth
        // that overrides its default.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeCap(rounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.width() <= 0) {
            return;
        }
        float centerY = bounds.centerY();
        float width = mirrorMode ? bounds.width() / 2f : bounds.width();
        float sectionWidth = 1f / SECTIONS;
        float prev = 0;
        for (int i = 0; i <= SECTIONS; i++) {
            // each section starts at an interpolated position, so the sections crowd and spread as they move
            float fraction = Math.min(1f, Math.max(0f, offset + (i - 1) * sectionWidth));
            float pos = interpolator.getInterpolation(fraction) * width;
            if (i > 0) {
                paint.setColor(COLORS[(colorIndex + SECTIONS - i) % COLORS.length]);
                drawLine(canvas, bounds, prev, pos, centerY, width);
            }
            prev = pos;
        }
    }

    private void drawLine(Canvas canvas, Rect bounds, float from, float to, float y, float width) {
        if (to <= from) {
            return;
        }
        if (mirrorMode) {
            float center = bounds.left + width;
            if (reversed) {
                canvas.drawLine(bounds.left + from, y, bounds.left + to, y, paint);
                canvas.drawLine(bounds.right - to, y, bounds.right - from, y, paint);
            } else {
                canvas.drawLine(center - to, y, center - from, y, paint);
                canvas.drawLine(center + from, y, center + to, y, paint);
            }
        } else if (reversed) {
            canvas.drawLine(bounds.right - to, y, bounds.right - from, y, paint);
        } else {
            canvas.drawLine(bounds.left + from, y, bounds.left + to, y, paint);
        }
    }

    @Override
    public void run() {
        offset += SPEED;
        if (offset >= 1f / SECTIONS) {
            offset -= 1f / SECTIONS;
            colorIndex = (colorIndex + 1) % COLORS.length;
        }
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DURATION);
        invalidateSelf();
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DURATION);
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            start();
        } else {
            stop();
        }
        return changed;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Builds the drawable; the setters are spelled the ways the screens call them. */
    public static class Builder {
        private final Context context;
        private Interpolator interpolator = new AccelerateInterpolator();
        private boolean reversed;
        private boolean mirrorMode;
        private boolean rounded;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder interpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            return interpolator(interpolator);
        }

        public Builder reversed(boolean reversed) {
            this.reversed = reversed;
            return this;
        }

        public Builder mirrorMode(boolean mirrorMode) {
            this.mirrorMode = mirrorMode;
            return this;
        }

        public Builder setRounded(boolean rounded) {
            this.rounded = rounded;
            return this;
        }

        public Builder setCircular(boolean circular) {
            return setRounded(circular);
        }

        public ProgressDrawable build() {
            return new ProgressDrawable(context, interpolator, reversed, mirrorMode, rounded);
        }
    }

    /** The same builder under the name half of the screens use. */
    public static class ProgressDrawableBuilder extends Builder {
        public ProgressDrawableBuilder(Context context) {
            super(context);
        }
    }
}
