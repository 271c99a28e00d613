/*
 * Copies files byte for byte and sorts them into bands: files by age from their last-modified
 * time, and lengths in milliseconds by duration. A month is fixed at 30 days, so three months
 * means 90 days.
 */
package com.sytatec.datarecovery.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files and sorts them by age (last-modified time) and length (milliseconds). Each range is
 * half-open, so a value falls in one range of a set only.
 */
public class FileUtil {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long MONTH = 30 * DAY;
    private static final long MINUTE = 60 * 1000;

    /** Recovered audio is saved as this prefix plus the file name. */
    public static String audioRecoveryPath = "/storage/emulated/0/Music/音频恢复_";

    public static void copyFile(String from, String to) {
        // An IOException is printed and not rethrown; try-with-resources closes both streams
        // either way.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static long age(String path) {
        // File.lastModified gives 0 for a missing file, so its age is the current time and it
        // counts as older than three months. A timestamp in the future gives a negative age, which
        // falls within seven days.
        return System.currentTimeMillis() - new File(path).lastModified();
    }

    public static boolean isWithinSevenDays(String path) {
        // Overlaps isWithinOneMonth: a six-day-old file passes both.
        return age(path) < 7 * DAY;
    }

    public static boolean isWithinOneMonth(String path) {
        return age(path) < MONTH;
    }

    public static boolean isWithinOneToThreeMonths(String path) {
        long age = age(path);
        return age >= MONTH && age < 3 * MONTH;
    }

    public static boolean isOlderThanThreeMonths(String path) {
        return age(path) >= 3 * MONTH;
    }

    public static boolean isUnderOneMinute(Long length) {
        // A null length throws on unboxing.
        return length < MINUTE;
    }

    public static boolean isOneToTenMinutes(Long length) {
        return length >= MINUTE && length < 10 * MINUTE;
    }

    public static boolean isOverTenMinutes(Long length) {
        return length >= 10 * MINUTE;
    }
}
