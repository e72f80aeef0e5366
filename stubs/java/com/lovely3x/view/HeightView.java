// Stands in for lovely3x's HeightView (com.lovely3x.view, not served by the registry): a ruler of
// `lines` marks, `space` px apart, valued startLineValue + index * setupValue. Dragging moves it
// under the centre marker; on release it settles on the nearest mark and reports it. Once laid out it
// reports the mark it stands on, so a ruler left untouched still gives its value.
package com.lovely3x.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HeightView extends View {
    public static final int HORIZONTAL = 2;

    public interface OnItemChangedListener {
        void onItemChanged(int index, int value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int orientation = HORIZONTAL;
    private int markerWidth = 10;
    private int markerColor = 0xffff0000;
    private int lineColor = 0xff000000;
    private int textColor = 0xff000000;
    private int textSize = 30;
    private float ratio = 0.5f;
    private int space = 20;
    private int longLineLength = 60;
    private int shortLineLength = 40;
    private int startLineValue;
    private int lines = 100;
    private int setupValue = 1;
    private int currentLineIndex;
    // Drag offset in px from the current mark, while a finger is down.
    private float dragOffset;
    private float downPos;
    private OnItemChangedListener listener;

    public HeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidate();
    }

    public void setMarkerWidth(int markerWidth) {
        this.markerWidth = markerWidth;
        invalidate();
    }

    public void setMarkerColor(int markerColor) {
        this.markerColor = markerColor;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    // The marker's length as a share of the long line.
    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }

    public void setSpace(int space) {
        this.space = space;
        invalidate();
    }

    public void setLongLineLength(int longLineLength) {
        this.longLineLength = longLineLength;
        invalidate();
    }

    public void setShortLineLength(int shortLineLength) {
        this.shortLineLength = shortLineLength;
        invalidate();
    }

    public void setStartLineValue(int startLineValue) {
        this.startLineValue = startLineValue;
        invalidate();
    }

    public void setLines(int lines) {
        this.lines = lines;
        invalidate();
    }

    // 每个刻度代表的数值
    public void setSetupValue(int setupValue) {
        this.setupValue = setupValue;
        invalidate();
    }

    public void setCurrentLineIndex(int index) {
        currentLineIndex = Math.max(0, Math.min(lines, index));
        invalidate();
        report();
    }

    private void report() {
        if (listener != null) {
            listener.onItemChanged(currentLineIndex, startLineValue + currentLineIndex * setupValue);
        }
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.listener = listener;
        post(this::report);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pos = orientation == HORIZONTAL ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downPos = pos;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = downPos - pos;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int index = currentLineIndex + Math.round(dragOffset / space);
                dragOffset = 0;
                setCurrentLineIndex(index);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean horizontal = orientation == HORIZONTAL;
        float center = (horizontal ? getWidth() : getHeight()) / 2f;
        paint.setTextSize(textSize);
        paint.setTextAlign(horizontal ? Paint.Align.CENTER : Paint.Align.LEFT);
        for (int i = 0; i <= lines; i++) {
            float pos = center + (i - currentLineIndex) * space - dragOffset;
            if (pos < -space || pos > (horizontal ? getWidth() : getHeight()) + space) {
                continue;
            }
            // A long line with its value every 10 marks.
            boolean major = i % 10 == 0;
            int length = major ? longLineLength : shortLineLength;
            paint.setColor(lineColor);
            paint.setStrokeWidth(2);
            if (horizontal) {
                canvas.drawLine(pos, 0, pos, length, paint);
            } else {
                canvas.drawLine(0, pos, length, pos, paint);
            }
            if (major) {
                paint.setColor(textColor);
                String text = String.valueOf(startLineValue + i * setupValue);
                if (horizontal) {
                    canvas.drawText(text, pos, longLineLength + textSize, paint);
                } else {
                    canvas.drawText(text, longLineLength + 10, pos + textSize / 3f, paint);
                }
            }
        }
        paint.setColor(markerColor);
        paint.setStrokeWidth(markerWidth);
        float markerLength = longLineLength * (1 + ratio);
        if (horizontal) {
            canvas.drawLine(center, 0, center, markerLength, paint);
        } else {
            canvas.drawLine(0, center, markerLength, center, paint);
        }
    }
}
