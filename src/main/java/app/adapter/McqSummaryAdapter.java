/*
 * Numbers a paper's questions in a grid and marks a cell answered when the local database holds a
 * non-zero answer count for its mcq_id.
 */
package app.adapter;

import android.app.Activity;

import com.milerix.iti.model.MCQs;

import java.util.List;

import database.DbHelper;

/**
 * The grid of a paper's questions, an answered question shown selected.
 */
public final class McqSummaryAdapter extends SummaryGridAdapter<MCQs.Summary> {

  public final DbHelper mcqStatusStore;

  public McqSummaryAdapter(Activity activity, List<MCQs.Summary> list) {
    super(activity, list);
    this.mcqStatusStore = new DbHelper(activity);
  }

  @Override
  protected boolean isAnswered(MCQs.Summary item) {
    // Queried on every bind, so a cell follows the stored count each time it is redrawn.
    return mcqStatusStore.getAnswerCount(item.getMcq_id()) != 0;
  }

  public interface OnItemClickListener extends NameListAdapter.OnItemClickListener {
  }
}
