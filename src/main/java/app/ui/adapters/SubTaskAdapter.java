/*
 * Displays SubTask entries in a RecyclerView, either as list rows or as grid cards, picked by a
 * static layout flag on TaskFragment. ListAdapter holds the current list and uses
 * SubTaskDiffCallback to decide which rows change when a new list is submitted. onBindViewHolder
 * then copies each entry's title, date, done state and important state into the holder's views.
 * Selection outlines depend on static state in SubTaskFragment (selectionMode, allSelected,
 * selectedItems), which binding reads and, during select-all, also writes. The listener is not
 * called here; it is only handed on to the holders.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import app.databinding.TaskItemBinding;
import app.databinding.TaskItemGridBinding;
import app.task.list.SubTaskDetailViewHolder;
import app.task.list.SubTaskViewHolder;

import com.vellanex.apps.mytask.R;
import com.vellanex.apps.mytask.data.model.SubTask;
import com.vellanex.apps.mytask.ui.fragments.SubTaskFragment;
import com.vellanex.apps.mytask.ui.fragments.TaskFragment;

import utils.DateFormatUtils;

/**
 * Holders are typed as the shared RecyclerView.ViewHolder because two unrelated holder classes are
 * returned. Binding tells them apart with instanceof and leaves a holder of any other class
 * unbound.
 */
public final class SubTaskAdapter extends ListAdapter<SubTask, RecyclerView.ViewHolder> {

    /**
     * Set once in the constructor and handed unchanged to every holder created below. The adapter
     * itself never calls any of its methods.
     */
    public final SubTaskListener listener;

    public SubTaskAdapter(SubTaskListener taskListener) {
        // The item callback has to reach the superclass, which uses it to compare each submitted
        // list with the current one.
        super(new SubTaskDiffCallback());
        this.listener = taskListener;
    }


    // Creates a list or grid holder depending on the chosen layout
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is ignored and the static flag is read each time a holder is made. Holders made
        // before the flag changes keep their old layout until new ones are created, which is why
        // binding handles both kinds.
        if (!(TaskFragment.useGridLayout)) {
            return new SubTaskViewHolder(this, TaskItemBinding.inflate(inflater, parent), listener);
        } else return new SubTaskDetailViewHolder(this, TaskItemGridBinding.inflate(inflater, parent), listener);
    }

    // Binds the sub task at the given position to its holder
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem reads from the list last submitted to ListAdapter, so position must be below
        // getItemCount().
        SubTask currentItem = getItem(position);

        if (holder instanceof SubTaskViewHolder subTaskViewHolder) {
            float textSize;
            Context context = subTaskViewHolder.binding.getRoot().getContext();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The preference is stored as a string, and the default "18" gives 18 sp. A value
            // Float.parseFloat cannot read throws NumberFormatException and ends the bind.
            String value = preferences.getString("font_size", "18");
            textSize = Float.parseFloat(value);
            subTaskViewHolder.binding.txtTitle.setText(currentItem.getSubTitle());
            // Linkify scans the text already in the view, so it has to run after setText. Run
            // earlier, it would build links from the recycled row's old text.
            Linkify.addLinks(subTaskViewHolder.binding.txtTitle, Linkify.ALL);
            subTaskViewHolder.binding.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // A null date falls back to the current time at bind, so such a row shows the moment
            // it was bound and changes on every rebind. The list holder passes false as
            // formatDate's second argument.
            subTaskViewHolder.binding.txtDate.setText
                (DateFormatUtils.formatDate(currentItem.getDateTime() != null ? currentItem.getDateTime() :
                    System.currentTimeMillis(), false));
            // Outside selection mode the outline is cleared without reading selectedItems, because
            // a recycled row may still carry a stroke.
            if (!SubTaskFragment.selectionMode) {
                subTaskViewHolder.binding.getRoot().setStrokeWidth(0);
            } else {
                // Select-all draws a 5-wide stroke and marks the entry. Otherwise the stroke follows
                // the entry, kept across rebinds. The array is indexed with what getBindingAdapterPosition() returns, so it
                // must be long enough to cover that index.
                if (SubTaskFragment.allSelected) {
                    subTaskViewHolder.binding.getRoot().setStrokeWidth(5);
                    if (SubTaskFragment.selectedItems != null) {
                        // Binding writes shared state here: each row bound while select-all is on
                        // gets marked in the fragment's array. Rows never bound are not marked by
                        // this code.
                        SubTaskFragment.selectedItems[subTaskViewHolder.getBindingAdapterPosition()] = true;
                    }
                } else {
                    subTaskViewHolder.binding.getRoot().setStrokeWidth(0);
                    if (SubTaskFragment.selectedItems != null) {
                        // The stroke is reset to 0 first so that a null array leaves the row
                        // without an outline. With the array present, selectedItems[2] true gives
                        // the row at position 2 a width of 5, and false gives 0.
                        subTaskViewHolder.binding.getRoot().setStrokeWidth(SubTaskFragment.selectedItems[subTaskViewHolder.getBindingAdapterPosition()] ? 5 : 0);
                    }
                }
            }

            subTaskViewHolder.binding.checkbox.setChecked(currentItem.isDone());

            // Both branches are needed because views are reused. OR sets the strike-through bit,
            // and AND with its complement clears only that bit, so other paint flags are kept. The
            // button icon switches along with the done state.
            if (currentItem.isDone()) {
                subTaskViewHolder.binding.txtTitle.setPaintFlags(
                    subTaskViewHolder.binding.txtTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                subTaskViewHolder.binding.btnDelete.setImageResource(R.drawable.ic_delete);
            } else {
                subTaskViewHolder.binding.txtTitle.setPaintFlags(
                    subTaskViewHolder.binding.txtTitle.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                subTaskViewHolder.binding.btnDelete.setImageResource(R.drawable.ic_edit);
            }
            subTaskViewHolder.binding.imgImp.setVisibility(currentItem.isImportant() ? View.VISIBLE : View.GONE);

            // imgImp2 is INVISIBLE for important rows, so it keeps its space without drawing.
            // Otherwise it is GONE and takes no space. imgImp's background is set or cleared to
            // match.
            if (currentItem.isImportant()) {
                subTaskViewHolder.binding.imgImp.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_pin));
                subTaskViewHolder.binding.imgImp2.setVisibility(View.INVISIBLE);
            } else {
                subTaskViewHolder.binding.imgImp.setBackground(null);
                subTaskViewHolder.binding.imgImp2.setVisibility(View.GONE);
            }
            //progressbar
            subTaskViewHolder.binding.progressBar.setVisibility(View.GONE);
            // Sub task rows have no progress, so both progress views are hidden on every bind.
            subTaskViewHolder.binding.taskProgress.setVisibility(View.GONE);
        } else if (holder instanceof SubTaskDetailViewHolder subTaskDetailViewHolder) {
            // These are the same steps as the list branch above, applied to the grid binding. The
            // only difference is the true passed to formatDate.
            float textSize;
            Context context = subTaskDetailViewHolder.binding.getRoot().getContext();
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String value = preferences.getString("font_size", "18");
            textSize = Float.parseFloat(value);

            subTaskDetailViewHolder.binding.txtTitle.setText(currentItem.getSubTitle());
            Linkify.addLinks(subTaskDetailViewHolder.binding.txtTitle, Linkify.ALL);
            subTaskDetailViewHolder.binding.txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            subTaskDetailViewHolder.binding.txtDate.setText
                (DateFormatUtils.formatDate(currentItem.getDateTime() != null ? currentItem.getDateTime() :
                    System.currentTimeMillis(), true));
            if (!SubTaskFragment.selectionMode) {
                subTaskDetailViewHolder.binding.getRoot().setStrokeWidth(0);
            } else {
                if (SubTaskFragment.allSelected) {
                    subTaskDetailViewHolder.binding.getRoot().setStrokeWidth(5);
                    if (SubTaskFragment.selectedItems != null) {
                        SubTaskFragment.selectedItems[subTaskDetailViewHolder.getBindingAdapterPosition()] = true;
                    }
                } else {
                    subTaskDetailViewHolder.binding.getRoot().setStrokeWidth(0);
                    if (SubTaskFragment.selectedItems != null) {
                        subTaskDetailViewHolder.binding.getRoot().setStrokeWidth(SubTaskFragment.selectedItems[subTaskDetailViewHolder.getBindingAdapterPosition()] ? 5 : 0);
                    }
                }
            }

            subTaskDetailViewHolder.binding.checkbox.setChecked(currentItem.isDone());
            if (currentItem.isDone()) {
                subTaskDetailViewHolder.binding.txtTitle
                    .setPaintFlags(subTaskDetailViewHolder.binding.txtTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                subTaskDetailViewHolder.binding.btnDelete.setImageResource(R.drawable.ic_delete);
            } else {
                subTaskDetailViewHolder.binding.txtTitle
                    .setPaintFlags(subTaskDetailViewHolder.binding.txtTitle.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                subTaskDetailViewHolder.binding.btnDelete.setImageResource(R.drawable.ic_edit);
            }

            subTaskDetailViewHolder.binding.imgImp.setVisibility(currentItem.isImportant() ? View.VISIBLE : View.GONE);
            if (currentItem.isImportant()) {
                subTaskDetailViewHolder.binding.imgImp.setBackground(AppCompatResources.getDrawable(context, R.drawable.ic_pin));
                subTaskDetailViewHolder.binding.imgImp2.setVisibility(View.INVISIBLE);
            } else {
                subTaskDetailViewHolder.binding.imgImp.setBackground(null);
                subTaskDetailViewHolder.binding.imgImp2.setVisibility(View.GONE);
            }
            //progressbar
            subTaskDetailViewHolder.binding.progressBar.setVisibility(View.GONE);
            subTaskDetailViewHolder.binding.taskProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Item identity is decided by sId alone, content by SubTask.equals. A shown field that equals
     * ignores will not cause a rebind when it changes.
     */
    public static final class SubTaskDiffCallback extends DiffUtil.ItemCallback<SubTask> {

        // Compares the whole sub tasks
        @Override public final boolean areContentsTheSame(SubTask oldItem, SubTask newItem) {
            // DiffUtil only asks this for pairs that areItemsTheSame matched. A false result makes
            // ListAdapter rebind that row.
            return ((SubTask) oldItem).equals((SubTask) newItem);
        }

        // Compares the sub task ids only
        @Override public final boolean areItemsTheSame(SubTask oldItem, SubTask newItem) {
            // Entries with equal ids count as the same row even if every other field differs. An
            // edited sub task is therefore updated in place instead of being removed and inserted
            // again.
            return oldItem.getSId() == newItem.getSId();
        }
    }

    /**
     * Callbacks supplied by the caller. This adapter stores the implementation and gives it to the
     * holders, but calls none of its methods itself.
     */
    public interface SubTaskListener {
        void onItemLongClick(SubTask subTask, int position);

        void onItemClick(SubTask subTask);

        void onItemChecked(SubTask subTask, boolean isDone);

        void onPositionDeleted(int position);
    }
}
