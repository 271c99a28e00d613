// Stand-in for the ad and membership library's UserUtil, which no registry here serves: it
// answers unpaid (not a member, no free uses). Only a test's own call may set other answers.
package com.xinqidian.adcommon.util;

public class UserUtil {
    public static boolean member = false;
    public static int freeCount = 0;

    public static boolean isMember() {
        return member;
    }

    public static boolean isVip() {
        return member;
    }

    public static int getFreeCount() {
        return freeCount;
    }
}
