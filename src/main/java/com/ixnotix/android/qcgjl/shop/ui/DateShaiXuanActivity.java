/*
 * Lets the user pick a start and an end date-time for a filter and hands both back to the calling
 * screen. Both values travel in and out as millisecond strings under the extras "startDate" and
 * "endDate", and an empty string means unset. Tapping a row opens a wheel picker in a centered
 * popup that dims the window while it is open. A confirmed pick is kept only when start does not
 * come after end. Clear resets both values to empty, OK returns them with RESULT_OK, and the back
 * button closes without setting a result.
 */
package com.ixnotix.android.qcgjl.shop.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import liuyongxiang.robert.com.testtime.wheelview.ScreenInfo;
import liuyongxiang.robert.com.testtime.wheelview.WheelWeekMain;

public class DateShaiXuanActivity extends BaseActivity implements View.OnClickListener {

    private WheelWeekMain startWheelWeekMainDate;//时间控件
    private PopupWindow startDatePop;//时间选择总布局
    private PopupWindow endDatePop;//时间选择总布局
    private String startDate;// 开始时间的毫秒数字符串
    private String endDate;// 结束时间的毫秒数字符串

    private TextView tvClear;
    /**
     * Picker of the most recently opened end popup, replaced each time that popup opens.
     */
    private WheelWeekMain endWheelWeekMainDate;
    private TextView tvEnd;
    private TextView tvStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_shai_xuan);
        ((TextView) findViewById(R.id.titlebar_textview)).setText("时间筛选");

        findViewById(R.id.rl_start).setOnClickListener(this);
        findViewById(R.id.rl_end).setOnClickListener(this);
        findViewById(R.id.titlebar_btn_left).setOnClickListener(this);
        tvClear = (TextView) findViewById(R.id.tv_clear);
        tvClear.setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        tvStart = (TextView) findViewById(R.id.tv_start);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        // The caller must supply both extras; an empty string shows the placeholder text.
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        tvStart.setText(getTimeString(startDate));
        tvEnd.setText(getTimeString(endDate));
        // Clear starts pink and turns black2 only after it is used; confirming a pick turns it
        // pink again.
        tvClear.setTextColor(getResources().getColor(R.color.pink));
    }

    /**
     * Formats a millisecond string as year-month-day, the weekday in parentheses, then hour:minute
     * in the default time zone. Only the month is zero-padded, so month 3 becomes "03" while day 5
     * and minute 7 stay "5" and "7". An empty string, or text that does not parse as a long,
     * returns the placeholder.
     */
    private String getTimeString(String time) {
        String result = "设置时间";
        if (time.isEmpty()) {
            return result;
        }
        try {
            long longtime = Long.parseLong(time);
            Date date = new Date(longtime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            StringBuffer sb = new StringBuffer();
            String Week = "";
            // DAY_OF_WEEK equals exactly one of these seven constants, so Week ends up as a single
            // weekday name.
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                Week = "星期天";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                Week = "星期一";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
                Week = "星期二";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
                Week = "星期三";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
                Week = "星期四";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                Week = "星期五";
            }
            if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                Week = "星期六";
            }
            // Calendar months count from 0, hence the +1 before padding.
            int curMonth = calendar.get(Calendar.MONTH) + 1;
            String monthStr;
            if (curMonth <= 9) {
                monthStr = "0" + curMonth;
            } else {
                monthStr = "" + curMonth;
            }
            sb.append(calendar.get(Calendar.YEAR)).append("-").append(monthStr).append("-").append(calendar.get(Calendar.DAY_OF_MONTH)).append("(").append(Week).append(")")
                    .append("  ").append(calendar.get(Calendar.HOUR_OF_DAY)).append(":").append(calendar.get(Calendar.MINUTE));
            result = sb.toString();
        } catch (Exception e) {

        }

        return result;
    }

    public void showStartDate() {
        /**
         * 时间选择器
         */
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = manager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        View menuView = LayoutInflater.from(this).inflate(
                R.layout.show_week_popup_window, null);
        // The popup takes 80% of the screen width, and its dismiss override restores full window
        // opacity however the popup closes.
        startDatePop = new PopupWindow(menuView, (int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            public void dismiss() {
                super.dismiss();
                backgroundAlpha(1f);
            }
        };
        ScreenInfo screenInfoDate = new ScreenInfo(this);
        // A new popup and picker are built on every open, replacing the fields left by the
        // previous open.
        startWheelWeekMainDate = new WheelWeekMain(menuView, true);
        startWheelWeekMainDate.screenheight = screenInfoDate.getHeight();
        Calendar calendar = Calendar.getInstance();

        // With no start set, or a stored "0", the wheel opens at the current time minus 30 minutes
        // (1000*60*30 = 1,800,000 ms); otherwise it opens at the stored start.
        if (TextUtils.isEmpty(startDate) || Long.parseLong(startDate) == 0)
            calendar.setTime(new Date(System.currentTimeMillis() - 1000 * 60 * 30));
        else
            calendar.setTime(new Date(Long.parseLong(startDate)));
        int year = calendar.get(Calendar.YEAR);
        // MONTH is passed as is, still counting from 0.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        startWheelWeekMainDate.initDateTimePicker(year, month, day, hours, minute);
        /**
         * 监听事件
         */
        startDatePop.setAnimationStyle(R.style.AnimationPreview);
        startDatePop.setTouchable(true);
        startDatePop.setFocusable(true);
        // A background drawable on a focusable popup lets touches outside it and the back key
        // dismiss it.
        startDatePop.setBackgroundDrawable(new BitmapDrawable());
        // tvEnd only supplies the window to attach to; Gravity.CENTER places the popup in the
        // middle of the screen.
        startDatePop.showAtLocation(tvEnd, Gravity.CENTER, 0, 0);
        // Dims the activity to 60% opacity until the dismiss override sets it back to 1.
        backgroundAlpha(0.6f);
        TextView tv_cancle = (TextView) menuView.findViewById(R.id.tv_cancle);
        TextView tv_ensure = (TextView) menuView.findViewById(R.id.tv_ensure);
        TextView tv_pop_title = (TextView) menuView.findViewById(R.id.tv_pop_title);
        tv_pop_title.setText("选择起始时间");
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startDatePop.dismiss();
            }
        });
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String curStart = startWheelWeekMainDate.getTimeLong().toString();
                // Only a start later than a set end is refused; an equal start is accepted, and
                // with no end set any start is accepted.
                if (!TextUtils.isEmpty(endDate) && Long.parseLong(curStart) > Long.parseLong(endDate)) {
                    showToast("开始时间不能大于结束时间");
                } else {
                    startDate = startWheelWeekMainDate.getTimeLong().toString();
                    // The label text comes from the picker's own getTime, not from getTimeString,
                    // so its format can differ from the text shown at launch.
                    tvStart.setText(startWheelWeekMainDate.getTime());
                    startDatePop.dismiss();
                    tvClear.setTextColor(getResources().getColor(R.color.pink));
                }
            }
        });
    }

    /**
     * Same flow as showStartDate, applied to the end value, with its own default time and the
     * opposite ordering check.
     */
    public void showEndDate() {
        /**
         * 时间选择器
         */
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = manager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        View menuView = LayoutInflater.from(this).inflate(
                R.layout.show_week_popup_window, null);
        endDatePop = new PopupWindow(menuView, (int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT) {
            @Override
            public void dismiss() {
                super.dismiss();
                backgroundAlpha(1f);
            }
        };
        ScreenInfo screenInfoDate = new ScreenInfo(this);
        endWheelWeekMainDate = new WheelWeekMain(menuView, true);
        endWheelWeekMainDate.screenheight = screenInfoDate.getHeight();
        Calendar calendar = Calendar.getInstance();
        // With no end set, or a stored "0", the wheel opens at the current time.
        if (TextUtils.isEmpty(endDate) || Long.parseLong(endDate) == 0)
            calendar.setTime(new Date());
        else
            calendar.setTime(new Date(Long.parseLong(endDate)));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        endWheelWeekMainDate.initDateTimePicker(year, month, day, hours, minute);
        /**
         * 监听事件
         */
        endDatePop.setAnimationStyle(R.style.AnimationPreview);
        endDatePop.setTouchable(true);
        endDatePop.setFocusable(true);
        endDatePop.setBackgroundDrawable(new BitmapDrawable());
        endDatePop.showAtLocation(tvEnd, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.6f);
        TextView tv_cancle = (TextView) menuView.findViewById(R.id.tv_cancle);
        TextView tv_ensure = (TextView) menuView.findViewById(R.id.tv_ensure);
        TextView tv_pop_title = (TextView) menuView.findViewById(R.id.tv_pop_title);
        tv_pop_title.setText("选择结束时间");
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                endDatePop.dismiss();
            }
        });
        tv_ensure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String curEnd = endWheelWeekMainDate.getTimeLong().toString();
                // This mirrors the start check: an end earlier than a set start is refused, and
                // equal values pass.
                if (!TextUtils.isEmpty(startDate) && Long.parseLong(startDate) > Long.parseLong(curEnd)) {
                    showToast("开始时间不能大于结束时间");
                } else {
                    endDate = endWheelWeekMainDate.getTimeLong().toString();
                    tvEnd.setText(endWheelWeekMainDate.getTime());
                    endDatePop.dismiss();
                    tvClear.setTextColor(getResources().getColor(R.color.pink));
                }
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     * 参数bgAlpha的值就为1-0
     *  1表示完全不透明
     *  0表示完全透明
     */
    public void backgroundAlpha(float bgAlpha) {
        /** 
         * 1.声明一个控制透明度的对象 
         */ 
        WindowManager.LayoutParams lp = getWindow().getAttributes(); 
        /** 
         * 2.修改透明度.alpha的范围是 1- 0 
         */ 
        lp.alpha = bgAlpha; 
        /** 
         * 3.添加声明修改 
         */ 
        getWindow().setAttributes(lp); 
    }
    /**
     * Handles the clear button, the two row taps, OK and back; only OK sets a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                tvStart.setText("设置时间");
                tvEnd.setText("设置时间");
                // Empty strings mark a cleared value, which keeps the result extras non-null and
                // matches what getTimeString and the picker defaults treat as unset.
                this.startDate = "";
                this.endDate = "";
                tvClear.setTextColor(getResources().getColor(R.color.black2));
                break;
            case R.id.rl_start:
                showStartDate();
                break;
            case R.id.rl_end:
                showEndDate();
                break;
            case R.id.tv_ok:
                Intent intent = new Intent();
                intent.putExtra("startDate", this.startDate);
                intent.putExtra("endDate", this.endDate);
                // The caller receives the current values, with empty strings for any that were
                // cleared or never set.
                this.setResult(RESULT_OK, intent);
                finish();
                break;
            // Back finishes without calling setResult, so the caller gets RESULT_CANCELED and no
            // extras.
            case R.id.titlebar_btn_left:
                finish();
                break;

        }
    }

}
