/*
 * Tests DateUtils formatting through the static and INSTANCE entry points that Java callers use.
 * The default zone is set to UTC before each test and restored after it, so results do not depend
 * on the machine.
 */
package com.wellador.common;

import static org.junit.Assert.assertEquals;

import com.wellador.common.utils.DateUtils;
import java.util.Calendar;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Written in Java: the Java callers use the static dateString and DateUtils.INSTANCE.secondsToDateTime. */
public class DateUtilsTest {
    private TimeZone saved;

    @Before
    public void utc() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void formatsMillisAndSeconds() {
        // 124200000 ms is 1 day, 10 h and 30 min after the epoch, hence 1970-01-02 10:30; the
        // one-argument form gives the same pattern.
        assertEquals("1970-01-02 10:30", DateUtils.dateString(124200000L, "yyyy-MM-dd HH:mm"));
        assertEquals("1970-01-02 10:30", DateUtils.dateString(124200000L));
        // secondsToDateTime takes seconds as text: 124200 s is the same instant, shown with
        // seconds.
        assertEquals("1970-01-02 10:30:00", DateUtils.INSTANCE.secondsToDateTime("" + 124200L));
        // Concatenating null gives the text "null", which formats to an empty string.
        assertEquals("", DateUtils.INSTANCE.secondsToDateTime("" + null));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // getCurDataAgoYear(-70) goes 70 years back from now, so the formatted year is 70 less
        // than the current one.
        String start = DateUtils.INSTANCE.dateStringDef(DateUtils.INSTANCE.getCurDataAgoYear(-70));
        assertEquals(String.valueOf(year - 70), start.substring(0, 4));
    }
}
