package com.mivoto.ruili.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.Formatter;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Class that implements a very basic timer for a specified range of time.
 *
 */
@RemoteViews.RemoteView
public class MyChronometer extends TextView {
    /**
     * The tick chain runs while started is true and the view is attached to a window. All other
     * state changes only redraw the text.
     */
    private static final String TAG = "MyChronometer";
    private long base;
    private boolean attached;

    private boolean started;

    /**
     * The Formatter can throw; the warning is logged only once.
     */
    private boolean formatErrorLogged;

    private String format;

    // Format the string replacement only if the developer wants to modify the
    // string
    private Formatter mFormatter = null;
    private Locale mFormatterLocale = null;
    private StringBuilder mFormatBuilder = null;

    /**
     * Reused on every tick, so formatting allocates no new argument array or time builder each
     * second.
     */
    private Object[] mFormatterArgs = new Object[1];
    private StringBuilder mRecycle = new StringBuilder(8);
  private OnChronometerTickListener tickListener = null;
    private boolean running;

    public MyChronometer(Context context) {
        this(context, null, 0);
    }

    /**
     * Anchors the count at the current elapsedRealtime, so a new view shows 00:00.
     */
    private void resetBase() {
        base = SystemClock.elapsedRealtime();
        updateText(base);
    }

    /**
     * Acts only when started-and-attached differs from running. Repeated start() or stop() calls therefore
     * never queue a second tick chain or remove one that isn't there.
     */
    private void updateRunning() {
        boolean running = attached && started;
        if (running != this.running) {
            if (running) {
                updateText(SystemClock.elapsedRealtime());
                dispatchTick();
                Log.d(TAG, "dispatchChronometerTick 222");
                // Message code 2 marks a tick, and removeMessages(2) below relies on the same
                // code.
                handler.sendMessageDelayed(Message.obtain(handler, 2),
                        1000L);
            } else {
                handler.removeMessages(2);
            }
            this.running = running;
        }
    }

    /**
     * Created with no looper argument, so it binds to the thread that constructs the view. Each
     * delivered tick posts the next one 1000 ms later. The running check ends the chain if a
     * message arrives after stop.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (running) {
                updateText(SystemClock.elapsedRealtime());
                dispatchTick();
                Log.d(TAG, "dispatchChronometerTick 111");
                sendMessageDelayed(Message.obtain(this, 2),
                        1000L);
            }
        }
    };

    /**
     * Shows whole seconds since base. For example, now - base = 75 500 ms gives 75 s, shown as
     * 01:15. With format "Time: %s" it shows "Time: 01:15".
     */
    private synchronized void updateText(long now) {

        long seconds = now - base;
        seconds /= 1000;

        String text = DateUtils.formatElapsedTime(mRecycle, seconds);
        if (format != null) {
            Locale loc = Locale.getDefault();
            // Rebuilt when the default locale changes, so formatting follows the current locale.
            if (mFormatter == null || !loc.equals(mFormatterLocale)) {
                mFormatterLocale = loc;
                // mFormatBuilder is created by setFormat whenever format is non-null, so it exists
                // here.
                mFormatter = new Formatter(mFormatBuilder, loc);
            }
            // The Formatter appends to this builder, so the previous tick's output must be cleared
            // first.
            mFormatBuilder.setLength(0);
            mFormatterArgs[0] = text;
            try {
                mFormatter.format(format, mFormatterArgs);
                text = mFormatBuilder.toString();
            } catch (IllegalFormatException ex) {
                if (!formatErrorLogged) {
                    Log.w("Chronometer", "Illegal format string: " + format);
                    formatErrorLogged = true;
                }
            }
        }
        setText(text);
    }

    void dispatchTick() {
        if (tickListener != null) {
            tickListener.onChronometerTick(this);
        }
    }

    /**
     * Start counting up.
     */
    public void start() {
        started = true;
        updateRunning();
    }

    /**
     * Stop counting up.
     */
    public void stop() {
        started = false;
        updateRunning();
    }

    /**
     * Return the base time as set with setBase().
     *
     * @return the base time, in the {@link SystemClock#elapsedRealtime} time
     * base
     */
    public long getBase() {
        return base;
    }

    /**
     * Return the format set by setFormat.
     *
     * @return the format string, or null if none set
     * @see #setFormat
     */
    public String getFormat() {
        return format;
    }

    /**
     * Return the listener registered to be notified on each tick.
     *
     * @see #setOnChronometerTickListener(MyChronometer.OnChronometerTickListener)
     */
    public OnChronometerTickListener getOnChronometerTickListener() {
        return tickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        updateRunning();
        Log.d("MyChronmeter", "onDetachedFromWindow()" + attached);
    }

    /** {@inheritDoc} */
    @SuppressLint("NewApi")
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(MyChronometer.class.getName());
    }

    /** {@inheritDoc} */
    @SuppressLint("NewApi")
    @Override
    public void onInitializeAccessibilityNodeInfo(
            AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(MyChronometer.class.getName());
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Re-evaluates the tick chain, whose state depends on started and attached.
        updateRunning();
    }

    /**
     * Sets the base elapsed time used to calculate the chronometer value. The
     * chronometer value is displayed as the number of seconds since the base
     * time.
     *
     * @param base the base time, in the {@link SystemClock#elapsedRealtime} time
     */
    public void setBase(long base) {
        // The listener is notified before setText, so during the callback the view still shows the
        // text computed from the old base.
        this.base = base;
        dispatchTick();
        Log.d(TAG, "dispatchChronometerTick 333");
        updateText(SystemClock.elapsedRealtime());
    }

    /**
     * Sets the format string used for display. The Chronometer will display
     * this string, with the first "%s" replaced by the current timer value in
     * "MM:SS" or "H:MM:SS" form.
     * <p>
     * If the format string is null, or if you never call setFormat(), the
     * Chronometer will simply display the timer value in "MM:SS" or "H:MM:SS"
     * form.
     *
     * @param format the format string
     */
    public void setFormat(String format) {
        this.format = format;
        if (format != null && mFormatBuilder == null) {
            mFormatBuilder = new StringBuilder(format.length() * 2);
        }
    }

    /**
     * Sets the listener to be called when the chronometer changes.
     *
     * @param listener The listener.
     */
    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        tickListener = listener;
    }

    /**
     * Same as start() or stop(), chosen by the flag.
     */
    public void setStarted(boolean started) {
        this.started = started;
        updateRunning();
    }

    /**
     * A callback that notifies when the Chronometer has incremented on its own.
     */
    public static interface OnChronometerTickListener {

        /**
         * Notification that the chronometer has changed.
         */
        void onChronometerTick(MyChronometer chronometer);

    }

    public MyChronometer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so base always starts at construction time.
     */
    public MyChronometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resetBase();
    }
}
