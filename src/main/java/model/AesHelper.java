/*
 * Static store for two strings shared by the whole process. setUserId and getUser(String) each
 * overwrite the previous value.
 */
package model;

/**
 * Holds the two values read from AnUsage. The billing key stays encoded: nothing is decoded here,
 * so getUserD() returns null.
 */
public class AesHelper {
    private static String userId;
    private static String user;

    public static void setUserId(String value) {
        userId = value;
    }

    public static void getUser(String value) {
        user = value;
    }

    public static String getUserD() {
        return null;
    }
}
