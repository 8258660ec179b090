package com.branozo.mobileshop.model;

/**
 * One day of a date range: year, month and day as text.
 */
public class CalendarInfo {
    /**
     * Kept as text exactly as set. No format or range is checked here.
     */
    private String year;
    private String month;
    private String day;

    public void setYear(String year) {
        this.year = year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
