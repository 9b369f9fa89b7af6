package brisano;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class LargeFileReader {

    int BUFFER_SIZE = 1024;
    FileReader fileReader;
    char[] buf;
    int len;
    int pos;

    /**
     * If the file cannot be opened, the exception is printed and both fileReader and buf stay null, and readLine returns null.
     */
    public LargeFileReader(File file) {
        try {
            fileReader = new FileReader(file);
            buf = new char[BUFFER_SIZE];

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    public String readLine() {
        if (fileReader == null) {
            return null;
        }
        try {
            String result = null;
            StringBuffer lineBuffer = new StringBuffer();
            // Each pass fills at most BUFFER_SIZE (1024) chars and read gives -1 only at end of
            // stream; len can be smaller, so only buf[pos..len) is scanned, and pos and len are
            // kept for the next call.
            while(pos < len || (len = fileReader.read(buf, pos = 0, BUFFER_SIZE)) != -1) {
                while(pos < len) {
                    char c = buf[pos++];

                    switch(c) {
                        // Both '\n' and '\r' act as line ends.
                        case '\n':
                        case '\r':
                            if (lineBuffer.length() > 0) {
                                result = lineBuffer.toString();
                            } else {
                                result = "";
                            }

                            return result;
                        default:
                            lineBuffer.append(c);

                            break;
                    }
                }

            }
            // A last line with no line end is still returned.
            if (lineBuffer.length() > 0) {
                result = lineBuffer.toString();
            }
            return result;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }


}
