// Stand-in for the wheel date picker's WheelWeekMain: year, month, day, hour and minute wheels
// (android.widget.NumberPicker) built into the container with id "wheel_time_picker" of the root
// view it is given; getTime() is the chosen time as display text, getTimeLong() in milliseconds.
package liuyongxiang.robert.com.testtime.wheelview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class WheelWeekMain {

    private static final String[] WEEK = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** Set by the caller; the NumberPickers size themselves, so it isn't needed here. */
    public int screenheight;

    private final NumberPicker wvYear;
    private final NumberPicker wvMonth;
    private final NumberPicker wvDay;
    private final NumberPicker wvHour;
    private final NumberPicker wvMin;

    public WheelWeekMain(View view, boolean hasSelectTime) {
        int id = view.getResources().getIdentifier("wheel_time_picker", "id", view.getContext().getPackageName());
        ViewGroup container = (ViewGroup) view.findViewById(id);
        wvYear = addWheel(container, 1970, 2100, "年");
        wvMonth = addWheel(container, 1, 12, "月");
        wvDay = addWheel(container, 1, 31, "日");
        wvHour = addWheel(container, 0, 23, "时");
        wvMin = addWheel(container, 0, 59, "分");
        if (!hasSelectTime) {
            wvHour.setVisibility(View.GONE);
            wvMin.setVisibility(View.GONE);
        }
        NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        wvYear.setOnValueChangedListener(monthChanged);
        wvMonth.setOnValueChangedListener(monthChanged);
    }

    private NumberPicker addWheel(ViewGroup container, int min, int max, final String unit) {
        NumberPicker wheel = new NumberPicker(container.getContext());
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + unit;
            }
        });
        container.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** The day wheel only goes up to the last day of the chosen month. */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wvYear.getValue(), wvMonth.getValue() - 1, 1);
        wvDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * @param month 0-based, as Calendar.MONTH
     */
    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        wvYear.setValue(year);
        wvMonth.setValue(month + 1);
        updateDays();
        wvDay.setValue(day);
        wvHour.setValue(hour);
        wvMin.setValue(minute);
    }

    private Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wvYear.getValue(), wvMonth.getValue() - 1, wvDay.getValue(), wvHour.getValue(), wvMin.getValue());
        return c;
    }

    /**
     * The chosen time in the form the app's date filter shows saved times in, e.g.
     * "2024-03-5(星期二)  9:5" (only the month is zero-padded).
     */
    public String getTime() {
        Calendar c = getCalendar();
        int month = c.get(Calendar.MONTH) + 1;
        return c.get(Calendar.YEAR) + "-" + (month <= 9 ? "0" + month : "" + month) + "-" + c.get(Calendar.DAY_OF_MONTH)
                + "(" + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1] + ")  " + c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
    }

    public Long getTimeLong() {
        return getCalendar().getTimeInMillis();
    }
}
