/*
 * Date helpers built on yyyy-MM-dd strings in the default time zone: expanding a range into
 * CalendarInfo day entries, building runs of N days forward or back, and deriving an age, a
 * 30-day-month difference, the current hour and minute, and hours since a timestamp.
 * getBetweenDate, formatDateFromString and calcSmallCheatUpdateTime catch parse failures, print
 * them and return an empty list, null or an empty string, while calcYearMonthDiff throws.
 */
package com.branozo.mobileshop.utils;

import android.text.TextUtils;

import com.branozo.mobileshop.model.CalendarInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class DateUtil {

    /**
     * Swaps start and end if they are reversed, then adds each day from start to end inclusive:
     * equal dates give one entry, a three-day span gives three, and a parse failure returns the
     * empty list.
     */
    public static List<CalendarInfo> getBetweenDate(String startTime, String endTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        List<CalendarInfo> result = new LinkedList<>();
        try {
            Date startdate = sdf.parse(startTime);
            Date enddate = sdf.parse(endTime);

            if (startdate.after(enddate)) {
                Date tmp = startdate;
                startdate = enddate;
                enddate = tmp;
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startdate);

            while (startdate.before(enddate) || startdate.compareTo(enddate) == 0) {
                // Year, month and day come from re-formatting, so month and day stay two-digit,
                // zero-padded strings.
                String[] dates = sdf.format(calendar.getTime()).split("-");
                CalendarInfo info = new CalendarInfo();
                info.setYear(dates[0]);
                info.setMonth(dates[1]);
                info.setDay(dates[2]);
                result.add(info);

                // Calendar.add rolls over month and year ends, so a range crossing a month
                // boundary carries on into the next month.
                calendar.add(Calendar.DATE, 1);

                startdate = calendar.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static Date formatDateFromString(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date startdate = null;
        try {
            startdate = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startdate;
    }

    /**
     * Returns two strings, the year and then the zero-padded month.
     */
    public static String[] getNowYearAndMonth() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        return simpleDateFormat.format(new Date()).split("-");
    }

    public static String getNowYearMonthDay() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date());
    }

    /**
     * Returns number days starting at nowDate: number 3 gives nowDate and the two days after it.
     * Because getBetweenDate swaps a reversed range, number 0 gives the day before plus nowDate,
     * and a negative number counts backwards.
     */
    public static List<CalendarInfo> getAfterDaysByNumaber(String nowDate, int number) {
        Date date = formatDateFromString(nowDate);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        calendar.add(Calendar.DATE, number - 1);

        List<CalendarInfo> calendarInfos = getBetweenDate(simpleDateFormat.format(date), simpleDateFormat.format(calendar.getTime()));

        return calendarInfos;
    }

    /**
     * Returns number days ending at nowDate, oldest first, since getBetweenDate swaps the reversed
     * range: number 3 gives the two days before nowDate and then nowDate.
     */
    public static List<CalendarInfo> getBeforeDaysByNumber(String nowDate, int number) {
        Date date = formatDateFromString(nowDate);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -number + 1);

        return getBetweenDate(simpleDateFormat.format(date), simpleDateFormat.format(calendar.getTime()));
    }

    /**
     * Whole days between birthday and now, divided by 365 and truncated: 3650 days gives 10. Empty
     * or unparsable input gives 0.
     */
    public static int getUserAge(String birthday) {
        int age = 0;

        if (!TextUtils.isEmpty(birthday)) {
            Date birDate = formatDateFromString(birthday);

            if (birDate != null) {
                age = (int) (((new Date().getTime() - birDate.getTime()) / 1000 / 60 / 60 / 24) / 365);
            }
        }

        return age;
    }

    /**
     * Splits the span from now until endDatetime into 30-day blocks, carries 12 or more into
     * years, then adds one to the months. 400 days is 13 blocks, 1 year and 1 month, returned as
     * {1, 2}; 360 days gives {1, 1}; 20 days gives {0, 1}.
     */
    public static int[] calcYearMonthDiff(String endDatetime) throws ParseException {
        int[] diffArray = new int[2];

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Calendar oldCalendar = Calendar.getInstance();

        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTime(dateFormat.parse(endDatetime));

        long diff_times = newCalendar.getTimeInMillis() - oldCalendar.getTimeInMillis();
        // The 30l literal makes the product a long, because 30 days in milliseconds is beyond
        // int's range.
        diffArray[1] = (int) (diff_times / (24 * 60 * 60 * 1000 * 30l));

        if (diffArray[1] == 12) {
            diffArray[0] = 1;
            diffArray[1] = 0;
        }

        if (diffArray[1] > 12) {
            diffArray[0] = diffArray[1] / 12;
            diffArray[1] = diffArray[1] - diffArray[0] * 12;
        }

        diffArray[1]++;

        return diffArray;
    }

    /**
     * Returns {hour from 0 to 23, minute} of the current local time.
     */
    public static int[] getNowHour() {
        int[] hourMins = new int[2];
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String[] strings = dateFormat.format(new Date()).split(":");

        hourMins[0] = Integer.parseInt(strings[0]);
        hourMins[1] = Integer.parseInt(strings[1]);
        return hourMins;
    }

    /**
     * Whole hours since datetimeValue, truncated, followed by a fixed suffix: 90 minutes gives 1.
     * Unparsable input returns the empty string.
     */
    public static String calcSmallCheatUpdateTime(String datetimeValue) {
        String hourValue = "";

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date startdate = sdf.parse(datetimeValue);

            long elapsedMillis = System.currentTimeMillis() - startdate.getTime();

            hourValue = ((int) (elapsedMillis / 1000 / 60 / 60)) + "小时前发布";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return hourValue;
    }
}
