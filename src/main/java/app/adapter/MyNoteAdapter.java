/*
 * Shows the user's notes in list_my_note_item rows, each with its description and, when a file
 * path is set, the file's name. A tap on a row passes its position to the listener. The delete
 * button opens a confirmation dialog, and Yes removes the note from the DbHelper store by its mcq
 * id. Only when the store reports a count above zero is the note also removed from the in-memory
 * list and the list redrawn. Either button then closes the dialog.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milerix.iti.R;
import com.milerix.iti.model.MyNoteModel;

import java.io.File;
import java.util.List;

import database.DbHelper;
import kotlin.jvm.internal.Intrinsics;
import ids.ViewIds;

public final class MyNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * deleteNote removes entries from this list by index, so the list passed in must support remove;
   * an unmodifiable list would throw UnsupportedOperationException.
   */
  public final List<MyNoteModel> items;

  public final Activity activity;

  public MyNoteAdapter.OnItemClickListener listener;

  /**
   * Used only by deleteNote to remove the stored note.
   */
  public final DbHelper noteStore;

  public MyNoteAdapter(Activity activity, List<MyNoteModel> list) {
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(list, "list");
    this.activity = activity;
    this.items = list;
    this.noteStore = new DbHelper(activity);
  }

  /**
   * @param holder The holder in which to bind the data.
   * @param position The position of the item within the adapter's data set.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    ((TextView) holder.itemView.findViewById(ViewIds.tvTitle)).setText(items.get(position).getNote_desc());

    // There are three cases: a null path and an empty path both hide the file row, and a non-empty
    // path shows it. Both GONE branches are needed so that a recycled view does not keep the
    // previous note's file row.
    if (items.get(position).getFile_path() != null ) {
      String filePath = items.get(position).getFile_path();
      Intrinsics.checkNotNull(filePath);
      if (filePath.length() != 0) {
        holder.itemView.findViewById(ViewIds.layoutFile).setVisibility(View.VISIBLE);
        // getName keeps only the last path segment, so "notes/scan.pdf" shows as "scan.pdf".
        String name = new File(items.get(position).getFile_path()).getName();
        ((TextView) holder.itemView.findViewById(ViewIds.tvFileName)).setText(name);

      }else{
        holder.itemView.findViewById(ViewIds.layoutFile).setVisibility(View.GONE);
      }

    }else{
      holder.itemView.findViewById(ViewIds.layoutFile).setVisibility(View.GONE);
    }

    // Both lambdas capture the bound position; after a deletion, notifyDataSetChanged rebinds
    // every row so these indices match the shortened list again.
    holder.itemView.setOnClickListener(v -> onItemClick(MyNoteAdapter.this, position, v));
    holder.itemView.findViewById(ViewIds.btnDelete).setOnClickListener(v -> onDeleteClick(MyNoteAdapter.this, position, v));
  }

  /**
   * @param parent The ViewGroup into which the new View will be added after it is bound to
   * an adapter position.
   * @param viewType The view type of the new View.
   *
   * @return A new ViewHolder that holds a View of the given view type.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    View view = LayoutInflater.from(activity)
        .inflate(R.layout.list_my_note_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public static final void onItemClick(MyNoteAdapter this$0, int position, View it) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    MyNoteAdapter.OnItemClickListener listener = this$0.listener;
    if (listener != null) {
      Intrinsics.checkNotNull(listener);
      listener.onItemClick(position);
    }
  }

  public static final void onDeleteClick(MyNoteAdapter this$0, int position, View it) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    this$0.confirmDelete(position);
  }

  public final void confirmDelete(final int position) {
    // setCancelable(false) stops a back press or an outside tap from closing the dialog, so it
    // ends only through Yes or No.
    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
    builder.setMessage("Are you sure you want to delete note?").setCancelable(false).setPositiveButton
            ("Yes", (dialogInterface, which) -> deleteNote(this, position, dialogInterface, which)).setNegativeButton("No", (dialogInterface, which) -> cancelDialog(dialogInterface, which));
    Dialog dialog = builder.create();
    Intrinsics.checkNotNullExpressionValue(dialog, "builder.create()");
    dialog.show();
  }

  public static final void deleteNote(MyNoteAdapter this$0, int position, DialogInterface dialogInterface, int which) {
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    // The store is changed first. If it reports 0, the list is left alone, so the screen and the
    // store do not drift apart.
    if (this$0.noteStore.deleteNoteByMcqId(this$0.items.get(position).getMcq_id()) > 0) {
      // The item is removed before the notify call, so the rebind sees the new size; with 3 notes,
      // deleting index 1 leaves 2 rows, and the old index 2 becomes index 1.
      this$0.items.remove(position);
      this$0.notifyDataSetChanged();
    }

    // Dismissed on both outcomes, so a failed delete also closes the dialog.
    dialogInterface.dismiss();
  }

  /**
   * The No button only closes the dialog and leaves the list unchanged.
   */
  public static final void cancelDialog(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
  }

  public final void setListener(MyNoteAdapter.OnItemClickListener listener) {
    this.listener = listener;
  }

  public interface OnItemClickListener {

    public void onItemClick (int position);
  }

  public static final class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View view) {
      super(view);
    }
  }
}
