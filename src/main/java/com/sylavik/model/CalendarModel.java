/*
 * Plain year, month and day triple, with no range checks.
 */
package com.sylavik.model;

public class CalendarModel {
    public int year;
    public int month;
    public int day;
}
