package dashboard

import android.app.DatePickerDialog
import android.widget.DatePicker
import java.util.Locale

/** Hands the picked date on as "yyyy-MM-dd" (the picker's month is zero-based). */
class DatePickerCallback(private val onDateSelected: (String) -> Unit) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        onDateSelected(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth))
    }
}
