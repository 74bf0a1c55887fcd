// Small working replacement for the com.github.dewinjm.monthyearpicker library, written from this
// app's callers: the androidx DialogFragment that shows MonthYearPickerDialog.
package com.github.dewinjm.monthyearpicker;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class MonthYearPickerDialogFragment extends DialogFragment {

    private static final String ARG_MONTH = "month";
    private static final String ARG_YEAR = "year";

    private MonthYearPickerDialog.OnDateSetListener onDateSetListener;

    public MonthYearPickerDialogFragment() {
    }

    /** A picker that opens on month (0-11) of year. */
    public static MonthYearPickerDialogFragment getInstance(int month, int year) {
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MONTH, month);
        args.putInt(ARG_YEAR, year);
        fragment.setArguments(args);
        return fragment;
    }

    /** May be set before or after show(); it is read when OK is pressed. */
    public void setOnDateSetListener(MonthYearPickerDialog.OnDateSetListener listener) {
        onDateSetListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        Bundle args = getArguments();
        int month = args != null ? args.getInt(ARG_MONTH, today.get(Calendar.MONTH)) : today.get(Calendar.MONTH);
        int year = args != null ? args.getInt(ARG_YEAR, today.get(Calendar.YEAR)) : today.get(Calendar.YEAR);
        return new MonthYearPickerDialog(requireContext(), month, year, new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month) {
                if (onDateSetListener != null) {
                    onDateSetListener.onDateSet(year, month);
                }
            }
        });
    }
}
