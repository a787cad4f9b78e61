package com.norleto.learn.english.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norleto.learn.english.R;

import java.util.ArrayList;

/**
 * Reasons for learning English, one check box each. numbers holds the checked options in the
 * order they were checked; each is also used as a messaging topic name, so options have no spaces.
 */
public class EnglishOptionAdapter extends RecyclerView.Adapter<EnglishOptionAdapter.ViewHolder> {

    private static final String[] OPTIONS = {"Job", "Interview", "Study", "Business", "Travel", "Confidence"};
    public ArrayList<String> numbers = new ArrayList<>();
    private Activity activity;

    public EnglishOptionAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CheckBox option_cb;

        public ViewHolder(View itemView) {
            super(itemView);
            option_cb = itemView.findViewById(R.id.option_cb);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String option = OPTIONS[position];
        // The listener is cleared first so setting the recycled box's state does not fire it.
        holder.option_cb.setOnCheckedChangeListener(null);
        holder.option_cb.setText(option);
        holder.option_cb.setChecked(numbers.contains(option));
        holder.option_cb.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                if (!numbers.contains(option)) numbers.add(option);
            } else {
                numbers.remove(option);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.english_option_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return OPTIONS.length;
    }
}
