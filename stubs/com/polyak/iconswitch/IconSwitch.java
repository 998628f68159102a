// Stand-in for the IconSwitch library (com.polyak:icon-switch, not served): only the members this app calls.
package com.polyak.iconswitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A two-state switch drawn as a track with a thumb on its left or right half. A tap moves the
 * thumb to the other side and tells the listener; setChecked moves it without telling.
 */
public class IconSwitch extends View {

    public enum Checked {
        LEFT, RIGHT;

        public Checked toggle() {
            return this == LEFT ? RIGHT : LEFT;
        }
    }

    public interface CheckedChangeListener {
        void onCheckChanged(Checked current);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Checked checked = Checked.LEFT;
    private CheckedChangeListener listener;

    public IconSwitch(Context context) {
        this(context, null);
    }

    public IconSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.LTGRAY);
        setClickable(true);
        setOnClickListener(v -> {
            checked = checked.toggle();
            invalidate();
            if (listener != null) {
                listener.onCheckChanged(checked);
            }
        });
    }

    public Checked getChecked() {
        return checked;
    }

    public void setChecked(Checked checked) {
        this.checked = checked;
        invalidate();
    }

    public void setCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (56 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, h / 2, h / 2, trackPaint);
        // Off (left) grey, on (right) green, so the two states read apart.
        thumbPaint.setColor(checked == Checked.RIGHT ? Color.rgb(0x2E, 0x7D, 0x32) : Color.DKGRAY);
        float cx = checked == Checked.RIGHT ? w - h / 2 : h / 2;
        canvas.drawCircle(cx, h / 2, h / 2 - h / 8, thumbPaint);
    }
}
