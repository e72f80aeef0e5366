/*
 * Draws one day of heart-rate readings as a white line chart. It has a 24-segment time axis, value
 * labels from 50 to 120, and readings placed on a 288-slot horizontal scale. Readings are clamped
 * between 40 and 120 but plotted on the labels' 50-based scale, so readings below 50 fall under
 * gridTop. onDraw recomputes the layout fields, clears any shadow on the shared Paint, then draws
 * the axis, the labels and the line. Taps select a reading from the x positions of the last draw,
 * store selectedIndex, redraw and notify OnItemClicked.
 */
package com.mivoto.ruili.configpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.mivoto.ruili.R;

import java.util.ArrayList;
import java.util.List;

public class HeartRateDetailLineChartBak extends View 
{
	private int lineColor = Color.WHITE;
	/**
	 * Initializers that call dpToPx run after View's constructor, so getContext() is available and
	 * each size is rounded to whole pixels.
	 */
	private int strokeWidth = (int) dpToPx(1f);
	/**
	 * xScale is set only in drawHeartRateLine, and xOrigin only in onDraw when readings exist;
	 * until then both are 0 and every reading maps to x = 0.
	 */
	float xScale=0,chartWidth=0,chartHeight=0,xOrigin,topMargin;
	float gridTop,axisLineY;
	private Rect valueBounds;
	Bitmap topBitmap;
	Bitmap downBitmap;
	float labelGap = dpToPx(4f);
	float dotRadius = dpToPx(3f);
	int topOffset;
	String touchText = "1000";
	String sampleTime = "00:00";
	float labelOffsetX = dpToPx(2f);
	/**
	 * Shared by the clamp and the above/below label choice; drawYAxisLabels and drawHeartRateLine
	 * both reset it to 120 on each draw.
	 */
	private int maxValue = 120;
	/**
	 * The clamp floor: readings under 40 are raised to 40 before plotting.
	 */
	private int minValue=40;
	int defaultMax = 120;
	/**
	 * -1 means no reading is selected; drawHeartRateLine compares it with list indexes.
	 */
	int selectedIndex = -1;
    float timeLabelY;
	private OnItemClicked listener;
	List <Integer> dailyValues = new ArrayList<Integer>(); //日详情，24小时内的心率。
	List <Integer> timestamps = new ArrayList<Integer>(); //每个点的时间点。

	Rect textBounds;
	List <String> touchLabels = new ArrayList<String>();
	List <String> timeLabels = new ArrayList<String>();

	float columnWidth,columnGap= dpToPx(5f);
	Paint paint;

    private Context context;
    public void setPotPos(List list) 
	{

	}
	public void setWeekDay(String sampleTime) {
		
	}
  
	public HeartRateDetailLineChartBak(Context context)
	{
		super(context);
		this.context = context;
		initView();
	}
	public HeartRateDetailLineChartBak(Context context, AttributeSet attrs)
	{
		super(context, attrs);
        this.context = context;
		initView();
	}

	/**
	 * Density times dp, rounded half away from zero: at density 3, 5 dp gives 15.5, cast to 15.
	 */
	private int dpToPx(float dp)
	{
		return (int) (getContext().getResources().getDisplayMetrics().density * dp + (dp >= 0 ? .5f : -.5f));
	}

	/**
	 * Lays out 24 segments of columnWidth plus columnGap. It labels segment i = 0, 4, …, 20 with
	 * timeLabels[i / 4] and segment 23 with the last label, shifting each left by a third of the
	 * sample text width.
	 */
	private void drawTimeAxis(Canvas canvas) {
		float startX = getPaddingLeft();
		for (int i = 0; i < 24; i++) {
			canvas.drawLine(startX, axisLineY,
					startX + columnWidth, axisLineY, paint);
			if (i % 4 == 0 || i == 23) {
				if (i == 23) {
					canvas.drawText(timeLabels.get(timeLabels.size() - 1),
							startX - textBounds.width() / 3, timeLabelY, paint);
				} else {
					canvas.drawText(timeLabels.get(i / 4), startX
							- textBounds.width() / 3f, timeLabelY, paint);
				}
			}
			startX = startX + columnWidth + columnGap;
		}
	}
	private void drawHeartRateLine(Canvas canvas) {
		int size = dailyValues.size();
		// With xScale = columnWidth + columnGap, the slot step equals (chartWidth + columnGap) /
		// 288; for width 576 and gap 0 that is exactly 2px per slot.
		columnWidth=(float)(chartWidth-287*columnGap)/(288);
		xScale = columnWidth + columnGap;

		// Overrides any earlier setMAXVALUE or setGoalValue value for this draw.
		maxValue = defaultMax;
		// A lone reading cannot form a segment, so it is shown as a dot, or as its number if
		// selected.
		if (size == 1) {
			int value = dailyValues.get(0) > maxValue ? maxValue : dailyValues.get(0);
			value -=minValue;
			value = value<0?0:value;
			float xPos = getXPosition(timestamps.get(0));
			// Values are clamped to 40..120 and placed on the labels' 50..120 scale. With chartHeight
			// 140, a value of 85 lands 70px above gridTop.
			float yPos = gridTop - (float) (value + minValue - 50) / (defaultMax - 50) * chartHeight;
			if(selectedIndex == 0){
				drawValueLabel(canvas, xPos, yPos, dailyValues.get(0));
			}else{
				canvas.drawCircle(xPos, yPos, dotRadius, paint);
			}
		} else {
			// Joins reading i to i + 1; the last reading is labelled only from the final pass,
			// when i == size - 2.
			for (int i = 0; i < (size - 1); i++) {
				int value1 = dailyValues.get(i) > maxValue ? maxValue : dailyValues.get(i);
				int value2 = dailyValues.get(i + 1) > maxValue ? maxValue : dailyValues.get(i + 1);
				value1 -= minValue;
				value2 -= minValue;
				value1 = value1>0?value1:0;
				value2 = value2>0?value2:0;

				float xPos = getXPosition(timestamps.get(i));
				float xPos2 = getXPosition(timestamps.get(i + 1));
				// Subtracting and re-adding minValue leaves the clamped reading, measured from 50
				// over a 70-unit range: with chartHeight 140, a reading of 40 lands 20px below
				// gridTop.
				float yPos = gridTop - (float) (value1 + minValue - 50) / (defaultMax - 50) * chartHeight;
				float yPos2 = gridTop - (float) (value2 + minValue - 50) / (defaultMax - 50) * chartHeight;
				// More than 6 slots between readings breaks the line, and because the label checks
				// follow, a selected reading starting that gap gets no number.
				if((timestamps.get(i+1)-timestamps.get(i))>6){
					continue;
				}
				canvas.drawLine(xPos, yPos, xPos2, yPos2, paint);
				if(selectedIndex == i){
					drawValueLabel(canvas, xPos, yPos, dailyValues.get(i));
				}
				
				if(i==size-2 && selectedIndex == size-1){
					drawValueLabel(canvas, xPos2, yPos2, dailyValues.get(size-1));
				}
			}
		}
	}
	/**
	 * 50 lands on gridTop and 120 on topMargin, since chartHeight is the span between them; with
	 * chartHeight 140 each step of 10 is 20px. Also leaves maxValue at 120.
	 */
	private void drawYAxisLabels(Canvas canvas){
		float xPos = getPaddingLeft();
		maxValue = 120;
		float yPos=0;

 		int values []= {50,60,70,80,90,100,110,120};
		for(int i=0;i<values.length;i++){
			yPos = gridTop - (float)(values[i]-50)/(70)* chartHeight;
			canvas.drawText(String.valueOf(values[i]), xPos-textBounds.width()/3, yPos, paint);
		}

	}
	/**
	 * Slot index to pixels: xOrigin plus xScale for each slot, e.g. slot 12 at xScale 2 lies 24px
	 * right of xOrigin.
	 */
	private float getXPosition(int i)
	{
		return xOrigin + xScale * i;
	}

	/**
	 * Called from both constructors before layout; width and height are still 0 here and onDraw
	 * recomputes them. textBounds from sampleTime supplies the time-label offsets and the label
	 * height for axisLineY.
	 */
	private void initView() 
	{
		// 新建
		paint = new Paint();
		// 设置颜色
		paint.setColor(lineColor);
		paint.setStrokeWidth(strokeWidth);
		paint.setStrokeJoin(Paint.Join.ROUND);
		// 防锯齿
		paint.setAntiAlias(true);
		paint.setTextSize(dpToPx(12));

		chartWidth = getWidth();
		chartHeight = getHeight();

		topBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_top);
		downBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.rectangle_down);
		textBounds = new Rect();
		paint.getTextBounds(sampleTime, 0, sampleTime.length(), textBounds);
		WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
		displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);

		timeLabels.add("00:00");
		timeLabels.add("04:00");
		timeLabels.add("08:00");
		timeLabels.add("12:00");
		timeLabels.add("16:00");
		timeLabels.add("20:00");
		timeLabels.add("23:59");
	}

	DisplayMetrics displayMetrics;
	/**
	 * Centres the number horizontally: center - bitmapWidth/2 + (bitmapWidth - textWidth)/2 is
	 * about center - textWidth/2. Readings up to maxValue / 2 are drawn above the point and larger
	 * ones below it; the bitmaps only lend their sizes.
	 */
	void drawValueLabel(Canvas canvas, float center, float y, int value){
		touchText = String.valueOf(value);
		valueBounds = new Rect();
		this.paint.getTextBounds(touchText, 0, touchText.length(), valueBounds);
		labelOffsetX = (topBitmap.getWidth()-valueBounds.width())/2;

		float yPos =0;
		if(value<=(maxValue/2)){
			yPos = y - labelGap -valueBounds.height()+dpToPx(1f);
			canvas.drawText(touchText, center - topBitmap.getWidth()/2+labelOffsetX, yPos, paint);
		}else{
			yPos = y + downBitmap.getHeight() - labelGap+dpToPx(5f);
			canvas.drawText(touchText, center - downBitmap.getWidth()/2+labelOffsetX, yPos, paint);
		}

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
        super.onDraw(canvas);
		// Builds the layout upward from the bottom padding: time labels, then the axis a label
		// height plus 6 dp higher, then gridTop 2 dp above the axis. chartHeight is what remains
		// below topMargin.
		chartWidth = getWidth()-getPaddingLeft() - getPaddingRight();
		timeLabelY = getHeight()-getPaddingBottom();

		axisLineY =  timeLabelY - textBounds.height() - dpToPx(6f);
		// The 24-column width must be set before drawTimeAxis and xOrigin read it;
		// drawHeartRateLine swaps in the 288-slot width later in the same draw.
		columnWidth=(float)(chartWidth-23*columnGap)/(24);
		topOffset =dpToPx(4f);// 顶部空出的空间。
		gridTop = axisLineY - dpToPx(2f);
		topMargin = getPaddingTop() + topOffset;
		chartHeight = gridTop - topMargin;
		// Resets colour and removes any shadow layer so the axis and labels always draw plain,
		// whatever the Paint held before.
		paint.setColor(lineColor);
		paint.clearShadowLayer();
		drawTimeAxis(canvas);
		drawYAxisLabels(canvas);
		if(dailyValues != null && dailyValues.size() >= 1)
		{
			// Uses the 24-column width, so slot 0 starts half an hour column right of the left
			// padding.
			xOrigin = getPaddingLeft()+columnWidth/2;
			paint.setColor(lineColor);
			paint.setStyle(Paint.Style.FILL);
			canvas.save();
			drawHeartRateLine(canvas);
			// Clears shadow again after the line, so the Paint leaves each draw without one.
			paint.clearShadowLayer();
			canvas.restore();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no readings there is nothing to hit, so the event is declined.
		if(null == dailyValues){
			return false;
		}
		final int size = dailyValues.size();
		if(size<1){
			return false;
		}
		// These positions rely on xOrigin and xScale from the previous draw, and on timestamps
		// having at least as many entries as dailyValues.
		List<Float> xPositions = new ArrayList<Float>();
		for(int i=0;i<size;++i){
			xPositions.add(getXPosition(timestamps.get(i)));
		}

		int action = event.getAction();
		switch(action){
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();

			// The last point is hit from labelGap left of it to one xScale right of it. This
			// branch also calls the listener.
			if((x>= (xPositions.get(size-1)-labelGap))&&(x<= (xPositions.get(size-1)+xScale))){
				selectedIndex = size-1;
				invalidate();
				if(null != listener)
					listener.onItemClicked(selectedIndex);
			}else{
				// Reading i owns the span from labelGap left of it to labelGap left of reading i +
				// 1; a tap that misses every span leaves selectedIndex unchanged.
				for(int i=0;i<size-1;++i){
					if((x>=(xPositions.get(i)-labelGap))&&(x<=(xPositions.get(i+1)-labelGap))){
						selectedIndex = i;

						invalidate();
						if(null != listener)
							listener.onItemClicked(selectedIndex);
						break;
					}
				}
			}
			break;
		default:break;
		}
		
		// Only ACTION_DOWN is examined; the result is always View's own return value.
		return super.onTouchEvent(event);
	}

	/**
	 * 当点击了第几项的时候触发
	 * 
	 */
	public interface OnItemClicked
	{
		/**
		 * 点击了第index项
		 * @param index
		 */
		void onItemClicked(int index);
	}

	public void setTouchPos(int selectedIndex)
	{
		// drawValueLabel rebuilds touchText from the reading whenever a label is drawn, replacing
		// any text set here.
		this.selectedIndex = selectedIndex;
		// touchText is only taken from touchLabels when selectedIndex is a valid index into it.
		if (selectedIndex >= 0 && selectedIndex < touchLabels.size())
			touchText = touchLabels.get(selectedIndex);
		invalidate();
	}
	public void setOnItemClicked(OnItemClicked a) 
	{
		listener = a;
	}
	/**
	 * 设置位置。
	 * @param dailyValues
	 */
	public void setPotPosition(List<Integer> dailyValues)
	{
		// Replaces only the readings; timestamps keeps its old entries and is read by the same
		// index, so it must be at least as long.
		this.dailyValues = dailyValues;

		invalidate();
	}

	public void setDailyList(List dailyList,List timestamps){
		// Both lists are stored by reference and matched by index, with each timestamp a slot
		// index on the 288-slot scale.
		this.dailyValues = dailyList;
		this.timestamps = timestamps;

		invalidate();
	}
	public void setMAXVALUE(int max){
		// Lasts only until the next draw, which sets maxValue back to 120 before reading it.
		this.maxValue = max;
		String mTime=String.valueOf(this.maxValue/2)+String.valueOf(getResources().getString(R.string.step));
	}
	public void setGoalValue(int goal){
		String mTime=String.valueOf(goal)+String.valueOf(getResources().getString(R.string.step));
		// Twice the goal, e.g. 2 * 60 = 120, but each draw resets maxValue to 120 before the label
		// choice reads it.
		this.maxValue = 2*goal;
	}

}
