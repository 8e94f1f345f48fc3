/*
 * Holds the home screen's category list in the order it was added, and also hosts the Video type
 * that the cached video lists use. DataProcessor has Gson write and read it by field name, so
 * renaming a field breaks reading what is already cached.
 */
package in.quanovex.malayalam;

import java.util.ArrayList;

/**
 * The home screen's categories, as loaded by WelcomeActivity and cached by DataProcessor.
 */
public class HomeData {

    private ArrayList<Category> categories = new ArrayList<Category>();

    public void clearCategory() {
        categories.clear();
    }

    public void addCategory(Category category) {
        categories.add(category);
    }

    public int getCategoryCount() {
        return categories.size();
    }

    /**
     * Positions follow insertion order; a position outside 0 to getCategoryCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public Category getCategory(int position) {
        return categories.get(position);
    }

    public static class Category {
        public String id = "";
        public String title = "";
        public String image = "";
        public String description = "";
    }

    /**
     * Block only groups Video. Its field names, video_id included, are the JSON keys in the cached
     * lists.
     */
    public static class Block {

        public static class Video {
            public String title = "";
            public String description = "";
            public String video_id = "";
        }
    }
}
