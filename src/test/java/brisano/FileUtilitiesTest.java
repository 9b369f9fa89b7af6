/*
 * Checks FileUtilities on files written into a TemporaryFolder that JUnit removes after each test:
 * encoding and delimiter detection, shape of text files, writing and reading text and Excel
 * tables, saving JTables, copying, gunzip and unzip. The last test serves replies from a local
 * HttpServer so that download and update checks run without outside network access. Helpers write
 * text as UTF-8 bytes.
 */
package brisano;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilitiesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Written files are expected to end their lines with the platform separator.
     */
    private static final String NL = System.lineSeparator();

    private File file(String name, byte[] content) throws IOException {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    private File file(String name, String content) throws IOException {
        return file(name, content.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void detectsEncodingFromByteOrderMark() throws IOException {
        // StandardCharsets.UTF_16 writes a byte order mark before the text; getEncoding must
        // report it, and readFile must return the text without it.
        File utf16 = file("utf16.txt", "a\tb".getBytes(StandardCharsets.UTF_16));
        assertEquals("UTF16", FileUtilities.getEncoding(utf16.getPath()));
        assertEquals("a\tb", FileUtilities.readFile(utf16.getPath()));
        File utf8 = file("utf8.txt", "\uFEFFa".getBytes(StandardCharsets.UTF_8));
        assertEquals("UTF8", FileUtilities.getEncoding(utf8.getPath()));
        File plain = file("plain.txt", "a\tb");
        // Without a byte order mark the JVM default encoding is reported.
        assertEquals(System.getProperty("file.encoding"), FileUtilities.getEncoding(plain.getPath()));
        assertEquals("a\tb", FileUtilities.readFile(plain.getPath()));
    }

    @Test
    public void findsDelimiters() throws IOException {
        File file = file("semi.txt", "a;b;c\n1;2;3\n");
        assertEquals(";", FileUtilities.getDelimiter(file));
        assertEquals("Semicolon", FileUtilities.getDelimiterName(file));
        // For a single string a comma is picked; an unknown name falls back to tab, as does an
        // empty file.
        assertEquals(",", FileUtilities.getDelimiter("a,b,c"));
        assertEquals("Tab", FileUtilities.getDelimiterName("a\tb"));
        assertEquals(",", FileUtilities.getDelimiterForName("comma"));
        assertEquals("\t", FileUtilities.getDelimiterForName("unknown"));
        assertEquals("Semicolon", FileUtilities.getNameForDelimiter(";"));
        File empty = file("empty.txt", "");
        assertEquals("\t", FileUtilities.getDelimiter(empty));
        assertEquals("Tab", FileUtilities.getDelimiterName(empty));
    }

    @Test
    public void measuresTextFiles() throws IOException {
        // The trailing newline adds no line, so two lines are counted; the column count and the
        // header come from the first line, and index 1 reads the second line.
        File file = file("shape.txt", "h1\th2\th3\na\tb\n");
        assertEquals(2, FileUtilities.getLineCount(file));
        assertEquals(3, FileUtilities.getColumnCount(file, "\t"));
        assertArrayEquals(new String[] {"h1", "h2", "h3"}, FileUtilities.getColumnsAsArray(file, "\t"));
        assertArrayEquals(new String[] {"a", "b"}, FileUtilities.getColumnsAsArray(file, "\t", 1));
        assertArrayEquals(new String[] {"x", "y"}, FileUtilities.getColumnsAsArray("x\ty", "\t"));
        // On Linux /proc/self/fd lists this process's open file descriptors; an equal count after
        // the call shows that reading the table leaves no file open.
        int open = new File("/proc/self/fd").list().length;
        // The short second row is padded with null up to the header's width.
        assertArrayEquals(new String[][] {{"h1", "h2", "h3"}, {"a", "b", null}},
            FileUtilities.getTextFileContentAsArray(file, "\t"));
        assertEquals(open, new File("/proc/self/fd").list().length);
    }

    @Test
    public void writesTextFiles() throws IOException {
        File file = new File(folder.getRoot(), "out.txt");
        // True adds a generated header row named Column_0, Column_1 and so on, and a null cell is
        // written as empty text.
        FileUtilities.writeTextFileFromArray(file, new Object[][] {{"a", null}}, ";", true);
        assertEquals("Column_0;Column_1" + NL + "a;" + NL, read(file));
    }

    @Test
    public void writesAndReadsExcelFiles() throws IOException {
        File xls = new File(folder.getRoot(), "book.xls");
        FileUtilities.writeExcelFileFromArray(xls, new Object[][] {{"h1", "h2"}, {"a", null}}, true);
        // The generated header is stored as the first row and the null cell reads back as "".
        assertArrayEquals(new String[][] {{"Column_0", "Column_1"}, {"h1", "h2"}, {"a", ""}},
            FileUtilities.getExcelFileContentAsArray(xls));
        assertArrayEquals(new String[] {"Column_0", "Column_1"}, FileUtilities.getColumnsAsArray(xls));

        // Adds sheet 1 named "second" without a header; the first sheet was named "output" by the
        // earlier write, and sheet 2 doesn't exist, so reading it gives null.
        FileUtilities.writeExcelSheetFromArray(xls, 1, "second", new Object[][] {{"x"}}, false);
        assertEquals(2, FileUtilities.getSheetCount(xls));
        assertArrayEquals(new String[] {"output", "second"}, FileUtilities.getSheetNames(xls));
        assertEquals("second", FileUtilities.getSheetName(xls, 1));
        assertArrayEquals(new String[][] {{"x"}}, FileUtilities.getExcelSheetContentAsArray(xls, 1));
        assertNull(FileUtilities.getExcelSheetContentAsArray(xls, 2));

        assertTrue(FileUtilities.isExcelFile(xls));
        assertFalse(FileUtilities.isExcelFile(file("plain.txt", "a")));
        // The file's contents decide, not its extension: text named fake.xls is rejected.
        assertFalse(FileUtilities.isExcelFile(file("fake.xls", "a")));
    }

    @Test
    public void savesJTables() throws IOException {
        JTable table = new JTable(new Object[][] {{"1", null}}, new Object[] {"A", "B"});
        File text = new File(folder.getRoot(), "table.txt");
        assertTrue(FileUtilities.saveJTableToText(table, text, ";"));
        // The column names form the first line, followed by the data, with null written as empty.
        assertTrue(read(text).startsWith("A;B" + NL + "1;"));
        File xls = new File(folder.getRoot(), "table.xls");
        assertTrue(FileUtilities.saveJTableToExcel(table, xls, "tab", 0));
        assertArrayEquals(new String[][] {{"A", "B"}, {"1", ""}}, FileUtilities.getExcelFileContentAsArray(xls));
    }

    @Test
    public void copiesAndUnpacksFiles() throws Exception {
        File source = file("source.txt", "data");
        File copy = new File(folder.getRoot(), "copy.txt");
        // Each of copyFile, unGzipFile and unzipFile returns the destination it was given.
        assertEquals(copy, FileUtilities.copyFile(source, copy));
        assertEquals("data", read(copy));

        File gz = new File(folder.getRoot(), "data.gz");
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write("zipped".getBytes(StandardCharsets.UTF_8));
        }
        File unpacked = new File(folder.getRoot(), "unpacked.txt");
        assertEquals(unpacked, FileUtilities.unGzipFile(gz, unpacked));
        assertEquals("zipped", read(unpacked));

        File zip = new File(folder.getRoot(), "data.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entries include a name that steps up to the parent and a directory entry "sub/";
            // the test expects the nested file to be created and nothing to be written next to the
            // target folder.
            for (String name : new String[] {"a.txt", "../x.txt", "sub/", "sub/b.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
            }
        }
        File target = folder.newFolder("target");
        assertEquals(target, FileUtilities.unzipFile(zip, target));
        assertEquals("a.txt", read(new File(target, "a.txt")));
        assertEquals("sub/b.txt", read(new File(target, "sub/b.txt")));
        assertFalse(new File(folder.getRoot(), "x.txt").exists());
    }

    @Test
    public void offersOnlyNewerNonHtmlDownloads() throws IOException {
        // Port 0 lets the system choose a free port on the loopback address; each context sends
        // "served" with its content type and a Last-Modified time one minute in the past.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (final String type : new String[] {"text/plain", "text/html"}) {
            // substring(5) drops "text/", giving the paths /plain and /html.
            server.createContext("/" + type.substring(5), exchange -> {
                byte[] body = "served".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.getResponseHeaders().set("Last-Modified",
                    java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(
                        java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).minusMinutes(1)));
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
        }
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            File local = file("local.txt", "local");
            // The local file was just written, so it is newer than the served copy, and no
            // download is made.
            assertNull(FileUtilities.downloadFile(base + "plain", local));
            // After the file is set back an hour the server's copy is newer, yet an HTML reply is
            // still refused and the local contents stay.
            local.setLastModified(System.currentTimeMillis() - 3600000);
            assertNull(FileUtilities.downloadFile(base + "html", local));
            assertEquals("local", read(local));
            // The folder "target" is relative to the working directory; an HTML reply yields false
            // and no update.txt appears there.
            assertFalse(FileUtilities.getUpdatesForFiles(new String[] {"target"}, new String[] {"update.txt"},
                new String[] {"html"}, new String[] {base}));
            assertFalse(new File("target", "update.txt").exists());
        } finally {
            server.stop(0);
        }
    }
}
