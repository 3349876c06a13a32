/*
 * Inflates the layout for the optional-course page; the fragment adds no logic of its own.
 */
package cn.edu.norriro.kewenjiaowu.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.edu.norriro.kewenjiaowu.R;

public class FragmentOptionalCourseList extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_optional_course_list, container, false);
    }
}
