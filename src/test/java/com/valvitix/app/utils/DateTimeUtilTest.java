package com.valvitix.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;

/**
 * The preset date ranges of the list filters, worked out from today's date, and the checks the
 * screens make on a range the user picks.
 */
public class DateTimeUtilTest {

    @Test
    public void presetRangesCountFromToday() {
        LocalDate today = LocalDate.now();
        assertEquals(today.toString(), DateTimeUtil.getJinTianDate());
        assertEquals(today.minusDays(1).toString(), DateTimeUtil.getZuoTianDate());
        assertEquals(today.plusDays(1).toString(), DateTimeUtil.getMingTianDate());
        assertEquals(today.plusDays(2).toString(), DateTimeUtil.getHouTianDate());
        // 近3天 is today and the two days before it
        assertEquals(today.minusDays(2).toString(), DateTimeUtil.getJinSanTianDate());
        assertEquals(today.minusMonths(1).toString(), DateTimeUtil.getJinOneMonthDateStart());
        assertEquals(today.minusMonths(3).toString(), DateTimeUtil.getThreeYueDateStart());
        assertEquals(today.minusMonths(6).toString(), DateTimeUtil.getSixYueDateStart());
    }

    @Test
    public void weekMonthAndYearRunFromTheirFirstToTheirLastDay() {
        LocalDate today = LocalDate.now();
        assertEquals(today.with(DayOfWeek.MONDAY).toString(), DateTimeUtil.getBenZhouDateStart());
        assertEquals(today.with(DayOfWeek.SUNDAY).toString(), DateTimeUtil.getBenZhouDateEnd());
        assertEquals(today.withDayOfMonth(1).toString(), DateTimeUtil.getBenYueDateStart());
        assertEquals(today.with(TemporalAdjusters.lastDayOfMonth()).toString(), DateTimeUtil.getBenYueDateEnd());
        assertEquals(today.lengthOfMonth(), DateTimeUtil.getCurrentMonthLastDay());
        assertEquals(today.getYear() + "-01-01", DateTimeUtil.getBenNainDateStart());
        assertEquals(today.getYear() + "-12-31", DateTimeUtil.getBenNainDateEnd());
    }

    @Test
    public void pickedRangesCompareByDayWithOrWithoutPaddingOrTime() {
        // the date pickers give unpadded dates; the same day counts as in order
        assertTrue(DateTimeUtil.isDate2Bigger("2024-3-5", "2024-03-05"));
        assertTrue(DateTimeUtil.isDate2Bigger("2024-2-28", "2024-3-1"));
        assertFalse(DateTimeUtil.isDate2Bigger("2024-3-5", "2024-3-4"));
        // both ends count, and the " 00:00:00"/" 23:59:59" the screens add are ignored
        assertTrue(DateTimeUtil.dateBetween("2024-03-05", "2024-3-5 00:00:00", "2024-3-5 23:59:59"));
        assertTrue(DateTimeUtil.dateBetween("2024-03-31", "2024-3-1", "2024-3-31"));
        assertFalse(DateTimeUtil.dateBetween("2024-04-01", "2024-3-1 00:00:00", "2024-3-31 23:59:59"));
        assertFalse(DateTimeUtil.dateBetween("2024-02-29", "2024-3-1", "2024-3-31"));
    }
}
