/*
 * Opens a date picker that starts from the date already in a TextView and writes the picked date
 * back into it. The text is parsed as yyyy-MM-dd. If it cannot be parsed, the picker starts on
 * today. The listener formats the picked day with the same pattern, so after a pick the field
 * always holds yyyy-MM-dd.
 */
package com.jaltelio.hangzhouanyu.ui.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择框：从 TextView 里的日期开始（解析不了就用今天），选好后按 yyyy-MM-dd 写回 TextView。
 */
public class DateTimePickDialogUtil {

    private final Activity activity;

    public DateTimePickDialogUtil(Activity activity) {
        this.activity = activity;
    }

    public DatePickerDialog dateTimePicKDialog(final TextView inputDate) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            // An empty or malformed text throws ParseException, which leaves calendar at the
            // current time.
            calendar.setTime(format.parse(inputDate.getText().toString()));
        } catch (ParseException e) {
            // 没有日期时从今天开始
        }
        // Calendar.MONTH and the picker's month are both zero-based, so they pass straight
        // through. For example, text month 03 gives MONTH 2, and a picked month 2 formats back to
        // 03.
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            picked.set(year, month, dayOfMonth);
            inputDate.setText(format.format(picked.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The returned dialog is already showing.
        dialog.show();
        return dialog;
    }
}
