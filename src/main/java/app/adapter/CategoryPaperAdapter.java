/*
 * Lists a sub-category's papers by paper_name alone. There is no counter override, so the base
 * adapter hides each row's second line; a tap reports the row's position.
 */
package app.adapter;

import android.content.Context;

import com.milerix.iti.model.CategoryModel;

import java.util.List;

/**
 * The papers of a sub-category.
 */
public final class CategoryPaperAdapter extends NameListAdapter<CategoryModel.CategoryMain.Category.SubCategory.Paper> {

  public CategoryPaperAdapter(Context context, List<CategoryModel.CategoryMain.Category.SubCategory.Paper> list) {
    super(context, list);
  }

  @Override
  protected String name(CategoryModel.CategoryMain.Category.SubCategory.Paper item) {
    return item.getPaper_name();
  }

  public interface OnItemClickListener extends NameListAdapter.OnItemClickListener {
  }
}
