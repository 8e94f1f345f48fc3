// Stand-in for AndroidX RecyclerView's DefaultItemAnimator (not served here): rows change without
// animation.
package androidx.recyclerview.widget;

/**
 * Animates nothing, unlike the library.
 */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
