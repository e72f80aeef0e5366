/*
 * Abstract view that draws a month as six rows of seven cells and turns taps into cell
 * coordinates. A subclass fills rows through setCell; onDraw then lets each Row draw its cells.
 * Each Cell draws its day number plus an optional ring coloured by its day value. Cell width is
 * the view width divided by seven, set when the size changes. Cell height is a fixed dimension
 * resource, reported once to the listener. onTouchEvent treats a press and release that stay
 * within the touch slop as a tap and passes its column and row to onCellClicked.
 */
package com.mivoto.ruili.homepage.sleep.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.mivoto.ruili.R;

public abstract class CalendarView extends View {
    //每个cell的宽度和高度
    private int cellWidth;
    private int cellHeight;

    private Paint circlePaint;
    private Paint textPaint;
    private Paint signPaint;

    /**
     * Only set here, so drawCell always takes its highlight branches.
     */
    private boolean highlightToday = true;

    /**
     * Six rows cover any month: at most 6 offset days plus 31 days fit in 42 cells.
     */
    public Row[] rows = new Row[6];

    /**
     * Created with the view; drawCell compares cell dates against it.
     */
    public CustomDate today = new CustomDate();

    private float downX;
    private float downY;

    /**
     * Platform distance in pixels that a finger may move and still count as a tap.
     */
    private int touchSlop;

    /**
     * Makes onSizeChanged report the cell height to the listener only on the first size change.
     */
    private boolean sizeReported;

    public CalendarView(Context context) {
        super(context);
        initPaints(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        //设置抗锯齿效果
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        signPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //设置滑动距离
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        //设置单元格高度
        cellHeight = getResources().getDimensionPixelOffset(R.dimen.calendar_view_height);

        signPaint.setColor(ContextCompat.getColor(getContext(), R.color.cal_sign_color));
    }

    protected abstract void onCellClicked(int x, int y);

    public abstract CustomDate getClickDate();

    public abstract OnCalenderListener getOnCalenderListener();

    public abstract void setOnCalenderListener(OnCalenderListener l);

    public abstract int getClickRow();

    public abstract CustomDate getShowDate();

    public abstract void setShowDate(CustomDate date);

    public abstract void goPreviousMonth();

    public abstract void goNextMonth();

    /**
     * Reuses the Cell object when the slot is filled. Callers that replace the Row first, as
     * fillCells does, get a new Cell. row must be 0–5, col must be 0–6, and rows[row] must exist.
     */
    protected void setCell(int row, int col, CustomDate date, State state, RecordState recordstate, int value) {
        if (rows[row].cells[col] != null) {
            rows[row].cells[col].updateCell(date, state, recordstate, value);
        } else {
            Cell cell = new Cell(date, state, recordstate, col, row, value);
            rows[row].cells[col] = cell;
        }
    }

    class Row {
        public Cell[] cells = new Cell[7];

        Row(int i) {
        }

        public void drawCells(Canvas canvas) {
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] != null) {
                    // Neighbour cells are passed along; the first and last cells get null on their
                    // outer side.
                    Cell nextCell = i + 1 < cells.length ? cells[i + 1] : null;
                    Cell prevCell = i - 1 >= 0 ? cells[i - 1] : null;
                    cells[i].drawCell(canvas, prevCell, nextCell);
                }
            }
        }
    }

    class Cell {
        public CustomDate date;
        public State state;
        public int column;
        public int row;
        int dayValue;

        public Cell(CustomDate date, State state, RecordState recordstate,
                    int column, int row, int dayValue) {
            this.date = date;
            this.state = state;
            this.column = column;
            this.row = row;
            this.dayValue = dayValue;
        }

        /**
         * Only current-month, today and selected days are painted. The text is centred
         * horizontally by its measured width and lowered by two-thirds of the width of "1" so it
         * sits near the vertical centre.
         */
        public void drawCell(Canvas canvas, Cell prevCell, Cell nextCell) {
            //如果当前单元格不是这个月的就没必要画了
            if (state == State.NEXT_MONTH_DAY || state == State.PAST_MONTH_DAY) {
                return;
            }

            //设置字体颜色
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.drak_calendar_text_color));

            // Centre of the cell: with cellWidth 150 and column 2, x = 375; y follows the same
            // rule with cellHeight.
            float x = (float) (cellWidth * (column + 0.5));
            float y = (float) (cellHeight * (row + 0.5));
            String day = date.day + "";
            // Leaves a 20-pixel margin inside half the cell width, so 150-wide cells get radius
            // 55.
            int radius = cellWidth / 2 - 20;
            //根据当天的值设置圆圈颜色
            if (dayValue >= 100) {
                // Values of 100 or more draw the ring in the sign colour; lower values use arc1.
                circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.cal_sign_color));
            } else {
                circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.arc1));
            }
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(4.0F);

            switch (state) {
                case CURRENT_MONTH_DAY: // 当前月日期
                    // Rings appear only where compareTo against today does not return 1 and the
                    // value is non-zero.
                    if (date.compareTo(today) != 1) {
                        //画个圈
                        if (dayValue != 0) {
                            canvas.drawCircle(x, y, radius, circlePaint);
                        }
                    }
                    break;
                case TODAY: // 今天
                    Log.d("clickData", " today:");
                    // Today gets a ring only for positive values; its text colour changes
                    // regardless.
                    if (dayValue > 0) {
                        //画个圈
                        canvas.drawCircle(x, y, radius, circlePaint);
                    }
                    if (highlightToday) {
                        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.cal_sign_color));
                    }
                    break;
                case CLICK_DAY: // 点击某一天
                    Log.d("clickData", date.toString());
                    if (highlightToday) {
                        // Selected days switch to the black title colour, unless the selected day
                        // is today.
                        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.base_black_title_color));
                        signPaint.setStyle(Paint.Style.STROKE);
                        signPaint.setStrokeWidth(4.0F);
                        if (date.isSameDay(today)) {
                            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.cal_sign_color));
                            //画个圈
                            if (dayValue > 0) {
                                canvas.drawCircle(x, y, radius, circlePaint);
                            }
                        }
                        if (dayValue > 0) {
                            canvas.drawCircle(x, y, radius, circlePaint);
                        }

                    } else {
                        //画个圈
                        canvas.drawCircle(x, y, radius, circlePaint);
                    }
                    break;
                default:
                    break;
            }
            //根据字体宽度调整位置
            canvas.drawText(day,
                    x - (textPaint.measureText(day) / 2),
                    y + (textPaint.measureText("1", 0, 1) * 2 / 3), textPaint);
        }

        /**
         * 更新此单元格
         *
         * @param date  日期
         * @param state 状态
         * @param value 当天的值
         */
        public void updateCell(CustomDate date, State state, RecordState recordstate, int value) {
            // The record state is accepted but not kept by the cell.
            this.date = date;
            this.state = state;
            this.dayValue = value;
        }
    }

    /**
     * 枚举当前单元格的状态
     */
    enum State {
        /**
         * 当前月日期
         */
        CURRENT_MONTH_DAY,
        /**
         * 今天（若当天在当前月内）
         */
        TODAY,
        /**
         * 点击哪天
         */
        CLICK_DAY,
        /**
         * 上一个月日期
         */
        PAST_MONTH_DAY,
        /**
         * 下一个月日期
         */
        NEXT_MONTH_DAY
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null rows are skipped, so drawing before a subclass fills the grid draws nothing.
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] != null) {
                rows[i].drawCells(canvas);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a width of 1050 gives 150-pixel cells and text size 50; integer division drops
        // leftover pixels.
        cellWidth = w / 7;
        if (!sizeReported) {
            // Reporting once is enough because cellHeight does not change after initPaints.
            if (getOnCalenderListener() != null) {
                getOnCalenderListener().onCellHeightMeasured(cellHeight);
            }
            sizeReported = true;
        }

        //调整字符串体大小
        textPaint.setTextSize(cellWidth / 3);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX(); //记录按下时触摸点的x、y坐标
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float upX = event.getX();
                float upY = event.getY();
                float xDistance = upX - downX;
                float yDistance = upY - downY;
                // Both axes must stay under the touch slop; larger moves are left alone as swipes.
                if (Math.abs(xDistance) < touchSlop && Math.abs(yDistance) < touchSlop) {
                    //计算事件是第几列被点击 这就是根据触摸点的坐标来获取点击的是哪个列
                    int col = (int) (downX / cellWidth);
                    //计算事件是第几行被点击
                    int row = (int) (downY / cellHeight);
                    // Position comes from the down point: downX 400 with 150-wide cells gives
                    // column 2. Columns beyond 6 and rows beyond 5 are filtered out in
                    // onCellClicked.
                    onCellClicked(col, row);
                }
                break;
            }
        }
        // Returning true keeps the view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }
}
