/*
 * Gson target for a single video. Its fields are set by reflection from the JSON keys of the same
 * names, and a missing key leaves the empty string.
 */
package in.quanovex.malayalam.retrofit;

/**
 * Reply of video.php, and each item of latest.php and list.php: {"videoId","title","subTitle"}.
 */
public class Video {

    private String videoId = "";
    private String title = "";
    private String subTitle = "";

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
