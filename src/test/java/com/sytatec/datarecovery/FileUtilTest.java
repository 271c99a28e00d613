/*
 * Checks FileUtil's bands at their edges. Each age case sets a temporary file's modified time and
 * records which of the four age predicates accept it. Each length case records which of the three
 * length predicates accept the value.
 */
package com.sytatec.datarecovery;

import static org.junit.Assert.assertEquals;

import com.sytatec.datarecovery.util.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class FileUtilTest {
    /**
     * These mirror FileUtil's private constants; DAY is long because MINUTE is.
     */
    private static final long MINUTE = 60 * 1000;
    private static final long DAY = 24 * 60 * MINUTE;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Which of the four age ranges take a file of this age, as "1100" for the first two. */
    private String ages(long age) throws Exception {
        File file = folder.newFile();
        // Time passes between this line and FileUtil's own clock read, and the one-minute margins
        // in the cases absorb it.
        file.setLastModified(System.currentTimeMillis() - age);
        String path = file.getPath();
        return (FileUtil.isWithinSevenDays(path) ? "1" : "0") + (FileUtil.isWithinOneMonth(path) ? "1" : "0")
                + (FileUtil.isWithinOneToThreeMonths(path) ? "1" : "0") + (FileUtil.isOlderThanThreeMonths(path) ? "1" : "0");
    }

    private String lengths(long length) {
        return (FileUtil.isUnderOneMinute(length) ? "1" : "0") + (FileUtil.isOneToTenMinutes(length) ? "1" : "0")
                + (FileUtil.isOverTenMinutes(length) ? "1" : "0");
    }

    @Test
    public void agesFallInHalfOpenRangesOfThirtyDayMonths() throws Exception {
        assertEquals("1100", ages(7 * DAY - MINUTE));
        assertEquals("0100", ages(7 * DAY + MINUTE));
        assertEquals("0100", ages(30 * DAY - MINUTE));
        assertEquals("0010", ages(30 * DAY + MINUTE));
        assertEquals("0010", ages(90 * DAY - MINUTE));
        assertEquals("0001", ages(90 * DAY + MINUTE));
    }

    @Test
    public void lengthsFallInExactlyOneRange() {
        // Lengths need no clock, so these cases sit exactly on the boundaries: 60000 ms already
        // counts as one to ten minutes.
        assertEquals("100", lengths(MINUTE - 1));
        assertEquals("010", lengths(MINUTE));
        assertEquals("010", lengths(10 * MINUTE - 1));
        assertEquals("001", lengths(10 * MINUTE));
    }
}
