// Stand-in for Glide's Target (not served here): what an image is loaded into. The stand-in loads
// straight into an ImageView and hands listeners no target.
package com.bumptech.glide.request.target;

/**
 * Declares none of Glide's Target methods.
 */
public interface Target<R> {
}
