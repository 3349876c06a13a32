/*
 * Same stateless fragment pattern, inflating a second evaluation layout as its view.
 */
package cn.edu.norriro.kewenjiaowu.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.edu.norriro.kewenjiaowu.R;

public class FragmentTeachingEvaluation2 extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot true, inflate would return the container rather than the new view,
        // breaking onCreateView.
        return inflater.inflate(R.layout.fragment_teaching_evaluation2, container, false);
    }
}
