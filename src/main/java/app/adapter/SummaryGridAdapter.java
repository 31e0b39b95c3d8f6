/*
 * Binds one numbered cell per item and asks the subclass's isAnswered to choose the cell's
 * background and text colour. Taps report the position to a listener of the name lists' type. The
 * adapter keeps the caller's list object itself, so that list's size and order decide the grid.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.milerix.iti.R;

import java.util.List;

import ids.ViewIds;

/**
 * A grid of numbered cells, one per question of a paper; an answered one is shown selected. A tap
 * reports the position to the listener.
 */
public abstract class SummaryGridAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public final List<T> items;

  public final Activity activity;

  public NameListAdapter.OnItemClickListener listener;

  protected SummaryGridAdapter(Activity activity, List<T> list) {
    this.activity = activity;
    this.items = list;
  }

  protected abstract boolean isAnswered(T item);

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    TextView tvTitle = holder.itemView.findViewById(ViewIds.tvTitle);
    // Cells count from 1: position 0 shows "1" and position 9 shows "10".
    tvTitle.setText(String.valueOf(position + 1));
    // Answered cells get the selected background and white text, the others the plain background
    // and semi-black text. Both are set on every bind because views are reused.
    boolean answered = isAnswered(items.get(position));
    ((ConstraintLayout) holder.itemView.findViewById(ViewIds.layoutChild))
        .setBackgroundResource(answered ? R.drawable.bg_summary_item_selected : R.drawable.bg_summary_item);
    tvTitle.setTextColor(activity.getResources().getColor(answered ? R.color.white : R.color.semi_black));
    holder.itemView.setOnClickListener(v -> {
      if (listener != null) {
        listener.onItemClick(position);
      }
    });
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(activity).inflate(R.layout.list_mcq_summary_item, parent, false);
    return new RecyclerView.ViewHolder(view) {
    };
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public final void setOnItemClickListener(NameListAdapter.OnItemClickListener listener) {
    this.listener = listener;
  }
}
