/*
 * Draws a month bar chart: one slot per day with tick marks and odd day numbers along the bottom,
 * two dashed grid lines with values, and rounded bars labelled in thousands. Colors and sizes are
 * fixed in field initializers, and both constructors call initPaints. Callers supply monthDays
 * through setMonthDay and the paired index and value lists through setDailyList, each of which
 * invalidates. onDraw recomputes layout from the current size and padding, then calls
 * drawDayLabels, drawGrid and drawBars, which read those fields.
 */
package com.mivoto.ruili.view;

import android.content.Context;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailMonthChart extends View {

    private Context context;
    Path path;
    DisplayMetrics displayMetrics;
		/**
		 * Number of day slots; must be set above 0 through setMonthDay before drawing, since
		 * onDraw divides the width by it and drawDayLabels loops over it.
		 */
		int monthDays;
    int color =  0xff434343;		// dark color
    int highlightColor = 0xffeb5f12;	// highlight color
    int strokeWidth = dp2px( 1 );
    Paint paint;
    float barStep = 0;
    float chartWidth = 0;	// 画柱状图区域的宽度  = 控件总宽度 - padding - paddingRight
    float chartHeight = 0;
    String sampleDay = "00";
    Rect labelBounds; // rect that bounds the label in its minimum rectangle

		/**
		 * Top of the scale; values above it are clamped so bars stop at the top padding.
		 */
		private int MAXVALUE = 20000;

    float startX = 0;	// chart bar 画柱状的起始点 X轴坐标点
    List<Integer> dailyValues = new ArrayList<>();
    List<Integer> dailyIndexes = new ArrayList<>();
    Paint gridPaint;	// 画chart bar上 网格
    PathEffect dashEffect;
    Paint labelPaint; // bar上 网格上 步数
    Rect maxLabelBounds; // 网格上 步数  rect that bounds the label in its minimum rectangle
    float lineWidth = dp2px( 1 );
    String maxLabel = "10000";
    
    float dayLabelBaseline = 0;
    float chartBottom = 0;
    float chartTop = 0;
    float barWidth = 0;		// 柱状图的宽度
    float barGap = dp2px(3);		// 柱状图间隔

		private float labelFix1 = dp2px( 4 );	// 网格上步数的绘制Y点偏移
    float labelSize = dp2px(8); // 柱状图顶部K字体大小
    float barTop = 0;	// 画柱状图区域的Y轴 上面
    // 底部刻度 和 日期 颜色
    int barColor = 0xff434343;
    float barRadius = dp2px(15);// 每个Bar的圆角值

    // 柱状图 上面文字
    DecimalFormat format = new DecimalFormat( "0.0" );
    float labelOffset = dp2px( 2 );

    public DetailMonthChart(Context context) {
        super( context );
        this.context = context;
        initPaints();
    }
    // 底部 日期 标尺
    private void drawDayLabels( Canvas canvas ) {
        // Each slot gets a short line barWidth long at barTop, below the bars. Labels go on even
        // loop indexes, meaning days 1, 3, 5 and so on, padded to two digits below 10: i = 0 gives
        // "01", i = 10 gives "11".
        int count = monthDays;
        paint.setTextSize( dp2px( 12 ) );
        float x = (float)getPaddingLeft(); // bar图 绘制区域起始点x轴
        for (int i = 0; i < count ; i++) {
            paint.setColor( barColor );
						// 画一条单位 柱子，就像一根牙签
            canvas.drawLine( x, barTop, x + barWidth, barTop, paint );

            // 底部标尺 偶
            if( i % 2 == 0 ) {
                String str = String.valueOf( i + 1 );
                if((i+1)<10){
                    str = "0" + str;
                }
                canvas.drawText( str, x - labelBounds.width()/4, dayLabelBaseline, paint);
            }
            x += ( barWidth + barGap );
        }
    }

    private void drawBars( Canvas canvas ) {
        int count = dailyValues.size();
        barStep = barWidth + barGap;
        paint.setColor(highlightColor);
        for( int i = 0; i < count; i++ ) {
            paint.setColor( highlightColor );
            int value = dailyValues.get( i );

						value = value > MAXVALUE ? MAXVALUE : value;
            // The slot comes from dailyIndexes at the same position, so that list must be at least
            // as long as dailyValues.
            float x = getBarX( dailyIndexes.get(i) );
            // y runs from chartBottom at 0 to the top padding at MAXVALUE; with MAXVALUE 1300,
            // chartHeight 260 and value 650, the bar rises 130 pixels.
            float y = (float)getPaddingTop() + chartHeight - (float)value / MAXVALUE * chartHeight;
            RectF rect = new RectF( x, y, x + barWidth, chartBottom );
            canvas.drawRoundRect( rect, barRadius, barRadius, paint );

            //画文字
            paint.setTextSize(labelSize);
            paint.setColor(color);
            Rect labelBounds = new Rect();
            // Shows the clamped value in thousands with one decimal, e.g. 1340 becomes "1.3k".
            String str = format.format(value/1000f)+"k";
            paint.getTextBounds(str, 0, str.length(), labelBounds);
            canvas.drawText( str, x+barWidth/2-labelBounds.width()/2, y-labelOffset, paint );

        }
    }


    private float getBarX( int index ) {
        return startX + barStep * index;
    }

    private int dp2px( float dp ) {
        return (int)( getContext().getResources().getDisplayMetrics().density * dp + ( dp >= 0 ? 1 : -1 ) * 0.5f);
    }

    private void initPaints() {
        paint = new Paint();
        paint.setColor( color );
        paint.setStrokeWidth( strokeWidth );
        paint.setStrokeJoin( Paint.Join.ROUND );
        paint.setAntiAlias(true);

        // labelBounds measures "00" at the same 12dp size drawDayLabels uses, so its width sets
        // the day label shift.
        paint.setTextSize( dp2px( 12 ) );
        chartWidth  = getWidth();
        chartHeight = getHeight();
        labelBounds = new Rect();
        paint.getTextBounds(sampleDay, 0, sampleDay.length(), labelBounds);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics( displayMetrics );

        gridPaint = new Paint();
        gridPaint.setColor( color );
        gridPaint.setAntiAlias( true );
        gridPaint.setStyle( Paint.Style.STROKE );
        maxLabelBounds = new Rect();
        gridPaint.getTextBounds( maxLabel, 0, maxLabel.length(), maxLabelBounds );

        labelPaint = new Paint();
        labelPaint.setColor( color );
        labelPaint.setAntiAlias( true );
        labelPaint.setStyle( Paint.Style.STROKE );
        labelPaint.setTextSize(dp2px( 6 ));

        dashEffect = new DashPathEffect( new float[]{ dp2px( 2 ), dp2px( 2 ) }, 0 );
        path = new Path();

        gridPaint.setStrokeWidth( lineWidth );
    }





    void drawGrid( Canvas canvas ) {
        float x = (float)getPaddingLeft();
        // draw grid lines 画 中间 和顶部 虚线
        path.moveTo( x + maxLabelBounds.width(), chartHeight / 2 + getPaddingTop() );
        path.lineTo( x + chartWidth,  chartHeight / 2 +  getPaddingTop());	// 中线
        path.moveTo( x + maxLabelBounds.width(), chartTop );
        path.lineTo( x + chartWidth, chartTop );	// 顶部线

        gridPaint.setPathEffect( dashEffect );
        canvas.drawPath( path, gridPaint );
        // draw values for those grid lines
        labelPaint.setColor( 0x80434343);

        // Values shift left by half the measured maxLabel width and sit below each line by
        // labelFix1 plus labelSize, the bar label size, while labelPaint draws at 6dp.
        canvas.drawText( String.valueOf(MAXVALUE/2), x - maxLabelBounds.width()/2,
                chartHeight / 2 + getPaddingTop() + labelFix1 + labelSize, labelPaint);	// 展示的时候，中间 数值
        canvas.drawText( String.valueOf(MAXVALUE), x - maxLabelBounds.width()/2, getPaddingTop() + labelFix1 + labelSize, labelPaint );	// 展示的时候，最大值
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor( color );
        // 设置chart 的 宽高
        chartWidth  = getWidth() - getPaddingLeft() - getPaddingRight();
        dayLabelBaseline = getHeight() - getPaddingBottom();	// 底部时间的Y轴偏移
        barTop = dayLabelBaseline - labelBounds.height() - dp2px( 6 );
        // monthDays bars share the width with monthDays - 1 gaps; for 30 days, chartWidth 600 and
        // barGap 6, barWidth = (600 - 174) / 30 = 14.2.
        barWidth = (chartWidth - barGap * (monthDays-1) ) / monthDays;
        // Bars end 2dp above the tick row at barTop.
        chartBottom = barTop - dp2px(2);
        chartTop = getPaddingTop();
        chartHeight = chartBottom - chartTop;

        // 绘制底部 月时间轴
        paint.setColor( highlightColor );
        drawDayLabels( canvas );
        drawGrid( canvas );

        startX = getPaddingLeft();

        // 绘制 bar
        if( dailyValues != null ) {
            if( dailyValues.size() >= 1 ) {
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
     * Takes indexes first, then values, the reverse of DetailChart.setDailyList. When the largest
     * value is above 0, MAXVALUE becomes the smallest multiple of 100 at or above it: 1250 gives
     * 1300, 100 gives 100; otherwise it keeps its previous value.
     */
    public void setDailyList( List dailyIndexs, List dailyData ) {
        dailyIndexes = dailyIndexs;
        dailyValues = dailyData;
        if(dailyData!=null){
            int maxtemp = 0;
            for (Integer value : (List<Integer>)dailyData) {
                if (maxtemp < value ){
                    maxtemp = value;
                }
            }
            if(maxtemp!=0){
                for(int i = 1; ; i++){
                    if(maxtemp <= i*100){
                        MAXVALUE = i*100;
                        break;
                    }
                }
            }
        }

        invalidate();
    }

    /**
     * Does not invalidate, and a later setDailyList with a positive maximum overrides it.
     */
    public void setMAXVALUE(int maxvalue){
        this.MAXVALUE = maxvalue;
    }

    public void setMonthDay(int monthDays) {
        this.monthDays = monthDays;
        invalidate();
    }

    /**
     * No styled attributes are read; context is set before initPaints because initPaints uses it
     * to reach the window service.
     */
    public DetailMonthChart(Context context, AttributeSet attrs) {
        super(context, attrs );
        this.context =context;
        initPaints();
    }
}
