/*
 * Shows a settings screen as a RecyclerView whose rows are string maps: each map's "type" picks
 * one of six row kinds, "title" gives the row text, and "value" is read as a boolean. That boolean
 * drives the badge on text rows and the checked state of switch rows. getItemViewType turns the
 * type string into an Item_Type ordinal, onCreateViewHolder inflates the layout for that ordinal,
 * and onBindViewHolder fills the holder and attaches listeners that carry the row's position and
 * title. Both listener setters must run before rows are bound, because binding attaches a listener
 * only when its field is non-null.
 */
package cn.edu.norriro.kewenjiaowu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.edu.norriro.kewenjiaowu.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SettingRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter keeps the caller's list itself and reads it at every bind, so edits to it show
     * only after the adapter is notified.
     */
    private final List<Map<String, String>> list;
    private OnItemClickListener onItemClickListener;
    private OnSwitchCheckedChangeListener onSwitchCheckedChangeListener;

    /**
     * This context is handed back to the click listener with each click; inflation uses the
     * parent's context instead.
     */
    private Context mContext;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnSwitchCheckedChangeListener(OnSwitchCheckedChangeListener onSwitchCheckedChangeListener) {
        this.onSwitchCheckedChangeListener = onSwitchCheckedChangeListener;
    }

    public SettingRecycleViewAdapter(Context mContext, List<Map<String, String>> list) {
        this.list = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ordinals compared here come from the same enum in getItemViewType, so reordering the
        // constants keeps the match consistent. SECTION_TITLE has no branch of its own and reaches
        // the final else, as does the -1 returned for an unknown type.
        if (viewType == SettingRecycleViewAdapter.Item_Type.RECYCLERVIEW_ITEM_TYPE_TEXT.ordinal()) {
            //使用LayoutInflater加载item的布局
            @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item_text, parent, false);
            return new ViewHolderText(view);
        } else if (viewType == SettingRecycleViewAdapter.Item_Type.RECYCLERVIEW_ITEM_TYPE_AD.ordinal()) {
            @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item_ad, parent, false);
            return new ViewHolderAd(view);
        } else if (viewType == SettingRecycleViewAdapter.Item_Type.RECYCLERVIEW_ITEM_TYPE_BUTTON.ordinal()) {
            @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item_button, parent, false);
            return new ViewHolderButton(view);
        } else if (viewType == SettingRecycleViewAdapter.Item_Type.RECYCLERVIEW_ITEM_TYPE_SWITCH.ordinal()) {
            @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item_switch, parent, false);
            return new ViewHolderSwitch(view);
        }else if (viewType == Item_Type.RECYCLERVIEW_ITEM_TYPE_SECTION_BOTTOM.ordinal()) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item_bottom, parent, false);
        return  new ViewHolderBottom(view);
    }
        else {
            //使用LayoutInflater加载item的布局
            @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item_title, parent, false);
            return new ViewHolderTitle(view);
        }
    }

    /**
     * A row without a "type" key throws NullPointerException from requireNonNull. A type outside
     * the six cases returns -1, which onCreateViewHolder inflates as a title row. For example,
     * "switch" gives ordinal 2, the third constant.
     */
    @Override
    public int getItemViewType(int position) {
        //获取到当前对应的item的类型
        switch (Objects.requireNonNull(list.get(position).get("type"))) {
            case "text":
                return SettingRecycleViewAdapter.Item_Type.RECYCLERVIEW_ITEM_TYPE_TEXT.ordinal();
            case "ad":
                return SettingRecycleViewAdapter.Item_Type.RECYCLERVIEW_ITEM_TYPE_AD.ordinal();
            case "title":
                return SettingRecycleViewAdapter.Item_Type.RECYCLERVIEW_ITEM_TYPE_SECTION_TITLE.ordinal();
            case "button":
                return SettingRecycleViewAdapter.Item_Type.RECYCLERVIEW_ITEM_TYPE_BUTTON.ordinal();
            case "switch":
                return  SettingRecycleViewAdapter.Item_Type.RECYCLERVIEW_ITEM_TYPE_SWITCH.ordinal();
            case  "bottom":
                return SettingRecycleViewAdapter.Item_Type.RECYCLERVIEW_ITEM_TYPE_SECTION_BOTTOM.ordinal();
        }
        return -1;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // pos is the holder's current adapter position and is used only to read the title the
        // listeners carry. Every other read, and the index handed to the listeners, uses the bound
        // position.
        int pos = holder.getAdapterPosition();
        if (holder instanceof ViewHolderText) {
            // 如果是文本类型的item
            ViewHolderText viewHolderText = (ViewHolderText) holder;
            viewHolderText.title.setText(list.get(position).get("title"));

            // parseBoolean is true only for "true" in any letter case, so a missing value, "1" or
            // "yes" all hide the badge.
            if(Boolean.parseBoolean(list.get(position).get("value"))){
                viewHolderText.badge.setVisibility(View.VISIBLE);
            } else {
                viewHolderText.badge.setVisibility(View.GONE);
            }

        } else if (holder instanceof ViewHolderSwitch){
            ViewHolderSwitch viewHolderSwitch = (ViewHolderSwitch) holder;
            viewHolderSwitch.title.setText(list.get(position).get("title"));
            // The switch state comes from "value", parsed by the same rules as the badge. The
            // listener of the row this holder showed before is removed first, so it hears nothing.
            viewHolderSwitch.switchButton.setOnCheckedChangeListener(null);
            viewHolderSwitch.switchButton.setChecked(Boolean.parseBoolean(list.get(position).get("value")));
            // With no switch listener set, the cleared listener stays cleared, so toggling changes
            // only the view and nothing is reported.
            if (onSwitchCheckedChangeListener != null) {
                viewHolderSwitch.switchButton.setOnCheckedChangeListener(new SettingRecycleViewAdapter.MyOnCheckedChangeListener(position, list.get(pos).get("title")));
            }
        } else if (holder instanceof ViewHolderButton){
            ViewHolderButton viewHolderButton = (ViewHolderButton) holder;
            viewHolderButton.button.setText(list.get(position).get("title"));

        }  else if (holder instanceof ViewHolderAd) {
            // A new request is built and loaded on every bind, so a recycled ad row starts a fresh
            // ad load each time it is bound again.
            AdRequest adRequest = new AdRequest.Builder().build();
            ((ViewHolderAd) holder).adView.loadAd(adRequest);
        } else {
            // Title and bottom rows have no data to bind and are only logged.
            Log.i("SettingRecyclerViewAdapter","onBindViewHolder: position:" + position);
        }
        // Every row kind, titles and bottoms included, gets the click listener when one is set.
        // Holders bound before the setter runs have no listener until they are rebound.
        if (onItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new SettingRecycleViewAdapter.MyOnClickListener(position, list.get(pos).get("title")));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * The constant order fixes the view-type numbers, from SECTION_TITLE at 0 through BUTTON at 5.
     */
    public enum Item_Type {
        RECYCLERVIEW_ITEM_TYPE_SECTION_TITLE,
        RECYCLERVIEW_ITEM_TYPE_SECTION_BOTTOM,
        RECYCLERVIEW_ITEM_TYPE_SWITCH,
        RECYCLERVIEW_ITEM_TYPE_TEXT,
        RECYCLERVIEW_ITEM_TYPE_AD,
        RECYCLERVIEW_ITEM_TYPE_BUTTON
    }

    /***************************************** Item Class *********************************************/
    static class ViewHolderTitle extends RecyclerView.ViewHolder {

        ViewHolderTitle(View itemView) {
            super(itemView);
        }
    }

    static class ViewHolderBottom extends RecyclerView.ViewHolder {

        ViewHolderBottom(View itemView) {
            super(itemView);
        }
    }


    static class ViewHolderSwitch extends RecyclerView.ViewHolder {
        SwitchCompat switchButton;
        TextView title;


        ViewHolderSwitch(final View itemView) {
            super(itemView);
            switchButton = itemView.findViewById(R.id.setting_item_switch);
            title = itemView.findViewById(R.id.setting_item_switch_title);
        }
    }

    static class ViewHolderButton extends RecyclerView.ViewHolder {
        TextView button;

        ViewHolderButton(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.setting_item_button);
        }
    }

    static class ViewHolderAd extends RecyclerView.ViewHolder {
        AdView adView;

        ViewHolderAd(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.setting_ad_view);
        }
    }

    static class ViewHolderText extends RecyclerView.ViewHolder {
        TextView title;
        ImageView  badge;

        ViewHolderText(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.setting_item_text);
            badge = itemView.findViewById(R.id.setting_item_badge);
        }
    }

    /***************************************** Listener Class *********************************************/
    public interface OnItemClickListener {
        /**
         * The callback receives the clicked view, the position captured at bind time, the row
         * title and the adapter's context.
         */
        void onItemClick(View v, int position,String title, Context mContext);
    }

    /**
     * Position and title are fixed at bind time, so a click reports them even if the list has
     * changed since the row was last bound.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private final int position;
        private final String data;

        MyOnClickListener(int position, String data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            onItemClickListener.onItemClick(v, position, data, mContext);
        }
    }

    /*********************** Switch ***********************/
    public interface OnSwitchCheckedChangeListener {
        void onSwitchCheckedChange(CompoundButton view, int position,String data,boolean isChecked);
    }

    private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
        private final int position;
        private final String data;

        MyOnCheckedChangeListener(int position,String data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The listener field is read when the toggle happens rather than captured, so a later
            // setter call redirects switches that are already bound.
            onSwitchCheckedChangeListener.onSwitchCheckedChange(buttonView, position, data, isChecked);
        }
    }


}
