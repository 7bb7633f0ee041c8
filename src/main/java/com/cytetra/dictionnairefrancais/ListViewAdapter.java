/*
 * Shows a word list in one of three modes and sends taps to Home or Hist_fav. The constructor
 * copies every row into arraylist and also into modellist, which holds the visible rows. filter
 * rebuilds modellist from arraylist, and a removal by index drops the row from both lists. In mode
 * 2 each row also writes Hist_fav's shared state: the word picked for a long-press delete, and the
 * comma-joined ids_to_delete that its checkbox edits.
 */
package com.cytetra.dictionnairefrancais;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The word lists. type 0 is Home's search results, 1 Home's history and 2 Hist_fav's list, whose
 * rows can also be deleted by a long press or checked for the delete action.
 */
public class ListViewAdapter extends BaseAdapter {
    private final Context context;
    private final int type;
    /**
     * A copy of every row given. filter always starts again from it, so a shorter filter text can
     * bring back rows that a longer one hid.
     */
    private final ArrayList<Model> arraylist;
    // The rows shown; filter narrows them from all the rows given. A row removed here is gone
    // from all of them.
    public ArrayList<Model> modellist = new ArrayList<Model>() {
        // Only remove(int) keeps the two lists in step. clear, which filter uses, leaves arraylist
        // whole, so filtering never loses rows.
        @Override
        public Model remove(int index) {
            arraylist.remove(get(index));
            return super.remove(index);
        }
    };

    public ListViewAdapter(Context context, ArrayList<Model> modellist, int type) {
        this.context = context;
        this.type = type;
        arraylist = new ArrayList<>(modellist);
        this.modellist.addAll(modellist);
    }

    @Override
    public int getCount() {
        return modellist.size();
    }

    @Override
    public Object getItem(int position) {
        return modellist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's word id, not its position.
        return modellist.get(position).getId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        final Model model = modellist.get(position);
        ((TextView) view.findViewById(R.id.txv_word)).setText(model.getName1());
        CheckBox chk_delete = view.findViewById(R.id.chk_delete);
        chk_delete.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        // Drops any listener this reused view still carries, so the setChecked below cannot
        // rewrite ids_to_delete on behalf of another row.
        chk_delete.setOnCheckedChangeListener(null);
        // Commas around both sides match whole ids only: with "14,3" the check is whether ",14,3,"
        // contains ",4,", which fails, so row 4 stays unchecked.
        chk_delete.setChecked(("," + Hist_fav.ids_to_delete + ",").contains("," + model.getId() + ","));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 2) {
                    Hist_fav.load_detals_by_id(model.getId());
                } else {
                    Home.inter_from = 1;
                    Home.load_detals_by_id(model.getId());
                }
            }
        });
        // Modes 0 and 1 get only the tap; long press and the checkbox act in mode 2 alone.
        if (type != 2) {
            return view;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Hist_fav.id_to_delete = model.getId();
                Hist_fav.word_to_delete = model.getName1();
                // The context must be an Activity here. The position lets Hist_fav remove this
                // row.
                Hist_fav.delete_confirmatio((Activity) context, position);
                return true;
            }
        });
        chk_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Rebuilds the list without empty parts or this row's id, then adds the id back if
                // checked, so an id is never listed twice. With "3,7", unchecking row 7 leaves
                // "3", and checking row 9 gives "3,9".
                ArrayList<String> ids = new ArrayList<>();
                for (String id : Hist_fav.ids_to_delete.split(",")) {
                    if (!id.isEmpty() && !id.equals("" + model.getId())) {
                        ids.add(id);
                    }
                }
                if (checked) {
                    ids.add("" + model.getId());
                }
                Hist_fav.ids_to_delete = String.join(",", ids);
                Hist_fav.menu_delete_op.setVisible(!ids.isEmpty());
            }
        });
        return view;
    }

    /**
     * Keeps the rows one of whose written forms starts with the text; an empty text keeps all.
     */
    public void filter(String text) {
        // Lowercased with the same locale that Model.startsWith uses on the names, so the match
        // ignores case.
        text = text.toLowerCase(Locale.getDefault());
        modellist.clear();
        for (Model model : arraylist) {
            if (model.startsWith(text)) {
                modellist.add(model);
            }
        }
        notifyDataSetChanged();
    }
}
