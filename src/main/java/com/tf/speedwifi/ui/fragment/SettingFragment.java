/*
 * Settings page with two entries: back asks the host MainActivity to hide this page, and about
 * starts SettingActivity. The fragment listens to both views itself and tells them apart by id in
 * onClick.
 */
package com.tf.speedwifi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tf.speedwifi.R;
import com.tf.speedwifi.ui.activity.MainActivity;
import com.tf.speedwifi.ui.activity.SettingActivity;

/**
 * Settings page laid over the pager; back closes it, the about entry opens SettingActivity.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        view.findViewById(R.id.setting_page_ivBack).setOnClickListener(this);
        view.findViewById(R.id.setting_page_about).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The cast requires the host to be MainActivity; under any other activity this tap
            // throws ClassCastException.
            case R.id.setting_page_ivBack:
                ((MainActivity) getActivity()).hideSettingPage();
                break;
            case R.id.setting_page_about:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }
}
