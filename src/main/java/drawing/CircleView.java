/*
 * Draws one anti-aliased gray circle that fills the shorter side of the view and stays centered.
 * onSizeChanged recomputes the shared center and radius fields, and onDraw only reads them, so a
 * draw before the first size change paints a zero-radius circle at (0,0).
 */
package drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

public class CircleView extends View {
    public Paint paint;
    public PointF center;
    public float radius;

    public CircleView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        center = new PointF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawCircle(center.x, center.y, radius, paint);
    }

    @Override
    public void onSizeChanged(int widthPx, int heightPx, int oldWidthPx, int oldHeightPx) {
        super.onSizeChanged(widthPx, heightPx, oldWidthPx, oldHeightPx);
        center.set(widthPx * 0.5f, heightPx * 0.5f);
        // Radius is half the smaller side, so a 200x100 view gets center (100,50) and radius 50,
        // touching the top and bottom edges.
        radius = Math.min(widthPx, heightPx) * 0.5f;
    }
}
