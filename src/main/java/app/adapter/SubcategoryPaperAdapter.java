/*
 * Lists the papers of an abstract sub-category, titling each row with its assc_name. No counter is
 * given, so the base adapter hides the second line; taps report the position.
 */
package app.adapter;

import android.content.Context;

import com.milerix.iti.model.AbstractCategoryModel;

import java.util.List;

/**
 * The papers of an abstract sub-category.
 */
public final class SubcategoryPaperAdapter extends NameListAdapter<AbstractCategoryModel.CategoryMain.Category.Subcategory.Paper> {

  public SubcategoryPaperAdapter(Context context, List<AbstractCategoryModel.CategoryMain.Category.Subcategory.Paper> list) {
    super(context, list);
  }

  @Override
  protected String name(AbstractCategoryModel.CategoryMain.Category.Subcategory.Paper item) {
    return item.getAssc_name();
  }

  public interface OnItemClickListener extends NameListAdapter.OnItemClickListener {
  }
}
