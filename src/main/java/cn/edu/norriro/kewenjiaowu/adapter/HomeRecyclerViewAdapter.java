/*
 * Binds a list of string maps to a RecyclerView using two view types chosen only by position:
 * position 0 gets the user layout, every other position the card layout. onCreateViewHolder
 * inflates the layout for the ordinal that getItemViewType returns. onBindViewHolder picks which
 * fields to fill by checking the holder's class. A click handler is attached during binding only
 * if a listener was already set, so setOnItemClickListener has to be called before rows are bound
 * for those rows to respond.
 */
package cn.edu.norriro.kewenjiaowu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.edu.norriro.kewenjiaowu.R;

import java.util.List;
import java.util.Map;

/**
 * 主页网格适配器。第 0 行是用户卡片（title 为姓名，image 为学号，content 为 userIdX），
 * 其余各行显示 title 和 content；CARD 行占半行，其他行占整行（由 MainActivity 的 SpanSizeLookup 决定）。
 * 点击时回传该行的 title 作为 tag。
 */
public class HomeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is kept by reference, not copied, so changes to it appear once the adapter
     * is notified.
     */
    private final List<Map<String, String>> list;
    private final Context mContext;

    /**
     * Checked for null during binding and read again at click time through MyOnClickListener.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public HomeRecyclerViewAdapter(Context context, List<Map<String, String>> list) {
        this.list = list;
        mContext = context;
    }

    //实现枚举类，标记RecyclerView的item的type值
    public enum Item_Type {
        /**
         * The view types are the ordinals, USER 0 and CARD 1; reordering these constants changes
         * the ints RecyclerView receives.
         */
        RECYCLERVIEW_ITEM_TYPE_USER,
        RECYCLERVIEW_ITEM_TYPE_CARD
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the user ordinal falls through to the card layout.
        if (viewType == Item_Type.RECYCLERVIEW_ITEM_TYPE_USER.ordinal()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_item_user, parent, false);
            return new ViewHolderUser(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.home_item_card, parent, false);
            return new ViewHolderCard(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the user row; an empty list has no user row at all.
        if (position == 0) {
            return Item_Type.RECYCLERVIEW_ITEM_TYPE_USER.ordinal();
        } else {
            return Item_Type.RECYCLERVIEW_ITEM_TYPE_CARD.ordinal();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The branch uses the holder's class rather than the position, so binding matches the
        // layout actually inflated for that row.
        if (holder instanceof ViewHolderUser) {
            ((ViewHolderUser) holder).name.setText(list.get(position).get("title"));
            ((ViewHolderUser) holder).id.setText(list.get(position).get("image"));
            ((ViewHolderUser) holder).content.setText(list.get(position).get("content"));
        } else if (holder instanceof ViewHolderCard) {
            ((ViewHolderCard) holder).title.setText(list.get(position).get("title"));
            ((ViewHolderCard) holder).content.setText(list.get(position).get("content"));
        }
        // Rows bound while no listener is set get no click handler from this call.
        if (onItemClickListener != null) {
            // The position and title are captured at bind time; a row bound at position 3 with
            // title T reports (3, T) when tapped.
            holder.itemView.setOnClickListener(new MyOnClickListener(position, list.get(position).get("title")));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolderUser extends RecyclerView.ViewHolder {
        TextView name, id, content;

        ViewHolderUser(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.home_item_user_name);
            id = itemView.findViewById(R.id.home_item_user_id);
            content = itemView.findViewById(R.id.home_item_user_content);
        }
    }

    static class ViewHolderCard extends RecyclerView.ViewHolder {
        TextView title, content;

        ViewHolderCard(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.home_item_card_title);
            content = itemView.findViewById(R.id.home_item_card_content);
        }
    }

    /**
     * Non-static, so it reaches the adapter's onItemClickListener field when the click happens.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private final int position;
        private final String tag;

        MyOnClickListener(int position, String tag) {
            this.position = position;
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            onItemClickListener.onItemClick(v, position, tag);
        }
    }

    /**
     * Receives the clicked view, the bound position and that row's "title" value as the tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, String tag);
    }
}
