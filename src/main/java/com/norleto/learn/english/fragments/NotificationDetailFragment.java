/*
 * Shows a single notification chosen by id. It reads the whole notification list from the local
 * database and walks it until an entry's id, turned into text, equals the id argument. That
 * entry's title, formatted date and description are filled in; the image view is made visible and
 * loaded only when the entry has an image URL. If no entry matches, the fields keep the layout's
 * defaults. Errors while reading are logged and the view is still returned.
 */
package com.norleto.learn.english.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.norleto.learn.english.R;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.vo.NotificationData;

/**
 * One stored notification: title, date, picture and text. param1 is the notification id.
 */
public class NotificationDetailFragment extends Fragment {
    /**
     * Argument key for the notification id, as text.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Stored by newInstance but never read in this class.
     */
    private static final String ARG_PARAM2 = "param2";

    public static NotificationDetailFragment newInstance(String param1, String param2) {
        NotificationDetailFragment fragment = new NotificationDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_detail, container, false);
        view.findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        try {
            // Null arguments throw here and land in the catch below, leaving the screen unfilled.
            String id = getArguments().getString(ARG_PARAM1);
            // The list also holds the built-in welcome notice, which is not stored under its id.
            for (NotificationData notification : DatabaseDoor.getInstance(getActivity()).getNotificationList()) {
                // The id is compared as text: an entry with id 7 matches "7", the form the list
                // screen builds with "" + id.
                if (String.valueOf(notification.id).equals(id)) {
                    ((TextView) view.findViewById(R.id.title_tx)).setText(notification.title);
                    ((TextView) view.findViewById(R.id.time_tx)).setText(AppCommon.getDateTimeInFormat(notification.modified_date));
                    ((TextView) view.findViewById(R.id.description_tx)).setText(notification.description);
                    // isEmpty covers both null and "", so the image view stays hidden for either.
                    if (!TextUtils.isEmpty(notification.image_url)) {
                        ImageView image = (ImageView) view.findViewById(R.id.notification_iv);
                        image.setVisibility(View.VISIBLE);
                        // Glide.with(this) ties the load to this fragment's lifecycle, so it is
                        // cancelled when the fragment is destroyed.
                        Glide.with(this).load(notification.image_url).into(image);
                    }
                    // Stops at the first match, so later entries with the same id are ignored.
                    break;
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
        return view;
    }
}
