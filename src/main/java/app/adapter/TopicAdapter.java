/*
 * Shows an expandable list of topics, with each row holding a nested RecyclerView of that topic's
 * subtopics. Binding a row gives it a new SubTopicAdapter2 and sets the plus or minus icon from
 * the nested list's current visibility. Tapping the row shows or hides the nested list and swaps
 * the icon. A tap on a subtopic is reported to OnTopicClickListener as the pair (topic position,
 * subtopic position). The expanded state exists only in the views, not in the topic data.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.milerix.iti.R;
import com.milerix.iti.model.TopicModel;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import ids.ViewIds;

public final class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public final List<TopicModel.Topics.Topic> items;

  public final Activity activity;

  public TopicAdapter.OnTopicClickListener listener;

  public TopicAdapter(Activity activity, List<TopicModel.Topics.Topic> itemsList) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(itemsList, "list");
    this.activity = activity;
    this.items = itemsList;
  }

  /**
   * @param holder The holder in which to bind the data.
   * @param position The position of the item within the adapter's data set.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    View itemView = holder.itemView;
    ((TextView) itemView.findViewById(ViewIds.tvTitle)).setText(items.get(position).getTopic_name());
    // A new inner adapter is made on every bind, replacing any adapter the nested list had from an
    // earlier bind.
    SubTopicAdapter2 adapter = new SubTopicAdapter2(activity, items.get(position).getSubtopic_list());
    ((RecyclerView) holder.itemView.findViewById(ViewIds.rvSubTopic)).setAdapter(adapter);
    // The icon is read from the view rather than from the data, so an expanded row keeps its minus
    // icon when it is bound again.
    if (holder.itemView.findViewById(ViewIds.rvSubTopic).getVisibility() == View.VISIBLE) {
      ((AppCompatImageView) holder.itemView.findViewById(ViewIds.ivNext)).setImageResource(R.drawable.ic_minus);
    } else {
      ((AppCompatImageView) holder.itemView.findViewById(ViewIds.ivNext)).setImageResource(R.drawable.ic_plus);
    }
    adapter.setListener(new SubTopicAdapter2.OnItemClickListener() {

      @Override
      public void onItemClick(int subPosition) {
        // The listener is read when the tap happens, not when the row is bound, so a listener set
        // after binding still gets subtopic taps.
        if (TopicAdapter.this.getListener() != null) {
          OnTopicClickListener listener = TopicAdapter.this.getListener();
          Intrinsics.checkNotNull(listener);
          // For example, tapping the second subtopic under the first topic reports (0, 1).
          listener.onSubItemClick(position, subPosition);
        }
      }
    });
    holder.itemView.setOnClickListener(v -> toggleSubTopics(holder, v));
  }

  /**
   * Changes only the views and calls no notify method, so no other row is rebound.
   */
  public static final void toggleSubTopics(RecyclerView.ViewHolder holder, View v) {
    Intrinsics.checkNotNullParameter(holder, "$holder");
    if (holder.itemView.findViewById(ViewIds.rvSubTopic).getVisibility() == View.VISIBLE) {
      holder.itemView.findViewById(ViewIds.rvSubTopic).setVisibility(View.GONE);
      ((AppCompatImageView) holder.itemView.findViewById(ViewIds.ivNext)).setImageResource(R.drawable.ic_plus);
    } else {
      holder.itemView.findViewById(ViewIds.rvSubTopic).setVisibility(View.VISIBLE);
      ((AppCompatImageView) holder.itemView.findViewById(ViewIds.ivNext)).setImageResource(R.drawable.ic_minus);
    }
  }

  @Override
  public long getItemId(int position) {
    // The id is the index itself, so it moves with the item if the list is reordered.
    return position;
  }

  @Override
  public int getItemViewType(int position) {
    // Every position gets its own view type, so RecyclerView only reuses a holder for the same
    // position, and a row's expanded or collapsed state stays with its topic when scrolling.
    return position;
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
        .inflate(R.layout.list_topic_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public final TopicAdapter.OnTopicClickListener getListener() {
    return this.listener;
  }

  public final void setListener(TopicAdapter.OnTopicClickListener listener) {
    this.listener = listener;
  }

  public static final class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View view) {
      super(view);
    }
  }

  /**
   * Only subtopic taps are reported; a tap on a topic row itself only toggles that row.
   */
  public interface OnTopicClickListener {

    public void onSubItemClick (int position, int subPosition);
  }
}
