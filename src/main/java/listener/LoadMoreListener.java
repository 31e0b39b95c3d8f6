package listener;

/** Told when a list has been scrolled to its end and its next page is wanted. */
public interface LoadMoreListener {
    /**
     * No page number is passed; the implementer keeps track of which page comes next.
     */
    void onLoadMore();
}
