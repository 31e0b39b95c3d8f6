/*
 * Lists the abstract categories as name-only rows, each titled with its ac_name. A tap gives the
 * base adapter's listener the row position, which maps back into this same list.
 */
package app.adapter;

import android.content.Context;

import com.milerix.iti.model.AbstractCategoryModel;

import java.util.List;

/**
 * The abstract categories.
 */
public final class AbstractCategoryAdapter extends NameListAdapter<AbstractCategoryModel.CategoryMain.Category> {

  public AbstractCategoryAdapter(Context context, List<AbstractCategoryModel.CategoryMain.Category> list) {
    super(context, list);
  }

  @Override
  protected String name(AbstractCategoryModel.CategoryMain.Category item) {
    return item.getAc_name();
  }

  public interface OnItemClickListener extends NameListAdapter.OnItemClickListener {
  }
}
