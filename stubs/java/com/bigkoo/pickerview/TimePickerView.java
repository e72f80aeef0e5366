// Stands in for Android-PickerView's TimePickerView (com.bigkoo.pickerview, not served by the
// registry): a dialog with hour and minute wheels (platform NumberPickers) that calls back with the
// picked time on confirm.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type {
        HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private final LinearLayout content;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    TimePickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        hourPicker = addWheel(0, 23, builder.date.get(Calendar.HOUR_OF_DAY), builder.hoursLabel);
        minutePicker = addWheel(0, 59, builder.date.get(Calendar.MINUTE), builder.minsLabel);
    }

    private NumberPicker addWheel(int min, int max, int value, String label) {
        NumberPicker wheel = new NumberPicker(builder.context);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(builder.cyclic);
        wheel.setFormatter(v -> String.format("%02d", v));
        content.addView(wheel);
        TextView text = new TextView(builder.context);
        text.setText(label);
        text.setTextSize(builder.contentSize);
        content.addView(text);
        return wheel;
    }

    public void show() {
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        new AlertDialog.Builder(builder.context)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Calendar picked = (Calendar) builder.date.clone();
                    picked.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
                    picked.set(Calendar.MINUTE, minutePicker.getValue());
                    builder.date = picked;
                    builder.listener.onTimeSelect(picked.getTime(), content);
                })
                .show();
    }

    public static class Builder {
        final Context context;
        final OnTimeSelectListener listener;
        Calendar date = Calendar.getInstance();
        String hoursLabel = "";
        String minsLabel = "";
        int contentSize = 18;
        int dividerColor;
        boolean cyclic;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        // The stand-in shows hours and minutes, which is the one type the app uses.
        public Builder setType(Type type) {
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            hoursLabel = hours;
            minsLabel = mins;
            return this;
        }

        // Kept only: the platform wheel's divider colour can't be set.
        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
