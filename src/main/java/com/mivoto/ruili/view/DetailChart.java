/*
 * Draws a 24-slot daily bar chart on a Canvas: hour labels along the bottom, two dashed grid lines
 * with their values, and one rounded bar per sample with its value printed above it. The
 * constructor reads colors and sizes from styled attributes and then builds the paints in
 * initPaints. setDailyList stores paired value and slot-index lists, rescales MAXVALUE and
 * invalidates. Each onDraw recomputes the layout fields from the current size and padding before
 * drawHourLabels, drawGrid and drawBars read them, so those helpers depend on being called from
 * onDraw.
 */
package com.mivoto.ruili.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.mivoto.ruili.R;
import com.mivoto.ruili.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailChart extends View {

    private Context context;
    Path path;
    DisplayMetrics displayMetrics;
    int color;				// dark color
    int highlightColor;		// highlight color
    int labelColor;
    int strokeWidth = dp2px( 1 );
    Paint paint;
    float barStep = 0;
    float chartWidth = 0;	// 画柱状图区域的宽度  = 控件总宽度 - padding - paddingRight
    float chartHeight = 0;
    String sampleTime = "00:00";
    Rect labelBounds; // rect that bounds the label in its minimum rectangle

		/**
		 * Top of the value scale: a value equal to it reaches the chart top, and larger values are
		 * clamped to it. setDailyList and setMAXVALUE replace it.
		 */
		private int MAXVALUE = 20000;

    float startX = 0;	// chart bar 画柱状的起始点 X轴坐标点
    float labelSize;
    float barLabelSize;
    float gridLabelSize;
    List<Integer> dailyValues = new ArrayList<>();
    List<Integer> dailyIndexes = new ArrayList<>();
    List<String> hourLabels = new ArrayList<>();
    Paint gridPaint;	// 画chart bar上 网格
    PathEffect dashEffect;
    Paint labelPaint; // bar上 网格上 步数
    Rect gridLabelBounds; // 网格上 步数  rect that bounds the label in its minimum rectangle
    float barStrokeWidth = dp2px( 1 );
    String maxLabel = "10000\u6b65";
    private float labelOffset = dp2px( 4 );	// 网格上步数的绘制Y点偏移
    float baseline = 0;
    float bottomY = 0;
    float barWidth = 0;		// 柱状图的宽度
    float barGap = dp2px( 5 );		// 柱状图间隔
    float barChartBottom = 0;	// 柱状图底部Y轴坐标点
    float barChartTop = 0;	// 画柱状图区域的Y轴 上面

    public DetailChart(Context context) {
        this(context, null);
    }

    /**
     * Scales dp by the display density and rounds half away from zero; at density 1.5, 5dp gives
     * 7.5 + 0.5 = 8 and -1dp gives -1.5 - 0.5 = -2.
     */
    private int dp2px( float dp ) {
        return (int)( getContext().getResources().getDisplayMetrics().density * dp + ( dp >= 0 ? 1 : -1 ) * 0.5f);
    }

    // 24小时 底部 时间点
    private void drawHourLabels( Canvas canvas ) {
        // Walks the 24 slots by barWidth + barGap so each label starts at its slot. Slots 0, 4,
        // ..., 20 take hourLabels entries 0 to 5 via i / 4, and slot 23 takes the last entry and
        // ends the loop. Labels shift left by a third of the measured sample time width.
        float x = getPaddingLeft(); // bar图 绘制区域起始点x轴
        paint.setTextSize(labelSize);
        for (int i = 0; i < 24; i++) {
            paint.setColor( highlightColor );
            // 每4小时 和 23:59 画时间点
            if( i % 4  == 0 || i == 23) {
                paint.setColor(labelColor); // 底部 时间 颜色
                if(i == 23){
                    canvas.drawText(hourLabels.get(hourLabels.size() - 1), x - labelBounds.width() / 3, baseline, paint );
                    break;
                }else{
                    canvas.drawText(hourLabels.get(i / 4), x - labelBounds.width() / 3.0f, baseline, paint );
                }
            }
            x += ( barWidth + barGap );
        }
    }

    private void drawBars( Canvas canvas ) {
        // dailyIndexes.get(i) picks the slot for dailyValues.get(i), so the index list must hold
        // at least as many entries as the values. barStep is set here before getBarX reads it.
        int count = dailyValues.size();
        barStep = barWidth + barGap;
        for( int i = 0; i < count; i++ ) {
            paint.setColor( 0xffd4aa30 );
            int value = dailyValues.get( i );
            value = value > MAXVALUE ? MAXVALUE : value;
            float x = getBarX( dailyIndexes.get( i ) );
            // Maps the clamped value linearly from barChartBottom at 0 to the top padding at
            // MAXVALUE; with paddingTop 10, chartHeight 200, MAXVALUE 1800 and value 900, y = 10 +
            // 200 - 100 = 110.
            float y = (float) getPaddingTop() + chartHeight - (float)value / MAXVALUE * chartHeight;
            RectF rect = new RectF( x, y, x + barWidth, barChartBottom );
            canvas.drawRoundRect( rect, 12f, 12f, paint );

            //画文字
            String string = String.valueOf(value);
            paint.setTextSize(barLabelSize);
            paint.setColor(color);
            Rect labelBounds = new Rect();
            paint.getTextBounds(string, 0, string.length(), labelBounds);
            canvas.drawText(value+"", x+barWidth/2-labelBounds.width()/2, y-dp2px(2), paint );

        }
    }

    private float getBarX( int index ) {
        return startX + barStep * index;
    }

    private void initPaints() {
        paint = new Paint();
        paint.setColor( color );
        paint.setStrokeWidth( strokeWidth );
        paint.setStrokeJoin( Paint.Join.ROUND );
        paint.setAntiAlias(true);

        paint.setTextSize(labelSize);
        chartWidth  = getWidth();
        chartHeight = getHeight();
        labelBounds = new Rect();
        paint.getTextBounds(sampleTime, 0, sampleTime.length(), labelBounds);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // 24小时 底部时间轴 对应多少个小时
        hourLabels.add("00:00");
        hourLabels.add("04:00");
        hourLabels.add("08:00");
        hourLabels.add("12:00");
        hourLabels.add("16:00");
        hourLabels.add("20:00");
        hourLabels.add("23:59");

        gridPaint = new Paint();
        gridPaint.setColor( color );
        gridPaint.setAntiAlias( true );
        gridPaint.setStyle( Paint.Style.STROKE );
        gridLabelBounds = new Rect();
        // gridPaint keeps its default text size, so this width is maxLabel at that size; dashed
        // lines start that far right of the left padding, leaving room for the grid values.
        gridPaint.getTextBounds( maxLabel, 0, maxLabel.length(), gridLabelBounds );

        labelPaint = new Paint();
        labelPaint.setColor( color );
        labelPaint.setAntiAlias( true );
        labelPaint.setStyle( Paint.Style.STROKE );
        labelPaint.setTextSize( gridLabelSize );

        dashEffect = new DashPathEffect( new float[]{ dp2px( 2 ), dp2px( 2 ) }, 0 );
        path = new Path();
        gridPaint.setStrokeWidth( barStrokeWidth );
    }

    void drawGrid( Canvas canvas ) {
        float x = getPaddingLeft();
        // draw grid lines ，画 中间 和顶部 虚线
        path.moveTo( x + gridLabelBounds.width(), chartHeight / 2 + getPaddingTop() );
        path.lineTo( x + chartWidth,  chartHeight / 2 +  getPaddingTop());	// 中线
        path.moveTo( x + gridLabelBounds.width(), barChartTop );
        path.lineTo( x + chartWidth, barChartTop );	// 顶部线

        gridPaint.setPathEffect( dashEffect );
        canvas.drawPath( path, gridPaint );

        // draw values for those grid lines
        labelPaint.setColor(0xffffffff);

        // Each grid value sits below its line by labelOffset plus the grid text size; the middle
        // value uses integer division, so MAXVALUE 1800 prints 900.
        canvas.drawText( String.valueOf(MAXVALUE/2), x,  chartHeight / 2 + getPaddingTop() + labelOffset + gridLabelSize, labelPaint);
        canvas.drawText( String.valueOf(MAXVALUE), x, getPaddingTop() + labelOffset + gridLabelSize, labelPaint );
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor( color );
        // 设置chart 的 宽高
        chartWidth  = getWidth() - getPaddingLeft() - getPaddingRight();
        baseline = getHeight() - getPaddingBottom();	// 底部时间的Y轴偏移
        bottomY = baseline - labelBounds.height() - dp2px( 6 );
        // 24 bars share the width with 23 gaps; with chartWidth 700 and barGap 5, barWidth = (700
        // - 115) / 24 = 24.375.
        barWidth = (chartWidth - barGap * 23) / 24;
        barChartBottom = bottomY;
        barChartTop = getPaddingTop();
        chartHeight = barChartBottom - barChartTop;

        drawHourLabels( canvas );
        drawGrid( canvas );

        startX = getPaddingLeft();

        // 绘制 bar
        if( dailyValues != null ) {
            if( dailyValues.size() >= 1 ) {
                paint.setColor( highlightColor );
                drawBars( canvas );
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            event.getX();
            event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The lists are stored as given and read by drawBars in position pairs. When the largest value
     * is above 0, MAXVALUE becomes the smallest multiple of 600 at or above it: 1250 gives 1800,
     * 600 gives 600. With a null list or no positive value, the previous MAXVALUE stays.
     */
    public void setDailyList( List dailyData, List dailyIndexs ) {
        dailyValues = dailyData;
        dailyIndexes = dailyIndexs;
        if(dailyData!=null){
            int maxtemp = 0;
            for (Integer value : (List<Integer>)dailyData) {
                if (maxtemp < value ){
                    maxtemp = value;
                }
            }
            if(maxtemp!=0){
                for(int i = 1; ; i++){
                    if(maxtemp <= i*600){
                        MAXVALUE = i*600;
                        break;
                    }
                }
            }
        }

        invalidate();
    }

    /**
     * Does not invalidate, and the next setDailyList with a positive maximum replaces this value,
     * so call it afterwards to keep a fixed scale.
     */
    public void setMAXVALUE(int maxvalue){
        this.MAXVALUE = maxvalue;
        maxLabel = String.valueOf(""+MAXVALUE/2);
    }

    public DetailChart(Context context, AttributeSet attrs) {
        this( context, attrs, 0 );
    }

    public DetailChart(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr );
        this.context =context;
        // color and labelColor are both read from the darkcolor attribute, so labelColor only
        // differs from color when that attribute is unset.
        TypedArray array = context.obtainStyledAttributes( attrs, R.styleable.weekLineChart );
        color = array.getColor( R.styleable.weekLineChart_darkcolor, 0xff1b6768 );
        highlightColor = array.getColor( R.styleable.weekLineChart_highlightcolor, 0x8001aea3 );
        array.getColor(R.styleable.weekLineChart_darkcolor, 0xff89fdea);
        labelColor = array.getColor(R.styleable.weekLineChart_darkcolor, 0xff434343);
        barGap = array.getDimension( R.styleable.weekLineChart_barGap, DensityUtils.dip2px( getContext(), 32 ) );
        labelSize = array.getDimension( R.styleable.weekLineChart_label, DensityUtils.dip2px( getContext(), 12 ) );
        barLabelSize =  array.getDimension( R.styleable.weekLineChart_barLabel, DensityUtils.dip2px( getContext(), 10 ) );
        gridLabelSize = array.getDimension( R.styleable.weekLineChart_gridLabel, DensityUtils.dip2px( getContext(), 8 ) );
        array.recycle();
        // Runs last because initPaints measures text with labelSize and uses context, both set
        // above.
        initPaints();
    }
}
