/*
 * Writes reminders into the Android calendar provider. addCalendarEvent parses both times and gets
 * a calendar id from getCalendarId, which takes the first existing calendar or creates a local
 * one. It then inserts the event, followed by a reminder tied to the new event id.
 * deleteCalendarEvent removes events by exact title. Errors in both public methods are caught and
 * logged, not thrown.
 */
package com.jalbedor.sm_fl.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 系统日历提醒
 */
public class CalendarReminderUtils {
    /**
     * The same value serves as the account name, the owner and the sync-adapter URI parameter of a
     * newly created calendar.
     */
    private static final String ACCOUNT_NAME = "sm_fl@jalbedor.com";

    //取第一个日历账户，没有则新建本地账户
    private static long getCalendarId(Context context) {
        Cursor cursor = context.getContentResolver().query(Calendars.CONTENT_URI, new String[]{Calendars._ID}, null, null, null);
        try {
            // Any calendar on the device qualifies, whatever its account, so a new one is created
            // only when none exists.
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } finally {
            // finally closes the cursor on both the early return and the fall-through path.
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put(Calendars.NAME, "sm_fl");
        values.put(Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(Calendars.CALENDAR_DISPLAY_NAME, "日程提醒");
        values.put(Calendars.CALENDAR_COLOR, Color.BLUE);
        values.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        values.put(Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(Calendars.VISIBLE, 1);
        values.put(Calendars.SYNC_EVENTS, 1);
        // Creating a calendar needs the sync-adapter caller flag plus the account name and type on
        // the URI.
        Uri uri = Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        // parseId reads the numeric id at the end of the returned URI.
        return ContentUris.parseId(context.getContentResolver().insert(uri, values));
    }

    /**
     * 添加日历事件，时间格式 2021/12/15/14/20
     */
    public static void addCalendarEvent(Context context, String startTime, String endTime, int preTime, String title, String des) {
        try {
            // The pattern is year/month/day/hour/minute separated by slashes. Parsing uses the
            // default time zone, which is also stored as EVENT_TIMEZONE below.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd/HH/mm", Locale.getDefault());
            // An unparsable time throws here, so nothing is inserted.
            long start = format.parse(startTime).getTime();
            long end = format.parse(endTime).getTime();
            ContentValues event = new ContentValues();
            event.put(Events.CALENDAR_ID, getCalendarId(context));
            event.put(Events.TITLE, title);
            event.put(Events.DESCRIPTION, des);
            event.put(Events.DTSTART, start);
            event.put(Events.DTEND, end);
            event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            event.put(Events.HAS_ALARM, 1);
            Uri eventUri = context.getContentResolver().insert(Events.CONTENT_URI, event);
            //提前preTime分钟提醒
            ContentValues reminder = new ContentValues();
            // This must come after the event insert, because the reminder links to the id parsed
            // from the returned event URI.
            reminder.put(Reminders.EVENT_ID, ContentUris.parseId(eventUri));
            // Minutes before the start: preTime 15 with a 14:20 start alerts at 14:05.
            reminder.put(Reminders.MINUTES, preTime);
            reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT);
            context.getContentResolver().insert(Reminders.CONTENT_URI, reminder);
        } catch (Exception e) {
            Log.d("Calendar", "addCalendarEvent " + e.toString());
        }
    }

    /**
     * 按标题删除日历事件
     */
    public static void deleteCalendarEvent(Context context, String title) {
        try {
            // Matches the whole title exactly across all calendars, so every event with that title
            // is removed.
            context.getContentResolver().delete(Events.CONTENT_URI, Events.TITLE + "=?", new String[]{title});
        } catch (Exception e) {
            Log.d("Calendar", "deleteCalendarEvent " + e.toString());
        }
    }
}
