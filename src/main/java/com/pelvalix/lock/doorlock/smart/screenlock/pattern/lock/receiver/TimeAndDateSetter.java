/*
 * Fills a time view and a date view from the current calendar time, in 24-hour or 12-hour form as
 * chosen by the is_12 preference. Nothing happens when either view is null.
 */
package com.pelvalix.lock.doorlock.smart.screenlock.pattern.lock.receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import java.util.Calendar;

public class TimeAndDateSetter {
    private Context context;
    private TextView tvTime;
    private TextView tvDate;

    private String[] days = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    private String[] format = {"AM", "PM"};
    private String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
            "Sep", "Oct", "Nov", "Dec"};

    public TimeAndDateSetter(Context context, TextView tvTime, TextView tvDate){
        this.tvTime=tvTime;
        this.tvDate=tvDate;
        this.context=context;
    }

    public void setTimeAndDate() {
        if (tvTime != null && tvDate != null) {

            SharedPreferences prefs = context.getSharedPreferences("lock_prefs", Context.MODE_PRIVATE);
            // A missing preference means 24-hour form.
            boolean is12Hour = prefs.getBoolean("is_12", false);

            Calendar calendar = Calendar.getInstance();

            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            int minutes = calendar.get(Calendar.MINUTE);
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the minus one; MONTH is
            // already zero-based.
            String dayname = days[day - 1];
            int date = calendar.get(Calendar.DATE);
            String month = months[calendar.get(Calendar.MONTH)];
            String delimiter = format[0];
            // 12-hour trace: 13 becomes 1 PM, 12 stays 12 PM, and 0 becomes 12 AM on the next
            // check.
            if (is12Hour && hours >= 12) {
                if (hours != 12)
                    hours = hours - 12;
                delimiter = format[1];
            }
            if (hours == 0 && is12Hour) {
                hours = 12;
            }
            String min = "";
            String hour = "";
            String formate="";
            String apm = "";

            // Hours are zero-padded in both forms, so 21:05 in 12-hour form reads 09:05PM.
            if (hours < 10) {
                hour+="0";
            }
            hour+=hours+":";
            if (minutes < 10) {
                min+="0";
            }
            min+=minutes;
            if (is12Hour) {
                apm+=delimiter;
                formate=hour+min+apm;
            }else {
                formate=hour+min;
            }
            // The date reads like Mon, 5 Jan, with the day of month unpadded.
            String dateformat = dayname + ", " + date + " " + month;
            SpannableString time = new SpannableString(formate);
            if (is12Hour) {
                // Shrinks the last two characters, the AM or PM suffix, to 30 percent of the text
                // size.
                time.setSpan(new RelativeSizeSpan(0.3f), formate.length() - 2, formate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvTime.setText(time);
            tvDate.setText(dateformat);
        }
    }
}
