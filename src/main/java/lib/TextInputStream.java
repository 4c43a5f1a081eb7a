/*
 * Reads a whole UTF-8 stream into one String in the constructor, in chunks of 2000 characters,
 * strips a leading byte order mark and then hands the text out line by line. readLine treats '\r'
 * as the line end and skips one '\n' right after it, so a lone '\n' stays inside a line. Once the
 * text after the last '\r' has been returned, the next call throws EOFException, which callers use
 * to detect the end of input.
 */
package lib;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import main.GameManager;

public class TextInputStream {

    private InputStreamReader isr;

    private int lastChar = -1;
    private final static int BOM = 0xFEFF;
    private String readedFile;
    /**
     * Index where the next readLine starts; it moves past each '\r' and an optional '\n' after it.
     */
    private int currentLineStart = 0;
    private int currentLineEnd;
    private boolean isLastLine = false;

    public TextInputStream(InputStream is) throws UnsupportedEncodingException, IOException {
        
        isr = new InputStreamReader(is, "UTF-8");
        
        int chunkSize = 2000;
        readedFile = new String();
        char[] array = new char[chunkSize];
        int numberOfReadChars = 0;
        try {
            while ((numberOfReadChars = isr.read(array, 0, chunkSize)) > 0) {
                readedFile = readedFile.concat(new String(array, 0, numberOfReadChars));
            }
        } catch (Exception ex) {
            // A read error shows an error screen but keeps the text already read, so construction
            // still succeeds.
            GameManager.showErrorScreen("Exception reading: "+ex.getMessage());
        }

        // strip a UTF-8 byte order mark that was decoded as separate characters
        if (readedFile.indexOf("\u010f\u00bb\u017c") == 0 ||readedFile.indexOf(0xEFBBBF) == 0) readedFile = readedFile.substring(3, readedFile.length());
        if (readedFile.indexOf(BOM) == 0) readedFile = readedFile.substring(1, readedFile.length());
    }

    public String readLine() throws EOFException, IOException {


        // Set once the tail after the last '\r' has been returned; a file ending in "\r\n"
        // therefore yields one last empty line first.
        if (isLastLine) throw new EOFException();

        currentLineEnd = readedFile.indexOf('\r', currentLineStart);
        String line;
        if (currentLineEnd == -1 && !isLastLine){
            isLastLine = true;
            line = readedFile.substring(currentLineStart, readedFile.length());
        }
        else line = readedFile.substring(currentLineStart, currentLineEnd);
        currentLineStart = currentLineEnd;
        currentLineStart++;
        if (currentLineStart < readedFile.length() && readedFile.charAt(currentLineStart) == '\n')
            currentLineStart++;
        return line;
    }

    
    
    
    /**
     * Closes only the reader; the text is already in memory, so readLine keeps working after
     * close.
     */
    public void close() throws IOException {
        isr.close();
    }
    
}
