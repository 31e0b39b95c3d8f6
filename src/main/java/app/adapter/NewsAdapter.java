package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milerix.iti.R;
import com.milerix.iti.model.NewsModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import ids.ViewIds;

/**
 * Shows news rows with a date and the detail text; a tap reports the position to the listener.
 */
public final class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public final List<NewsModel.NewsMain.News> items;

  public final Activity activity;

  public OnItemClickListener listener;

  /**
   * The list is kept by reference, not copied, so any change to it must be followed by a notify
   * call before the next layout.
   */
  public NewsAdapter(Activity activity, List<NewsModel.NewsMain.News> list) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(list, "list");
    this.activity = activity;
    this.items = list;
  }

  /**
   * @param holder The holder in which to bind the data.
   * @param position The position of the item within the adapter's data set.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    View itemView = holder.itemView;
    ((TextView) itemView.findViewById(ViewIds.tvDate)).setText(items.get(position).getNews_date());
    ((TextView) holder.itemView.findViewById(ViewIds.tvTitle)).setText(items.get(position).getNews_detail());
    // The lambda captures the position at bind time, so it goes stale after inserts or removals
    // that are not followed by a rebind.
    holder.itemView.setOnClickListener(v -> onItemClick(NewsAdapter.this, position, v));
  }

  /**
   * @param parent The ViewGroup into which the new View will be added after it is bound to
   * an adapter position.
   * @param viewType The view type of the new View.
   *
   * @return A new ViewHolder that holds a View of the given view type.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    View view = LayoutInflater.from(activity)
        .inflate(R.layout.list_news_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public final void setListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  /**
   * Does nothing when no listener is set.
   */
  public static final void onItemClick(NewsAdapter this$0, int position, View it) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    OnItemClickListener listener = this$0.listener;
    if (listener != null) {
      Intrinsics.checkNotNull(listener);
      listener.onItemClick(position);
    }
  }

  public interface OnItemClickListener {

    /**
     * The position is an index into the items list passed to the constructor.
     */
    public void onItemClick (int position);
  }

  public static final class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View view) {
      super(view);
    }
  }
}
