package app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milerix.iti.model.MCQ;

import java.util.ArrayList;

import ids.ViewIds;

/**
 * The question search results, with the loading row while the next page comes.
 */
public final class SearchAdapter extends LoadMoreAdapter<MCQ> {

  public SearchAdapter(Activity activity, ArrayList<MCQ> items, RecyclerView recyclerView) {
    super(activity, items, recyclerView);
  }

  @Override
  protected void bind(View row, MCQ item) {
    ((TextView) row.findViewById(ViewIds.tvTitle)).setText(item.getQuestion());
    ((TextView) row.findViewById(ViewIds.tvCounter)).setText(item.getCat_name() + " | " + item.getSubcat_name() + " | " + item.getPaper_name());
  }

  public boolean isLoading() {
    return loading;
  }

  /** The loading row was added at this position. */
  public void showLoadingItem(int position) {
    // Raising the flag here also keeps the scroll listener from asking for another page until
    // hideLoadingItem.
    loading = true;
    notifyItemInserted(position);
  }

  /** The loading row was removed from this position. */
  public void hideLoadingItem(int position) {
    loading = false;
    notifyItemRemoved(position);
  }

  /**
   * Rebinds every row, for changes that the position-based notifications above do not describe.
   */
  public void refresh() {
    notifyDataSetChanged();
  }

  public interface OnItemClickListener extends NameListAdapter.OnItemClickListener {
  }
}
