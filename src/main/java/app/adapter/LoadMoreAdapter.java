package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milerix.iti.R;

import java.util.List;

import listener.LoadMoreListener;

/**
 * A result list, the one its RecyclerView shows, that asks for its next page when it is scrolled
 * to its end. A null item is the loading row shown while that page comes; the flag stays up with
 * it until the host lowers it.
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * A null item selects the loading row; any other item is a named row.
   */
  private static final int TYPE_ITEM = 0;
  private static final int TYPE_LOADING = 1;

  public final Activity activity;

  public final List<T> items;

  protected boolean loading;

  private NameListAdapter.OnItemClickListener listener;

  private LoadMoreListener loadMoreListener;

  protected LoadMoreAdapter(Activity activity, List<T> items, RecyclerView recyclerView) {
    this.activity = activity;
    this.items = items;
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        // This fires once the last row, loading row included, is visible. The adapter check
        // ignores scrolls after the view shows another adapter, and the flag blocks repeats.
        if (!loading && loadMoreListener != null && layoutManager != null && rv.getAdapter() == LoadMoreAdapter.this
            && layoutManager.findLastVisibleItemPosition() >= getItemCount() - 1) {
          // Raised before posting, so scroll events that arrive before the post runs do not queue
          // a second request.
          loading = true;
          // Not during the layout pass that reported the scroll: the host changes the list.
          rv.post(() -> {
            loadMoreListener.onLoadMore();
            // Up only while the loading row that onLoadMore added is there.
            loading = !items.isEmpty() && items.get(items.size() - 1) == null;
          });
        }
      }
    });
  }

  /** Shows the item in the row's tvTitle and tvCounter. */
  protected abstract void bind(View row, T item);

  @Override
  public int getItemViewType(int position) {
    return items.get(position) == null ? TYPE_LOADING : TYPE_ITEM;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    int layout = viewType == TYPE_LOADING ? R.layout.list_loading_item : R.layout.list_name_item;
    return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(layout, parent, false)) {
    };
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    T item = items.get(position);
    // The loading row has nothing to bind and gets no click handler.
    if (item == null) {
      return;
    }
    bind(holder.itemView, item);
    holder.itemView.setOnClickListener(v -> {
      if (listener != null) {
        listener.onItemClick(position);
      }
    });
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public final void setOnItemClickListener(NameListAdapter.OnItemClickListener listener) {
    this.listener = listener;
  }

  public final void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
    this.loadMoreListener = loadMoreListener;
  }
}
