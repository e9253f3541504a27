// Stand-in for the kevincq calendar library (not served): settings of the vertical calendar (how
// many months it lists).
package com.kevincq.calendarlibrary.model;

public class MNCalendarVerticalConfig {
    private final int mnCalendar_countMonth;

    private MNCalendarVerticalConfig(Builder builder) {
        mnCalendar_countMonth = builder.countMonth;
    }

    public int getMnCalendar_countMonth() {
        return mnCalendar_countMonth;
    }

    public static class Builder {
        private int countMonth = 6;

        /** How many months are listed, from the current one on. */
        public Builder setMnCalendar_countMonth(int countMonth) {
            this.countMonth = countMonth;
            return this;
        }

        public MNCalendarVerticalConfig build() {
            return new MNCalendarVerticalConfig(this);
        }
    }
}
