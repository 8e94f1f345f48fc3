/*
 * Gson target for one page of a category: the page block with its limit and total, plus the items
 * it takes from Latest.
 */
package in.quanovex.malayalam.retrofit;

/**
 * Reply of list.php: {"page":{"limit","total"},"items":[video, ...]}, one page of a category.
 * The items and their type List.Video come from Latest.
 */
public class List extends Latest {

    private Page page = new Page();

    public Page getPage() {
        return page;
    }

    public static class Page {
        /**
         * Both stay 0 when the reply has no page block, because the initialized Page is kept.
         */
        private int limit;
        private int total;

        public int getLimit() {
            return limit;
        }

        public int getTotal() {
            return total;
        }
    }
}
