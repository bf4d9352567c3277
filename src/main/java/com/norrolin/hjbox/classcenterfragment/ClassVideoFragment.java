/*
 * Shows a two-column grid of class videos. onCreateView inflates the layout and finds the single
 * RecyclerView, then gives it a grid layout manager and a MyClassVideoAdapter built from the
 * activity alone.
 */
package com.norrolin.hjbox.classcenterfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrolin.hjbox.R;
import com.norrolin.hjbox.alladapter.MyClassVideoAdapter;

/**
 * A simple {@link Fragment} subclass.
 */

public class ClassVideoFragment extends Fragment {

    private RecyclerView classVideoList;

    public ClassVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_class_video, container, false);
        bindViews(view);
        setupRecycler();

        return view;
    }

    private void setupRecycler() {
        GridLayoutManager mLayoutManager = new GridLayoutManager(this.getActivity(),2);
        MyClassVideoAdapter mClassVideoAdapter =new MyClassVideoAdapter(this.getActivity());
        // This fragment passes the adapter no list and never touches it again after this setup.
        classVideoList.setAdapter(mClassVideoAdapter);
        classVideoList.setLayoutManager(mLayoutManager);
    }

    private void bindViews(View view) {
        classVideoList = view.findViewById(R.id.rc_classvideo);
    }
}
