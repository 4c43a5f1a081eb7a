/*
 * Parses a UTF-8 scenario text resource into a Vector of FrameOfScenario objects, each stored at
 * its frame id, and keeps a parallel int array of per-frame states. loadScenario reads header
 * lines and the option text lines after them through TextInputStream. It wraps the text with
 * Fonts.fontDialog to the current screen width and stores each frame at its id, leaving null gaps
 * for ids that are not declared. Any parse or read failure shows an error screen and stops
 * loading. Fonts must be initialized and GameManager.current set before loading, and the states
 * array takes its length from the loaded Vector, so create it after loading.
 */
package game;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import lib.Fonts;
import lib.TextInputStream;

import main.FrameOfScenario;
import main.GameManager;
import main.Main;

public class Scenario {
    /**
     * Indexed by frame id; slots for ids that no header declared stay null, so elementAt can
     * return null.
     */
    public static Vector scenario = null;

    /**
     * One state per slot of scenario, created by initFrameStates or lazily by setFramesStates.
     */
    public static int[] framesStates;

    public static FrameOfScenario elementAt(int i) {
        return (FrameOfScenario) scenario.elementAt(i);
    }

    public static FrameOfScenario firstElement() {
        return (FrameOfScenario) scenario.firstElement();
    }

    public static int getFramesStates(int i) {
        return framesStates[i];
    }

    /**
     * Discards any previous states; call after loadScenario so the length matches the number of
     * slots.
     */
    public static void initFrameStates() {
        framesStates = new int[scenario.size()];
    }

    public static void loadScenario() {
        loadScenario("/scenario.txt");
    }

    public static void loadScenario(String filename) {
        InputStream is = Main.currentMidlet.getClass().getResourceAsStream(filename);
        if (is == null) {
            GameManager.showErrorScreen("Scenario file missing!");
            return;
        }

        TextInputStream tis;
        try {
            tis = new TextInputStream(is);
        } catch (Throwable ex) {
            GameManager.showErrorScreen("Scenario file missing!");
            return;
        }
        if (tis == null) {
            GameManager.showErrorScreen("Scenario file missing!");
            return;
        }

        // A new Vector replaces any earlier scenario, so calling this again drops frames already
        // loaded.
        scenario = new Vector(100);

        String header = null;
        FrameOfScenario fos = null;
        try {
            // Header: frame id at 1..3, image id at 5, frame type at 6, number of options at 8,
            // head ids from 10, then the 3-digit ids of the next frames;
            // one text line follows per option

            while (true) {
                // The EOFException that readLine throws after the last line is the normal way out
                // of this loop.
                header = tis.readLine();
                if (header.length() == 0) continue;
                int id = Integer.parseInt(header.substring(1, 4));

                if (scenario.size() > id && scenario.elementAt(id) != null) {
                    GameManager.showErrorScreen("Frame " + id + " already exists!");
                    return;
                }

                // The image id is the raw char code at column 5, not a digit value; the type is
                // compared against letters below.
                int imageId = header.charAt(5);
                int type = header.charAt(6);
                int numOfOpt = header.charAt(8) - '0';
                int numOfNext = numOfOpt;
                // Example: type 'A' with digit 2 gives 4 options, 8 head ids and 8 next ids; 'C'
                // with 2 gives 2 options and 3 next ids; 'J' with 2 gives 3 options and 4 next
                // ids.
                if (type == 'A') {
                    numOfOpt += 2;
                    numOfNext = numOfOpt * 2;
                } else if (type == 'C') {
                    numOfNext++;
                } else if (type == 'J') {
                    numOfNext++;
                    numOfNext++;
                    numOfOpt++;
                }

                fos = new FrameOfScenario(id, imageId, type, numOfOpt, numOfNext);
                // Two letter codes per option, each turned into 0 for 'A', 1 for 'B' and so on.
                for (int i = 0; i < numOfOpt * 2; i++) {
                    int headerChar = header.charAt(10 + i);
                    fos.headIds[i] = headerChar - 'A';
                }
                for (int i = 0; i < numOfNext; i++) {
                    // Next ids start one column after the head ids and are 4 columns apart; with 2
                    // options they sit at columns 15-17, 19-21 and 23-25.
                    fos.nextId[i] = Integer.parseInt(header.substring(numOfOpt * 2 + 11 + i * 4, numOfOpt * 2 + 14 + i * 4));
                }

                for (int i = 0; i < numOfOpt; i++) {
                    String text = tis.readLine();

                    // Type 'I' has no '#' split: the whole line becomes player text.
                    if (type == 'I') {
                        int textWidth = GameManager.current.getWidth() - 16;
                        fos.textPlayer[i] = Fonts.fontDialog.wrapString(Fonts.fontMapper.mapString(text), textWidth, Fonts.SPLIT_CHAR_INT, Fonts.BREAK_LINE_CHAR_INT);
                    } else {
                        int textWidthSecond = GameManager.current.getWidth() - 16;
                        int textWidthFirst = textWidthSecond;
                        // For type 'A' the count already includes the two added above, so a digit
                        // of 2 or more is enough to narrow the first width.
                        if (numOfOpt > 1 && (type == 'D' || type == 'C' || type == 'J' || type == 'V') ||
                                numOfOpt > 3 && type == 'A') {

                            // leave room for the selection arrows
                            textWidthFirst = GameManager.current.getWidth() - GameManager.imgArrows.getWidth() - 12;
                        }
                        int[] textMappedFirst, textMappedSecond;
                        // The part before the first '#' goes to textPlayer and the rest to
                        // textLady; a line without '#' makes substring throw
                        // StringIndexOutOfBoundsException, which is reported below as a header
                        // error.
                        textMappedFirst = Fonts.fontMapper.mapString(text.substring(0, text.indexOf('#')));
                        textMappedSecond = Fonts.fontMapper.mapString(text.substring(text.indexOf('#') + 1));
                        fos.textPlayer[i] = Fonts.fontDialog.wrapString(textMappedFirst, textWidthFirst, Fonts.SPLIT_CHAR_INT, Fonts.BREAK_LINE_CHAR_INT);
                        fos.textLady[i] = Fonts.fontDialog.wrapString(textMappedSecond, textWidthSecond, Fonts.SPLIT_CHAR_INT, Fonts.BREAK_LINE_CHAR_INT);
                    }

                }
                // setSize pads with nulls, so a frame can be stored at any id even before lower
                // ids appear.
                if (scenario.size() < id + 1) scenario.setSize(id + 1);
                scenario.setElementAt(fos, id);

            }

        } catch (EOFException ex) {/*ok*/
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            GameManager.showErrorScreen("Can't parse some numbers at\\" + header);
            return;
        } catch (StringIndexOutOfBoundsException ex) {
            ex.printStackTrace();
            GameManager.showErrorScreen("Can't parse header at\\" + header);
            return;
        } catch (IOException ex) {
            ex.printStackTrace();
            GameManager.showErrorScreen("Can't read frame at\\" + header);
            return;

        } catch (Exception ex) {
            ex.printStackTrace();
            GameManager.showErrorScreen("Unknown error.\\" + ex.getMessage());
            return;
        } finally {
            // Runs on both the normal end and every error return, so the reader is always closed.
            try {
                tis.close();
            } catch (IOException ex) {
            }
            tis = null;
            is = null;
        }
    }

    public static void setFramesStates(int id, int value) {
        // Lazily creates the array if initFrameStates was never called, sized to the current
        // scenario.
        if(framesStates == null) framesStates = new int[scenario.size()];
        framesStates[id] = value;
    }

    public static int size() {
        return scenario.size();
    }
}
