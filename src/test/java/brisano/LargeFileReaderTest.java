/*
 * Checks LargeFileReader's readLine on UTF-8 temporary files. The expected results show "\r" and
 * "\n" each ending a line, so "\r\n" gives "two" followed by an empty line, a last line without a
 * terminator still being returned, and null once the file is used up. A 2500-character line, with
 * letters cycling from a to z, must come back whole, followed by the line after it.
 */
package brisano;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LargeFileReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LargeFileReader reader(String content) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return new LargeFileReader(file);
    }

    @Test
    public void readsEachLineInTurn() throws Exception {
        LargeFileReader reader = reader("one\ntwo\r\nthree");
        assertEquals("one", reader.readLine());
        assertEquals("two", reader.readLine());
        assertEquals("", reader.readLine());
        assertEquals("three", reader.readLine());
        assertNull(reader.readLine());
    }

    @Test
    public void readsLinesLongerThanTheBuffer() throws Exception {
        StringBuffer longLine = new StringBuffer();
        for (int i = 0; i < 2500; i++) {
            longLine.append((char) ('a' + i % 26));
        }
        LargeFileReader reader = reader(longLine + "\nend\n");
        assertEquals(longLine.toString(), reader.readLine());
        assertEquals("end", reader.readLine());
        assertNull(reader.readLine());
    }
}
