package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milerix.iti.R;
import com.milerix.iti.model.TopicMCQModel;

import java.util.List;

import database.DbHelper;
import kotlin.jvm.internal.Intrinsics;
import ids.ViewIds;

/**
 * Shows one numbered cell per question, with the style chosen by the status stored for its mcq id;
 * a tap reports the position to the listener.
 */
public final class TopicMcqSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public final List<TopicMCQModel.TopicMCQ.Summary> items;

  public final Activity activity;

  public OnItemClickListener listener;

  public final DbHelper mcqStatusStore;

  public TopicMcqSummaryAdapter(Activity activity,
      List<TopicMCQModel.TopicMCQ.Summary> list) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(list, "list");
    this.activity = activity;
    this.items = list;
    // The store is created once per adapter and then read on every bind.
    this.mcqStatusStore = new DbHelper(activity);
  }

  /**
   * @param holder The holder in which to bind the data.
   * @param position The position of the item within the adapter's data set.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    View itemView = holder.itemView;
    ((TextView) itemView.findViewById(ViewIds.tvTitle)).setText(String.valueOf(position + 1));
    this.mcqStatusStore.getAnswerCount(this.items.get(position).getMcq_id());
    // A status of 0 gives the plain style and any other value gives the selected style. Both
    // branches set the background and the text colour, so a recycled view never keeps the previous
    // row's look.
    if (this.mcqStatusStore.getAnswerCount(this.items.get(position).getMcq_id()) == 0) {
      holder.itemView.findViewById(ViewIds.layoutChild).setBackgroundResource(R.drawable.bg_summary_item);
      ((TextView) holder.itemView.findViewById(ViewIds.tvTitle)).setTextColor(this.activity.getResources().getColor(R.color.semi_black));
    } else {
      ((TextView) holder.itemView.findViewById(ViewIds.tvTitle)).setTextColor(this.activity.getResources().getColor(R.color.white));
      holder.itemView.findViewById(ViewIds.layoutChild).setBackgroundResource(R.drawable.bg_summary_item_selected);
    }
    // The lambda captures the position at bind time, so it goes stale after inserts or removals
    // that are not followed by a rebind.
    holder.itemView.setOnClickListener(v -> onItemClick(TopicMcqSummaryAdapter.this, position, v));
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
        .inflate(R.layout.list_mcq_summary_item, parent, false);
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
  public static final void onItemClick(TopicMcqSummaryAdapter this$0, int position, View it) {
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
