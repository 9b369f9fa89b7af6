/*
 * Static helpers that build new Object[][] tables from an input table by duplicating, adding,
 * removing, merging, splitting or transposing rows and columns, filtering rows, and joining two
 * tables on a key column. Every method reads the width from content[0].length, so inputs must be
 * rectangular and hold at least one row. Most methods copy cell references into a freshly
 * allocated result; replaceColumns instead writes into the array it is given. Progress goes
 * through the inherited TOTAL and PROGRESS fields and printProgress/closeProgress, so calls share
 * that static state. The row filters also read columnIndexTranslation, and removeDuplicateRows
 * rebuilds dupesCountMap on each call.
 */
package brisano;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;

/**
 * Class which contains 'low level' functions to manipulate
 * the content in a java array.
 */
public class ArrayUtilities extends UMCUtility{

	/**
	 * Mode codes for combineArrays: RIGHT puts the first table's columns before the second's, LEFT
	 * puts them after, and TOP or BOTTOM only print a message and leave the result null.
	 */
	public static int TOP = 0;
	public static int BOTTOM = 1;
	public static int LEFT = 2;
	public static int RIGHT = 3;

	/**
	 * Maps an Integer column index to the Integer index that removeRowsWithValues and
	 * keepRowsWithValues actually read; an index with no entry is used unchanged.
	 */
	public static HashMap columnIndexTranslation = new HashMap();

	/**
	 * After removeDuplicateRows this maps the kept row's compare values, joined with ", ", to the
	 * number of later rows removed as its duplicates.
	 */
	public static HashMap dupesCountMap = new HashMap();

/******************************************/
/******** DUPLICATE   *********************/
/******************************************/
	public static Object[][] duplicateRows(Object[][] content, int from, int to){
		// -1 works as a sentinel: both -1 means every row, and only to == -1 means from the given
		// row to the end.
		if (from==-1 && to==-1){
			return duplicateRows(content);
		} else if (to==-1){
			return duplicateRows(content,from);
		}
		int rowCount = content.length;
		// Each row in [from,to) appears twice. With 3 rows, from=1 and to=2, the result has 4
		// rows: r0, r1, r1, r2.
		int newRowCount = rowCount+to-from;
		int columnCount = content[0].length;
		int rowOffset = 0;
		Object[][] result = new Object[newRowCount][columnCount];
		TOTAL = rowCount*columnCount;
		boolean duplicate = false;
		for (int row=0; row<rowCount; row++) {
			duplicate = (from <= row && row < to);
			int newRow = row+rowOffset;
			for (int column=0; column<columnCount; column++) {
				result[newRow][column] = content[row][column];
				if (duplicate){
					// The copy goes into the next output row, and rowOffset then pushes all later
					// source rows down by one more; both copies share the same cell objects.
					result[newRow+1][column] = content[row][column];
				}
			}
			printProgress(100*columnCount*(row+1)/TOTAL,"Duplicating...");
			if (duplicate){
				rowOffset++;
			}
		}
		closeProgress();
		return result;
	}

	public static Object[][] duplicateRows(Object[][] content, int index){
		return duplicateRows(content,index,content.length);
	}

	public static Object[][] duplicateRows(Object[][] content){
		return duplicateRows(content,0,content.length);
	}

	public static Object[][] duplicateColumns(Object[][] content, int from, int to){
		// Same -1 sentinels as duplicateRows, applied to columns.
		if (from==-1 && to==-1){
			return duplicateColumns(content);
		} else if (to==-1){
			return duplicateColumns(content,from);
		}
		int rowCount = content.length;
		int columnCount = content[0].length;
		int newColumnCount = columnCount+to-from;
		int columnOffset = 0;
		Object[][] result = new Object[rowCount][newColumnCount];
		TOTAL = newColumnCount*rowCount;
		boolean duplicate = false;
		for (int row=0; row<rowCount; row++) {
			// The offset restarts for every row because the same columns are doubled in each one.
			// Row {a,b,c} with from=0 and to=2 becomes {a,a,b,b,c}.
			columnOffset = 0;
			for (int column=0; column<columnCount; column++) {
				duplicate = (from <= column && column < to);
				int newColumn = column+columnOffset;
				result[row][newColumn] = content[row][column];
				if (duplicate){
					result[row][newColumn+1] = content[row][column];
					columnOffset++;
				}
			}
			// PROGRESS counts output cells written so far, matching TOTAL, which counts output
			// cells in all.
			PROGRESS = (1+row)*newColumnCount;
			printProgress(100*PROGRESS/TOTAL,"Duplicating...");
		}
		return result;
	}

	public static Object[][] duplicateColumns(Object[][] content, int index){
		return duplicateColumns(content,index,content[0].length);
	}

	public static Object[][] duplicateColumns(Object[][] content){
		return duplicateColumns(content,0,content[0].length);
	}

/******************************************/
/******** SWAP AND MERGE COLUMNS **********/
/******************************************/
	public static int getTranslatedColumnIndex(int index){
		Integer result = (Integer)columnIndexTranslation.get(new Integer(index));
		// With no translation registered, the caller's index is returned as is.
		if (result==null){
			return index;
		} else {
			return result.intValue();
		}
	}

	/**
	 * colLocMap must hold an Integer destination for every source column; a missing key makes the
	 * unboxing throw NullPointerException. Destinations should form a permutation, or a later
	 * column overwrites an earlier one and some column stays null. Example: {0→2, 1→0, 2→1} turns
	 * row {a,b,c} into {b,c,a}.
	 */
	public static Object[][] swapColumns(Object[][] content, HashMap colLocMap){
		int rowCount = content.length;
		int columnCount = content[0].length;
		int newColLoc = -1;
		Object[][] result = new Object[rowCount][columnCount];
		TOTAL = columnCount*rowCount;
		for (int column=0; column<columnCount; column++) {
			newColLoc = ((Integer)colLocMap.get(new Integer(column))).intValue();
			for (int row=0; row<rowCount; row++) {
				result[row][newColLoc] = content[row][column];
			}
			printProgress(100*(1+column)*rowCount/TOTAL,"Swapping...");
		}
		closeProgress();
		return result;
	}

	/**
	 * include may be shorter than the table. Columns past its end are always kept. With 4 columns
	 * and include {true,false}, columns 0, 2 and 3 survive, giving 3 columns.
	 */
	public static Object[][] removeColumns(Object[][] content, boolean[] include){
		int rowCount = content.length;
		int columnCount = content[0].length;
		int newColumnCount = 0;
		for (int i=0; i<include.length; i++){
			// Selected columns are counted with a cap at columnCount, and the next loop adds the
			// columns that include does not cover.
			if (include[i] && newColumnCount<columnCount){
				newColumnCount++;
			}
		}
		for (int i=include.length; i<columnCount; i++){
			newColumnCount++;
		}
		Object[][] result = new Object[rowCount][newColumnCount];
		int columnOffset = 0;
		TOTAL = columnCount*rowCount;
		for (int column=0; column<columnCount; column++) {
			if (((column<include.length) && include[column]) || (column >= include.length)){
				for (int row=0; row<rowCount; row++) {
					// columnOffset counts the dropped columns to the left, so kept columns close
					// up without gaps.
					result[row][column-columnOffset] = content[row][column];
				}
			} else{
				columnOffset++;
			}
			printProgress(100*(1+column)*rowCount/TOTAL,"Removing columns...");
		}
		closeProgress();
		return result;
	}

	/**
	 * The nrColumns new columns go on the right, and every new cell holds the same defaultValue
	 * reference.
	 */
	public static Object[][] addColumns(Object[][] content, int nrColumns,
																		String defaultValue){
		int rowCount = content.length;
		int columnCount = content[0].length;
		int newColumnCount = columnCount+nrColumns;
		Object[][] result = new Object[rowCount][newColumnCount];
		TOTAL = columnCount*rowCount;
		for (int column=0; column<newColumnCount; column++) {
			for (int row=0; row<rowCount; row++) {
				if (column < columnCount){
					result[row][column] = content[row][column];
				} else{
					result[row][column] = defaultValue;
				}
			}
			printProgress(100*(1+column)*rowCount/TOTAL,"Adding columns...");
		}
		closeProgress();
		return result;
	}

	/**
	 * Changes content in place and returns the same array. Indices are strings that are trimmed
	 * and parsed as ints. An index at or past the width is skipped. A negative index passes the
	 * width check and then throws inside the loop, so columns handled before it stay replaced.
	 */
	public static Object[][] replaceColumns(Object[][] content,String[] indices,
																		String replaceString){
		try{
			int rowCount = content.length;
			int columnCount = content[0].length;
			TOTAL = columnCount*rowCount;
			// validate all indices before changing anything
			for (int i=0; i<indices.length; i++){
				Integer.parseInt(indices[i].trim());
			}
			int column = -1;
			for (int i=0; i<indices.length; i++) {
				column = Integer.parseInt(indices[i].trim());
				if (column < columnCount){
					for (int row=0; row<rowCount; row++) {
						content[row][column] = replaceString;
					}
				}
				printProgress(100*(1+column)*rowCount/TOTAL,"Replacing columns...");
			}
			closeProgress();
		} catch (Exception e){
			System.out.println("Error replacing columns: " + e);
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * include needs an entry for every row of content. The result size is the number of true
	 * entries, so include {true,false,true} keeps rows 0 and 2 in their order.
	 */
	public static Object[][] removeRows(Object[][] content, boolean[] include){
		int rowCount = content.length;
		int columnCount = content[0].length;
		int newRowCount = 0;
		for (int i=0; i<include.length; i++){
			if (include[i]){
				newRowCount++;
			}
		}
		Object[][] result = new Object[newRowCount][columnCount];
		int rowOffset = 0;
		TOTAL = columnCount*rowCount;
		for (int row=0; row<rowCount; row++) {
			if (include[row]){
				for (int column=0; column<columnCount; column++) {
					result[row-rowOffset][column] = content[row][column];
				}
			} else{
				rowOffset++;
			}
			printProgress(100*(1+row)*columnCount/TOTAL,"Removing rows...");
		}
		closeProgress();
		return result;
	}

	/**
	 * Keeps columns 0 to index-1 and folds every column from index onward into one last column.
	 * Each folded cell must be a String of at least two characters; its first two characters are
	 * written with a space between them, and a space separates the columns. Row {"id","AG","CT"}
	 * with index 1 becomes {"id","A G C T"}.
	 */
	public static Object[][] splitColumns(Object[][] content, int index){
		int rowCount = content.length;
		int columnCount = content[0].length;
		int newColumnCount = index+1;
		int columnOffset = 0;
		String value = null;
		Object[][] result = new Object[rowCount][newColumnCount];
		TOTAL = rowCount*newColumnCount;
		boolean split = false;
		StringBuffer mergeBuffer = new StringBuffer();
		for (int row=0; row<rowCount; row++) {
			columnOffset = 0;
			for (int column=0; column<columnCount; column++) {
				split = (index <= column);
				int newColumn = column - columnOffset;
				if (split){
					// This inner loop moves column past the end, so the outer loop stops after the
					// single folded value.
					for (int i=column; i<columnCount; i++){
						value = (String)content[row][i];
						mergeBuffer.append(value.charAt(0)).append(" ").append(value.charAt(1));
						if (i<(columnCount-1)){
							mergeBuffer.append(" ");
						}
						column++;
					}
					result[row][newColumnCount-1] = mergeBuffer.toString();
					// The buffer is reused across rows, so it is emptied after each folded value.
					mergeBuffer.delete(0,mergeBuffer.length());
				} else{
					result[row][newColumn] = content[row][column];
				}
				PROGRESS = row*columnCount;
				printProgress(100*PROGRESS/TOTAL,"Parsing genotypes...");
			}
		}
		return result;
	}

	/**
	 * Inside [from,to), neighbouring columns are joined in pairs, with seperator between them when
	 * it is not null. Row {x,a,b,c,d} with from=1, to=5 and "/" becomes {x,"a/b","c/d"}, and the
	 * width drops by (to-from)/2. An odd column left at the end of the range is kept alone, turned
	 * into its String form.
	 */
	public static Object[][] mergeColumns(Object[][] content, int from, int to, String seperator){
		if (from==-1 && to==-1){
			return mergeColumns(content,seperator);
		} else if (to==-1){
			return mergeColumns(content,from,seperator);
		}
		int rowCount = content.length;
		int columnCount = content[0].length;
		int newColumnCount = columnCount-(to-from)/2;
		int columnOffset = 0;
		Object[][] result = new Object[rowCount][newColumnCount];
		TOTAL = rowCount*newColumnCount;
		boolean merge = false;
		StringBuffer mergeBuffer = new StringBuffer();
		for (int row=0; row<rowCount; row++) {
			columnOffset = 0;
			for (int column=0; column<columnCount; column++) {
				merge = (from <= column && column < to);
				int newColumn = column - columnOffset;
				if (merge){
					// StringBuffer.append(Object) writes a null cell as "null".
					mergeBuffer.append(content[row][column]);
					if (column+1 < to){
						if (seperator != null){
							mergeBuffer.append(seperator);
						}
						mergeBuffer.append(content[row][column+1]);
						// Skipping the partner column and raising columnOffset shifts every later
						// column one place left.
						columnOffset++;
						column++;
					}
					result[row][newColumn] = mergeBuffer.toString();
					mergeBuffer.delete(0,mergeBuffer.length());
				} else{
					result[row][newColumn] = content[row][column];
				}
				PROGRESS = row*columnCount;
				printProgress(100*PROGRESS/TOTAL,"Merging...");
			}
		}
		return result;
	}

	/**
	 * The overloads below give the same pairing: no separator, or a range running to the last
	 * column, with the same sentinel meaning as duplicateRows.
	 */
	public static Object[][] mergeColumns(Object[][] content, int from, int to){
		return mergeColumns(content,from,to,null);
	}

	public static Object[][] mergeColumns(Object[][] content, int from, String seperator){
		return mergeColumns(content,from,content[0].length,seperator);
	}

	public static Object[][] mergeColumns(Object[][] content, String seperator){
		return mergeColumns(content,0,content[0].length,seperator);
	}

	public static Object[][] mergeColumns(Object[][] content, int from){
		return mergeColumns(content,from,content[0].length,null);
	}

	/**
	 * Transposes the table, so a 2x3 input gives a 3x2 result in which result[c][r] equals
	 * content[r][c].
	 */
	public static Object[][] swapArray( Object[][] content){
		int rowCount = content.length;
		int columnCount = content[0].length;
		TOTAL = rowCount*columnCount;
		Object[][] result = new Object[columnCount][rowCount];
		for (int row=0; row<rowCount; row++) {
			for (int column=0; column<columnCount; column++) {
				result[column][row] = content[row][column];
			}
			PROGRESS = row*columnCount;
			printProgress(100*PROGRESS/TOTAL,"Swapping data...");
		}
		closeProgress();
		return result;
	}

	/**
	 * Convenience form that compares rows on a single column.
	 */
	public static Object[][] removeDuplicateRows(Object[][] content, int compareColumn){
		return removeDuplicateRows(content,new int[]{compareColumn});
	}

	/**
	 * Keeps the first of each group of rows that agree on all compareColumns and removes the later
	 * ones, keeping the order of what remains. Cells match when they are == or equal, so two nulls
	 * match. Keys A, B, A, A keep rows 0 and 1 and leave dupesCountMap as {"A"=2}. Every remaining
	 * pair of rows is compared, so the cost grows with the square of the row count.
	 */
	public static Object[][] removeDuplicateRows(Object[][] content, int[] compareColumns){
		int rowCount = content.length;
		int columnCount = content[0].length;
		int compareColumnCount = compareColumns.length;

		// The old map is emptied before it is replaced, so a caller still holding the old
		// reference sees it empty.
		dupesCountMap.clear();
		dupesCountMap = new HashMap();
		System.out.println("RemoveDuplicateROws: DupesMap cleared...");

		HashSet rowsToRemove = new HashSet();

		Object value1 = null;
		Object value2 = null;
		StringBuffer valuesBuffer = new StringBuffer();
		TOTAL = rowCount;
		boolean match = false;
		for (int row1=0; row1<(rowCount-1); row1++){
			PROGRESS = (100*row1/rowCount);
			Integer row1Int = new Integer(row1);
			// A row already marked as a duplicate is neither counted again nor used as the base
			// for a new group.
			if (!rowsToRemove.contains(row1Int)){
				for (int column=0; column<compareColumnCount; column++){
					// The key for dupesCountMap comes from row1's values and is built once, before
					// row1 is compared with the later rows.
					valuesBuffer.append(content[row1][compareColumns[column]]);
					if (column < (compareColumnCount-1)){
						valuesBuffer.append(", ");
					}
				}
				for (int row2=row1+1; row2<rowCount; row2++){
					Integer row2Int = new Integer(row2);
					if (!rowsToRemove.contains(row2Int)){
						match = true;
						for (int column=0; column<compareColumnCount; column++){
							int compareColumn = compareColumns[column];
							value1 = content[row1][compareColumn];
							value2 = content[row2][compareColumn];
							match = match && ((value1==value2) ||
												(value1 != null && value1.equals(value2)));
							if (!match){
								break;
							}
						}
						if (match && !rowsToRemove.contains(row2Int)){
							String values = valuesBuffer.toString();
							rowsToRemove.add(row2Int);
							Integer count = (Integer) dupesCountMap.get(values);
							int countValue = 0;
							if (count==null){
								countValue = 1;
							} else{
								countValue = count.intValue()+1;
							}
							dupesCountMap.put(values, new Integer(countValue));
						}
					}
				}
				valuesBuffer.delete(0,valuesBuffer.length());
			}
			// Progress is reported only on every hundredth row.
			if (row1%100 == 0){
				printProgress(PROGRESS,null);
			}
		}
		int newRowCount = rowCount-rowsToRemove.size();
		Object[][] result = new Object[newRowCount][columnCount];
		int rowOffset = 0;
		// Second pass: rowOffset counts the removed rows above, so the kept rows close up in the
		// result.
		for (int row=0; row<rowCount; row++){
			if (rowsToRemove.contains(new Integer(row))){
				rowOffset++;
			} else{
				for (int column=0; column<columnCount; column++){
					result[row-rowOffset][column] = content[row][column];
				}
			}
		}
		closeProgress();
		return result;
	}

	/**
	 * Drops every row whose cell in the translated target column equals one of values.
	 * String.equals does the comparison, so a cell that is not a String never matches, and values
	 * must not hold null. A set of row indices is collected first and the result is sized from it.
	 */
	public static Object[][] removeRowsWithValues(Object[][] content, int targetColumn, String[] values){
		int rowCount = content.length;
		int columnCount = content[0].length;
		int nrValues = values.length;
		Object[][] result = null;
		int rowOffset = 0;
		int newRowCount = rowCount;
		HashSet rowsToRemove = new HashSet();
		targetColumn = ArrayUtilities.getTranslatedColumnIndex(targetColumn);
		TOTAL = rowCount;
		for (int row=0; row<rowCount; row++) {
			for (int i=0; i<nrValues; i++){
				if (values[i].equals(content[row][targetColumn])){
					rowsToRemove.add(new Integer(row));
					break;
				}
			}
			printProgress(100*PROGRESS/TOTAL,"First stage... removing rows");
		}
		newRowCount = rowCount-rowsToRemove.size();
		result = new Object[newRowCount][columnCount];
		rowOffset = 0;
		for (int row=0; row<rowCount; row++) {
			if (rowsToRemove.contains(new Integer(row))){
				rowOffset++;
			} else{
				for (int column=0; column<columnCount; column++) {
					result[row-rowOffset][column] = content[row][column];
				}
			}
			printProgress(100*PROGRESS/TOTAL,"Second stage... constructing result");
		}
		closeProgress();
		return result;
	}

	/**
	 * The opposite of removeRowsWithValues: only rows whose translated target cell equals one of
	 * values are kept, in their original order.
	 */
	public static Object[][] keepRowsWithValues(Object[][] content, int targetColumn, String[] values){
		int rowCount = content.length;
		int columnCount = content[0].length;
		int nrValues = values.length;
		Object[][] result = null;
		int rowOffset = 0;
		int newRowCount = 0;
		HashSet rowsToKeep = new HashSet();
		targetColumn = ArrayUtilities.getTranslatedColumnIndex(targetColumn);
		TOTAL = rowCount;
		for (int row=0; row<rowCount; row++) {
			for (int i=0; i<nrValues; i++){
				if (values[i].equals(content[row][targetColumn])){
					rowsToKeep.add(new Integer(row));
					break;
				}
			}
			printProgress(100*PROGRESS/TOTAL,"First stage... removing rows");
		}
		newRowCount = rowsToKeep.size();
		result = new Object[newRowCount][columnCount];
		rowOffset = 0;
		for (int row=0; row<rowCount; row++) {
			if (rowsToKeep.contains(new Integer(row))){
				for (int column=0; column<columnCount; column++) {
					result[row-rowOffset][column] = content[row][column];
				}
			} else{
				rowOffset++;
			}
			printProgress(100*PROGRESS/TOTAL,"Second stage... constructing result");
		}
		closeProgress();
		return result;
	}

	/**
	 * Compares column colIndex1 of the first table with column colIndex2 of the second and returns
	 * two boolean grids the same size as the tables. A cell is true when its value matches at
	 * least one value in the other table's column. Row 0 of each table is never compared, and null
	 * never matches.
	 */
	public ArrayList compareContents(Object[][] content1, Object[][] content2,
																		int colIndex1, int colIndex2, boolean caseSensitive){
		int rowCount1 = content1.length;
		int rowCount2 = content2.length;
		int colCount1 = content1[0].length;
		int colCount2 = content2[0].length;
		boolean match = false;
		boolean[][] matchCells1 = new boolean[rowCount1][colCount1];
		boolean[][] matchCells2 = new boolean[rowCount2][colCount2];
		Object val1 = null, val2 = null;
		for (int row1=1; row1<rowCount1; row1++){
			val1 = content1[row1][colIndex1];
			for (int row2=1; row2<rowCount2; row2++){
				match = false;
				val2 = content2[row2][colIndex2];
				if (val1 != null && val2 != null){
					if (caseSensitive){
						match = ((val1==val2) || (val1 != null && val1.equals(val2)));
					} else{
						// In the case-insensitive mode only pairs of Strings can match, so other
						// types are never marked.
						if (val1 instanceof String && val2 instanceof String){
							match = ((val1==val2) ||
											(val1 != null && ((String)val1).equalsIgnoreCase((String)val2)));
						}
					}
				}
				if (match){
					matchCells1[row1][colIndex1] = match;
					matchCells2[row2][colIndex2] = match;
				}
			}
		}
		ArrayList result = new ArrayList(2);
		result.add(matchCells1);
		result.add(matchCells2);
		return result;
	}


/******************************************/
/******** Print to OUT    *****************/
/******************************************/
	public static void printArrayToSystemOut(Object[][] content){
		// Writes one line per row with cells separated by ", ", using each cell's String form.
		int rowCount = content.length;
		int columnCount = content[0].length;
		for (int row=0; row<rowCount; row++) {
			for (int column=0; column<columnCount; column++) {
				System.out.print(content[row][column]);
				if (column < (columnCount-1)){
					System.out.print(", ");
				}
			}
			System.out.println("");
		}
	}

/******************************************/
/******** Combine 2 arrays ****************/
/******************************************/
	public static Object[][] combineArrays(Object[][] array1, Object[][] array2,
									int column1, int column2, int mode, boolean include2nd){
		// Defaults: an empty pad string, only the first match, and numeric key comparison.
		return combineArrays(array1,array2,column1,column2,mode,include2nd,"");
	}

	public static Object[][] combineArrays(Object[][] array1, Object[][] array2,
									int column1, int column2, int mode, boolean include2nd, String pad){
		return combineArrays(array1,array2,column1,column2,mode,include2nd,pad,true);
	}

	public static Object[][] combineArrays(Object[][] array1, Object[][] array2,
					int column1, int column2, int mode, boolean include2nd, String pad, boolean matchSingle){
		return combineArrays(array1,array2,column1,column2,mode,include2nd,pad,matchSingle,true);
	}

	/**
	 * Joins array1 with array2 where array1's column1 equals array2's column2. Every array1 row
	 * appears in the result; when no row matches, the array2 cells are filled with pad. When
	 * matchSingle is false, each of the k matching array2 rows gives an output row, so the result
	 * grows by k-1. When include2nd is false, array2's key column is left out.
	 */
	public static Object[][] combineArrays(Object[][] array1, Object[][] array2,
					int column1, int column2, int mode, boolean include2nd, String pad, boolean matchSingle, boolean numeric){
		int row1Count = array1.length;
		int row2Count = array2.length;
		int column1Count = array1[0].length;
		int column2Count = array2[0].length;
		int rowCount = 0;
		int columnCount = 0;
		Object[][] result = null;
		HashMap matchMap = new HashMap();
		Object value = null;
		// Indexes array2 by key. Each key maps to its row numbers in ascending order, so the first
		// match is the lowest row. A null key is allowed and groups the null cells.
		for (int row2=0; row2<row2Count; row2++) {
			value = array2[row2][column2];
			// With numeric set, Strings that parse as int become Integers, so "07" and "7" map to
			// the same key.
			if (numeric){
				value = getNumericValue(value);
			}
			Vector matches = (Vector)matchMap.get(value);
			if (matches==null){
				matches = new Vector();
			}
			matches.add(new Integer(row2));
			matchMap.put(value,matches);
		}
		if (mode == LEFT || mode == RIGHT){
			rowCount = row1Count;
			columnCount = column1Count + column2Count;
			// offset is the first result column of the second block: array2's block starts after
			// array1's width in RIGHT, and array1's block starts after array2's kept width in
			// LEFT.
			int offset = column1Count;
			if (!include2nd){
				columnCount--;
			}
			TOTAL = columnCount*rowCount;
			if (mode == LEFT){
				offset = column2Count;
				if (!include2nd){
					offset--;
				}
			}
			int row2 = -1;
			Vector matchingRows = null;
			int localOffset = 0;
			int extraRows = 0;
			// First pass only sizes the result. An unmatched row gets a one-element placeholder,
			// so it adds no extra rows.
			for (int row1=0; row1<row1Count; row1++) {
				value = array1[row1][column1];
				if (numeric){
					value = getNumericValue(value);
				}
				matchingRows = (Vector)matchMap.get(value);
				if (matchingRows==null){
					matchingRows = new Vector();
					matchingRows.add(null);
				}
				if (!matchSingle){
					extraRows = extraRows+(matchingRows.size()-1);
				}
			}
			System.out.println("new rowcount: " + (rowCount+extraRows));

			result = new Object[rowCount+extraRows][columnCount];


			int rowOffset = 0;
			for (int row1=0; row1<row1Count; row1++) {
				value = array1[row1][column1];
				if (numeric){
					value = getNumericValue(value);
				}
				matchingRows = (Vector)matchMap.get(value);
				if (matchingRows != null){
					// Example in RIGHT mode with include2nd false and matchSingle false: array1
					// row {"7","x"} and array2 rows {"07","p"} and {"7","q"} produce {"7","x","p"}
					// and {"7","x","q"}.
					for (int i=0; i<(matchSingle ? 1 : matchingRows.size()); i++){
						row2 = ((Integer)matchingRows.get(i)).intValue();
						localOffset = 0;
						for (int col1 = 0; col1 < column1Count; col1++) {
							if (mode == RIGHT){
								result[row1+rowOffset+i][col1] = array1[row1][col1];
							} else if (mode == LEFT){
								result[row1+rowOffset+i][col1+offset] = array1[row1][col1];
							}
						}
						for (int col2 = 0; col2 < column2Count; col2++) {
							if (!include2nd && col2 == column2){
								// After the key column is skipped, later array2 columns move one
								// place left to fill its slot.
								localOffset = -1;
							} else {
								if (mode == LEFT){
									result[row1+rowOffset+i][col2+localOffset] = array2[row2][col2];
								} else if (mode == RIGHT){
									result[row1+rowOffset+i][col2+offset+localOffset] = array2[row2][col2];
								}
							}
						}
					}
					// The extra rows written for this match are added to rowOffset so the next
					// array1 row lands below them.
					rowOffset = rowOffset+(matchSingle ? 0 : matchingRows.size()-1);
				} else{
					localOffset = 0;
					for (int col1 = 0; col1 < column1Count; col1++) {
						if (mode == RIGHT){
							result[row1+rowOffset][col1] = array1[row1][col1];
						} else if (mode == LEFT){
							result[row1+rowOffset][col1+offset] = array1[row1][col1];
						}
					}
					for (int col2 = 0; col2 < column2Count; col2++) {
						if (!include2nd && col2 == column2){
							localOffset = -1;
						} else {
							if (mode == LEFT){
								result[row1+rowOffset][col2+localOffset] = pad;
							} else if	(mode == RIGHT){
								result[row1+rowOffset][col2+offset+localOffset] = pad;
							}
						}
					}
				}
			}
		} else if (mode == TOP || mode == BOTTOM){
			// TOP and BOTTOM build nothing, so the method returns null for those modes.
			System.out.println("Not implemented!");
		}
		closeProgress();
		return result;
	}

	/**
	 * Returns an Integer when input is a String that parses as int. Null, other types and
	 * unparseable Strings come back unchanged, because the failed cast or parse is caught.
	 */
	private static Object getNumericValue(Object input){
	  Object result = input;
		if (input != null){
			try{
				result = Integer.parseInt((String)input);
			} catch (Exception e){
				result = input;
			}
		}
		return result;
	}

	/**
	 * Gives the same layout as combineArrays. For each array1 row it scans every row of array2
	 * with equals and no numeric conversion, copying each matching row without the key column when
	 * include2nd is false. With matchSingle, the scan stops at the first match.
	 */
	public static Object[][] combineArraysBackup(Object[][] array1, Object[][] array2,
									int column1, int column2, int mode, boolean include2nd, String pad, boolean matchSingle){
		int row1Count = array1.length;
		int row2Count = array2.length;
		int column1Count = array1[0].length;
		int column2Count = array2[0].length;
		int rowCount = 0;
		int columnCount = 0;
		Object[][] result = null;
		HashMap matchMap = new HashMap();
		for (int row2=0; row2<row2Count; row2++) {
			Vector matches = (Vector)matchMap.get(array2[row2][column2]);
			if (matches==null){
				matches = new Vector();
			}
			matches.add(new Integer(row2));
			matchMap.put(array2[row2][column2],matches);
		}
		System.out.println("MatchMap constructed!");
		if (mode == LEFT || mode == RIGHT){
			rowCount = row1Count;
			columnCount = column1Count + column2Count;
			int offset = column1Count;
			if (!include2nd){
				columnCount--;
			}
			TOTAL = columnCount*rowCount;
			if (mode == LEFT){
				offset = column2Count;
				if (!include2nd){
					offset--;
				}
			}
			int row2 = -1;
			Vector matchingRow = null;
			Vector matchingRows = null;
			int localOffset = 0;
			int extraRows = 0;
			// rowMap maps an array1 row number to the list of copied array2 rows that match it;
			// rows with no match have no entry and are padded later.
			HashMap rowMap = new HashMap();
			for (int row1=0; row1<row1Count; row1++) {
				boolean match = false;
				Object val1 = array1[row1][column1];
				Vector matchRows = (Vector)matchMap.get(val1);
				if (matchRows==null){
					matchRows = new Vector();
				}
				Integer row1Int = new Integer(row1);
				for (row2=0; row2<row2Count; row2++) {
					Object val2 = array2[row2][column2];
					match = ((val1==val2) ||
									(val1 != null && val1.equals(val2)));
					if (match){
						matchingRow = new Vector();
						for (int col2 = 0; col2 < column2Count; col2++) {
							if (include2nd || col2 != column2){
								matchingRow.add(array2[row2][col2]);
							}
						}
						matchingRows = (Vector)rowMap.get(row1Int);
						if (matchingRows==null){
							matchingRows = new Vector();
						}
						matchingRows.add(matchingRow);
						rowMap.put(row1Int, matchingRows);
						if (matchSingle){
							break;
						}
					}
				}
				matchingRows = (Vector)rowMap.get(row1Int);
				if (matchingRows != null){
					// Only matched rows add extra output rows, one for each match after the first.
					extraRows = extraRows+(matchingRows.size()-1);
				}
			}
			System.out.println("new rowcount: " + (rowCount+extraRows));
			result = new Object[rowCount+extraRows][columnCount];
			int rowOffset = 0;
			for (int row1=0; row1<row1Count; row1++) {
				Integer row1Int = new Integer(row1);
				matchingRows = (Vector)rowMap.get(row1Int);
				if (matchingRows != null){
					for (int i=0; i<matchingRows.size(); i++){
						matchingRow = (Vector)matchingRows.get(i);
						localOffset = 0;
						for (int col1 = 0; col1 < column1Count; col1++) {
							if (mode == RIGHT){
								result[row1+rowOffset+i][col1] = array1[row1][col1];
							} else if (mode == LEFT){
								result[row1+rowOffset+i][col1+offset] = array1[row1][col1];
							}
						}
						for (int col2 = 0; col2 < matchingRow.size(); col2++) {
							Object value = matchingRow.get(col2);
							if (mode == LEFT){
								result[row1+rowOffset+i][col2+localOffset] = value;
							} else if (mode == RIGHT){
								result[row1+rowOffset+i][col2+offset+localOffset] = value;
							}
						}
					}
					rowOffset = rowOffset+(matchingRows.size()-1);
				} else{
					localOffset = 0;
					for (int col1 = 0; col1 < column1Count; col1++) {
						if (mode == RIGHT){
							result[row1+rowOffset][col1] = array1[row1][col1];
						} else if (mode == LEFT){
							result[row1+rowOffset][col1+offset] = array1[row1][col1];
						}
					}
					for (int col2 = 0; col2 < column2Count; col2++) {
						if (!include2nd && col2 == column2){
							localOffset = -1;
						} else {
							if (mode == LEFT){
								result[row1+rowOffset][col2+localOffset] = pad;
							} else if	(mode == RIGHT){
								result[row1+rowOffset][col2+offset+localOffset] = pad;
							}
						}
					}
				}
			}
		} else if (mode == TOP || mode == BOTTOM){
			System.out.println("Not implemented!");
		}
		closeProgress();
		return result;
	}


/******************************************/
/**** Combine 2 arrays, one match   *******/
/**** per row of the first array    *******/
/******************************************/
 	public static Object[][] combineArraysOriginal(Object[][] array1, Object[][] array2,
									int column1, int column2, int mode, boolean include2nd, String pad){
		// Defaults numeric to true.
		return combineArraysOriginal(array1,array2,column1,column2,mode,include2nd,pad,true);
	}

 	/**
 	 * Joins at most one array2 row to each array1 row, so the result has exactly array1.length
 	 * rows. Because later puts overwrite earlier ones, a key found in several array2 rows resolves
 	 * to the last of them: keys A at rows 0 and 3 pick row 3.
 	 */
 	public static Object[][] combineArraysOriginal(Object[][] array1, Object[][] array2,
									int column1, int column2, int mode, boolean include2nd, String pad, boolean numeric){
		int row1Count = array1.length;
		int row2Count = array2.length;
		int column1Count = array1[0].length;
		int column2Count = array2[0].length;
		int rowCount = 0;
		int columnCount = 0;
		Object[][] result = null;
		Object value = null;
		HashMap matchMap = new HashMap();
		for (int row2=0; row2<row2Count; row2++) {
			value = array2[row2][column2];
			if (numeric){
				value = getNumericValue(value);
			}
			matchMap.put(value, new Integer(row2));
		}
		System.out.println("MatchMap constructed....");

		if (mode == LEFT || mode == RIGHT){
			rowCount = row1Count;
			columnCount = column1Count + column2Count;
			if (!include2nd){
				columnCount--;
			}
			result = new Object[rowCount][columnCount];
			TOTAL = columnCount*rowCount;
			int offset = column1Count;
			if (mode == LEFT){
				offset = column2Count;
				if (!include2nd){
					offset--;
				}
			}
			int row2 = -1, col2 = -1;
			Integer matchingRow2 = null;
			int localOffset = 0;
			for (int row1=0; row1<row1Count; row1++) {
				Object val1 = array1[row1][column1];
				for (int col1 = 0; col1 < column1Count; col1++) {
					if (mode == RIGHT){
						result[row1][col1] = array1[row1][col1];
					} else if (mode == LEFT){
						result[row1][col1+offset] = array1[row1][col1];
					}
				}
				if (numeric){
					val1 = getNumericValue(val1);
				}
				matchingRow2 = (Integer)matchMap.get(val1);
				if (matchingRow2 != null){
					row2 = matchingRow2.intValue();
					localOffset = 0;
					for (col2 = 0; col2 < column2Count; col2++) {
						if (!include2nd && col2 == column2){
							localOffset = -1;
						} else {
							if (mode == LEFT){
								result[row1][col2+localOffset] = array2[row2][col2];
							} else if (mode == RIGHT){
								result[row1][col2+offset+localOffset] = array2[row2][col2];
							}
						}
					}
				} else {
					localOffset = 0;
					for (col2 = 0; col2 < column2Count; col2++) {
						if (!include2nd && col2 == column2){
							localOffset = -1;
						} else {
							if (mode == LEFT){
								result[row1][col2+localOffset] = pad;
							} else if	(mode == RIGHT){
								result[row1][col2+offset+localOffset] = pad;
							}
						}
					}
				}
				PROGRESS = (row1+1)*columnCount;
				printProgress(100*PROGRESS/TOTAL,"Combining data...");
			}
			// The map is only needed during the join, so it is emptied once all rows are written.
			matchMap.clear();
			matchMap = null;
		} else if (mode == TOP || mode == BOTTOM){
			System.out.println("Not implemented!");
		}
		System.out.println("");
		closeProgress();
		return result;
	}

	/**
	 * Demo: duplicating every column turns each 4-cell row into 8 cells, for example
	 * {1,1,2,2,3,3,4,4}.
	 */
	public static void main(String args[]){
		System.out.println("Testing: ");
		String[][] content ={{"1","2","3","4"},{"A","B","C","D"},{"A","5","C","D"},{"(",")","-","+"}};
		Object[][] result = ArrayUtilities.duplicateColumns(content);
		ArrayUtilities.printArrayToSystemOut(result);
	}

	/**
	 * Joins on column 0 of both tables in RIGHT mode, dropping the second table's key column and
	 * keeping the first match.
	 */
	static public Object[][] combineArrays(Object[][] content1, Object[][] content2){
		return combineArrays(content1,content2,0,0,RIGHT,false);
	}

}
