/*
 * Lists the stored notifications and opens a detail screen for the tapped one. The list is read
 * once, when the view is built. The same list object backs both the adapter and the click handler,
 * so a ListView position indexes straight into it. A tap passes the entry's id as text to the
 * detail fragment, which looks the entry up again by that id.
 */
package com.norleto.learn.english.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.norleto.learn.english.R;
import com.norleto.learn.english.adapter.NotificationAdapter;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.vo.NotificationData;

import java.util.ArrayList;

/**
 * The notifications stored from push messages, newest first. A tap opens the notification's
 * details in R.id.content, on the back stack.
 */
public class NotificationListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_list, container, false);
        view.findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        try {
            // Final so the anonymous click listener can capture it; it is not reloaded while the
            // screen stays open.
            final ArrayList<NotificationData> notifications = DatabaseDoor.getInstance(getActivity()).getNotificationList();
            ListView listView = (ListView) view.findViewById(R.id.notification_list);
            listView.setAdapter(new NotificationAdapter(getActivity(), notifications));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // "" + id gives the same text form the detail screen compares with
                    // String.valueOf.
                    NotificationDetailFragment fragment = NotificationDetailFragment.newInstance("" + notifications.get(position).id, "");
                    // Replaces whatever is in R.id.content and adds the change to the back stack,
                    // so back returns to this list; the host activity must have that container.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content, fragment, NotificationDetailFragment.class.getSimpleName())
                            .addToBackStack(NotificationDetailFragment.class.getSimpleName())
                            .commit();
                }
            });
        } catch (Exception e) {
            // A failure here leaves the list empty and without a click handler; it is only logged.
            DebugHandler.LogException(e);
        }
        return view;
    }
}
