/*
 * Holds mutable static settings that the rest of the app reads directly.
 */
package unnamed;

/**
 * App-wide settings. The server address comes from the system property "more.server"; tests and
 * the start command may overwrite BASE_URL and apiUrl.
 */
public class AppConfig {

    /**
     * Starts false; nothing in this class changes it.
     */
    public static boolean DEBUG = false;

    /** Web root: /treaty.html, /help.html, /about.html */
    public static String BASE_URL = System.getProperty("more.server", "http://127.0.0.1:8090");

    /** API endpoint every signed request is POSTed to */
    public static String apiUrl = BASE_URL + "/api";

    /** Sent as c and v with every request, and signed with salt */
    public static int channel = 1;
    public static int version = 1;
    public static String salt = "more";

    public static String shareUrl = BASE_URL;

    public static String qqAppId = "qq-app-id";
    public static String qqAppKey = "qq-app-key";
    public static String wxAppId = "wx-app-id";
    public static String wxAppSecret = "wx-app-secret";
}
