package brisano;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;
import javax.swing.JTable;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;
import jxl.read.biff.PasswordException;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/** A utility class providing functions to read and write various file formats (txt, csv, excel).
 *
 */
public class FileUtilities extends UMCUtility {
    public static String TAB = "Tab";
    public static String SPACE = "Space";
    public static String SEMICOLON = "Semicolon";
    public static String COMMA = "Comma";
    public static String SPACES = "Spaces";

    public static String[] DELIMITER_NAMES = new String[] { TAB, SPACE, SEMICOLON, COMMA, SPACES };
    public static String[] DELIMITERS = new String[] { "\t", " ", ";", ",", "\\s+" };

    // line break characters used to collapse doubled line breaks
    static char NEWLINE = '\n';
    static char CARRIAGE_RETURN = '\r';
    static String DOUBLE_NEWLINE_CR = NEWLINE + "" + NEWLINE + "" + CARRIAGE_RETURN;
    static String NEWLINE_CR = NEWLINE + "" + CARRIAGE_RETURN;

    /** A helper method to determine the file encoding.
     *
     * @param String filePath
     * @return File encoding as String
     */
    public static String getEncoding(String filePath) {
        String encoding = System.getProperty("file.encoding");

        BufferedReader bufferedReader = null;
        try {
            InputStreamReader ir = new InputStreamReader(new FileInputStream(filePath), "ISO-8859-1");
            bufferedReader = new BufferedReader(ir);
            char[] buffer = new char[3];

            int length = bufferedReader.read(buffer);

            if (length >= 2 && ((buffer[0] == '\u00FF' && buffer[1] == '\u00FE') || (buffer[0] == '\u00FE' && buffer[1] == '\u00FF'))) {
                encoding = "UTF16";
            }
            if (length >= 3 && (buffer[0] == '\u00EF') && (buffer[1] == '\u00BB') && (buffer[2] == '\u00BF')) {
                encoding = "UTF8";
            }
        } catch (IOException ex) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ex) {
                }
            }
        }
        return encoding;
    }

    /** A helper method to read a file into a String.
     *
     * @param String filePath
     * @return String containing file content
     * @throws IOException
     */
    public static String readFile(String filePath) throws IOException {
        String encoding = FileUtilities.getEncoding(filePath);
        BufferedReader bufferedReader = null;
        StringBuffer text = new StringBuffer();

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), encoding));
            char[] buffer = new char[16384];
            int length;
            while ((length = bufferedReader.read(buffer)) != -1) {
                text.append(buffer, 0, length);
            }
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
        return text.toString();
    }

    /** Returns the file delimiter based on the first line of a valid text file.
     *
     * @param File text_file
     * @return String delimiter
     */
    public static String getDelimiter(File file) {
        try {
            String line = null;
            BufferedReader reader = new BufferedReader(new FileReader(file));
            line = reader.readLine();
            String result = line == null ? DELIMITERS[0] : FileUtilities.getDelimiter(line);
            reader.close();
            return result;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return DELIMITERS[0];
    }

    /** Saves the content of a JTable to a text file.
     *
     * @param JTable table
     * @param File output
     * @param String delimiter
     * @return Boolean status.
     */
    public static boolean saveJTableToText(JTable table, File output, String delimiter) {
        try {
            PrintStream printer = new PrintStream(new FileOutputStream(output));

            for (int c = 0; c < table.getColumnCount(); c++) {
                printer.print(table.getColumnName(c));
                if (c < table.getColumnCount() - 1) {
                    printer.print(delimiter);
                } else {
                    printer.println();
                }
            }

            for (int i = 0; i < table.getRowCount(); i++) {
                for (int c = 0; c < table.getColumnCount(); c++) {
                    printer.print(table.getValueAt(i, c));
                    if (c < table.getColumnCount() - 1) {
                        printer.print(delimiter);
                    } else {
                        printer.println();
                    }
                }
            }
            printer.close();
            return true;
        } catch (Exception e) {
            System.out.println("Error: " + e);
            e.printStackTrace();
        }
        return false;
    }

    /** Adds the content of a JTable to an Excel file (xls).
     *
     * @param JTable table
     * @param File output
     * @param String tabName
     * @param int tabIndex
     * @return Boolean status.
     */
    public static boolean saveJTableToExcel(JTable table, File output, String tabName, int tabIndex) {
        try {
            WritableWorkbook book = Workbook.createWorkbook(output);
            WritableSheet sheet = book.createSheet(tabName, tabIndex);

            for (int c = 0; c < table.getColumnCount(); c++) {
                sheet.addCell(new Label(c, 0, table.getColumnName(c)));
            }

            for (int i = 0; i < table.getRowCount(); i++) {
                for (int c = 0; c < table.getColumnCount(); c++) {
                    Object value = table.getValueAt(i, c);
                    String result = null;
                    if (value != null) {
                        result = value.toString();
                    }
                    sheet.addCell(new Label(c, i + 1, result));
                }
            }
            book.write();
            book.close();

            return true;
        } catch (Exception e) {
            System.out.println("Error: " + e);
            e.printStackTrace();
        }
        return false;
    }

    /** Returns the number of lines in a valid text file.
     *
     * @param File text_file
     * @return int line count
     */
    public static int getLineCount(File file) {
        int result = 0;
        try {
            String line = null;
            BufferedReader reader = new BufferedReader(new FileReader(file));
            long fileSize = file.length();
            long currentLoc = 0;
            while ((line = reader.readLine()) != null) {
                currentLoc += line.length();
                result++;
                if (result % 100 == 0) {
                    printProgress((int) ((100 * currentLoc) / fileSize), "Calculating nr of lines in file.");
                }
            }
            reader.close();
            closeProgress();
            return result;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /** Returns the number of columns in a valid text file.
     *
     * @param File text_file
     * @param String delimiter
     * @return int column count
     */
    public static int getColumnCount(File file, String delimiter) {
        int result = 0;
        try {
            String line = null;
            BufferedReader reader = new BufferedReader(new FileReader(file));

            while ((line = reader.readLine()) != null) {
                result = Math.max(result, line.split(delimiter).length);
            }
            reader.close();
            return result;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /** Returns the columns names from the first row of the first sheet of an excel file.
     *
     * @param File excel_file
     * @return String[] header names
     */
    public static String[] getColumnsAsArray(File file) {
        String[] result = new String[0];
        try {
            Workbook book = Workbook.getWorkbook(file);
            Sheet sheet = book.getSheet(0);
            int cols = sheet.getColumns();
            result = new String[cols];
            for (int i = 0; i < cols; i++) {
                result[i] = sheet.getCell(i, 0).getContents();
            }
            book.close();
        } catch (Exception e) {
            System.out.println("Error: " + e);
            e.printStackTrace();
        }
        return result;
    }

    /** Returns the columns names from the first line of a valid text file. Assumes the header is on the first line.
     *
     * @param File text_file
     * @param String delimiter
     * @return String[] header names
     */
    public static String[] getColumnsAsArray(File file, String delimiter) {
        return FileUtilities.getColumnsAsArray(file, delimiter, 0);
    }

    /** Returns the columns names from a line of a valid text file.
     *
     * @param File text_file
     * @param String delimiter
     * @param int header_line_index starting by 0
     * @return String[] header names
     */
    public static String[] getColumnsAsArray(File file, String delimiter, int headerIndex) {
        String[] result = null;
        try {
            String line = null;
            int current = 0;
            BufferedReader reader = new BufferedReader(new FileReader(file));
            line = reader.readLine();
            while (current < headerIndex) {
                line = reader.readLine();
                current++;
            }
            if (line != null) {
                result = line.split(delimiter);
            }
            reader.close();
            return result;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /** Returns the columns names from a line.
     *
     * @param String line
     * @param String delimiter
     * @return String[] header names
     */
    public static String[] getColumnsAsArray(String line, String delimiter) {
        String[] result = null;
        if (line != null) {
            result = line.split(delimiter);
        }
        return result;
    }

    /** Returns the NAME of the file delimiter based on the first line of a valid text file.
     *
     * @param File text_file
     * @return String delimiter name
     */
    public static String getDelimiterName(File file) {
        try {
            String line = null;
            BufferedReader reader = new BufferedReader(new FileReader(file));
            line = reader.readLine();
            String result = line == null ? DELIMITER_NAMES[0] : FileUtilities.getDelimiterName(line);
            reader.close();
            return result;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return DELIMITER_NAMES[0];
    }

    /** Returns the delimiter code for a delimiter name.
     *
     * @param String name
     * @return String delimiter code
     */
    public static String getDelimiterForName(String name) {
        for (int i = 0; i < FileUtilities.DELIMITER_NAMES.length; i++) {
            if (DELIMITER_NAMES[i].equalsIgnoreCase(name)) {
                return FileUtilities.DELIMITERS[i];
            }
        }
        return FileUtilities.DELIMITERS[0];
    }

    /** Returns the delimiter name for a delimiter code.
     *
     * @param String delimiter
     * @return String delimiter name
     */
    public static String getNameForDelimiter(String delimiter) {
        for (int i = 0; i < FileUtilities.DELIMITERS.length; i++) {
            if (DELIMITERS[i].equalsIgnoreCase(delimiter)) {
                return FileUtilities.DELIMITER_NAMES[i];
            }
        }
        return FileUtilities.DELIMITER_NAMES[0];
    }

    /** Determines the delimiter from a String.
     *
     * @param String line
     * @return String delimiter
     */
    public static String getDelimiter(String line) {
        int maxTokens = 0;
        int delimiterIndex = -1;

        for (int i = 0; i < FileUtilities.DELIMITERS.length; i++) {
            String[] tokens = line.split(FileUtilities.DELIMITERS[i]);
            if (tokens.length > maxTokens) {
                maxTokens = tokens.length;
                delimiterIndex = i;
            }
        }
        return FileUtilities.DELIMITERS[delimiterIndex];
    }

    /** Determines the delimiter name from a line of a valid text file.
     *
     * @param String line
     * @return String delimiter name
     */
    public static String getDelimiterName(String line) {
        int maxTokens = 0;
        int delimiterIndex = -1;
        for (int i = 0; i < FileUtilities.DELIMITER_NAMES.length; i++) {
            String[] tokens = line.split(FileUtilities.DELIMITERS[i], -1);
            if (tokens.length > maxTokens) {
                maxTokens = tokens.length;
                delimiterIndex = i;
            }
        }
        return FileUtilities.DELIMITER_NAMES[delimiterIndex];
    }

    /** Writes a String[][] to an excel file.
     *
     * @param File excel_file
     * @param String[][] content to be written
     * @param boolean create cell labels as Column_0 ... Column_n in the first row
     */
    public static void writeExcelFileFromArray(File file, Object[][] content, boolean createHeader) {
        try {

            WritableWorkbook workbook = Workbook.createWorkbook(file);

            WritableSheet worksheet = workbook.createSheet("output", 0);



            int rows = content.length;
            int columns = content[0].length;
            int row = 0;
            TOTAL = rows * columns;

            if (createHeader) {
                row++;
                for (int column = 0; column < columns; column++) {
                    Label writeLabel = new Label(column, 0, "Column_" + column);
                    worksheet.addCell(writeLabel);
                }
            }

            for (int i = 0; i < rows; i++) {
                int writeRow = i + row;
                for (int column = 0; column < columns; column++) {
                    String result = (String) content[i][column];
                    Label writeLabel;
                    if (result == null) {
                        writeLabel = new Label(column, writeRow, "");
                    } else {
                        writeLabel = new Label(column, writeRow, result);
                    }
                    worksheet.addCell(writeLabel);
                }
                FileUtilities.printProgress((100 * ((i + 1) * columns)) / TOTAL, "Writing file...");
            }
            FileUtilities.closeProgress();
            workbook.write();
            workbook.close();
            workbook = null;
        } catch (WriteException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /** Gets the number of sheets in an excel file.
     *
     * @param File excel_file
     * @return int sheet count
     */
    public static int getSheetCount(File file) {
        int result = -1;
        Workbook book = null;
        try {
            book = Workbook.getWorkbook(file);
            result = book.getNumberOfSheets();
        } catch (Exception e) {
            System.out.println("Error getting number of sheet: " + e);
        } finally {
            if (book != null) {
                book.close();
            }
        }
        return result;
    }

    /** Gets the sheet names from an excel file.
     *
     * @param File excel_file
     * @return String[] sheetNames
     */
    public static String[] getSheetNames(File file) {
        String[] result = null;
        Workbook book = null;
        try {
            book = Workbook.getWorkbook(file);
            result = book.getSheetNames();
        } catch (Exception e) {
            System.out.println("Error getting sheetnames: " + e);
        } finally {
            if (book != null) {
                book.close();
            }
        }
        return result;
    }

    /** Gets the sheets name for the (0-based) index.
     *
     * @param File excel_file
     * @param int sheet_index
     * @return String sheetName
     */
    public static String getSheetName(File file, int index) {
        String result = null;
        Workbook book = null;

        try {
            book = Workbook.getWorkbook(file);
            if (book.getNumberOfSheets() > index) {
                result = book.getSheet(index).getName();
            }
        } catch (Exception e) {
            System.out.println("Error getting name of sheet: " + e);
        } finally {
            if (book != null) {
                book.close();
            }
        }
        return result;
    }

    /** Writes a String[][] to a sheet of an excel file.
     *
     * @param File excel_file
     * @param int sheetIndex
     * @param String sheetName
     * @param String[][] content to be written
     * @param boolean create cell labels as Column_0 ... Column_n in the first row
     */

    public static void writeExcelSheetFromArray(File file, int sheetIndex, String sheetName, Object[][] content, boolean createHeader) {

        try {
            WritableWorkbook workbook = null;
            if (file.exists()) {
                workbook = Workbook.createWorkbook(file, Workbook.getWorkbook(file));
            } else {
                workbook = Workbook.createWorkbook(file);
            }
            WritableSheet worksheet = workbook.createSheet(sheetName, sheetIndex);

            int rows = content.length;
            int columns = content[0].length;
            int row = 0;
            TOTAL = rows * columns;

            if (createHeader) {
                row++;
                for (int column = 0; column < columns; column++) {
                    Label writeLabel = new Label(column, 0, "Column_" + column);
                    worksheet.addCell(writeLabel);
                }
            }

            for (int i = 0; i < rows; i++) {
                int writeRow = i + row;
                for (int column = 0; column < columns; column++) {
                    String result = (String) content[i][column];
                    Label writeLabel;
                    if (result == null) {
                        writeLabel = new Label(column, writeRow, "");
                    } else {
                        writeLabel = new Label(column, writeRow, result);
                    }
                    worksheet.addCell(writeLabel);
                }
                FileUtilities.printProgress((100 * ((i + 1) * columns)) / TOTAL, "Writing file...");
            }
            FileUtilities.closeProgress();

            workbook.write();
            workbook.close();
            workbook = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Writes a String[][] to a text file.
     *
     * @param File text_file
     * @param String[][] content to be written
     * @param String delimiter
     * @param boolean create cell labels as Column_0 ... Column_n in the first line
     */
    public static void writeTextFileFromArray(File file, Object[][] content, String delimiter, boolean createHeader) {
        try {
            PrintStream printer = new PrintStream(new FileOutputStream(file));

            int rows = content.length;
            int columns = content[0].length;
            StringBuffer lineBuilder = new StringBuffer();

            if (createHeader) {
                for (int column = 0; column < columns; column++) {
                    lineBuilder.append("Column_" + column);
                    if (column < columns - 1) {
                        lineBuilder.append(delimiter);
                    }
                }
                printer.println(lineBuilder.toString());
                lineBuilder.delete(0, lineBuilder.length());
            }

            TOTAL = rows * columns;

            for (int i = 0; i < rows; i++) {
                for (int column = 0; column < columns; column++) {
                    String result = (String) content[i][column];
                    if (result == null) {
                        lineBuilder.append("");
                    } else {
                        lineBuilder.append(result);
                    }
                    if (column < columns - 1) {
                        lineBuilder.append(delimiter);
                    }
                }
                FileUtilities.printProgress((100 * ((i + 1) * columns)) / TOTAL, "Writing file...");
                printer.println(lineBuilder.toString());
                lineBuilder.delete(0, lineBuilder.length());
            }
            FileUtilities.closeProgress();
            lineBuilder = null;
            printer.close();
            printer = null;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /** Returns file content as a String[][] from a delimited text file.
     *
     * @param textFile
     * @param delimiter
     * @return String[][] file content
     */
    public static String[][] getTextFileContentAsArray(File file, String delimiter) {
        try {
            int rowCount = FileUtilities.getLineCount(file);
            int columnCount = FileUtilities.getColumnCount(file, delimiter);
            int totalCount = rowCount * columnCount;

            int row = 0;
            TOTAL = totalCount;
            String line = null;
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String[][] result = new String[rowCount][columnCount];

            while ((line = reader.readLine()) != null) {
                // collapse doubled line breaks
                line = line.replaceAll(FileUtilities.DOUBLE_NEWLINE_CR, FileUtilities.NEWLINE_CR);

                String[] tokens = line.split(delimiter);
                for (int tokenIndex = 0; tokenIndex < tokens.length; tokenIndex++) {
                    result[row][tokenIndex] = tokens[tokenIndex];
                }
                PROGRESS = (row + 1) * columnCount;
                row++;
                if (row % 100 == 0) {
                    FileUtilities.printProgress((100 * PROGRESS) / TOTAL, "Retrieving file content...");
                }
            }
            reader.close();
            closeProgress();
            return result;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /** Returns file content as a String[][] from a excel file.
     *
     * @param excelFile
     * @return String[][] file content
     */
    public static String[][] getExcelFileContentAsArray(File file) {
        try {
            Workbook book = Workbook.getWorkbook(file);
            Sheet sheet = book.getSheet(0);
            int rowCount = sheet.getRows();
            int columnCount = sheet.getColumns();
            int cellCount = rowCount * columnCount;
            TOTAL = cellCount;
            String[][] result = new String[rowCount][columnCount];
            for (int row = 0; row < rowCount; row++) {
                for (int column = 0; column < columnCount; column++) {
                    result[row][column] = sheet.getCell(column, row).getContents();
                }
                FileUtilities.printProgress((100 * (row + 1) * columnCount) / TOTAL, "Getting file content...");
            }
            FileUtilities.closeProgress();
            book.close();
            book = null;
            return result;
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        } catch (BiffException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /** Returns content from a sheet in an excel file as a String[][].
     *
     * @param excelFile
     * @param sheetIndex
     * @return String[][] file content
     */
    public static String[][] getExcelSheetContentAsArray(File file, int sheetIndex) {
        try {
            Workbook book = Workbook.getWorkbook(file);
            if (sheetIndex < book.getNumberOfSheets()) {
                Sheet sheet = book.getSheet(sheetIndex);
                int rowCount = sheet.getRows();
                int columnCount = sheet.getColumns();
                int cellCount = rowCount * columnCount;
                TOTAL = cellCount;
                String[][] result = new String[rowCount][columnCount];
                for (int row = 0; row < rowCount; row++) {
                    for (int column = 0; column < columnCount; column++) {
                        result[row][column] = sheet.getCell(column, row).getContents();
                    }
                    FileUtilities.printProgress((100 * (row + 1) * columnCount) / TOTAL, "Getting file content...");
                }
                FileUtilities.closeProgress();
                book.close();
                book = null;
                return result;
            }
            book.close();
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        } catch (BiffException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /** Copies a file
     *
     * @param in
     * @param out
     * @return success file if successful or null in case of error
     */
    public static File copyFile(File in, File out) throws Exception {
        try {
            FileInputStream fis = new FileInputStream(in);
            FileOutputStream fos = new FileOutputStream(out);
            byte[] buf = new byte[1024];
            int i = 0;
            while ((i = fis.read(buf)) != -1) {
                fos.write(buf, 0, i);
            }
            fis.close();
            fos.flush();
            fos.close();
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    /** Downloads a single file from an URL and stores it in the local directory.
     *
     * @param String updatePath
     * @param String updateFileName
     * @param String originalPath
     * @param String originalFileName
     * @return File successfully_downloaded_file or null
     */
    public static File downloadFile(String updatePath, String updateFileName, String originalPath, String originalFileName) {
        String updateString = updatePath + updateFileName;
        String originalString = originalPath + System.getProperty("file.separator") + originalFileName;
        return FileUtilities.downloadFile(updateString, new File(originalString));
    }

    /** Downloads a single file from an URL and stores it in the local directory.
     *
     * @param String url_file
     * @param File target_file
     * @return File successfully_downloaded_file or null
     */
    public static File downloadFile(String url_file, File target_file) {
        return FileUtilities.downloadFile(url_file, target_file.getPath());
    }

    /** Downloads a single file from an URL and stores it in the local directory.
     *
     * @param String url_file
     * @param String target_file
     * @return File successfully_downloaded_file or null
     */
    public static File downloadFile(String url_file, String target_file_path) {
        try {
            boolean update = false;
            URL url = new URL(url_file);
            File target_file = new File(target_file_path);

            URLConnection uconn = url.openConnection();

            //catch info from update server to prevent file updating if local machine has later date
            long now = System.currentTimeMillis();
            long modNew = uconn.getLastModified();
            long modOld = 0;

            if (target_file.exists()) {
                modOld = target_file.lastModified();
            } else {
                modOld = modNew - 1;
            }

            // only offer newer, non-HTML content that is at least ten seconds old
            if (modNew > modOld && modNew < (now - 10000) && !"text/html".equalsIgnoreCase(uconn.getContentType())) {
                String fileName = "file";
                int lastIndex = url_file.lastIndexOf(System.getProperty("file.separator"));
                if (lastIndex == -1) {
                    lastIndex = url_file.lastIndexOf("/");
                }
                if (lastIndex > -1) {
                    fileName = url_file.substring(lastIndex + 1);
                }
                update = (JOptionPane.showConfirmDialog(null, "A newer version of " + fileName + " is available... replace local version now?") == JOptionPane.YES_OPTION);
            }

            if (update) {
                //now download the new file...
                BufferedInputStream in = new BufferedInputStream(url.openStream());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int nBytes = 0;

                byte[] buffer = new byte[1024];
                while (true) {
                    nBytes = in.read(buffer);
                    if (nBytes < 0) {
                        break;
                    }
                    out.write(buffer, 0, nBytes);
                }

                File backup_file = null;
                if (target_file.exists()) {
                    //create backup for orig local file
                    backup_file = new File(target_file.getPath() + ".backup");
                    try {
                        if (FileUtilities.copyFile(target_file, backup_file) == null) {
                            System.out.println("Error copying file: " + backup_file);
                        }
                    } catch (Exception e) {
                        System.out.println("Error copying file: " + e);
                    }
                }
                //replace local file with the downloaded content
                FileOutputStream fos = new FileOutputStream(target_file_path);
                out.writeTo(fos);
                fos.close();
                //set local file modification time to successfully downloaded one, to prevent re-download of the newest version
                target_file.setLastModified(modNew);
                out.close();
                in.close();
                return target_file;
            }
        } catch (MalformedURLException e) {
            System.out.println("MalformedURL: " + e);
        } catch (IOException e) {
            System.out.println("IOException: " + e);
        }
        return null;
    }

    /** Downloads a set of files from an URLs and stores them in local directories.
     *
     * @param String[] localPaths
     * @param String[] localFiles
     * @param String[] remoteFiles
     * @param String[] urls
     * @return boolean successfully_updated
     */
    public static boolean getUpdatesForFiles(String[] localPaths, String[] localFiles, String[] remoteFiles, String[] urls) {
        File result = null;
        boolean update = false;
        for (int i = 0; i < remoteFiles.length; i++) {
            String local_loc = System.getProperty("user.dir") + System.getProperty("file.separator");
            if (localPaths[i] != null) {
                local_loc += System.getProperty("file.separator") + localPaths[i] + System.getProperty("file.separator");
                if (!new File(local_loc).exists()) {
                    new File(local_loc).mkdirs();
                }
            }
            for (int u = 0; u < urls.length; u++) {
                result = FileUtilities.downloadFile(urls[u] + remoteFiles[i], new File(local_loc + localFiles[i]));
                if (result != null) {
                    break;
                }
            }
            update = update || (result != null);
        }
        return update;
    }

    /** Unpacks the given gzipped file.
     *
     * @param File source
     * @param File target
     * @return File unpacked_file
     */
    public static File unGzipFile(File source, File target) {
        try {
            GZIPInputStream in = new GZIPInputStream(new FileInputStream(source));
            OutputStream out = new FileOutputStream(target);
            int len;

            byte[] buf = new byte[1024];
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            in.close();
            out.flush();
            out.close();
            return target;
        } catch (IOException e) {
            System.out.println("error unpacking file " + source.getName() + ": " + e);
            return null;
        }
    }

    /** Checks if given file is an excel file.
     *
     * @param File file
     * @return boolean correct_file_format
     */
    public static boolean isExcelFile(File file) {
        Workbook workbook = null;
        try {
            if (!file.getName().toLowerCase().endsWith(".xls")) {
                return false;
            } else {
                workbook = Workbook.getWorkbook(file);
                workbook.close();
                workbook = null;
                return true;
            }
        } catch (Exception e) {
            if (workbook != null) {
                workbook.close();
            }
            if (e instanceof PasswordException) {
                return true;
            }
            System.out.println("No excel file: " + file);
            return false;
        }
    }

    /** Unzips the given file into the target folder.
     *
     * @param File source
     * @param File target_folder
     * @return File target_folder
     */
    public static File unzipFile(File source, File target_folder) {
        try {
            ZipInputStream in = new ZipInputStream(new FileInputStream(source));
            ZipEntry zipEntry;
            String targetPath = new File(String.valueOf(target_folder)).getCanonicalPath() + File.separator;

            while ((zipEntry = in.getNextEntry()) != null) {
                File entryFile = new File(target_folder + System.getProperty("file.separator") + zipEntry.getName());
                // skip entries that would be written outside the target folder
                if (!entryFile.getCanonicalPath().startsWith(targetPath)) {
                    continue;
                }
                if (zipEntry.isDirectory()) {
                    entryFile.mkdirs();
                    continue;
                }
                entryFile.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(entryFile);
                int len;
                byte[] buf = new byte[1024];
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                out.flush();
                out.close();
            }
            in.close();
            return target_folder;
        } catch (IOException e) {
            System.out.println("error unpacking file " + source.getName() + ": " + e);
            return null;
        }
    }
}
