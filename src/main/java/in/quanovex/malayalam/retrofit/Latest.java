/*
 * Gson target for the latest reply, holding its video items in reply order.
 */
package in.quanovex.malayalam.retrofit;

import java.util.ArrayList;

/**
 * Reply of latest.php: {"items":[video, ...]}, newest first.
 */
public class Latest {

    private ArrayList<Video> items = new ArrayList<Video>();

    public ArrayList<Video> getItems() {
        return items;
    }

    /**
     * Adds nothing to Video; it only gives the reply its own item type.
     */
    public static class Video extends in.quanovex.malayalam.retrofit.Video {
    }
}
