/*
 * Shows a grid of signs, and tapping a cell opens HoroscopeDetailsActivity. On API 21 and up, the
 * cell's first child becomes a shared-element transition and the cell's grid index goes into the
 * intent as extra_sign_position. The host activity also receives that index; onAttach requires the
 * host to implement OnSignSelectedListener. onCreateView attaches one click listener to each grid
 * child.
 */
package app.feed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.talnodex.coffeeandbeyond.R;
import com.talnodex.coffeeandbeyond.activity.HoroscopeDetailsActivity;

public class HoroscopeFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set in onAttach and cleared in onDetach, so it is null outside the attached span, which is
     * why it is checked before use.
     */
    private OnSignSelectedListener listener;

    private String mParam1;
    private String mParam2;
    GridLayout gridLayout;


    public HoroscopeFragment() {
        // Required empty public constructor
    }


    private void onSignClicked(int position, View view) {
        Intent intent = new Intent(getActivity(), HoroscopeDetailsActivity.class);
        // The older-API branch starts the activity with no extras and does not notify the
        // listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each grid cell must be a LinearLayout whose first child carries the transition name,
            // or the cast throws.
            ActivityOptionsCompat activityOptionsCompat =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                            ((LinearLayout) view).getChildAt(0),
                            ViewCompat.getTransitionName(((LinearLayout) view).getChildAt(0)));
            // The same options bundle is put into the intent's extras and also passed as the start
            // options.
            intent.putExtras(activityOptionsCompat.toBundle());
            intent.putExtra("extra_sign_position",position);
            if (listener!=null){listener.onSignSelected(position);}
            startActivity(intent, activityOptionsCompat.toBundle());
        } else {
            startActivity(intent);
        }
    }


    private void attachClickListeners(GridLayout gridLayout) {
        // The index is copied into a final local for the lambda, so the third cell reports
        // position 2.
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            final int position = i;
            ((LinearLayout) gridLayout.getChildAt(i)).setOnClickListener(view -> onSignClicked(position, view));
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSignSelectedListener) {
            listener = (OnSignSelectedListener) context;
        } else {
            // A host that does not implement the interface fails when the fragment attaches, not
            // at the first tap.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When getArguments() is null, both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v =  inflater.inflate(R.layout.fragment_horoscope, container, false);

        gridLayout = v.findViewById(R.id.mainGrid);
        attachClickListeners(gridLayout);


        return v;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnSignSelectedListener {
        void onSignSelected(int position);
    }
}
