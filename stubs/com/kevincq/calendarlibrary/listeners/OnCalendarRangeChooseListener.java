// Stand-in for the kevincq calendar library (not served): told each time the chosen range changes.
package com.kevincq.calendarlibrary.listeners;

import java.util.Date;

public interface OnCalendarRangeChooseListener {
    /** endDate is null while only the start day is chosen. */
    void onRangeDate(Date startDate, Date endDate);
}
