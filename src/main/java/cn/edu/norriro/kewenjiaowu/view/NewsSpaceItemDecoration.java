/*
 * Adds a gap of size space above every row except the first, so rows are separated without padding
 * the list's top edge.
 */
package cn.edu.norriro.kewenjiaowu.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 新闻列表间距：每行之间留 space。
 */
public class NewsSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public NewsSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A detached view reports NO_POSITION (-1), which also fails this test, so it gets no gap.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space;
        }
    }
}
