package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milerix.iti.R;

import java.util.List;

import ids.ViewIds;

/**
 * A list of named rows (a name and an optional count line); a tap reports the position to the
 * listener. The category, sub-category, paper and statistic lists are its kinds.
 */
public abstract class NameListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public final List<T> items;

  public final Context context;

  public OnItemClickListener listener;

  protected NameListAdapter(Context context, List<T> list) {
    this.context = context;
    this.items = list;
  }

  protected abstract String name(T item);

  /** The second line, or null for none. */
  protected String counter(T item) {
    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    T item = items.get(position);
    ((TextView) holder.itemView.findViewById(ViewIds.tvTitle)).setText(name(item));
    TextView tvCounter = holder.itemView.findViewById(ViewIds.tvCounter);
    String counter = counter(item);
    // GONE rather than INVISIBLE, so a row without a counter takes no space for it. It is set on
    // every bind because rows are recycled.
    tvCounter.setVisibility(counter == null ? View.GONE : View.VISIBLE);
    tvCounter.setText(counter);
    // The listener is read at click time, so setting it after binding still takes effect.
    holder.itemView.setOnClickListener(v -> {
      if (listener != null) {
        listener.onItemClick(position);
      }
    });
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Every row uses the same layout, so there is a single view type.
    View view = LayoutInflater.from(context).inflate(R.layout.list_name_item, parent, false);
    return new RecyclerView.ViewHolder(view) {
    };
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public final void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  public interface OnItemClickListener {

    /**
     * The position is an index into the items list passed to the constructor.
     */
    void onItemClick(int position);
  }
}
