/*
 * Shows news items, each a map of strings, as either a text row or a row with an image loaded by
 * Glide. getItemViewType picks the row type from the "image" value, onCreateViewHolder inflates
 * the layout for that type, and onBindViewHolder fills in the row and attaches a click handler
 * that reports the item's title and href. The handler is only attached if a listener has been set
 * before the row is bound, so setOnItemClickListener has to come first.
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

import com.bumptech.glide.Glide;
import com.shehuan.niv.NiceImageView;

import java.util.List;
import java.util.Map;

public class NewsRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each map is read for title, date, category, scategory, image and href.
     */
    private final List<Map<String, String>> list;
    private final Context mContext;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public NewsRecyclerViewAdapter(Context context, List<Map<String, String>> list) {
        this.list = list;
        mContext = context;
    }

    //实现枚举类，标记RecyclerView的item的type值
    public enum Item_Type {
        /**
         * The ordinals are the int view types; onCreateViewHolder gives the image layout to any
         * type other than TEXT and AD.
         */
        RECYCLERVIEW_ITEM_TYPE_IMAGE,
        RECYCLERVIEW_ITEM_TYPE_TEXT,
        RECYCLERVIEW_ITEM_TYPE_AD
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == Item_Type.RECYCLERVIEW_ITEM_TYPE_TEXT.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_text, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == Item_Type.RECYCLERVIEW_ITEM_TYPE_AD.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_normal, parent, false);
            return new ViewHolderAd(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_image, parent, false);
            return new ViewHolderImage(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only an image value that is exactly empty gives a text row; a missing key yields null,
        // which is not equal to "", so that item is treated as an image row.
        if ("".equals(list.get(position).get("image"))) {
            return Item_Type.RECYCLERVIEW_ITEM_TYPE_TEXT.ordinal();
        } else {
            return Item_Type.RECYCLERVIEW_ITEM_TYPE_IMAGE.ordinal();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        //bind the data to the view of holders items.
        if (holder instanceof ViewHolderText) {
            ((ViewHolderText) holder).title.setText(list.get(position).get("title"));
            ((ViewHolderText) holder).date.setText(list.get(position).get("date"));
            ((ViewHolderText) holder).category.setText(list.get(position).get("category"));
        } else if (holder instanceof ViewHolderAd) {
            ((ViewHolderAd) holder).mText.setText(list.get(position).get("title"));
        } else if (holder instanceof ViewHolderImage) {
            ((ViewHolderImage) holder).title.setText(list.get(position).get("title"));
            ((ViewHolderImage) holder).date.setText(list.get(position).get("date"));
            ((ViewHolderImage) holder).category.setText(list.get(position).get("scategory"));
            // The image value is appended directly to the site's base address, so it must be a
            // path on that host.
            String url = "http://kwxy.norriro.edu.cn" + list.get(position).get("image");
            // Glide binds the request to mContext and loads the picture into the view without
            // blocking the bind.
            Glide.with(mContext).load(url).into(((ViewHolderImage) holder).imageView);
        }
        // Title and href are read through the holder's adapter position, while the callback
        // receives the position passed to this bind.
        int adapterPosition = holder.getAdapterPosition();
        if (onItemClickListener != null)
            holder.itemView.setOnClickListener(new MyOnClickListener(position, list.get(adapterPosition).get("title"), list.get(adapterPosition).get("href")));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolderText extends RecyclerView.ViewHolder {
        TextView title, date, category;

        ViewHolderText(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.news_item_text_title);
            date = itemView.findViewById(R.id.news_item_text_date);
            category = itemView.findViewById(R.id.news_item_text_cat);
        }
    }

    static class ViewHolderImage extends RecyclerView.ViewHolder {
        NiceImageView imageView;
        TextView title, date, category;

        ViewHolderImage(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.news_item_image_view);
            title = itemView.findViewById(R.id.news_item_image_title);
            date = itemView.findViewById(R.id.news_item_image_date);
            category = itemView.findViewById(R.id.news_item_image_cat);
        }
    }

    static class ViewHolderAd extends RecyclerView.ViewHolder {
        TextView mText;

        ViewHolderAd(View itemView) {
            super(itemView);
            mText = itemView.findViewById(R.id.item_tx);
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        /**
         * The values are copied when the row is bound, so a click reports the strings the row was
         * bound with.
         */
        private final int position;
        private final String title, href;

        MyOnClickListener(int position, String title, String href) {
            this.position = position;
            this.title = title;
            this.href = href;
        }

        @Override
        public void onClick(View v) {
            onItemClickListener.onItemClick(v, position, title, href);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, String title, String href);
    }
}
