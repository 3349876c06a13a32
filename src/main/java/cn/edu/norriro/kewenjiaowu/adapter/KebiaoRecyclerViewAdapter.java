/*
 * Lays out a timetable grid: each adapter position is turned by convertToRightNumber into a slot
 * number, and the slot picks the cell type: an empty corner, a section label, a weekday header or
 * a course cell. Course cells look up their slot, as a string, in the map given to the constructor
 * and print one line per entry. isShowWeekend sets both the item count and the remapping, so the
 * two change together. setOnItemClickListener must be called before cells are bound, because the
 * click handler is only attached when a listener is already set.
 */
package cn.edu.norriro.kewenjiaowu.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.edu.norriro.kewenjiaowu.R;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class KebiaoRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Keys are slot numbers as strings, as made by convertToRightNumber; each entry is read for
     * kcmc, jsxm, jiaos and zc.
     */
    private Map<String, List<Map<String, String>>> list;
    private Boolean isShowWeekend, colorBackground;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public KebiaoRecyclerViewAdapter(Map<String, List<Map<String, String>>> list, Boolean isShowWeekend, Boolean colorBackground) {
        this.list = list;
        this.isShowWeekend = isShowWeekend;
        this.colorBackground = colorBackground;
    }

    //实现枚举类，标记RecyclerView的item的type值
    public enum Item_Type {
        /**
         * The ordinals of these constants are the int view types that getItemViewType returns and
         * onCreateViewHolder tests, so any type it does not recognise gets the NONE layout.
         */
        RECYCLERVIEW_ITEM_TYPE_JC,
        RECYCLERVIEW_ITEM_TYPE_XQ,
        RECYCLERVIEW_ITEM_TYPE_KC,
        RECYCLERVIEW_ITEM_TYPE_NONE,
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == Item_Type.RECYCLERVIEW_ITEM_TYPE_JC.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kebiao_item_jc, parent, false);
            return new ViewHolderJC(view);
        } else if (viewType == Item_Type.RECYCLERVIEW_ITEM_TYPE_XQ.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kebiao_item_xq, parent, false);
            return new ViewHolderXQ(view);
        } else if (viewType == Item_Type.RECYCLERVIEW_ITEM_TYPE_KC.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kebiao_item_kc, parent, false);
            return new ViewHolderKC(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kebiao_item_none, parent, false);
            return new ViewHolderNONE(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The slot, not the raw position, decides the type: with the weekend shown, position 0 is
        // slot 0, positions 1–7 are slots 6, 12, … 42 (headers), positions 8, 16, … 40 are slots
        // 1–5 (section labels), and all other positions are course cells.
        switch (convertToRightNumber(position)) {
            case 0:
                return Item_Type.RECYCLERVIEW_ITEM_TYPE_NONE.ordinal();
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                return Item_Type.RECYCLERVIEW_ITEM_TYPE_JC.ordinal();
            case 6:
            case 12:
            case 18:
            case 24:
            case 30:
            case 36:
            case 42:
                return Item_Type.RECYCLERVIEW_ITEM_TYPE_XQ.ordinal();
            default:
                return Item_Type.RECYCLERVIEW_ITEM_TYPE_KC.ordinal();
        }
    }

    /**
     * x is the run index (position / length) and y the offset inside that run; y * 6 + x makes
     * slots step by 6 per offset and by 1 per run. With length 8, position 19 gives x = 2, y = 3
     * and slot 20; with length 6 it gives x = 3, y = 1 and slot 9.
     */
    private int convertToRightNumber(int position) {
        int length = isShowWeekend ? 8 : 6;
        int x = position / length;
        int y = position % length;
        return y * 6 + x;
    }

    /**
     * Each channel is 154 plus nextInt(100), so it falls between 154 and 253 and the tint stays
     * light.
     */
    private int randomBgColor() {
        Random random = new Random();
        return Color.rgb(random.nextInt(100) + 154, random.nextInt(100) + 154, random.nextInt(100) + 154);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderJC) {
            ViewHolderJC holderJC = (ViewHolderJC) holder;
            holderJC.title.setText("第" + getChineseNumber(convertToRightNumber(position)) + "大节");
        } else if (holder instanceof ViewHolderXQ) {
            ViewHolderXQ holderXQ = (ViewHolderXQ) holder;
            // Headers are positions 1–7 (or 1–5), so the raw position, not the slot, gives the
            // weekday number.
            holderXQ.title.setText("星期" + getChineseNumber(position));
        } else if (holder instanceof ViewHolderKC) {
            int newPosition = convertToRightNumber(position);
            // A slot with no map entry gets no text, tint or click handler; each course holder is
            // then marked non-recyclable, so a reused holder cannot carry another slot's content
            // into such a cell.
            if (list.containsKey(String.valueOf(newPosition))) {
                ViewHolderKC holderKC = (ViewHolderKC) holder;
                if (colorBackground) holderKC.kcBg.setBackgroundColor(randomBgColor());
                StringBuilder data = new StringBuilder();
                // Each entry becomes one line, and an empty value drops its separator too: kcmc
                // "A", jsxm "B", empty jiaos and zc "1-16" give " •A -B[1-16]".
                for (int i = 0; i < Objects.requireNonNull(list.get(String.valueOf(newPosition))).size(); i++) {
                    String mJsxm = list.get(String.valueOf(newPosition)).get(i).get("jsxm");
                    mJsxm = (mJsxm.length() == 0) ? "" : " -" + mJsxm;

                    String mJiaos = list.get(String.valueOf(newPosition)).get(i).get("jiaos");
                    mJiaos = (mJiaos.length() == 0) ? "" : " -" + mJiaos;

                    String mZc = list.get(String.valueOf(newPosition)).get(i).get("zc");
                    mZc = (mZc.length() == 0) ? "" : "[" + mZc + "]";

                    data.append(" •").append(list.get(String.valueOf(newPosition)).get(i).get("kcmc")).append(mJsxm).append(mJiaos).append(mZc).append("\n");
                }
                holderKC.detail.setText(data.toString());
                //add the functional for "CLICK" event to RecyclerView's item.
                if (onItemClickListener != null)
                    holder.itemView.setOnClickListener(new MyOnClickListener(position, String.valueOf(newPosition)));
            }
            ((ViewHolderKC) holder).setIsRecyclable(false);
        }
    }

    @Override
    public int getItemCount() {
        return isShowWeekend ? 48 : 36;
    }

    /**
     * Numbers 1–7 map to the characters shown after 星期 or inside 第…大节; any other number gives an
     * empty string.
     */
    public String getChineseNumber(int number) {
        String x;
        switch (number) {
            case 1:
                x = "一";
                break;
            case 2:
                x = "二";
                break;
            case 3:
                x = "三";
                break;
            case 4:
                x = "四";
                break;
            case 5:
                x = "五";
                break;
            case 6:
                x = "六";
                break;
            case 7:
                x = "日";
                break;
            default:
                x = "";
        }
        return x;
    }

    //define interface
    public interface OnItemClickListener {
        /**
         * position is the adapter position; data is the slot string that keys the clicked cell's
         * entries in the map.
         */
        void onItemClick(View v, int position, String data);
    }

    //define ViewHolder
    class ViewHolderKC extends RecyclerView.ViewHolder {
        TextView detail;
        TextView teacher;
        TextView js;
        TextView zc;
        FrameLayout kcBg;

        ViewHolderKC(View itemView) {
            super(itemView);
            //define layout
            kcBg = itemView.findViewById(R.id.kebiao_item_kc_bg);
            detail = itemView.findViewById(R.id.kebiao_item_kc_detail);
        }
    }

    class ViewHolderXQ extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolderXQ(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.kebiao_item_xq);
        }
    }

    class ViewHolderJC extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolderJC(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.kebiao_item_jc);
        }
    }

    class ViewHolderNONE extends RecyclerView.ViewHolder {
        ViewHolderNONE(View itemView) {
            super(itemView);
        }
    }

    //define the classification of RecyclerView's item click events
    private class MyOnClickListener implements View.OnClickListener {
        private int position;
        private String data;

        MyOnClickListener(int position, String data) {
            this.position = position;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // The adapter's listener field is read at click time, not when the handler was made.
            onItemClickListener.onItemClick(v, position, data);
        }
    }
}
