/*
 * Holds the fixed names and addresses the rest of the app reads as statics, plus one value that
 * can be changed. The two addresses are read from system properties once, when the class is first
 * loaded, so a property set after that is not seen.
 */
package in.quanovex.malayalam;

/**
 * App-wide settings. SERVER_URL and YOUTUBE_IMAGE_URL may be set as the system properties
 * "server.url" and "image.url"; both end with '/'.
 */
public class AppConfig {

    /**
     * Defaults to port 8080 on localhost; the tests bind their mock server to the port this
     * resolves to, so both sides must agree.
     */
    public static final String SERVER_URL = System.getProperty("server.url", "http://localhost:8080/");

    /**
     * File name that every DatabaseHandler call opens, or creates, in the app's private storage.
     */
    public static final String DB_NAME = "malayalam.db";

    /**
     * A video's thumbnail is YOUTUBE_IMAGE_URL + video id + IMAGE_MQ_DEFAULT.
     */
    public static final String YOUTUBE_IMAGE_URL = System.getProperty("image.url", "https://img.youtube.com/vi/");
    public static final String IMAGE_MQ_DEFAULT = "/mqdefault.jpg";

    public static String SESSION_ID = "";

    /**
     * Sent with list requests so that no cache between the app and the server answers them.
     */
    public static String timeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }
}
