// Small replacement of the pickerview library's DatePickerPopWin (com.bruce.pickerview), written from the app's callers:
// a bottom popup with year/month/day wheels, cancel and confirm.
package com.bruce.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class DatePickerPopWin extends PopupWindow {
    public interface OnDatePickedListener {
        void onDatePickCompleted(int year, int month, int day, String dateDesc);
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private String textConfirm = "Confirm", textCancel = "Cancel", dateChose;
        private int btnTextSize = 16, colorCancel = Color.GRAY, colorConfirm = Color.BLUE;
        private int minYear = 1900, maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textConfirm(String text) {
            textConfirm = text;
            return this;
        }

        public Builder textCancel(String text) {
            textCancel = text;
            return this;
        }

        public Builder btnTextSize(int size) {
            btnTextSize = size;
            return this;
        }

        /** The wheels keep their own text size. */
        public Builder viewTextSize(int size) {
            return this;
        }

        public Builder colorCancel(int color) {
            colorCancel = color;
            return this;
        }

        public Builder colorConfirm(int color) {
            colorConfirm = color;
            return this;
        }

        public Builder minYear(int year) {
            minYear = year;
            return this;
        }

        public Builder maxYear(int year) {
            maxYear = year;
            return this;
        }

        /** "yyyy-MM-dd": the date shown first. */
        public Builder dateChose(String date) {
            dateChose = date;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }

    private final Builder b;
    private final WheelView year, month, day;

    private DatePickerPopWin(final Builder b) {
        super(new LinearLayout(b.context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.b = b;
        Context c = b.context;
        LinearLayout root = (LinearLayout) getContentView();
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(c);
        TextView cancel = button(b.textCancel, b.colorCancel);
        View gap = new View(c);
        TextView confirm = button(b.textConfirm, b.colorConfirm);
        bar.addView(cancel);
        bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(c);
        year = wheel(wheels);
        month = wheel(wheels);
        day = wheel(wheels);
        root.addView(wheels);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DAY_OF_MONTH);
        if (b.dateChose != null) {
            String[] parts = b.dateChose.split("-");
            try {
                y = Integer.parseInt(parts[0]);
                m = Integer.parseInt(parts[1]);
                d = Integer.parseInt(parts[2]);
            } catch (RuntimeException ignored) {
            }
        }
        year.setViewAdapter(new ArrayWheelAdapter<>(c, numbers(b.minYear, b.maxYear)));
        month.setViewAdapter(new ArrayWheelAdapter<>(c, numbers(1, 12)));
        year.setCurrentItem(y - b.minYear);
        month.setCurrentItem(m - 1);
        fillDays();
        day.setCurrentItem(d - 1);
        OnWheelChangedListener refresh = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                fillDays();
            }
        };
        year.addChangingListener(refresh);
        month.addChangingListener(refresh);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int py = b.minYear + year.getCurrentItem(), pm = month.getCurrentItem() + 1, pd = day.getCurrentItem() + 1;
                dismiss();
                b.listener.onDatePickCompleted(py, pm, pd, String.format(Locale.US, "%d-%02d-%02d", py, pm, pd));
            }
        });
    }

    private TextView button(String text, int color) {
        TextView t = new TextView(b.context);
        t.setText(text);
        t.setTextColor(color);
        t.setTextSize(b.btnTextSize);
        t.setPadding(40, 30, 40, 30);
        return t;
    }

    private WheelView wheel(LinearLayout parent) {
        WheelView w = new WheelView(b.context);
        parent.addView(w, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return w;
    }

    private void fillDays() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(b.minYear + year.getCurrentItem(), month.getCurrentItem(), 1);
        int max = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setViewAdapter(new ArrayWheelAdapter<>(b.context, numbers(1, max)));
        if (day.getCurrentItem() >= max) day.setCurrentItem(max - 1);
    }

    private static String[] numbers(int from, int to) {
        String[] items = new String[Math.max(0, to - from + 1)];
        for (int i = 0; i < items.length; i++) items[i] = String.valueOf(from + i);
        return items;
    }

    public void showPopWin(Activity activity) {
        // Shows the panel at the bottom without an animation, unlike the pickerview library, whose
        // showPopWin slides the panel up from the bottom.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
