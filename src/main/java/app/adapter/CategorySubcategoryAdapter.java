/*
 * Lists a paper category's sub-categories by subcat_name, with a visible second line built from
 * papercount, for example "12 papers". The base adapter binds both lines and reports taps by
 * position.
 */
package app.adapter;

import android.content.Context;

import com.milerix.iti.model.CategoryModel;

import java.util.List;

/**
 * The sub-categories of a paper category, with their paper counts.
 */
public final class CategorySubcategoryAdapter extends NameListAdapter<CategoryModel.CategoryMain.Category.SubCategory> {

  public CategorySubcategoryAdapter(Context context, List<CategoryModel.CategoryMain.Category.SubCategory> list) {
    super(context, list);
  }

  @Override
  protected String name(CategoryModel.CategoryMain.Category.SubCategory item) {
    return item.getSubcat_name();
  }

  @Override
  protected String counter(CategoryModel.CategoryMain.Category.SubCategory item) {
    return item.getPapercount() + " papers";
  }

  public interface OnItemClickListener extends NameListAdapter.OnItemClickListener {
  }
}
