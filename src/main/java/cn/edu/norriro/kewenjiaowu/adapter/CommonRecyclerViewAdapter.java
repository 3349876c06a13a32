/*
 * Flattens a map from section name to row list into a single RecyclerView list, where each section
 * shows one group header followed by its rows. The constructor records header positions as running
 * totals in titleIndex, with section names in keys in the map's iteration order. getItemViewType
 * marks a position as a header when it is in titleIndex. onBindViewHolder uses getCurrentSection
 * to find the section and subtracts its header position to get the row offset. The action string
 * picks the row layout and holder type; in "xsxx" mode header text is not set.
 */
package cn.edu.norriro.kewenjiaowu.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.edu.norriro.kewenjiaowu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CommonRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Total positions: each section's row count plus one for its header.
     */
    private int itemCount = 0;
    /**
     * Header positions. It starts with 0 and gains one running total per section, so its last
     * entry equals itemCount and is never a valid position. For example, sections of 2 and 3 rows
     * give [0, 3, 7]: headers at 0 and 3, itemCount 7.
     */
    private final List<Integer> titleIndex = new ArrayList<>();
    /**
     * Section names in the same order as titleIndex, so keys.get(k) is the section whose header
     * sits at titleIndex.get(k).
     */
    private final List<String> keys = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Selects the row layout: "chengji", "cet", "kaoshi" and "xsxx" have their own holders, and
     * anything else uses the gxk layout.
     */
    private final String action;
    private final Map<String, List<Map<String, String>>> list;

    /**
     * Only the ordinals are used, as the integer view types.
     */
    public enum Item_Type {
        RECYCLERVIEW_ITEM_TYPE_GROUP,
        RECYCLERVIEW_ITEM_TYPE_TEXT
    }


    /**
     * Each value in list must be non-null; requireNonNull throws otherwise.
     */
    public CommonRecyclerViewAdapter(Map<String, List<Map<String, String>>> list, String action) {
        this.action = action;
        this.list = list;
        titleIndex.add(0);
        for (String s : list.keySet()) {
            keys.add(s);
            itemCount += Objects.requireNonNull(list.get(s)).size() + 1;
            titleIndex.add(itemCount);
        }
    }

    //外部点击回调
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String content);
    }

    /**
     * Stores the callback that MyOnClickListener forwards clicks to.
     */
    public void setOnItemClickListener(CommonRecyclerViewAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Non-header rows choose their layout and holder by action. onBindViewHolder then
        // dispatches on the holder's class, so each layout is bound with its own set of keys.
        if (viewType == Item_Type.RECYCLERVIEW_ITEM_TYPE_TEXT.ordinal()) {
            View view;
            RecyclerView.ViewHolder holder;
            switch (this.action) {
                case "chengji":
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_chengji, parent, false);
                    holder = new ViewHolderCjDetail(view);
                    break;
                case "cet":
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_cet, parent, false);
                    holder = new ViewHolderCetText(view);
                    break;
                case "kaoshi":
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_kaoshi, parent, false);
                    holder = new ViewHolderKaoshi(view);
                    break;
                case "xsxx":
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_xsxx, parent, false);
                    holder = new ViewHolderXSXX(view);
                    break;
                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_gxk, parent, false);
                    holder = new ViewHolderText(view);
                    break;
            }
            return holder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_group, parent, false);
            return new ViewHolderGroup(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Linear scan of the header positions.
        for (Integer index : this.titleIndex) {
            if (index == position)
                return Item_Type.RECYCLERVIEW_ITEM_TYPE_GROUP.ordinal();
        }

        return Item_Type.RECYCLERVIEW_ITEM_TYPE_TEXT.ordinal();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Section index of this position; header positions map to their own section.
        int index = getCurrentSection(position);
        if (holder instanceof ViewHolderText) {
            // Offset of the row inside its section. With titleIndex [0, 3, 7], position 5 is in
            // section 1, and 5 - 3 - 1 = 1 selects that section's second row.
            int base = position - this.titleIndex.get(index) - 1;
            ViewHolderText myViewHolder = (ViewHolderText) holder;
            myViewHolder.title.setText(this.list.get(keys.get(index)).get(base).get("kcmc"));
            myViewHolder.detail.setText(this.list.get(keys.get(index)).get(base).get("xnxq"));
            myViewHolder.cj.setText(this.list.get(keys.get(index)).get(base).get("cj"));
        } else if (holder instanceof ViewHolderCetText) {
            int base = position - this.titleIndex.get(index) - 1;
            ViewHolderCetText myViewHolder = (ViewHolderCetText) holder;
            myViewHolder.title.setText(this.list.get(keys.get(index)).get(base).get("kjsj"));
            myViewHolder.cj.setText(this.list.get(keys.get(index)).get(base).get("cj"));
        } else if (holder instanceof ViewHolderXSXX) {
            int base = position - this.titleIndex.get(index) - 1;
            ViewHolderXSXX myViewHolder = (ViewHolderXSXX) holder;
            // Student-information rows use upper-case keys, unlike the other row types.
            myViewHolder.xh.setText(this.list.get(keys.get(index)).get(base).get("XH"));
            myViewHolder.xm.setText(this.list.get(keys.get(index)).get(base).get("XM"));
            myViewHolder.xb.setText(this.list.get(keys.get(index)).get(base).get("XBDMMC"));
            myViewHolder.bj.setText(this.list.get(keys.get(index)).get(base).get("BJMC"));
            myViewHolder.zy.setText(this.list.get(keys.get(index)).get(base).get("ZYMC"));
            myViewHolder.sznj.setText(this.list.get(keys.get(index)).get(base).get("SZNJ"));
            myViewHolder.xz.setText(this.list.get(keys.get(index)).get(base).get("XZ"));
            myViewHolder.szyx.setText(this.list.get(keys.get(index)).get(base).get("DWJC"));
            myViewHolder.sfz.setText(this.list.get(keys.get(index)).get(base).get("SFZJH"));
            myViewHolder.mz.setText(this.list.get(keys.get(index)).get(base).get("MZDMMC"));
            myViewHolder.jg.setText(this.list.get(keys.get(index)).get(base).get("JG"));
        } else if (holder instanceof ViewHolderKaoshi) {
            int base = position - this.titleIndex.get(index) - 1;
            ViewHolderKaoshi myViewHolder = (ViewHolderKaoshi) holder;
            myViewHolder.kssj.setText(this.list.get(keys.get(index)).get(base).get("kssj"));
            myViewHolder.ksdd.setText(this.list.get(keys.get(index)).get(base).get("ksdd"));
            myViewHolder.kskc.setText(this.list.get(keys.get(index)).get(base).get("kskm"));
            myViewHolder.ksbj.setText(this.list.get(keys.get(index)).get(base).get("ksbj"));
        } else if (holder instanceof ViewHolderCjDetail) {
            int base = position - this.titleIndex.get(index) - 1;
            ViewHolderCjDetail myViewHolder = (ViewHolderCjDetail) holder;
            myViewHolder.title.setText(this.list.get(keys.get(index)).get(base).get("kcmc"));
            myViewHolder.detail.setText(this.list.get(keys.get(index)).get(base).get("cj"));
            // The surrounding spaces pad the category, credit and exam-type labels.
            myViewHolder.lb.setText(" " + this.list.get(keys.get(index)).get(base).get("kclbmc") + " ");
            myViewHolder.xf.setText(" " + this.list.get(keys.get(index)).get(base).get("xf") + " ");
            myViewHolder.xz.setText(" " + this.list.get(keys.get(index)).get(base).get("ksxzmc") + " ");
        } else if (holder instanceof ViewHolderGroup&&!this.action.equals("xsxx")) {
            ViewHolderGroup myViewHolder = (ViewHolderGroup) holder;
            myViewHolder.title.setText(keys.get(index));
        }
    }

    /**
     * Returns the index of the last header position that is not greater than pos. With [0, 3, 7]
     * and pos 3, i becomes 0 and then 1 as 0 and 3 are passed, and 3 < 7 returns 1.
     */
    private int getCurrentSection(int pos) {
        int i = -1;
        for (Integer index : this.titleIndex) {
            if (pos < index)
                return i;
            else
                i++;
        }
        // Reached only when pos is at or past the final entry, which equals itemCount.
        return i;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    //定义ViewHolder, 绑定view
    static class ViewHolderXSXX extends RecyclerView.ViewHolder {
        TextView xh, xm, xb, bj, zy, sznj, xz, szyx, sfz, mz, jg;

        ViewHolderXSXX(View view) {
            super(view);
            this.xh = view.findViewById(R.id.common_item_xsxx_xh);
            this.xm = view.findViewById(R.id.common_item_xsxx_xm);
            this.xb = view.findViewById(R.id.common_item_xsxx_xb);
            this.bj = view.findViewById(R.id.common_item_xsxx_bj);
            this.zy = view.findViewById(R.id.common_item_xsxx_zy);
            this.sznj = view.findViewById(R.id.common_item_xsxx_nj);
            this.xz = view.findViewById(R.id.common_item_xsxx_xz);
            this.szyx = view.findViewById(R.id.common_item_xsxx_yx);
            this.sfz = view.findViewById(R.id.common_item_xsxx_sfz);
            this.mz = view.findViewById(R.id.common_item_xsxx_mz);
            this.jg = view.findViewById(R.id.common_item_xsxx_jg);
        }
    }

    /**
     * Grade row: course name, grade, course category, credit and exam type.
     */
    static class ViewHolderCjDetail extends RecyclerView.ViewHolder {
        TextView title;
        TextView detail;
        TextView lb, xf, xz;

        ViewHolderCjDetail(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.common_item_cj_kcmc);
            this.detail = itemView.findViewById(R.id.common_item_cj);
            this.lb = itemView.findViewById(R.id.common_item_cj_kcxz);
            this.xf = itemView.findViewById(R.id.common_item_cj_xf);
            this.xz = itemView.findViewById(R.id.common_item_cj_ksxz);
        }
    }

    /**
     * Default row: course name, term and grade.
     */
    static class ViewHolderText extends RecyclerView.ViewHolder {
        TextView title;
        TextView detail;
        TextView cj;

        ViewHolderText(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.common_item_gxk_kcmc);
            this.detail = itemView.findViewById(R.id.common_item_gxk_detail);
            this.cj = itemView.findViewById(R.id.common_item_gxk_cj);
        }
    }

    /**
     * Exam-sitting row showing the kjsj and cj values.
     */
    static class ViewHolderCetText extends RecyclerView.ViewHolder {
        TextView title;
        TextView cj;

        ViewHolderCetText(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.common_item_cet_title);
            this.cj = itemView.findViewById(R.id.common_item_cet_cj);
        }
    }

    /**
     * Exam row: time, place, subject and class.
     */
    static class ViewHolderKaoshi extends RecyclerView.ViewHolder {
        TextView kssj, ksdd, kskc, ksbj;

        ViewHolderKaoshi(View itemView) {
            super(itemView);
            this.kssj = itemView.findViewById(R.id.common_item_ks_sj);
            this.ksdd = itemView.findViewById(R.id.common_item_ks_dd);
            this.kskc = itemView.findViewById(R.id.common_item_ks_kc);
            this.ksbj = itemView.findViewById(R.id.common_item_ks_bj);
        }
    }

    static class ViewHolderGroup extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolderGroup(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.common_item_group_title);
        }
    }

    /**
     * Holds a position and a string and passes them, with the clicked view, to
     * onItemClickListener. The callback must be set through setOnItemClickListener before a click.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private int position;
        private String data;

        MyOnClickListener(int position, String data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            onItemClickListener.onItemClick(v, position, this.data);
        }
    }
}
