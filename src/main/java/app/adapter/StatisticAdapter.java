/*
 * Lists statistic topics by topic_name and packs their weightages into each row's second line.
 */
package app.adapter;

import android.content.Context;

import com.milerix.iti.model.StatisticModel;

import java.util.List;

/**
 * The topics of a statistic, each with its weightage and its sub-topics' weightages.
 */
public final class StatisticAdapter extends NameListAdapter<StatisticModel.Statistics.Statistic> {

  public StatisticAdapter(Context context, List<StatisticModel.Statistics.Statistic> list) {
    super(context, list);
  }

  @Override
  protected String name(StatisticModel.Statistics.Statistic item) {
    return item.getTopic_name();
  }

  @Override
  protected String counter(StatisticModel.Statistics.Statistic item) {
    // The line starts with the topic's weightage, then adds one indented line per sub-topic:
    // weightage 10 with sub-topic A at 4 gives "Weightage: 10\n  A: 4". With no sub-topics only
    // the first line is left.
    StringBuilder lines = new StringBuilder("Weightage: " + item.getWeightage());
    for (StatisticModel.Statistics.Statistic.SubTopic sub : item.getSubtopic()) {
      lines.append("\n  ").append(sub.getSubtopic_name()).append(": ").append(sub.getSubweightage());
    }
    return lines.toString();
  }

  public interface OnItemClickListener extends NameListAdapter.OnItemClickListener {
  }
}
