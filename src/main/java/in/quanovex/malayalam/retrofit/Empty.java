package in.quanovex.malayalam.retrofit;

/**
 * Having no fields, it keeps nothing from the server's response body.
 */
public class Empty {

    // Empty class to implement network calls that does not require response

}
