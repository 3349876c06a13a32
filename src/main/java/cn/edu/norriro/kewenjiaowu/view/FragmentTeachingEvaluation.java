/*
 * Fragment that only inflates its layout as the view, keeping no state.
 */
package cn.edu.norriro.kewenjiaowu.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.edu.norriro.kewenjiaowu.R;

public class FragmentTeachingEvaluation extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false lets the fragment machinery attach the view; container just supplies
        // layout parameters.
        return inflater.inflate(R.layout.fragment_teaching_evaluation, container,false);
    }
}
