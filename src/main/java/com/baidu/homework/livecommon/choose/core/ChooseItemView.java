/*
 * Shows a list of (grade id, label) pairs as a three-column grid and tracks one selected id. The
 * constructor wires a GradeAdapter to the grid. A tap goes through the listener installed by
 * setOnChooseListener, which filters the item, stores its id in the adapter and then reports it.
 * Both that path and setSelectId end in GradeAdapter.setSelectedId, which redraws the grid so
 * getView can highlight the item whose id matches.
 */
package com.baidu.homework.livecommon.choose.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.base.Pair;
import com.baidu.homework_livecommon.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ChooseItemView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private GridView gridView;
    private int gradeId;
    private short gradeLimit;
    private GradeAdapter twentyGradeAdapter;
    private String selectableIds;

    /**
     * Only ids 1, 20 and 30 change gradeLimit (to 3, 6 and 6); any other id keeps the previous
     * limit, which starts at 0.
     */
    public void setGradeId(int id) {
        this.gradeId = id;
        switch (id) {
            case 1:
                this.gradeLimit = (short) (2 + 1);
                break;
            case 20:
                this.gradeLimit = (short) (2 + 3 + 1);
                break;
            case 30:
                this.gradeLimit = (short) (2 + 3 + 1);
                break;
        }
    }

    public void setOnChooseListener(final OnChooseListener chooseListener) {
        // Robust redirect: when a replacement is registered in changeQuickRedirect, it runs and
        // this body is skipped; the same guard opens most methods below.
        if (PatchProxy.proxy(new Object[]{chooseListener}, this, changeQuickRedirect, false, 12594, new Class[]{OnChooseListener.class}, Void.TYPE).isSupported) {
            return;
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 12597, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // A null entry in the list would make getGradeIdAt throw on unboxing, so it is
                // dropped here first.
                if (twentyGradeAdapter.getItem(position) == null) {
                    return;
                }
                int gradeId = twentyGradeAdapter.getGradeIdAt(position);
                // Ids 999 and 998 are never selectable, whatever selectableIds holds.
                if (gradeId == 999 || gradeId == 998) {
                    return;
                }
                // Substring test on the decimal id: with selectableIds "1,20,30", ids 1, 20 and 30
                // pass, and so does 2, since "20" contains it.
                if (!selectableIds.contains("" + twentyGradeAdapter.getGradeIdAt(position))) {
                    return;
                }
                // The highlight is updated before the listener runs, so the grid already shows the
                // new choice when the callback fires.
                twentyGradeAdapter.setSelectedId(gradeId);

                if (chooseListener != null) {
                    chooseListener.onGradeChosen(gradeId);
                }
            }
        });
    }


    /**
     * Highlights an id without the tap filters and without calling the listener.
     */
    public void setSelectId(int selectedId) {
        if (PatchProxy.proxy(new Object[]{new Integer(selectedId)}, this, changeQuickRedirect, false, 12596, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        twentyGradeAdapter.setSelectedId(selectedId);
    }

    /**
     * The grades list is assigned to the adapter, not copied, so later changes to it show up once
     * the adapter is refreshed; each grid row has three cells.
     */
    protected ChooseItemView(Context context, List<Pair<Integer, String>> grades, String selectableIds) {
        super(context);
        this.selectableIds = selectableIds;
        twentyGradeAdapter = new GradeAdapter();
        twentyGradeAdapter.items = grades;
        twentyGradeAdapter.context = context;
        twentyGradeAdapter.chooseView = this;
        gridView = new GridView(context);
        gridView.setNumColumns(3);
        gridView.setAdapter(twentyGradeAdapter);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public interface OnChooseListener {
        void onGradeChosen(int gradeId);
    }

    /**
     * Adapter over the grade pairs; selectedId starts at 0, so no item is highlighted until one is
     * set unless a pair carries id 0.
     */
    public class GradeAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<Pair<Integer, String>> items;
        private Context context;
        /**
         * Holds only the holder of the last view built or rebound in getView.
         */
        private ViewHolder2 holder;
        private int selectedId;
        ChooseItemView chooseView;

        @Override
        public void notifyDataSetChanged() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12599, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            super.notifyDataSetChanged();
        }

        public void setSelectedId(int selectedId) {
            if (PatchProxy.proxy(new Object[]{new Integer(selectedId)}, this, changeQuickRedirect, false, 12600, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            this.selectedId = selectedId;
            notifyDataSetChanged();
        }

        /**
         * Takes the first element of the pair at position; a null entry throws
         * NullPointerException when unboxed.
         */
        public int getGradeIdAt(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12601, new Class[]{Integer.TYPE}, Integer.TYPE);
            if (result.isSupported) {
                return (int) result.result;
            }
            return (Integer) ((Pair) getItem(position)).getFirst();
        }

        public class ViewHolder2 {
            public static ChangeQuickRedirect changeQuickRedirect;
            private TextView label;

            private ViewHolder2() {}
        }


        @Override
        public int getCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12602, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return (int) result.result;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 12603, new Class[]{Integer.TYPE}, Object.class);
            if (result.isSupported) {
                return result.result;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 12604, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (result.isSupported) {
                return (View) result.result;
            }
            // Inflates a fresh cell and caches its label in a tag, or reuses the holder from a
            // recycled cell.
            if (convertView == null) {
                holder = new ViewHolder2();
                convertView = LayoutInflater.from(context).inflate(R.layout.ask_vw_item_grid_choose_grade, null);
                holder.label = (TextView) convertView.findViewById(R.id.ask_tv_item_grid);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            Pair<Integer, String> item = items.get(position);
            // A null pair yields an empty placeholder view with no holder tag.
            if (item == null) {
                return new View(context);
            }

            holder.label.setText(item.getSecond());
            // selectedId is an int, so the Integer is unboxed and the ids are compared by value.
            if (item.getFirst() == selectedId) {
                holder.label.setBackgroundDrawable(chooseView.getContext().getResources().getDrawable(R.drawable.skin_dialog_choose_grade_item_bg_p));
                holder.label.setTextColor(chooseView.getContext().getResources().getColor(R.color.skin_bt_11));
            } else {
                holder.label.setBackgroundDrawable(chooseView.getContext().getResources().getDrawable(R.drawable.skin_dialog_choose_grade_item_bg));
                // Unselected cells use a color state list, so their text color can follow the
                // cell's state, while the selected cell gets one fixed color.
                holder.label.setTextColor(chooseView.getContext().getResources().getColorStateList(R.color.skin_selectable_text_color));
            }
            return convertView;
        }
    }
}
