/*
 * Tests the step counter and the calendar bridge calls, including their permission requests.
 * Before each test, stored preferences are cleared and a step counter sensor is added. step sends
 * one reading and returns the step text on screen. answer replies to the last permission request
 * with one result and returns its request code, so tests can check which request was made.
 * launchWithCalendar launches with a content resolver that returns calendar 7 and numbers new
 * rows.
 */
package com.jalbedor.sm_fl;

import android.Manifest;
import android.content.ComponentName;
import android.hardware.*;
import android.provider.CalendarContract.*;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.jalbedor.sm_fl.common.AndroidJavaScriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.*;

import java.util.GregorianCalendar;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StepsCalendarTest extends AppTest {
    private final Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);

    @Before
    public void stepCounter() {
        // Clears stored preferences so nothing stored by an earlier test carries over.
        SPStaticUtils.clear();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).addSensor(counter);
    }

    private String step(float value) {
        shadowOf(activity.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(counter, new float[]{value}).build());
        return ((TextView) activity.findViewById(R.id.tv_step)).getText().toString();
    }

    private int answer(int result) {
        var asked = shadowOf(activity).getLastRequestedPermission();
        // Two equal results, enough for a request of one or two permissions.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result, result});
        return asked.requestCode;
    }

    @Test
    public void stepsCountFromFirstReadingOfDay() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        launch();
        bridge().startSteps();
        assertTrue(js().contains("javascript:startSteps('true')"));
        // 5000 is the first reading and serves as the base, so 5230 shows 230. The lower readings
        // 100 and 5000 leave 230 in place, and after stopSteps a reading of 6000 changes nothing.
        step(5000);
        assertEquals("今天走了230步", step(5230));
        assertEquals("今天走了230步", step(100));
        assertEquals("今天走了230步", step(5000));
        bridge().getSteps();
        assertEquals("javascript:getSteps('230')", last());
        bridge().stopSteps();
        assertEquals("今天走了230步", step(6000));
    }

    @Test
    public void stepsAskForRecognitionAndResultDecides() {
        launch();
        // Launching first asks for storage. Denying it shows no toast.
        answer(PERMISSION_DENIED); // the storage request made at start
        assertNull(ShadowToast.getLatestToast());
        bridge().startSteps();
        assertEquals(Manifest.permission.ACTIVITY_RECOGNITION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(AndroidJavaScriptInterface.recognitionCode, answer(PERMISSION_DENIED));
        assertEquals("javascript:startSteps('false')", last());
        assertEquals("请允许获取健身运动信息，不然不能为你计步哦~", ShadowToast.getTextOfLatestToast());
        // While recognition is denied, readings put no text on screen.
        assertEquals("", step(5000));
        // Granting the pending request starts counting without a new bridge call: base 5000, then
        // 5010 gives 10.
        answer(PERMISSION_GRANTED);
        assertEquals("javascript:startSteps('true')", last());
        step(5000);
        assertEquals("今天走了10步", step(5010));
    }

    @Test
    public void calendarEventsReachProvider() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        ShadowContentResolver resolver = launchWithCalendar();
        // Times are year/month/day/hour/minute. GregorianCalendar months start at zero, so 11
        // below is December.
        bridge().addCalendar("2021/12/15/14/20", "2021/12/15/15/05", 10, "吃药", "饭后");
        assertEquals("javascript:addCalendar('true')", last());
        assertAdded(resolver, "吃药", 10);
        // A start that is not in that format adds no row; the count stays at the two rows of the
        // first event.
        bridge().addCalendar("明天", "2021/12/15/15/05", 10, "吃药", "饭后");
        assertEquals(2, resolver.getInsertStatements().size());
        bridge().deleteCalendar("吃药");
        assertEquals("javascript:deleteCalendar('true')", last());
        assertDeleted(resolver, "吃药");
        bridge().addRemind();
        assertEquals(new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity"),
                shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void calendarAsksForPermissionAndResultDecides() {
        ShadowContentResolver resolver = launchWithCalendar();
        bridge().addCalendar("2021/12/15/14/20", "2021/12/15/15/05", 5, "开会", "");
        // The add made without permission asks for it, and the answer decides. The grant below
        // performs the pending add with no new bridge call.
        assertEquals(AndroidJavaScriptInterface.calendorCode, answer(PERMISSION_DENIED));
        assertEquals("javascript:addCalendar('false')", last());
        assertEquals("请打开日历权限", utilToast());
        assertTrue(resolver.getInsertStatements().isEmpty());
        answer(PERMISSION_GRANTED);
        assertEquals("javascript:addCalendar('true')", last());
        assertAdded(resolver, "开会", 5);
        bridge().deleteCalendar("开会");
        // Deleting uses its own request code, separate from adding.
        assertEquals(AndroidJavaScriptInterface.deleteCalendorCode, answer(PERMISSION_DENIED));
        assertEquals("javascript:deleteCalendar('false')", last());
        assertTrue(resolver.getDeleteStatements().isEmpty());
        answer(PERMISSION_GRANTED);
        assertEquals("javascript:deleteCalendar('true')", last());
        assertDeleted(resolver, "开会");
    }

    /** Calendar 7 exists; the next inserted row gets id 41. */
    private ShadowContentResolver launchWithCalendar() {
        launch();
        RoboCursor calendars = new RoboCursor();
        calendars.setResults(new Object[][]{{7L}});
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        resolver.setCursor(Calendars.CONTENT_URI, calendars);
        resolver.setNextDatabaseIdForInserts(40);
        return resolver;
    }

    /**
     * Expects exactly two inserts, the event and then its reminder. It must therefore run after a
     * single add. The reminder's EVENT_ID is 41, the id the resolver gave the event.
     */
    private static void assertAdded(ShadowContentResolver resolver, String title, int minutes) {
        var in = resolver.getInsertStatements();
        var event = in.get(0).getContentValues();
        var reminder = in.get(1).getContentValues();
        assertEquals(2, in.size());
        assertEquals(Events.CONTENT_URI, in.get(0).getUri());
        assertEquals(title, event.getAsString(Events.TITLE));
        assertEquals(7L, (long) event.getAsLong(Events.CALENDAR_ID));
        // Local time 14:20 on the given day, in milliseconds.
        assertEquals(new GregorianCalendar(2021, 11, 15, 14, 20).getTimeInMillis(), (long) event.getAsLong(Events.DTSTART));
        assertEquals(new GregorianCalendar(2021, 11, 15, 15, 5).getTimeInMillis(), (long) event.getAsLong(Events.DTEND));
        assertEquals(Reminders.CONTENT_URI, in.get(1).getUri());
        assertEquals(41L, (long) reminder.getAsLong(Reminders.EVENT_ID));
        assertEquals(minutes, (int) reminder.getAsInteger(Reminders.MINUTES));
    }

    private static void assertDeleted(ShadowContentResolver resolver, String title) {
        var deleted = resolver.getDeleteStatements().get(0);
        assertEquals(Events.CONTENT_URI, deleted.getUri());
        // The delete matches on title alone, so every event with that title is selected.
        assertEquals("title=?", deleted.getWhere());
        assertArrayEquals(new String[]{title}, deleted.getSelectionArgs());
    }

    static String last() {
        return js().get(js().size() - 1);
    }

    /** utilcode's toast shows its own view. */
    static String utilToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
