// Stand-in for Glide's DataSource (not served here): where a loaded image came from.
package com.bumptech.glide.load;

public enum DataSource {
    /**
     * Only REMOTE exists here, while Glide has more sources.
     */
    REMOTE
}
