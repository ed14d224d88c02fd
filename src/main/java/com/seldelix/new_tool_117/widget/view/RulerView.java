/*
 * Draws a millimetre scale with a movable marker line and an orange block, and reports the picked
 * length in whole millimetres. Every on-screen length, from tick heights to text size, is a
 * multiple of mm. The setters and touches redraw through invalidate, so the caller only needs to
 * set values.
 */
package com.seldelix.new_tool_117.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler along the view's left-to-right edge in real millimetres (from the screen's xdpi), with a
 * block the user drags; on release the block snaps to the nearest mark (kedu, in mm).
 */
public class RulerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mm;
    private float lineX;
    private int kedu;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // There are 25.4 mm per inch, so at an xdpi of 254 one millimetre is 10 pixels.
        mm = getResources().getDisplayMetrics().xdpi / 25.4f;
        paint.setTextSize(3 * mm);
    }

    public float getLineX() {
        return lineX;
    }

    public void setLineX(float lineX) {
        this.lineX = lineX;
        invalidate();
    }

    public int getKedu() {
        return kedu;
    }

    public void setKedu(int kedu) {
        this.kedu = kedu;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.BLACK);
        for (int i = 0; i * mm <= getWidth(); i++) {
            float x = i * mm;
            // Every tenth mark is a centimetre and gets the longest tick and its number; every
            // fifth gets a middle tick.
            canvas.drawLine(x, 0, x, i % 10 == 0 ? 8 * mm : i % 5 == 0 ? 6 * mm : 4 * mm, paint);
            if (i % 10 == 0) {
                canvas.drawText(String.valueOf(i / 10), x + mm / 2, 11 * mm, paint);
            }
        }
        canvas.drawText(kedu + " mm", lineX + 4 * mm, getHeight() / 2f - 6 * mm, paint);
        canvas.drawLine(lineX, 0, lineX, getHeight(), paint);
        paint.setColor(0xFFF08A24);
        canvas.drawRect(lineX - 3 * mm, getHeight() / 2f - 4 * mm, lineX + 3 * mm, getHeight() / 2f + 4 * mm, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Negative x, from a finger past the left edge, is clamped to 0. With mm at 10 px, x = 57
        // gives kedu 6, and on release lineX becomes 60.
        kedu = Math.max(0, Math.round(event.getX() / mm));
        lineX = event.getAction() == MotionEvent.ACTION_UP ? kedu * mm : Math.max(0, event.getX());
        invalidate();
        return true;
    }
}
