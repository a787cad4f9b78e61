/*
 * A dialog fragment with two number pickers. The caller sets a listener, and OK passes the chosen
 * month and year to it in DatePickerDialog's callback shape. No DatePicker view exists, so the
 * first argument is null.
 */
package com.norleto.learn.english.modules.payU;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norleto.learn.english.R;

import java.util.Calendar;

/**
 * Month and year picker for a card expiry. The listener gets the year, the month as 1 to 12 and
 * a day of 0.
 */
public class MonthYearPickerDialog extends DialogFragment {
    /**
     * When the listener is null, OK just closes the dialog.
     */
    private DatePickerDialog.OnDateSetListener listener;

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();
        View view = getActivity().getLayoutInflater().inflate(R.layout.date_picker_dialog_premium, null);
        ((TextView) view.findViewById(R.id.sync_txt)).setText("Card expiry");
        NumberPicker monthPicker = view.findViewById(R.id.picker_month);
        NumberPicker yearPicker = view.findViewById(R.id.picker_year);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Calendar.MONTH counts from 0, so 1 is added to match the picker's 1 to 12 range.
        monthPicker.setValue(cal.get(Calendar.MONTH) + 1);
        int year = cal.get(Calendar.YEAR);
        // Cards are issued for at most about 20 years.
        yearPicker.setMinValue(year);
        // The year range runs from the current year to 20 years later, and the current year is
        // preselected.
        yearPicker.setMaxValue(year + 20);
        yearPicker.setValue(year);

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton("OK", (dialog, which) -> {
                    if (listener != null) {
                        // Listeners must not use the view argument, which is null here.
                        listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
