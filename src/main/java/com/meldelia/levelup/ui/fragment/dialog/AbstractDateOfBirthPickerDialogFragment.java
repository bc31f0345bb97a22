/*
 * A date picker dialog for a birth date whose starting day comes from a millisecond timestamp in
 * the arguments, or from the current date when none is stored. init stores the timestamp.
 * onCreateDialog turns it into a year, month and day for the picker. The picked day is rebuilt as
 * a Date and handed to the subclass through onDateOfBirthPicked.
 */
package com.meldelia.levelup.ui.fragment.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.meldelia.levelup.core.util.ExtraKeys;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * A dialog to pick a date of birth. It opens on the given date, or on today without one, and hands
 * the picked date to {@link #onDateOfBirthPicked(Date)}.
 */
public abstract class AbstractDateOfBirthPickerDialogFragment extends DialogFragment {

    private static final String ARG_DATE_OF_BIRTH =
            ExtraKeys.createKey(AbstractDateOfBirthPickerDialogFragment.class, "dateOfBirth");

    /**
     * Sets the arguments.
     *
     * @param args the arguments to fill in
     * @param dateOfBirth the date to open on, or null for today
     */
    public void init(@NonNull final Bundle args, @Nullable final Date dateOfBirth) {
        // With no date the key is left out entirely, and onCreateDialog reads a missing key as a
        // request to open on today.
        if (null != dateOfBirth) {
            args.putLong(ARG_DATE_OF_BIRTH, dateOfBirth.getTime());
        }
        setArguments(args);
    }

    /**
     * @param dateOfBirth the picked date, at midnight
     */
    protected abstract void onDateOfBirthPicked(@NonNull Date dateOfBirth);

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // The calendar starts at the current moment and is overwritten only when a timestamp was
        // stored.
        final Calendar calendar = Calendar.getInstance();
        final Bundle args = getArguments();
        if (null != args && args.containsKey(ARG_DATE_OF_BIRTH)) {
            calendar.setTimeInMillis(args.getLong(ARG_DATE_OF_BIRTH));
        }
        return new DatePickerDialog(requireContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePicker view, final int year, final int month,
                    final int dayOfMonth) {
                // DatePicker months count from 0, like Calendar's, so they pass straight through.
                // Picking 5 March 1990 arrives as month 2 and gives a Date at 00:00 of that day in
                // the default time zone.
                onDateOfBirthPicked(new GregorianCalendar(year, month, dayOfMonth).getTime());
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
