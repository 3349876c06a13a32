/*
 * Computes each home-grid cell's margins from the tag of its row in the data list it is given.
 * That list must match the adapter's items position for position.
 */
package cn.edu.norriro.kewenjiaowu.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

/**
 * 主页网格间距。CARD 行两列并排：外侧留 space，内侧各留一半，使两列间距均匀；
 * 其他行占整行，两侧都留 space。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final List<Map<String, String>> list;

    public SpaceItemDecoration(int space, List<Map<String, String>> list) {
        this.space = space;
        this.list = list;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position get no offsets, which also keeps list.get from being
        // called with -1.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == 0) {
            outRect.top = space;
        }
        outRect.bottom = space;
        if ("CARD".equals(list.get(position).get("tag"))) {
            // 数出前面连续的 CARD 个数，判断在左列还是右列
            int index = 0;
            // Counting back through the unbroken run of CARD rows gives the cell's place in its
            // pair. With space 16, a card preceded by three cards has index 3, which is odd, so it
            // is a right cell with left 8 and right 16.
            for (int i = position - 1; i >= 0 && "CARD".equals(list.get(i).get("tag")); i--) {
                index++;
            }
            if (index % 2 == 0) {
                outRect.left = space;
                outRect.right = space / 2;
            } else {
                outRect.left = space / 2;
                outRect.right = space;
            }
        } else {
            outRect.left = space;
            outRect.right = space;
        }
    }
}
