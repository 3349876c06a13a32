/*
 * Shows a list of string maps in a RecyclerView, one row each, filling three text views from "xm",
 * "kcmc" and a status derived from "issubmit". Every position reports the single TEXT view type,
 * so onCreateViewHolder always inflates the same row layout. onBindViewHolder fills that row and
 * attaches click and long-click listeners carrying the position and the row's "tzdid" value.
 * refreshRecyclerView swaps in a new list and has every row redrawn.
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

import java.util.HashMap;
import java.util.List;

public class TeachingEvaluationListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<HashMap<String, String>> list;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public TeachingEvaluationListViewAdapter(List<HashMap<String, String>> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            //使用LayoutInflater加载item的布局
            @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.teaching_evaluation_list_item_text, parent, false);
            return new ViewHolderText(view);
    }

    /**
     * Every row reports TEXT, ordinal 0, which matches the single layout that onCreateViewHolder
     * inflates.
     */
    @Override
    public int getItemViewType(int position) {
        return TeachingEvaluationListViewAdapter.Item_Type.RECYCLERVIEW_ITEM_TYPE_TEXT.ordinal();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // 如果是文本类型的item
        if (holder instanceof ViewHolderText) {
            ViewHolderText viewHolderText = (ViewHolderText) holder;
            viewHolderText.teacher.setText(list.get(position).get("xm"));
            viewHolderText.course.setText(list.get(position).get("kcmc"));
            // Only the exact string "0" shows "可评", and any other value shows "已评". A map without
            // "issubmit" throws NullPointerException here.
            if(list.get(position).get("issubmit").equals("0")){
                viewHolderText.note.setText("可评");
            }else {
                viewHolderText.note.setText("已评");
            }
        }  else if (holder instanceof ViewHolderAd) {
            ((ViewHolderAd) holder).mText.setText(list.get(position).get("title"));
        }
        // The "tzdid" given to the listeners is read at the holder's adapter position, while the
        // index they report is the bound position.
        int pos = holder.getAdapterPosition();

        if (onItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new TeachingEvaluationListViewAdapter.MyOnClickListener(position, list.get(pos).get("tzdid")));
        }
        if (onItemLongClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnLongClickListener(new TeachingEvaluationListViewAdapter.MyOnLongClickListener(position, list.get(pos).get("tzdid")));
        }
    }

    @Override
    public int getItemCount() {
        System.out.println("TeachingEvaluationListViewAdapter List Size:"+list.size());
        return list.size();
    }

    public enum Item_Type {
        RECYCLERVIEW_ITEM_TYPE_TEXT,
        RECYCLERVIEW_ITEM_TYPE_AD
    }

    /***************************************** Classes *********************************************/
    static class ViewHolderText extends RecyclerView.ViewHolder {
        TextView teacher;
        TextView course;
        TextView note;

        ViewHolderText(View itemView) {
            super(itemView);
            teacher = itemView.findViewById(R.id.te_teacher);
            course = itemView.findViewById(R.id.te_course);
            note = itemView.findViewById(R.id.te_note);
        }
    }

    static class ViewHolderAd extends RecyclerView.ViewHolder {
        TextView mText;
        ViewHolderAd(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.item_tx);
        }
    }

    /**
     * The list reference is replaced rather than edited. notifyDataSetChanged then rebinds the
     * visible rows, so their listeners pick up ids from the new list.
     */
    public void refreshRecyclerView(List<HashMap<String, String>> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /***************************************** Listener Class *********************************************/

    public interface OnItemClickListener {
        void onItemClick(View v, int position,String title);
    }

    /**
     * Position and id are fixed at bind time, while onItemClickListener itself is read when the
     * click happens.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int position;
        private String id;

        MyOnClickListener(int position, String id) {
            this.position = position;
            this.id = id;
        }

        @Override
        public void onClick(View v) {
            onItemClickListener.onItemClick(v, position, id);
        }
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position,String title);
    }

    private class MyOnLongClickListener implements View.OnLongClickListener {
        private int position;
        private String data;

        MyOnLongClickListener(int position, String data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public boolean onLongClick(View v) {
            onItemLongClickListener.onItemLongClick(v, position, data);
            // Returning true marks the long press as handled, so the view does not also deliver a
            // click for it.
            return  true;
        }
    }

}
