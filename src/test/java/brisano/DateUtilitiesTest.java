/*
 * Checks DateUtilities against the running clock and against fixed inputs in two layouts,
 * day-month-year with dashes and year-month-day with dashes. The tests cover splitting, checking,
 * cleaning typed fields, parsing and formatting. Several checkers take year, month and day in that
 * order even where the method name starts with the day.
 */
package brisano;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilitiesTest {

	@Test
	public void todaysDateAgreesWithCalendar() {
		// The expected strings are built with Calendar, zero-padded to two digits, with the month
		// shifted from zero-based to one-based.
		Calendar now = Calendar.getInstance();
		String day = String.format("%02d", now.get(Calendar.DAY_OF_MONTH));
		String month = String.format("%02d", now.get(Calendar.MONTH) + 1);
		String year = Integer.toString(now.get(Calendar.YEAR));
		assertEquals(day, DateUtilities.getDayAsString());
		assertEquals(month, DateUtilities.getMonthAsString());
		assertEquals(year, DateUtilities.getYearAsString());
		assertEquals(day + month + year, DateUtilities.getDateString());
		assertEquals(year + "-" + month + "-" + day, DateUtilities.getDateYYYYmmDD());
	}

	@Test
	public void splitsDateStrings() {
		// A string that doesn't split into three parts gives a list of three nulls, not an empty
		// list.
		assertEquals(Arrays.asList("05", "03", "2024"), DateUtilities.getDateAsVector("05-03-2024"));
		assertEquals(Arrays.asList(null, null, null), DateUtilities.getDateAsVector("2024"));
		// getDateAsArray reads year-month-day with a time after it and returns day, month, year;
		// two parts give null.
		assertArrayEquals(new String[] {"05", "03", "2024"}, DateUtilities.getDateAsArray("2024-03-05 10:00"));
		assertNull(DateUtilities.getDateAsArray("2024-03"));
	}

	@Test
	public void namesMonths() {
		// Month numbers map to short German month names, and a number out of range gives "Err".
		assertEquals("Okt", DateUtilities.monthIntToString("10"));
		assertEquals("Err", DateUtilities.monthIntToString("13"));
	}

	@Test
	public void checksEnteredDates() {
		// The arguments are year, month and day. The test expects 0 for a real date and also for
		// an empty month, and 1 both for February 31 and for a year 2099 date.
		assertEquals(0, DateUtilities.isDateValidDDmmYYYY("2020", "03", "05"));
		assertEquals(1, DateUtilities.isDateValidDDmmYYYY("2023", "02", "31"));
		assertEquals(1, DateUtilities.isDateValidDDmmYYYY("2099", "01", "01"));
		assertEquals(0, DateUtilities.isDateValidDDmmYYYY("2020", "", "05"));

		assertTrue(DateUtilities.isDateOfValidLength("2020", "03", "05"));
		// Three empty fields count as a valid length, while a two-digit year does not.
		assertTrue(DateUtilities.isDateOfValidLength("", "", ""));
		assertFalse(DateUtilities.isDateOfValidLength("20", "03", "05"));

		assertTrue(DateUtilities.isDate("05-03-2024"));
		assertTrue(DateUtilities.isDate("2024-03-05"));
		assertFalse(DateUtilities.isDate("x"));
		// An empty string counts as a date.
		assertTrue(DateUtilities.isDate(""));

		// Ordered dates give 0 and reversed dates give 2.
		assertEquals(0, DateUtilities.checkDates("01-01-2020", "02-01-2020", "order"));
		assertEquals(2, DateUtilities.checkDates("02-01-2020", "01-01-2020", "order"));
		assertFalse(DateUtilities.checkDate("01", "01", "2099"));
		assertTrue(DateUtilities.checkDate("01", "01", "2020"));
	}

	@Test
	public void cleansTypedFields() {
		// Values out of range or not numeric become empty, and valid values keep their leading
		// zero.
		assertEquals("", DateUtilities.fixDateElement("32", DateUtilities.DAY));
		assertEquals("", DateUtilities.fixDateElement("13", DateUtilities.MONTH));
		assertEquals("", DateUtilities.fixDateElement("ab", DateUtilities.DAY));
		assertEquals("07", DateUtilities.fixDateElement("07", DateUtilities.DAY));
		// parseDateToken keeps at most the given number of leading characters and drops trailing
		// non-digits: "2024" with 2 gives "20".
		assertEquals("12", DateUtilities.parseDateToken("12a", 2));
		assertEquals("20", DateUtilities.parseDateToken("2024", 2));
	}

	@Test
	public void parsesAndFormatsDates() {
		Date march5 = new GregorianCalendar(2024, Calendar.MARCH, 5).getTime();
		// A month holding "<Different Values>" yields null instead of a date.
		assertEquals(march5, DateUtilities.parseDateDDmmYYYY("2024", "03", "05"));
		assertNull(DateUtilities.parseDateDDmmYYYY("2024", "<Different Values>", "05"));
		assertEquals("05-03-2024", DateUtilities.formatDateDDmmYYYY(march5));
		assertEquals("", DateUtilities.formatDateDDmmYYYY(null));
		// No zero padding is added, and an empty day gives null.
		assertEquals("2024-3-5", DateUtilities.formatDateYYYYmmDD("5", "3", "2024"));
		assertNull(DateUtilities.formatDateYYYYmmDD("", "3", "2024"));
		assertEquals("05-03-2024", DateUtilities.ymd2dmy("2024-03-05"));
		// Both converters return an input that isn't a date unchanged.
		assertEquals("x", DateUtilities.ymd2dmy("x"));
		assertEquals("2024-03-05", DateUtilities.dmy2ymd("05-03-2024"));
		assertEquals("x", DateUtilities.dmy2ymd("x"));
		// as before any isDate call
		DateUtilities.yyyyMMddFormat.setLenient(true);
		// stringToDate accepts both layouts and returns null for text that is neither.
		assertEquals(march5, DateUtilities.stringToDate("2024-03-05"));
		assertEquals(march5, DateUtilities.stringToDate("05-03-2024"));
		assertNull(DateUtilities.stringToDate("garbage"));
		assertEquals("05-03-2024", DateUtilities.dateToString(march5));
	}
}
