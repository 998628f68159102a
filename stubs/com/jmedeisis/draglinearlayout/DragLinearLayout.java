// Stand-in for the DragLinearLayout library (com.jmedeisis:draglinearlayout, not served): only the members this app calls.
package com.jmedeisis.draglinearlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout whose children can be reordered by dragging their handle: the child
 * follows the finger and trades places with a neighbour once it passes that neighbour's middle.
 */
public class DragLinearLayout extends LinearLayout {

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Lets [child] be dragged by touching [dragHandle] (a view inside it). */
    @SuppressLint("ClickableViewAccessibility")
    public void setViewDraggable(View child, View dragHandle) {
        dragHandle.setOnTouchListener(new HandleTouch(child));
    }

    private final class HandleTouch implements OnTouchListener {
        private final View child;
        // Raw y of the finger that matches translation 0 of the child in its current slot.
        private float originY;

        HandleTouch(View child) {
            this.child = child;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (indexOfChild(child) < 0) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    originY = event.getRawY();
                    child.setTranslationZ(8 * getResources().getDisplayMetrics().density);
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dy = event.getRawY() - originY;
                    int index = indexOfChild(child);
                    float middle = child.getTop() + dy + child.getHeight() / 2f;
                    // Tops are only current once the last swap has been laid out.
                    boolean settled = !isLayoutRequested();
                    if (settled && dy > 0 && index + 1 < getChildCount()) {
                        View next = getChildAt(index + 1);
                        if (middle > next.getTop() + next.getHeight() / 2f) {
                            // The neighbour moves above; the child's slot moves down by its height.
                            removeViewAt(index + 1);
                            addView(next, index);
                            originY += slot(next);
                            dy = event.getRawY() - originY;
                        }
                    } else if (settled && dy < 0 && index > 0) {
                        View previous = getChildAt(index - 1);
                        if (middle < previous.getTop() + previous.getHeight() / 2f) {
                            removeViewAt(index - 1);
                            addView(previous, index);
                            originY -= slot(previous);
                            dy = event.getRawY() - originY;
                        }
                    }
                    child.setTranslationY(dy);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    child.setTranslationY(0);
                    child.setTranslationZ(0);
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return true;
                default:
                    return false;
            }
        }

        private int slot(View view) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int margins = 0;
            if (params instanceof MarginLayoutParams) {
                margins = ((MarginLayoutParams) params).topMargin + ((MarginLayoutParams) params).bottomMargin;
            }
            return view.getHeight() + margins;
        }
    }
}
