/*
 * Builds an Image from a resource whose image data begins at a given byte offset. createImage
 * reads the whole stream into a buffer that starts at 10000 bytes and doubles when full. It writes
 * the letters 'P', 'N', 'G' at offset+1 to offset+3 and decodes from offset to the end.
 */
package lib;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

import main.Main;

public class ImageDescriptor {
    public static Image createImage(String resourceName, int offset) {
        InputStream in = Main.currentMidlet.getClass().getResourceAsStream (resourceName);
        byte[] out = new byte[10000];
        int counter = 0;
        Image tmp = null;
        try {
            int chr;
            while((chr = in.read ()) >= 0) {
                if (counter == out.length) {
                    byte[] larger = new byte[out.length * 2];
                    System.arraycopy(out, 0, larger, 0, counter);
                    out = larger;
                }
                out [counter++] = (byte) chr;
            }
            in.close();
            out [offset + 1] = 'P';
            out [offset + 2] = 'N';
            out [offset + 3] = 'G';

            System.out.println(("Counter="+counter));
            tmp = Image.createImage(out, offset, counter - offset);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return tmp;
    }
}
