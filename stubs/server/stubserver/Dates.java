// Stand-in for the company's web API: the dates and times it is sent and holds, read as dates.
package stubserver;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates as the app sends them and the data holds them: "yyyy-M-d", with or without leading zeros,
 * and a time "H:m[:s]" after a space or a T. Ranges are compared as dates, never as text.
 */
final class Dates {

    private static final Pattern FORM = Pattern.compile(
            "\\s*(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?:[ T]+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2})(?:\\.\\d+)?)?)?\\s*");

    private Dates() {
    }

    /** The time a text names; a bare date is its first moment (its last when end). Null when it names none. */
    static LocalDateTime time(String text, boolean end) {
        Matcher m = text == null ? null : FORM.matcher(text);
        if (m == null || !m.matches()) {
            return null;
        }
        try {
            LocalDate day = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            if (m.group(4) == null) {
                return day.atTime(end ? LocalTime.MAX : LocalTime.MIDNIGHT);
            }
            int second = m.group(6) == null ? (end ? 59 : 0) : Integer.parseInt(m.group(6));
            return day.atTime(Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)), second);
        } catch (DateTimeException e) {
            return null;
        }
    }

    /** The day a text names, or null. */
    static LocalDate day(String text) {
        LocalDateTime t = time(text, false);
        return t == null ? null : t.toLocalDate();
    }

    /** A range bound the app sent; an absent one is open. */
    static LocalDateTime bound(String text, boolean end) {
        LocalDateTime t = time(text, end);
        return t != null ? t : end ? LocalDateTime.MAX : LocalDateTime.MIN;
    }

    /** Whether a held time falls in start..end (a held bare date counts from its first moment). */
    static boolean within(String time, LocalDateTime start, LocalDateTime end) {
        LocalDateTime t = time(time, false);
        return t != null && !t.isBefore(start) && !t.isAfter(end);
    }

    /** Whether the days first..last of a held period meet the days of start..end. */
    static boolean meets(String first, String last, LocalDateTime start, LocalDateTime end) {
        LocalDate a = day(first);
        LocalDate b = day(last);
        return a != null && b != null && !a.isAfter(end.toLocalDate()) && !b.isBefore(start.toLocalDate());
    }

    /** Orders held times, latest first (none last). */
    static int latestFirst(String a, String b) {
        LocalDateTime x = time(a, false);
        LocalDateTime y = time(b, false);
        return x == null || y == null ? (x == null ? 1 : 0) - (y == null ? 1 : 0) : y.compareTo(x);
    }
}
