package adapter;

import android.content.Context;

import app.adapter.NameListAdapter;

import com.milerix.iti.model.OtherAppsModel;

import java.util.List;

/**
 * The useful apps, by name; a tap reports the position to the listener.
 */
public final class OurAppsAdapter extends NameListAdapter<OtherAppsModel.OtherApps.OtherApp> {

  public OurAppsAdapter(Context context, List<OtherAppsModel.OtherApps.OtherApp> list) {
    super(context, list);
  }

  /**
   * Rows show only the app's name; with no counter override, the second line stays hidden for
   * every app.
   */
  @Override
  protected String name(OtherAppsModel.OtherApps.OtherApp item) {
    return item.getApps_name();
  }

  public interface OnItemClickListener extends NameListAdapter.OnItemClickListener {
  }
}
