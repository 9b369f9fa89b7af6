/*
 * Checks ArrayUtilities table operations on small string tables built by t, where each row's cells
 * come from splitting on single spaces. Results are compared cell by cell with assertArrayEquals,
 * and printed output is caught by capture. The @After reset clears static state that the class
 * keeps between calls (UMCUtility.progressObject and ArrayUtilities.columnIndexTranslation), so
 * one test's settings cannot reach the next. Some tests read a static result such as dupesCountMap
 * right after the call that fills it.
 */
package brisano;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class ArrayUtilitiesTest {

	/** Builds a table from rows of space separated cells. */
	private static Object[][] t(String... rows) {
		// Each row gets its own split, so rows of different cell counts give a jagged table.
		Object[][] result = new Object[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			result[i] = rows[i].split(" ");
		}
		return result;
	}

	/**
	 * Swaps System.out for an in-memory stream while job runs, and the finally block puts the real
	 * stream back even if job throws.
	 */
	private static String capture(Runnable job) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			job.run();
		} finally {
			System.setOut(out);
		}
		// Carriage returns are dropped so that expected text written with "\n" also matches where
		// println ends lines with "\r\n".
		return buffer.toString().replace("\r", "");
	}

	/**
	 * Column 0 is the join key: ARRAY1 has unique keys 1, 2 and 3, while ARRAY2 repeats key 1 and
	 * lacks 2, so one join shows both a double match and a missing match.
	 */
	private static final Object[][] ARRAY1 = t("1 x", "2 y", "3 z");
	private static final Object[][] ARRAY2 = t("1 p", "1 q", "3 r");

	@After
	public void reset() {
		UMCUtility.progressObject = null;
		ArrayUtilities.columnIndexTranslation.clear();
	}

	@Test
	public void duplicatesRows() {
		Object[][] content = t("a", "b", "c");
		// With bounds 1 and 2 only row 1 is doubled, with start 1 alone every row from 1 on is
		// doubled, and with no bounds every row is; the last two assertions show -1 acting as an
		// open bound.
		assertArrayEquals(t("a", "b", "b", "c"), ArrayUtilities.duplicateRows(content, 1, 2));
		assertArrayEquals(t("a", "b", "b", "c", "c"), ArrayUtilities.duplicateRows(content, 1));
		assertArrayEquals(t("a", "a", "b", "b", "c", "c"), ArrayUtilities.duplicateRows(content));
		assertArrayEquals(ArrayUtilities.duplicateRows(content), ArrayUtilities.duplicateRows(content, -1, -1));
		assertArrayEquals(ArrayUtilities.duplicateRows(content, 1), ArrayUtilities.duplicateRows(content, 1, -1));
	}

	@Test
	public void duplicatesColumns() {
		Object[][] content = t("a b c");
		// Bounds 0 and 2 double columns 0 and 1 only, so the end bound is exclusive.
		assertArrayEquals(t("a a b b c"), ArrayUtilities.duplicateColumns(content, 0, 2));
		assertArrayEquals(t("a b b c c"), ArrayUtilities.duplicateColumns(content, 1, -1));
		assertArrayEquals(t("a a b b c c"), ArrayUtilities.duplicateColumns(content, -1, -1));
	}

	@Test
	public void swapsColumnsAndTransposes() {
		HashMap map = new HashMap();
		map.put(0, 2);
		map.put(1, 0);
		map.put(2, 1);
		// A key names a source column and its value the target position: key 1 maps to 0, so "b"
		// comes first. swapArray turns the 2x3 table into its 3x2 transpose.
		assertArrayEquals(t("b c a"), ArrayUtilities.swapColumns(t("a b c"), map));
		assertArrayEquals(t("a d", "b e", "c f"), ArrayUtilities.swapArray(t("a b c", "d e f")));
	}

	@Test
	public void removesAndAddsColumns() {
		// A false flag drops its column and a true flag keeps it; columns past the end of the flag
		// array are kept.
		assertArrayEquals(t("a c d e"), ArrayUtilities.removeColumns(t("a b c d e"), new boolean[] {true, false, true}));
		assertArrayEquals(t("a 0 0", "b 0 0"), ArrayUtilities.addColumns(t("a", "b"), 2, "0"));
	}

	@Test
	public void replacesColumns() {
		Object[][] content = t("a b", "c d");
		// The same array comes back, so replaceColumns writes into its argument.
		assertSame(content, ArrayUtilities.replaceColumns(content, new String[] {"1", " 5"}, "x"));
		assertArrayEquals(t("a x", "c x"), content);
		assertArrayEquals(t("a b"), ArrayUtilities.replaceColumns(t("a b"), new String[] {"0", "z"}, "x"));
	}

	@Test
	public void removesRows() {
		// True keeps a row and false drops it.
		assertArrayEquals(t("a", "c"), ArrayUtilities.removeRows(t("a", "b", "c"), new boolean[] {true, false, true}));
	}

	@Test
	public void splitsGenotypeColumns() {
		// Every cell from column 1 on is split into single characters, and all of them are joined
		// with spaces into one cell.
		assertArrayEquals(new Object[][] {{"id", "A G C T"}}, ArrayUtilities.splitColumns(t("id AG CT"), 1));
	}

	@Test
	public void mergesColumns() {
		// Pairs of adjacent columns are merged from the start bound onward, and a column left
		// without a partner stays as it is: five columns give "a/b", "c/d" and "e". With end 3 on
		// four columns only columns 0 and 1 are merged. Without a separator the cells are simply
		// concatenated.
		assertArrayEquals(t("a/b c/d e"), ArrayUtilities.mergeColumns(t("a b c d e"), 0, 4, "/"));
		assertArrayEquals(t("a/b c d"), ArrayUtilities.mergeColumns(t("a b c d"), 0, 3, "/"));
		assertArrayEquals(t("ab c"), ArrayUtilities.mergeColumns(t("a b c"), 0, 2));
		assertArrayEquals(t("a/b c/d", "a/b c/d"), ArrayUtilities.mergeColumns(t("a b c d", "a b c d"), "/"));
		assertArrayEquals(new Object[] {"a/b"}, ArrayUtilities.mergeColumns(t("a b", "a b", "a b", "a b", "a b"), -1, -1, "/")[4]);
	}

	@Test
	public void removesDuplicateRowsAndCountsThem() {
		// The first row for each key is kept, and dupesCountMap counts the rows dropped: A has
		// three rows, so it maps to 2.
		assertArrayEquals(t("A 1", "B 2"), ArrayUtilities.removeDuplicateRows(t("A 1", "B 2", "A 3", "A 4"), 0));
		assertEquals(Collections.singletonMap("A", 2), ArrayUtilities.dupesCountMap);
		// With key columns 0 and 1 the key text joins the cells with ", ", giving "A, 1" for the
		// one dropped copy.
		assertArrayEquals(t("A 1", "A 2"), ArrayUtilities.removeDuplicateRows(t("A 1", "A 1", "A 2"), new int[] {0, 1}));
		assertEquals(Collections.singletonMap("A, 1", 1), ArrayUtilities.dupesCountMap);
	}

	@Test
	public void removesAndKeepsRowsWithValues() {
		Object[][] content = t("a 1", "b 2", "c 3");
		String[] values = {"a", "c"};
		assertArrayEquals(t("b 2"), ArrayUtilities.removeRowsWithValues(content, 0, values));
		assertArrayEquals(t("a 1", "c 3"), ArrayUtilities.keepRowsWithValues(content, 0, values));
		// Maps the requested column 5 onto column 1, so the filter on "2" reads column 1 and drops
		// the row "b 2".
		ArrayUtilities.columnIndexTranslation.put(5, 1);
		assertArrayEquals(t("a 1", "c 3"), ArrayUtilities.removeRowsWithValues(content, 5, new String[] {"2"}));
	}

	@Test
	public void comparesContents() {
		Object[][] first = t("h", "Ab", "x");
		Object[][] second = t("h", "ab", "y");
		// Element 0 of the returned list is a boolean matrix per row and column; matching "Ab"
		// against "ab" is false when case counts and true when it doesn't. Row 0 is expected false
		// even though both tables hold "h" there.
		ArrayList exact = new ArrayUtilities().compareContents(first, second, 0, 0, true);
		assertFalse(((boolean[][]) exact.get(0))[1][0]);
		ArrayList anyCase = new ArrayUtilities().compareContents(first, second, 0, 0, false);
		assertTrue(((boolean[][]) anyCase.get(0))[1][0]);
		assertTrue(((boolean[][]) anyCase.get(1))[1][0]);
		assertFalse(((boolean[][]) anyCase.get(0))[0][0]);
		assertFalse(((boolean[][]) anyCase.get(0))[2][0]);
	}

	@Test
	public void printsArrays() {
		// Cells are joined with ", " and each row ends with a newline.
		assertEquals("a, b\nc, d\n", capture(() -> ArrayUtilities.printArrayToSystemOut(t("a b", "c d"))));
	}

	@Test
	public void mainPrintsFourRowsOfEight() {
		// The first line of main's output isn't checked; each of the four lines after it holds
		// eight cells, and the first of them holds every value twice.
		String[] lines = capture(() -> ArrayUtilities.main(new String[0])).split("\n");
		assertEquals(5, lines.length);
		assertEquals("1, 1, 2, 2, 3, 3, 4, 4", lines[1]);
		for (int i = 1; i < 5; i++) {
			assertEquals(8, lines[i].split(", ").length);
		}
	}

	@Test
	public void combinesArrays() {
		// This overload gives one row per row of the first table, takes "p" for key 1 although "q"
		// also matches, and fills a missing match with "".
		assertArrayEquals(new Object[][] {{"1", "x", "p"}, {"2", "y", ""}, {"3", "z", "r"}},
			ArrayUtilities.combineArrays(ARRAY1, ARRAY2, 0, 0, ArrayUtilities.RIGHT, false));
		// With the separator "-" and false, a key that matches twice gives two rows, and a missing
		// match is filled with "-".
		assertArrayEquals(t("1 x p", "1 x q", "2 y -", "3 z r"),
			ArrayUtilities.combineArrays(ARRAY1, ARRAY2, 0, 0, ArrayUtilities.RIGHT, false, "-", false));
		// With LEFT and true the second table's columns come first, and ARRAY1's key 2, which has
		// no partner, gets "-" in those columns.
		assertArrayEquals(t("1 p 1 x", "- - 2 y", "3 r 3 z"),
			ArrayUtilities.combineArrays(ARRAY1, ARRAY2, 0, 0, ArrayUtilities.LEFT, true, "-"));
		assertArrayEquals(ArrayUtilities.combineArrays(ARRAY1, ARRAY2, 0, 0, ArrayUtilities.RIGHT, false),
			ArrayUtilities.combineArrays(ARRAY1, ARRAY2));
	}

	@Test
	public void combinesNumericKeys() {
		// By default "007" matches "7", so keys are compared as numbers; the extra flags true and
		// false turn that off, and the row gets the fill value "-".
		assertArrayEquals(t("007 x p"), ArrayUtilities.combineArrays(t("007 x"), t("7 p"), 0, 0, ArrayUtilities.RIGHT, false));
		assertArrayEquals(t("007 x -"),
			ArrayUtilities.combineArrays(t("007 x"), t("7 p"), 0, 0, ArrayUtilities.RIGHT, false, "-", true, false));
	}

	@Test
	public void combinesArraysTheOlderWays() {
		// The backup join with true keeps only the first match for key 1, and with false keeps
		// every match; the original join keeps "q", the last match.
		assertArrayEquals(t("1 x p", "2 y -", "3 z r"),
			ArrayUtilities.combineArraysBackup(ARRAY1, ARRAY2, 0, 0, ArrayUtilities.RIGHT, false, "-", true));
		assertArrayEquals(t("1 x p", "1 x q", "2 y -", "3 z r"),
			ArrayUtilities.combineArraysBackup(ARRAY1, ARRAY2, 0, 0, ArrayUtilities.RIGHT, false, "-", false));
		assertArrayEquals(t("1 x q", "2 y -", "3 z r"),
			ArrayUtilities.combineArraysOriginal(ARRAY1, ARRAY2, 0, 0, ArrayUtilities.RIGHT, false, "-"));
	}

	@Test
	public void reportsProgressToTheCallersObject() {
		final List values = new ArrayList();
		final List texts = new ArrayList();
		final List visible = new ArrayList();
		// A recording ProgressObject that stores each value, text and visibility change passed to
		// it.
		UMCUtility.progressObject = new ProgressObject() {
			public void setValue(int value) { values.add(value); }
			public void setString(String string) { texts.add(string); }
			public void drawString(boolean b) { }
			public void setProgressVisible(boolean b) { visible.add(b); }
			public boolean isDisplayed() { return true; }
			public void setDisplayed(boolean b) { }
		};
		ArrayUtilities.removeRows(t("a", "b"), new boolean[] {true, true});
		// Removing two rows reports 50 and then 100 percent, and then resets the bar to 0 with a
		// null text.
		assertEquals(Arrays.asList(50, 100, 0), values);
		assertEquals(Arrays.asList("Removing rows...", "Removing rows...", null), texts);
		UMCUtility.setVisible(true);
		assertEquals(Arrays.asList(true), visible);
	}
}
