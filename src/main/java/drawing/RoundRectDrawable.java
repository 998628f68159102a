/*
 * Paints a rounded rectangle with one anti-aliased paint, using the public bounds rectangle and
 * radius fields. That rectangle starts empty and is separate from the Drawable's own bounds, so
 * nothing shows until a caller fills it.
 */
package drawing;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class RoundRectDrawable extends Drawable {

    public RectF bounds = new RectF();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public float radius;

    public void setPaintColor(int color) {
        paint.setColor(color);
        // Asks the host callback to redraw, so the new color appears without the owner
        // invalidating manually.
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, so the framework does not treat this drawable as covering its
        // whole area; the rounded corners leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
