/*
 * Static helpers for list items and dates: a process-wide counter that hands out ids, and
 * Joda-Time routines that turn timestamps into short labels. formatRecentDate parses a string with
 * the shared dateFormat pattern, then picks a relative "ago" text or falls back to
 * formatInformalDate for older times. parseDate reads the same pattern and truncates the result to
 * midnight.
 */
package com.elrodex.android.Utils;

import android.content.res.Resources;
import android.util.Log;

import com.elrodex.android.R;

import org.joda.time.DateTime;
import org.joda.time.MutableDateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.PeriodFormat;

public class HipUtils {

    /**
     * Starts at 99999, so the first id handed out is 100000; the count restarts with each process.
     */
    private static int simpleUID = 99999;


    /**
     * Synchronized so concurrent callers never get the same value.
     */
    public static synchronized int getSimpleUID() {
        simpleUID += 1;
        return simpleUID;
    }


    public static String formatInformalDate(long epochTimeMillis, Resources resources) {
        //Time-based notification format
        DateTime time = new DateTime(epochTimeMillis);
        Log.e("@#@#@","get time"+time);
        // The period runs to the start of today, not to now, so any time after today's midnight,
        // including future times, gives the today label. A midnight from parseDate three days back
        // yields days 3 and the weekday name.
        Period timeSince = new Period(time, DateTime.now().withTimeAtStartOfDay());

        Log.e("@#@#@","get timeSince"+timeSince);
        if (timeSince.getYears() > 0) {
            return DateTimeFormat.mediumDate().print(time);
        } else if (timeSince.getWeeks() > 0 || timeSince.getMonths() > 0) {
            return DateTimeFormat.forPattern("MMM dd,yyyy").print(time);
        } else if (timeSince.getDays() > 0) {
            DateTimeFormatter timeFmt = DateTimeFormat.forPattern("EEEE");
            return timeFmt.print(time);
        } else {
            return resources.getString(R.string.today);
        }

    }

    /*custom date format
    * today ---> Today
    * one day before ---> Yesterday
    * anything older ---> Apr 20,2017 style date
    */

    public static String formatInformalDate_disp(long epochTimeMillis, Resources resources) {
        //Time-based notification format
        DateTime time = new DateTime(epochTimeMillis);
        Log.e("@#@#@","get epoc"+epochTimeMillis);
        Log.e("@#@#@","get time"+time);
        Period timeSince = new Period(time, DateTime.now().withTimeAtStartOfDay());

        Log.e("@#@#@","get timeSince"+timeSince);
        Log.e("@#@#@","get get"+DateTimeFormat.forPattern("MMM dd,yyyy").print(time));

        if (timeSince.getYears() > 0) {
            return DateTimeFormat.forPattern("MMM dd,yyyy").print(time);
        } else if (timeSince.getWeeks() > 0 || timeSince.getMonths() > 0) {
            return DateTimeFormat.forPattern("MMM dd,yyyy").print(time);
        } else if (timeSince.getDays() > 0) {
            // Exactly one day before today's midnight gives the yesterday label; 2 to 6 days give
            // the full date.
            if (timeSince.getDays() == 1) {
                Log.e("#$#$#", "time @#@#@@");
                return resources.getString(R.string.yesterday);
            } else {
                Log.e("#$#$#", "time since days" + DateTimeFormat.forPattern("MMM dd,yyyy").print(time));
                return DateTimeFormat.forPattern("MMM dd,yyyy").print(time);
            }
        } else {
            return resources.getString(R.string.today);
        }


    }

    /**
     * Joda formatters are immutable and thread-safe, so one shared instance serves both parse
     * methods.
     */
    private static final DateTimeFormatter dateFormat = DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss Z");

    public static long parseDate(String publicationDate) {
        try {
            /* reset the time of day to midnight */
            MutableDateTime mdt = dateFormat.parseMutableDateTime(publicationDate);
            // Truncates to midnight in the parsed value's zone. A parse failure returns 0, which
            // is the same value as the epoch start.
            mdt.setMillisOfDay(0);
            return mdt.getMillis();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }



   /* custom time stamp
    * Minutes--> "N minutes ago"
    * Hours--> "N hours ago"
    * Days/Weeks--> "N days ago"
    * Months/Years--> informal date*/
    public static String formatRecentDate(String timeStamp,Resources resources) {
        DateTime time = parseDateString(timeStamp);
        Log.e("@#@#@","get date"+timeStamp);

        if(time==null) return "";
        else{

                // This period type has no weeks field, so days count up to a month, and hours
                // appear only for gaps under a day.
                Period timeDiff = new Period(time,DateTime.now(),PeriodType.yearMonthDayTime().withMillisRemoved().withSecondsRemoved());
                Log.e("@#@#","get diff"+timeDiff);
                if (timeDiff.getMonths() > 0||timeDiff.getYears()>0 ) {
                    return HipUtils.formatInformalDate(time.getMillis(),resources);
                } else if (timeDiff.getDays() > 0||timeDiff.getWeeks()>0) {
                    // Rebuilt without hours and minutes so the text reads like "3 days ago".
                    timeDiff = new Period(time,DateTime.now(),PeriodType.yearMonthDayTime().withMillisRemoved().withSecondsRemoved().withHoursRemoved().withMinutesRemoved());
                    return PeriodFormat.wordBased().print(timeDiff) + " ago";
                } else if (timeDiff.getHours() > 0) {
                    // Rebuilt without minutes, giving "5 hours ago"; gaps under an hour fall to
                    // the last branch, which gives "12 minutes ago".
                    timeDiff = new Period(time,DateTime.now(),PeriodType.yearMonthDayTime().withMillisRemoved().withSecondsRemoved().withMinutesRemoved());
                    return PeriodFormat.wordBased().print(timeDiff) + " ago";
                }
                else {
                    return PeriodFormat.wordBased().print(timeDiff) + " ago";
                }
        }

    }
    private static DateTime parseDateString(String timeString) {
        try {
            return dateFormat.parseDateTime(timeString);
        } catch (Exception e) {
            // Any parse failure becomes null, which formatRecentDate turns into an empty string.
            return null;
        }
    }
}
