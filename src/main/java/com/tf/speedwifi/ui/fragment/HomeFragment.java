/*
 * Home tab that opens five cleaning screens from its entries. onCreateView inflates the layout and
 * registers the fragment itself as the click listener of each entry. onClick then maps the tapped
 * view's id to the activity it starts, using the host activity as the intent's context.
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

import com.common.resclean.ui.activity.AlbumPhotos;
import com.common.resclean.ui.activity.NoticeCleanActivity;
import com.tf.speedwifi.R;
import com.tf.speedwifi.ui.activity.AlbumPhotosRepetitionActivity;
import com.tf.speedwifi.ui.activity.WXRepetitionActivity;
import com.tf.speedwifi.ui.activity.anim.PowerActivity;

/**
 * Home tab: entries for the cleaning screens that no other screen opens.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Every entry shares this one listener, so a new entry needs both a registration here and
        // a case in onClick.
        view.findViewById(R.id.tvHomeWXClean).setOnClickListener(this);
        view.findViewById(R.id.tvHomeRepetition).setOnClickListener(this);
        view.findViewById(R.id.tvHomeAlbum).setOnClickListener(this);
        view.findViewById(R.id.tvHomeNotice).setOnClickListener(this);
        view.findViewById(R.id.tvHomePower).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Ids without a case fall through the switch and start nothing.
        switch (view.getId()) {
            // The chat-file entry; ChatFileCleanTest reaches the cleanup flow through this case.
            case R.id.tvHomeWXClean:
                startActivity(new Intent(getActivity(), WXRepetitionActivity.class));
                break;
            case R.id.tvHomeRepetition:
                startActivity(new Intent(getActivity(), AlbumPhotosRepetitionActivity.class));
                break;
            case R.id.tvHomeAlbum:
                startActivity(new Intent(getActivity(), AlbumPhotos.class));
                break;
            case R.id.tvHomeNotice:
                startActivity(new Intent(getActivity(), NoticeCleanActivity.class));
                break;
            case R.id.tvHomePower:
                startActivity(new Intent(getActivity(), PowerActivity.class));
                break;
        }
    }
}
