package brisano;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class LargeFileReader {

    int BUFFER_SIZE = 1024;
    FileReader fis;
    char[] buf;

    /**
     * If the file cannot be opened, the exception is printed and both fis and buf stay null.
     */
    public LargeFileReader(File file) {
        try {
            fis = new FileReader(file);
            buf = new char[BUFFER_SIZE];

        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    public String readLine() {
        try {
            String result = null;
            int len;
            // Each pass fills at most BUFFER_SIZE (1024) chars and read gives -1 only at end of
            // stream; len can be smaller, so only buf[0..len) is scanned.
            while((len = fis.read(buf)) != -1) {
                StringBuffer lineBuffer = new StringBuffer();
                for(int i = 0; i < len; i++) {
                    char c = buf[i];

                    switch(c) {
                        // Both '\n' and '\r' act as line ends.
                        case '\n':
                        case '\r':
                            if (lineBuffer.length() > 0) {
                                result = lineBuffer.toString();
                                lineBuffer = null;
                            } else {
                                result = "";
                            }

                            break;
                        default:
                            lineBuffer.append(c);

                            break;
                    }
                }

            }
            return null;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }


}
