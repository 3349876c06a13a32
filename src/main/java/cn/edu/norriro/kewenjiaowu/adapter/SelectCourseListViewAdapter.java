/*
 * Lists course entries, each a map of strings, as numbered text rows and reports clicks and long
 * clicks with that entry's tzdid value. Each row shows the cleaned kcmc, jxbmc, and either a
 * passed notice or the zdrs/pkrs pair, depending on cj. Both listeners must be set before rows are
 * bound, because handlers are only attached for the listeners present at bind time.
 */
package cn.edu.norriro.kewenjiaowu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.edu.norriro.kewenjiaowu.R;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class SelectCourseListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String action;
    private final List<HashMap<String, String>> list;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public SelectCourseListViewAdapter(List<HashMap<String, String>> list, String action) {
        this.list = list;
        this.action = action;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_course_list_item_text, parent, false);
        return new ViewHolderText(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderText) {
            // If kcmc contains 」 (checked first) or 』, only the text between the first and second
            // such mark is kept: "「X」Course" becomes "Course", and a name that ends with the mark
            // becomes an empty string. Titles are numbered from 1.
            String name = list.get(position).get("kcmc");
            //处理课程名中不规范命名
            if (name.contains("」"))
                name = name.split("」", -1)[1];
            else if (name.contains("』"))
                name = name.split("』", -1)[1];
            ((ViewHolderText) holder).title.setText(position + 1 + "." + name);
            ((ViewHolderText) holder).category.setText(list.get(position).get("jxbmc"));

            // A cj that parses to 60 or more marks the course as passed. When cj is below 60 or
            // absent, zdrs "50" and pkrs "48" show as "50/48". A present cj must be numeric, or
            // parseDouble throws NumberFormatException.
            if (list.get(position).get("cj") != null && !(Double.parseDouble(Objects.requireNonNull(list.get(position).get("cj"))) < 60)) {
                ((ViewHolderText) holder).capacity.setText("已通过的课程");
            } else
                ((ViewHolderText) holder).capacity.setText(list.get(position).get("zdrs") + "/" + list.get(position).get("pkrs"));
        }

        // tzdid is read through the holder's adapter position, while both callbacks receive the
        // position passed to this bind.
        int adapterPosition = holder.getAdapterPosition();
        if (onItemClickListener != null)
            holder.itemView.setOnClickListener(new MyOnClickListener(position, list.get(adapterPosition).get("tzdid")));
        if (onItemLongClickListener != null)
            holder.itemView.setOnLongClickListener(new MyOnLongClickListener(position, list.get(adapterPosition).get("tzdid")));

    }

    @Override
    public int getItemCount() {
        System.out.println("SelectCourseListViewAdapter List Size:" + list.size());
        return list.size();
    }

    static class ViewHolderText extends RecyclerView.ViewHolder {
        TextView title, category, capacity;

        ViewHolderText(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.sc_select_course_list_title);
            category = itemView.findViewById(R.id.sc_select_course_list_category);
            capacity = itemView.findViewById(R.id.sc_select_course_list_capacity);
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        private final int position;
        private final String id;

        MyOnClickListener(int position, String id) {
            this.position = position;
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            onItemClickListener.onItemClick(v, position, id);
        }
    }

    private class MyOnLongClickListener implements View.OnLongClickListener {
        private final int position;
        private final String data;

        MyOnLongClickListener(int position, String data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public boolean onLongClick(View v) {
            onItemLongClickListener.onItemLongClick(v, position, data);
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            return true;
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View v, int position, String id);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position, String data);
    }
}
