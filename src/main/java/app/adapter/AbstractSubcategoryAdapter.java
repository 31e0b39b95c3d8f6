/*
 * Lists an abstract category's sub-categories, titled by asc_name, with a second line built from
 * papercount, so a count of 4 reads "4 papers". The counter is never null, so the base adapter
 * always shows that line.
 */
package app.adapter;

import android.content.Context;

import com.milerix.iti.model.AbstractCategoryModel;

import java.util.List;

/**
 * The sub-categories of an abstract category, with their paper counts.
 */
public final class AbstractSubcategoryAdapter extends NameListAdapter<AbstractCategoryModel.CategoryMain.Category.Subcategory> {

  public AbstractSubcategoryAdapter(Context context, List<AbstractCategoryModel.CategoryMain.Category.Subcategory> list) {
    super(context, list);
  }

  @Override
  protected String name(AbstractCategoryModel.CategoryMain.Category.Subcategory item) {
    return item.getAsc_name();
  }

  @Override
  protected String counter(AbstractCategoryModel.CategoryMain.Category.Subcategory item) {
    return item.getPapercount() + " papers";
  }

  public interface OnItemClickListener extends NameListAdapter.OnItemClickListener {
  }
}
