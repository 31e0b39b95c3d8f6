package app.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milerix.iti.model.Abstract;

import java.util.ArrayList;

import ids.ViewIds;

/**
 * The abstract search results, with the loading row while the next page comes.
 */
public final class SearchAdapter2 extends LoadMoreAdapter<Abstract> {

  public SearchAdapter2(Activity activity, ArrayList<Abstract> items, RecyclerView recyclerView) {
    super(activity, items, recyclerView);
  }

  @Override
  protected void bind(View row, Abstract item) {
    ((TextView) row.findViewById(ViewIds.tvTitle)).setText(item.getName());
    ((TextView) row.findViewById(ViewIds.tvCounter)).setText(item.getAc_name() + " | " + item.getAsc_name() + " | " + item.getAssc_name());
  }

  /** True from the scroll that asked for a page until setLoaded. */
  public boolean isLoadingFooter() {
    return loading;
  }

  /** The asked-for page has come: the next scroll to the end may ask again. */
  public void setLoaded() {
    // Lowered even when nothing new came, so the next scroll to the end asks again. Every row is
    // rebound because the size of the page is not known here.
    loading = false;
    notifyDataSetChanged();
  }

  public interface SearchItemClickListener extends NameListAdapter.OnItemClickListener {
  }
}
