/*
 * Pins the default time zone to Asia/Shanghai so fixed Unix seconds format the same on any
 * machine, and restores the earlier zone after each test. 1500000000 seconds is 02:40:00 UTC,
 * which is 10:40:00 at UTC+8, the time the format must show.
 */
package com.syneren.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.LocalDate;
import java.util.TimeZone;

public class TimeFormatterTest {
    /**
     * The zone in force before the test, put back by restoreZone.
     */
    private TimeZone zone;

    @Before
    public void useBeijingTime() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void formatsUnixSecondsAsMomentAndDate() {
        TimeFormatter formatter = new TimeFormatter();
        assertEquals("2017-07-14 10:40:00", formatter.format(1500000000L));
        assertEquals("2017-07-14", formatter.formatDate(1500000000L));
        // LocalDate.now reads the same pinned default zone, so both sides agree even near midnight
        // UTC; LocalDate prints in ISO yyyy-MM-dd form.
        assertEquals(LocalDate.now().toString(), formatter.getCurrentDate());
    }
}
