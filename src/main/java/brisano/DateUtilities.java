package brisano;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Static helpers built on two shared formatter instances. A setLenient call on either one persists
 * for every later caller, because nothing resets it.
 */
public class DateUtilities
{
	// Constants:
	public static final int DAY = 0;
	public static final int MONTH = 1;
	public static final int YEAR = 2;

	//Class variables:
	static DateFormat ddMMyyyyFormat = new SimpleDateFormat("dd-MM-yyyy");
	/**
	 * Made non-lenient by isDate, ymd2dmy and stringToDate, and it stays non-lenient from then on.
	 */
	static DateFormat yyyyMMddFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Constructor of the class
	 *
	 */
	public DateUtilities()
	{
		// Set the date formatter to be not lenient
		DateUtilities.ddMMyyyyFormat.setLenient(false);
	} // constructor DateUtilities()

	/**
	 * Get date in yyyy-MM-dd format
	 *
	 * @return Date in yyyy-MM-dd format
	 */
	public static String getDateYYYYmmDD()
	{
		// Set the date formatter to be not lenient
		DateUtilities.ddMMyyyyFormat.setLenient(false);

		return DateUtilities.yyyyMMddFormat.format(new Date());
	} // getDateYYYYmmDD

	/**
	 *
	 * @return String with current date
	 */
	public static String getDateString()
	{
		// The parts are joined with no separator, so 5 March 2024 gives "05032024".
		return DateUtilities.getDayAsString() + DateUtilities.getMonthAsString() + DateUtilities.getYearAsString();
	} // public String getDateString()

	/**
	 * The returned Vector always holds three elements. Parts after the third are ignored, and
	 * input that splits into fewer than three parts gives three nulls.
	 */
	public static Vector getDateAsVector(String input)
	{
		Vector result = new Vector(3);
		if(input != null && !input.equals(""))
		{
			String dateResult[] = input.split("-");
			if(dateResult.length > 2)
			{
				result.add(dateResult[0]);
				result.add(dateResult[1]);
				result.add(dateResult[2]);
				return result;
			}
		}
		// Input that can not be split into three parts yields three null elements.
		result.add(null);
		result.add(null);
		result.add(null);
		return result;
	} // getDateAsVector(String input)

	/**
	 * @return String with day
	 */
	public static String getDayAsString()
	{
		int day = DateUtilities.getDay();

		// Pads to two digits, so 7 becomes "07".
		if (day < 10)
		{
			return "0" + day;
		}

		return Integer.toString(day);
	} // public String getDayAsString()

	/**
	 * @return String with month
	 */
	public static String getMonthAsString()
	{
		int month = DateUtilities.getMonth();

		if (month < 10)
		{
			return "0" + month;
		}

		return Integer.toString(month);
	} // public static String getMonthAsString()

	/**
	 * @return String with the current year
	 */
	public static String getYearAsString()
	{
		int year = DateUtilities.getYear();

		return Integer.toString(year);
	} // public static String getYearAsString()

	/**
	 * @return the current day of the month
	 */
	public static int getDay()
	{
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	} // public static int getDay()

	/**
	 * @return the current month (1 to 12)
	 */
	public static int getMonth()
	{
		// Calendar.MONTH counts from zero, so March is 2 + 1 = 3.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	} // public static int getMonth()

	/**
	 * @return the current year
	 */
	public static int getYear()
	{
		return Calendar.getInstance().get(Calendar.YEAR);
	} // public static int getYear()

	/**
	 * A method for converting a numeric month to a short month name
	 *
	 * @param input The month number as a String
	 * @return String The short month name, "Err" for an unknown month
	 */
	public static String monthIntToString(String input)
	{
		// Non-numeric or null input throws NumberFormatException, which is not caught here. "05"
		// parses to 5.
		int monthID = Integer.parseInt(input);

		switch (monthID)
		{
			case 1 :
				return "Jan";
			case 2 :
				return "Feb";
			case 3 :
				return "Mar";
			case 4 :
				return "Apr";
			case 5 :
				return "May";
			case 6 :
				return "Jun";
			case 7 :
				return "Jul";
			case 8 :
				return "Aug";
			case 9 :
				return "Sep";
			case 10 :
				return "Okt";
			case 11 :
				return "Nov";
			case 12 :
				return "Dec";
			default :
				return "Err";
		}
	} // monthIntToString(String input)

	/**
	 * Set the date formatter to be not lenient.
	 * Check if the given dates are a valid date, wheather the entrys are
	 * filled in completely and if they are not in the future.
	 *
	 *
	 * @param day The day portion of the date
	 * @param month The month portion of the date
	 * @param year the year portion of the date
	 * @return <code>Integer</code> Zero if the date is valid or incomplete, One if the date is invalid or in the future.
	 */
	public static int isDateValidDDmmYYYY(String year, String month, String day)
	{
		try
		{
			// Set the date formatter to be not lenient.
			DateUtilities.ddMMyyyyFormat.setLenient(false);

			// Check if all date entries are filled in completely.
			if (month.length() > 0 && day.length() > 0 && year.length() > 3)
			{
				// The formatter is non-lenient, so an impossible date such as "31-02-2024" throws
				// and ends in the catch.
				Date d = DateUtilities.ddMMyyyyFormat.parse(day + "-" + month + "-" + year);

				// Check if the given date is not in the future.
				if (d.compareTo(new Date()) > 0)
				{
					GeneralCode.message("Dates can not be in the future");
					return 1;
				}
				else
				{
					return 0;
				}
			}
			else
			{
				return 0;
			}
		}
		catch (Exception e)
		{
			GeneralCode.message("Invalid date, please make sure the date entered is correct!");
			return 1;
		}
	} // public static int isDateValidDDmmYYYY(String year, String month, String day)

	/**
	 * Check if the date fields are of a valid and complete length.
	 *
	 * @param year The year portion of the date.
	 * @param month The month portion of the date.
	 * @param day The day portion of the date
	 * @return true  if the entrey fields are of the correct length and complete, all empty or contain different values.
	 */
	public static boolean isDateOfValidLength(String year, String month, String day)
	{
		// && binds tighter than ||, so the three length tests form one group; "<Different Values>"
		// in any one field accepts the whole date whatever the others hold. A null argument throws
		// NullPointerException.
		if ((year.length() <= 0 && month.length() <= 0 && day.length() <= 0) || year.equals("<Different Values>") || month.equals("<Different Values>") ||
			day.equals("<Different Values>") || year.length() == 4 && month.length() == 2 && day.length() == 2)
		{
			return true;
		}
		else
		{
			GeneralCode.message("Please make sure all dates are complete...");
			return false;
		}
	} // public static boolean isDateOfValidLength(String year, String month, String day)

	/**
	 * Check if the given string is a date. Two different date formats
	 * can be handled:
	 * The first: format dd-mm-yyyy
	 * The second: format yyyy-mm-dd
	 * A null or empty string is accepted as well.
	 *
	 * @param date The string to be checked
	 * @return true if it is a date, false if not.
	 */
	public static boolean isDate(String date)
	{
		// A null or empty string is accepted as a date.
		if (date != null && !date.equals(""))
		{
			try
			{
				// First try to test the string as a date with the pattern (dd-mm-yyyy):
				DateUtilities.ddMMyyyyFormat.setLenient(false);
				// If the dd-MM-yyyy parse throws, the yyyy-MM-dd pattern is tried next.
				DateUtilities.ddMMyyyyFormat.parse(date);
				return true;
			}
			catch (Exception e)
			{
				try
				{
					// Then try to test the string as a date with the pattern (yyyy-mm-dd):
					DateUtilities.yyyyMMddFormat.setLenient(false);
					DateUtilities.yyyyMMddFormat.parse(date);
					return true;
				}
				catch (Exception e2)
				{
					return false;
				}
			}
		}
		return true;
	} // public static boolean isDate(String date)

	/**
	 * Generate a date object.
	 *
	 * @param day The day portion of the date
	 * @param month The month portion of the date
	 * @param year the year portion of the date
	 * @return the parsed date, or null if the date is incomplete, contains different values or is invalid
	 */
	public static Date parseDateDDmmYYYY(String year, String month, String day)
	{
		try
		{
			// Check if one string contains different values, return null then.
			if ("<Different Values>".equals(year) ||
				"<Different Values>".equals(month) ||
				"<Different Values>".equals(day))
			{
				return null;
			}

			// Set the date formatter to be not lenient.
			DateUtilities.ddMMyyyyFormat.setLenient(false);

			// Check if all date entries are filled in completely.
			if (month.length() > 0 && day.length() > 0 && year.length() > 3)
			{
				return DateUtilities.ddMMyyyyFormat.parse(day + "-" + month + "-" + year);
			}
			else
			{
				return null;
			}
		}
		catch (Exception e)
		{
			System.out.println("Error in DateUtilities.parseDateDDmmYYYY: " + e);
			return null;
		}
	} // parseDateDDmmYYYY(String year, String month, String day)

	/**
	 * Format a date to DD-MM-YYYY.
	 *
	 * @param aDate The date to be formated.
	 * @return the date in format DD-MM-YYYY.
	 */
	public static String formatDateDDmmYYYY(Date aDate)
	{
		try
		{
			// Set the date formatter to be not lenient.
			DateUtilities.ddMMyyyyFormat.setLenient(false);

			// A null date throws inside format and yields "".
			return DateUtilities.ddMMyyyyFormat.format(aDate);
		}
		catch (Exception e)
		{
			return "";
		}
	} // formatDateDDmmYYYY(Date aDate)

	/**
	 * Back converts the strings to a String of the following format: year-month-day.
	 *
	 * @param aDay
	 * @param aMonth
	 * @param aYear
	 * @return the string format: year-month-day.
	 */
	public static String formatDateYYYYmmDD(String aDay, String aMonth, String aYear)
	{
		// Check if the year, month and day strings are valid and not empty.
		if (aYear != null && aMonth != null && aDay != null && !aYear.equals("") && !aMonth.equals("") && !aDay.equals(""))
		{
			// No padding or checking is done, so ("5", "3", "2024") gives "2024-3-5".
			return new StringBuffer(aYear).append("-").append(aMonth).append("-").append(aDay).toString();
		}
		return null;
	} // formatDateYYYYmmDD(String aDay, String aMonth, String aYear)

	/**
	 * For access from other classes.
	 *
	 * @return the Date Format.
	 */
	public static DateFormat getDateFormat()
	{
		// Returns the shared instance, so any change made through it affects every method here.
		return ddMMyyyyFormat;
	} // public static DateFormat getDateFormat()

	/**
	 * Convert and format a given date string from the pattern yyyy-MM-dd into dd-MM-yyyy.
	 *
	 * @param in
	 * @return the date in a new format.
	 */
	public static String ymd2dmy(String in)
	{
		try
		{
			// Set the date formatter to be not lenient.
			DateUtilities.yyyyMMddFormat.setLenient(false);
			// On any failure the input string is returned unchanged rather than null.
			return ddMMyyyyFormat.format(yyyyMMddFormat.parse(in));
		}
		catch (Exception e)
		{
			System.out.println("DateUtilities.ymd2dmy error: " + e + " with input " + in);
			return in;
		}
	} // public static String ymd2dmy(String in)

	/**
	 * Convert and format a given date string from the pattern dd-MM-yyyy into yyyy-MM-dd.
	 *
	 * @param in
	 * @return the date in a new format.
	 */
	public static String dmy2ymd(String in)
	{
		try
		{
			// On any failure the input string is returned unchanged rather than null.
			return yyyyMMddFormat.format(ddMMyyyyFormat.parse(in));
		}
		catch (Exception e)
		{
			System.out.println("DateUtilities.dmy2ymd error: " + e + " with input " + in);
			return in;
		}
	} // public static String dmy2ymd(String in)

	/**
	 * Parse the given string to a correct date format.
	 *
	 * @param in the date as string to be parsed
	 * @return the parsed date
	 */
	public static Date stringToDate(String in)
	{
		try
		{
			try
			{
				// Set the date formatter to be not lenient.
				DateUtilities.yyyyMMddFormat.setLenient(false);
				// yyyy-MM-dd is tried first, then dd-MM-yyyy. Null is returned only when both
				// fail.
				return yyyyMMddFormat.parse(in);
			}
			catch (Exception e)
			{
				// Nothing to do at the moment, therefore continue.
			}
			return ddMMyyyyFormat.parse(in);
		}
		catch (Exception e)
		{
			System.out.println("DateUtilities.stringToDate... can not parse date!: " + e + "\n" + in);
			return null;
		}
	} // public static Date stringToDate(String in)

	/**
	 * Format the given date into string
	 *
	 * @param in the date which should be formoated
	 * @return the parsed date as string
	 */
	public static String dateToString(Date in)
	{
		try
		{
			try
			{
				// If this format throws, for example on null, the same date is tried with
				// yyyy-MM-dd. When that also throws, the result is null.
				return ddMMyyyyFormat.format(in);
			}
			catch (Exception e)
			{
				// Nothing to do at the moment, therefore continue.
			}
			return yyyyMMddFormat.format(in);
		}
		catch (Exception e)
		{
			System.out.println("DateUtilities.dateToString... can not format date!: " + e + "\n" + in);
			return null;
		}
	} // public static String dateToString(Date in)

	/**
	 * Parse the given Strings to a date.Compare then if
	 * the first date is smaller than the second date. \n Check also, if the
	 * dates are not in the future
	 *
	 * @param firstDate The first date.
	 * @param secondDate The second date.
	 * @param message The warning message.
	 * @return <code>Integer</code> Zero if everything is ok, one if the first date is in the future,
	 *                             two if the second date is in the future or the first date is greater
	 *                             than the second date, -1 if something failed.
	 */
	public static int checkDates(String firstDate, String secondDate, String message)
	{
		try
		{
			Date today = new Date();
			Date dateFirst = null;
			Date dateSecond = null;

			// Set the date formatter to be not lenient.
			DateUtilities.ddMMyyyyFormat.setLenient(false);

			// Check if the first date is completely filled in.
			if (firstDate.length() == 10)
			{
				dateFirst = DateUtilities.ddMMyyyyFormat.parse(firstDate);
				if (dateFirst.compareTo(today) > 0)
				{
					GeneralCode.message("Dates can not be in the future");
					return 1;
				}
			}

			// Check if the second date is completely filled in.
			if (secondDate.length() == 10)
			{
				dateSecond = DateUtilities.ddMMyyyyFormat.parse(secondDate);
				if (dateSecond.compareTo(today) > 0)
				{
					GeneralCode.message("Dates can not be in the future");
					return 2;
				}
			}

			// Now compare the first date with the second date,
			// if all dates are not in the future.
			if (dateFirst != null && dateSecond!= null)
			{
				// Equal dates pass. A first date later than the second returns 2, the same code as
				// a future second date.
				if(dateFirst.compareTo(dateSecond) > 0)
				{
					GeneralCode.message(message);
					return 2;
				}

			}
			return 0;
		}
		catch (Exception e)
		{
			System.out.println("Error in DateUtilities.checkDates: " + e);
			return -1;
		}
	} // public static int checkDates(String firstDate, String secondDate, String message)

	/**
	 * Convert a given String with an date (yyyy-mm-dd) into an array.
	 * Array index = 0 --> 'dd'.
	 * Array index = 1 --> 'mm'.
	 * Array index = 2 --> 'yyyy'.
	 *
	 * @param in The String to be converted.
	 * @return a String Array with the single Date tokens.
	 */
	public static String[] getDateAsArray(String in)
	{
		// The result runs day, month, year, the reverse of the input. "2024-03-05 10:00" gives
		// {"05", "03", "2024"}. Anything other than exactly three dash-separated parts returns
		// null.
		if (in != null && in.length() > 0)
		{
			String result[] = new String[3];
			String temp[] = in.split("-");
			if (temp.length == 3)
			{
				result[2] = temp[0];
				result[1] = temp[1];
				// Splitting on a space drops a trailing time part from the day.
				result[0] = temp[2].split(" ")[0];
			}
			else
			{
				result = null;
			}
			return result;
		}
		return null;
	} // public static String[] getDateAsArray(String in)

	/**
	 * Fix date element.
	 * Do not accept 0
	 *
	 * @param dateElement The element to be checked.
	 * @param dateElementType The type of the element to check (day, month, year).
	 * @return the fixed date as string.
	 */
	public static String fixDateElement(String dateElement, int dateElementType)
	{
		// An empty element comes back unchanged. A null element throws, is caught, shows a warning
		// and returns "".
		try
		{
			if (dateElement.length() <= 0)
			{
				return dateElement;
			}

			// Check if the date contains only digits.
			if (GeneralCode.isInt(dateElement))
			{
				int dateElementInt = Integer.parseInt(dateElement);

				// Check if you want to return the day.
				if (dateElementType == DateUtilities.DAY)
				{
					// Check if the length of the day string is of a valid date format.
					if (dateElement.length() == 2)
					{
						// Check if the day string is in a correct range.
						if (0 < dateElementInt && dateElementInt < 32)
						{
							return dateElement;
						}
						else
						{
							GeneralCode.staticWarning("Warning!", "Please check if day is in correct range");
							return "";
						}
					}
					else
					{
						return dateElement;
					}
				}
				// Check if you want to return the monht.
				else if (dateElementType == DateUtilities.MONTH)
				{
					// Check if the length of the month string is of a valid date format.
					if (dateElement.length() == 2)
					{
						// Check if the month string is in a correct range.
						if (0 < dateElementInt && dateElementInt < 13)
						{
							return dateElement;
						}
						else
						{
							GeneralCode.staticWarning("Warning!", "Please check if month is in correct range");
							return "";
						}
					}
					else
					{
						return dateElement;
					}
				}
				// Check if you want to return the year.
				else if (dateElementType == DateUtilities.YEAR)
				{
					return dateElement;
				}
				else
				{
					System.out.println("GeneralCode.fixDateElement: unknown dateElementType?!");
					return "";
				}
			}
			else
			{
				GeneralCode.staticWarning("Warning!", "Please make sure the date fields contain only digits");
				return "";
			}
		}
		catch (Exception e)
		{
			GeneralCode.staticWarning("Warning!", "Invalid date tokens! Please make sure all entries are valid...");
			return "";
		}
	} // public static String fixDateElement(String dateElement, int dateElementType)

	public static long getTimeInMilliSeconds()
	{
		return (new Date()).getTime();
	} // public static long getTimeInMilliSeconds()

	/**
	 * Check if the entered date is not in the future.
	 *
	 * @param day The day portion of the date.
	 * @param month The month portion of the date.
	 * @param year The year portion of the date.
	 * @return <code>boolean</code> True if the date is not in the future, if it is, return False
	 */
	public static boolean checkDate(String day, String month, String year)
	{
		// A placeholder in any one field skips the check. An unparseable or incomplete date also
		// returns true, because parseDateDDmmYYYY gives null for it.
		if (!"dd".equals(day) && !"mm".equals(month) && !"yyyy".equals(year))
		{
			Date enteredDate = parseDateDDmmYYYY(year, month, day);

			// Check if the date is in the future.
			if (enteredDate != null && Calendar.getInstance().getTime().before(enteredDate))
			{
				GeneralCode.message("Date can not be in the future!");
				return false;
			}
		}
		return true;
	} 

	/**
	 * Parse the length of the date field to the given descimals.
	 *
	 * @param text The date, which should be shortened.
	 * @param size The correct number of decimals.
	 * @return the shortaned date.
	 */
	public static String parseDateToken(String text, int size)
	{
		// Before everything, check if the string contains something.
		if (text.length() > 0)
		{
			// Drop a trailing character that is not a digit.
			if (text.charAt(text.length() - 1) < 48 || text.charAt(text.length() - 1) > 57)
			{
				text = text.substring(0, text.length() - 1);
			}
			if (text.length() > size)
			{
				text = text.substring(0, size);
			}
		}
		return text;
	} 
} // public class DateUtilities
