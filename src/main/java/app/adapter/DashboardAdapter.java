/*
 * Binds each dashboard entry into a list_dashboard_item row: its name, an optional counter, and a
 * notification badge that only position 2 can show. The badge number lives in the adapter rather
 * than in the items, so setNotificationCount changes it and rebinds every row. Taps on a row are
 * passed to the listener as the row's index.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milerix.iti.R;
import com.milerix.iti.model.Dashboard;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import util.CounterStore;
import ids.ViewIds;

public final class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Positions given to onBindViewHolder index this list directly, and getItemCount reads its size,
   * so the list and the adapter must be kept in step.
   */
  public final List<Dashboard> items;

  public final Activity activity;

  /**
   * Null until setListener is called; taps made while it is null are ignored.
   */
  public OnItemClickListener listener;

  public final CounterStore counterStore;

  /**
   * Starts at 0, which keeps the badge hidden on every row.
   */
  public int notificationCount;

  public DashboardAdapter(Activity activity,
      List<Dashboard> list) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(list, "list");
    this.activity = activity;
    this.items = list;
    this.counterStore = new CounterStore(activity);
  }

  /**
   * @param holder The holder in which to bind the data.
   * @param position The position of the item within the adapter's data set.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    View itemView = holder.itemView;
    ((TextView) itemView.findViewById(ViewIds.tvTitle)).setText(items.get(position).getName());
    // The counter view shows only for an item with a counter, and is hidden again for one without.
    if (items.get(position).getCounter().length() > 0) {
      holder.itemView.findViewById(ViewIds.tvCounter).setVisibility(View.VISIBLE);
      ((TextView) holder.itemView.findViewById(ViewIds.tvCounter)).setText(items.get(position).getCounter());
    } else {
      holder.itemView.findViewById(ViewIds.tvCounter).setVisibility(View.GONE);
    }
    // Only the third dashboard item shows the notification badge
    if (this.notificationCount == 0 || position != 2) {
      holder.itemView.findViewById(ViewIds.tvNotification).setVisibility(View.GONE);
    } else {
      holder.itemView.findViewById(ViewIds.tvNotification).setVisibility(View.VISIBLE);
      ((TextView) holder.itemView.findViewById(ViewIds.tvNotification)).setText(String.valueOf(this.notificationCount));
    }
    // The position is captured when the row is bound, so the listener gets the index the row had
    // at that time.
    holder.itemView.setOnClickListener(v -> onItemClick(DashboardAdapter.this, position, v));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    View view = LayoutInflater.from(activity)
        .inflate(R.layout.list_dashboard_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public final void setNotificationCount(int notificationCount) {
    this.notificationCount = notificationCount;
    // Rebinds all rows so that the row at position 2 shows the new count at once.
    this.notifyDataSetChanged();
  }

  public final void setListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  /**
   * Passes the index through unchanged and does not look up the item.
   */
  public static final void onItemClick(DashboardAdapter this$0, int position, View it) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    OnItemClickListener listener = this$0.listener;
    if (listener != null) {
      Intrinsics.checkNotNull(listener);
      listener.onItemClick(position);
    }
  }

  public interface OnItemClickListener {

    public void onItemClick (int position);
  }

  public static final class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View view) {
      super(view);
    }
  }
}
