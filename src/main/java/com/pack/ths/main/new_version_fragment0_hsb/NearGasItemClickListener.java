/*
 * Opens the detail screen for a tapped nearby gas station, passing its Uid, the stored latitude
 * and longitude, and an activityindex of 5 in a bundle.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class NearGasItemClickListener implements AdapterView.OnItemClickListener {
    final NearGassMessageHandler fragment;

    NearGasItemClickListener(NearGassMessageHandler fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        fragment.activity.intent = new Intent(fragment.activity.context, Activity_NearGass_SingleDetails.class);
        // Position i maps to gasList index i - 1, so the first station row is at position 1 and
        // maps to entry 0.
        fragment.activity.intent.putExtra("Uid", fragment.activity.gasList.get(i - 1).getUid());
        fragment.activity.intent.putExtra("GasLat", fragment.activity.gasLat);
        fragment.activity.intent.putExtra("GasLng", fragment.activity.gasLng);
        Bundle bundle = new Bundle();
        bundle.putInt("activityindex", 5);
        fragment.activity.intent.putExtras(bundle);
        fragment.activity.startActivity(fragment.activity.intent);
    }
}
