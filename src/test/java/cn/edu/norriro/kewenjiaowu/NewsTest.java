package cn.edu.norriro.kewenjiaowu;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import cn.edu.norriro.kewenjiaowu.activity.MainActivity;

public class NewsTest extends BackendTest {
    @Test
    public void newsFeedShowsFirstPage() {
        MainActivity activity = launchMain();
        waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.news_recyclerView);
            return list != null && list.getAdapter() != null;
        });
        RecyclerView list = activity.findViewById(R.id.news_recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
