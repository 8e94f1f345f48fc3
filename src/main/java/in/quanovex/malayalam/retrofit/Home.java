/*
 * Gson target for the home reply; Gson fills the fields by reflection, and they are read only
 * through the getters.
 */
package in.quanovex.malayalam.retrofit;

import java.util.ArrayList;

/**
 * Reply of home.php: {"category":[{"categoryId","name","image","description"}]}.
 */
public class Home {

    /**
     * Gson uses the no-argument constructor, so a reply without a category key keeps this empty
     * list.
     */
    private ArrayList<Category> category = new ArrayList<Category>();

    public ArrayList<Category> getCategory() {
        return category;
    }

    public static class Category {
        /**
         * A key missing from the reply leaves the empty string rather than null.
         */
        private String categoryId = "";
        private String name = "";
        private String image = "";
        private String description = "";

        public String getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }
    }
}
