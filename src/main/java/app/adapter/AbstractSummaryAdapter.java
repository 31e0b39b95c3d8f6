package app.adapter;

import android.app.Activity;

import com.milerix.iti.model.Abstracts;

import java.util.List;

/**
 * The grid of a paper's abstracts; abstracts have no answered state.
 */
public final class AbstractSummaryAdapter extends SummaryGridAdapter<Abstracts.Summary> {

  public AbstractSummaryAdapter(Activity activity, List<Abstracts.Summary> list) {
    super(activity, list);
  }

  /**
   * Always false, so every abstract cell is drawn in the unselected style.
   */
  @Override
  protected boolean isAnswered(Abstracts.Summary item) {
    return false;
  }

  public interface OnItemClickListener extends NameListAdapter.OnItemClickListener {
  }
}
