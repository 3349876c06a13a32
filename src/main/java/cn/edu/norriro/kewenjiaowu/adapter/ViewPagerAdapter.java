/*
 * Holds fragments in an ordered list for a ViewPager: addFragment appends, getItem returns by
 * index, and getCount is the list size. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
 * visible page's fragment reaches the resumed state, while the others stop at started.
 */
package cn.edu.norriro.kewenjiaowu.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 适配器。用 FragmentStatePagerAdapter：重新设置新的适配器时，显示的是新添加的 Fragment，
 * 而不是按 tag 找回的旧 Fragment。
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> fragmentList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment) {
        fragmentList.add(fragment);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance itself; a position outside the list throws
        // IndexOutOfBoundsException.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
