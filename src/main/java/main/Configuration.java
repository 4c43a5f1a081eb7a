/*
 * Reads key=value lines from several text resources into one shared table, then copies chosen
 * values into static fields of the menu, options, help, hint, finish, logo and key-handling
 * classes. loadConfFile must run before initializeConstants or any getConf reader, because each
 * reader looks only in that table. Files are read in a fixed order, so a key repeated in a later
 * file replaces the earlier value. Read and parse failures call GameManager.showErrorScreen; the
 * int readers then return 0 and the string reader returns null, so setup carries on with those
 * values.
 */
package main;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import lib.Fonts;
import lib.TextInputStream;

import screens.FinishGameScreen;
import screens.HelpScreen;
import screens.LogoScreen;
import screens.MenuScreen;
import screens.OptionsScreen;
import screens.elements.Hint;

public class Configuration {
	public static final int DEBUG_SCREEN_1 = 0x0020;
	public static final int DEBUG_SCREEN_2 = 0x0023;
	
	/**
	 * Shared table for all loaded files. Keys are the text before the first '=' on a line and
	 * values are the text after it, both stored as String.
	 */
	private static Hashtable conf = new Hashtable();
	public static void loadConfFile() {
		// Uses the default language resource as the first file.
		loadConfFile("/lang.txt");
	}
	public static void loadConfFile(String langFile) {
		TextInputStream tis = null;
		// Starts a new table on each load, so keys from a previously loaded language file do not
		// carry over into the new one.
		conf = new Hashtable();
		// The language file comes first, so any key it shares with the later files is replaced by
		// their value.
		String[] conf_files = new String[]{
				langFile,
				"/conf.txt",
				"/about.txt",
				"/lang-independent.txt"
		};

		int i = -1;
		for (i = 0; i < conf_files.length; i++) {
			try {
				tis = new TextInputStream(Main.currentMidlet.getClass().getResourceAsStream(conf_files[i]));
				if (tis == null) {
					GameManager.showErrorScreen("Can't load conf file!");
					return;
				}
	
				String line = null;
				while ((line = tis.readLine()) != null) {
					// Splits at the first '=' only, so "A=b=c" stores key "A" with value "b=c".
					// Empty lines and lines without '=' are skipped.
					if (line.length() > 0 && line.indexOf('=') >= 0)
						conf.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=')+1));
				}
			} catch (UnsupportedEncodingException ex) {
				GameManager.showErrorScreen("Wrong encoding for reading text file!!");
			} catch (EOFException ex) {
			} catch (IOException ex) {
				GameManager.showErrorScreen("IOExeption reading text file!!");
			} catch (Exception ex) {
				GameManager.showErrorScreen("Another exceprion reading text file!!");
			} finally {
				try {
					// Closing happens in finally, so each stream is released even when reading it
					// failed and the loop moves on to the next file.
					if (tis != null) tis.close();
				} catch (IOException ex) {
				}
			}
		}
	}
	
	/**
	 * Needs loadConfFile to have run, and needs Fonts, GameManager.current and
	 * GameManager.imgArrows to be ready, because widths and heights below are derived from them.
	 */
	public static void initializeConstants() {
		MenuScreen.MENU_FIELD_HEIGHT = getConfInt("MENU_FIELD_HEIGHT");
		MenuScreen.MENU_FIELD_BORDER_COLOR = getConfInt("MENU_FIELD_BORDER_COLOR");
		MenuScreen.MENU_TEXT_MARGIN = getConfInt("MENU_TEXT_MARGIN");
		MenuScreen.MENU_ICONS_POSITION = getConfInt("MENU_ICONS_POSITION");
		MenuScreen.MENU_ANIMATION_BASE_INTERVAL = getConfInt("MENU_ANIMATION_BASE_INTERVAL");
		MenuScreen.MENU_ANIMATION_OPENING_SPEED = getConfInt("MENU_ANIMATION_OPENING_SPEED");
		MenuScreen.MENU_ANIMATION_CLOSING_SPEED = getConfInt("MENU_ANIMATION_CLOSING_SPEED");
		MenuScreen.MENU_ANIMATION_OPENING_MIN_SPEED = getConfInt("MENU_ANIMATION_OPENING_MIN_SPEED");
		MenuScreen.MENU_ICONS_WIDTH = getConfInt("MENU_ICONS_WIDTH");
		MenuScreen.MENU_ICONS_SMALL_WIDTH = getConfInt("MENU_ICONS_SMALL_WIDTH");
		MenuScreen.MENU_ARROW_MOVEMENT_SIZE = getConfInt("MENU_ARROW_MOVEMENT_SIZE");
		MenuScreen.MENU_ARROW_MOVEMENT_STEP = getConfInt("MENU_ARROW_MOVEMENT_STEP");
		
		
		// Each text is turned by the font mapper into the int-array form that the screens store.
		MenuScreen.TEXT_MENU_MAIN_START = Fonts.fontMapper.mapString(getConfString("TEXT_MENU_MAIN_START"));
		MenuScreen.TEXT_MENU_INSTRUCTIONS = Fonts.fontMapper.mapString(getConfString("TEXT_MENU_INSTRUCTIONS"));
		MenuScreen.TEXT_MENU_ABOUT = Fonts.fontMapper.mapString(getConfString("TEXT_MENU_ABOUT"));
		MenuScreen.TEXT_MENU_EXIT = Fonts.fontMapper.mapString(getConfString("TEXT_MENU_EXIT"));
		MenuScreen.TEXT_MENU_CONTINUE = Fonts.fontMapper.mapString(getConfString("TEXT_MENU_CONTINUE"));
		MenuScreen.TEXT_MENU_OPTIONS = Fonts.fontMapper.mapString(getConfString("TEXT_MENU_OPTIONS"));
		MenuScreen.TEXT_MENU_GOTO_MAIN = Fonts.fontMapper.mapString(getConfString("TEXT_MENU_GOTO_MAIN"));
		MenuScreen.TEXT_MENU_ARCADE = Fonts.fontMapper.mapString(getConfString("TEXT_MENU_ARCADE"));
		MenuScreen.TEXT_MENU_FOTO_DEBUG_1 = Fonts.fontMapper.mapString("DEBUG 1");
		MenuScreen.TEXT_MENU_FOTO_DEBUG_2 = Fonts.fontMapper.mapString("DEBUG 2");
		MenuScreen.TEXT_MUSIC_ON = Fonts.fontMapper.mapString(getConfString("TEXT_MUSIC_ON"));
		MenuScreen.TEXT_MUSIC_OFF = Fonts.fontMapper.mapString(getConfString("TEXT_MUSIC_OFF"));
		
		/* Multi Lang */
		MenuScreen.LANG_NUMBER = getConfInt("MULTI_LANG_LANG_NUMBER");
		// Language arrays are sized by the configured count and filled from keys numbered from 1.
		// For example, a count of 2 reads TEXT_MULTI_LANG1 and TEXT_MULTI_LANG2.
		MenuScreen.MENU_ITEMS_LANG_MENU = new int[MenuScreen.LANG_NUMBER][];
		MenuScreen.MENU_ITEMS_LANG_MENU_ICONS_INDEXES = new int[MenuScreen.LANG_NUMBER];//Icons
		MenuScreen.SCENARIO_FILE_NAMES = new String[MenuScreen.LANG_NUMBER];
		MenuScreen.LANG_FILE_NAMES = new String[MenuScreen.LANG_NUMBER];
		int i;
		for (i = 0; i < MenuScreen.LANG_NUMBER; i++) {
			MenuScreen.MENU_ITEMS_LANG_MENU[i] = Fonts.fontMapper.mapString(getConfString("TEXT_MULTI_LANG" + (i + 1)));
			MenuScreen.SCENARIO_FILE_NAMES[i] = getConfString("FILE_SCENARIO_LANG" + (i + 1));
			MenuScreen.LANG_FILE_NAMES[i] = getConfString("FILE_COMMON_LANG" + (i + 1));
			MenuScreen.MENU_ITEMS_LANG_MENU_ICONS_INDEXES[i] = getConfInt("MENU_ICONS_INDEX_LANG" + (i + 1));
		}

		MenuScreen.TEXT_MENU_GET_MORE_GAMES = Fonts.fontMapper.mapString(getConfString("TEXT_MENU_GET_MORE_GAMES"));
		
		// Item arrays and their ICONS_INDEXES arrays are parallel, so entry i of the text list is
		// drawn with icon index i. Reordering one needs the same change in the other.
		MenuScreen.MENU_ITEMS_MAIN = new int[][]{MenuScreen.TEXT_MENU_MAIN_START,
				MenuScreen.TEXT_MENU_OPTIONS,
				MenuScreen.TEXT_MENU_INSTRUCTIONS,
				MenuScreen.TEXT_MENU_ABOUT,
				MenuScreen.TEXT_MENU_EXIT,
		};
		MenuScreen.MENU_ITEMS_MAIN_ICONS_INDEXES = new int[]{0,
				3,
				1,
				2,
				5,
		};

		// Same as the main menu with the arcade item added in front, so every icon index moves
		// down one place behind the new first index.
		MenuScreen.MENU_ITEMS_MAIN_WITH_ARCADE = new int[][]{MenuScreen.TEXT_MENU_ARCADE,
				MenuScreen.TEXT_MENU_MAIN_START,
				MenuScreen.TEXT_MENU_OPTIONS,
				MenuScreen.TEXT_MENU_INSTRUCTIONS,
				MenuScreen.TEXT_MENU_ABOUT,
				MenuScreen.TEXT_MENU_EXIT,
		};
		MenuScreen.MENU_ITEMS_MAIN_ARCADE_ICONS_INDEXES = new int[]{6,
				0,
				3,
				1,
				2,
				5,
		};
		
		MenuScreen.MENU_ITEMS_INGAME = new int[][]{MenuScreen.TEXT_MENU_CONTINUE,
				MenuScreen.TEXT_MENU_OPTIONS,
				MenuScreen.TEXT_MENU_INSTRUCTIONS,
				MenuScreen.TEXT_MENU_ABOUT,
				MenuScreen.TEXT_MENU_GOTO_MAIN,
		};
		MenuScreen.MENU_ITEMS_INGAME_ICONS_INDEXES = new int[]{6,
				3,
				1,
				2,
				4,
		};

		// Index 0 is the off text and index 1 is the on text.
		MenuScreen.MENU_ITEMS_ENABLE_SOUND = new int[][]{MenuScreen.TEXT_MUSIC_OFF,
				MenuScreen.TEXT_MUSIC_ON,
		};
		MenuScreen.MENU_ITEMS_ENABLE_SOUND_ICONS_INDEXES = new int[]{8,
				7,
		};


		OptionsScreen.OPTION_TEXT_MUSIC = getConfString("OPTION_TEXT_MUSIC");
		OptionsScreen.OPTION_TEXT_SOUND = getConfString("OPTION_TEXT_SOUND");
		OptionsScreen.OPTION_TEXT_ENABLE_SOUND = getConfString("OPTION_TEXT_ENABLE_SOUND");
		OptionsScreen.OPTION_TEXT_OK = getConfString("OPTION_TEXT_OK");
		OptionsScreen.OPTION_TEXT_OFF = getConfString("OPTION_TEXT_OFF");
		OptionsScreen.OPTION_TEXT_YES = getConfString("OPTION_TEXT_YES");
		OptionsScreen.OPTION_TEXT_NO = getConfString("OPTION_TEXT_NO");
		
		OptionsScreen.OPTIONS_TEXTS = new String[] {OptionsScreen.OPTION_TEXT_OK,
				OptionsScreen.OPTION_TEXT_ENABLE_SOUND,
				OptionsScreen.OPTION_TEXT_MUSIC,
		};

		OptionsScreen.optionInterline = 6;
		// Worked example: 3 texts, font height 10 and interline 6 give (3*16 + 12) / 2 = 30.
		OptionsScreen.OPTIONS_FIELD_HEIGHT = (OptionsScreen.OPTIONS_TEXTS.length * (Fonts.fontMenu.getHeight() + OptionsScreen.optionInterline) + OptionsScreen.optionInterline * 2) / 2;
		
				
		HelpScreen.HELP_FIELD_HEIGHT = getConfInt("HELP_FIELD_HEIGHT");
		HelpScreen.HELP_TEXT_WIDTH = getConfInt("HELP_TEXT_WIDTH");
		HelpScreen.ABOUT_FIELD_HEIGHT = getConfInt("ABOUT_FIELD_HEIGHT");
		// Wrap width is a percentage of the screen minus half the arrow image. For example, width
		// 240, percentage 90 and arrows 20 wide give 216 - 10 = 206.
		HelpScreen.HELP_TEXT_LINES = Fonts.fontHelpPlain.wrapString(Fonts.fontMapper.mapString(getConfString("help.text")),
				GameManager.current.getWidth() * HelpScreen.HELP_TEXT_WIDTH / 100 - GameManager.imgArrows.getWidth() / 2, Fonts.SPLIT_CHAR_INT, Fonts.BREAK_LINE_CHAR_INT);
		// Lines per screen come from twice the configured height over the line pitch. For example,
		// height 60, font 12 and interline 3 give 120 / 15 = 8.
		HelpScreen.helpTextLinesOnScreen = 2 * HelpScreen.HELP_FIELD_HEIGHT / (Fonts.fontHelpPlain.getHeight() + HelpScreen.HELP_TEXT_INTERLINE);
		// Replaces the configured height with one that fits exactly those whole lines. With pitch
		// 15, 8 lines and top margin 4, the result is (120 + 8 + 1) / 2 + 1 = 65.
		HelpScreen.HELP_FIELD_HEIGHT = (((Fonts.fontHelpPlain.getHeight() + HelpScreen.HELP_TEXT_INTERLINE) * HelpScreen.helpTextLinesOnScreen) + HelpScreen.HELP_TEXT_TOP_MARGIN * 2 + 1) / 2 + 1;
		
		String aboutTextString = getConfString("ABOUT_TEXT");
		// Strip the placeholder token out of the about text
		String nameToken = "%%app-spec%%";
		// Only the first occurrence of the token is removed.
		int index = aboutTextString.indexOf(nameToken);
		if (index != -1) {
			aboutTextString = aboutTextString.substring(0, index) + aboutTextString.substring(index + nameToken.length(), aboutTextString.length());
		}
		HelpScreen.ABOUT_TEXT_LINES = Fonts.fontHelpPlain.wrapString(Fonts.fontMapper.mapString(aboutTextString),
				GameManager.current.getWidth() * HelpScreen.HELP_TEXT_WIDTH / 100 - GameManager.imgArrows.getWidth() / 2, Fonts.SPLIT_CHAR_INT, Fonts.BREAK_LINE_CHAR_INT);
		

		int hintsCount = getConfInt("HINTS_COUNT");
		Hint.HINTS_TEXTS = new int[hintsCount][];
		// Hint keys are numbered from 0, unlike the language keys, which start at 1.
		for (i = 0; i < hintsCount; i++) Hint.HINTS_TEXTS[i] = Fonts.fontMapper.mapString(getConfString("HINT_TEXT_" + i));
		
		FinishGameScreen.FINISH_FIELD_HEIGHT = getConfInt("FINISH_FIELD_HEIGHT");
		FinishGameScreen.FINISH_MARGIN = getConfInt("FINISH_MARGIN");
		FinishGameScreen.FINISH_END_TEXT = Fonts.fontMapper.mapString(getConfString("FINISH_END_TEXT"));
		
		LogoScreen.LOGO_TEXT_LOADING = Fonts.fontMapper.mapString(getConfString("LOGO_TEXT_LOADING"));
		// The press text is wrapped at 95% of the screen width, and only the first two wrapped
		// lines are kept. PRESS_2 keeps its previous value when the text fits on one line.
		int tmp_lines[][] = Fonts.fontHelpPlain.wrapString(Fonts.fontMapper.mapString(getConfString("LOGO_TEXT_PRESS")),
				GameManager.current.getWidth() * 95 / 100, Fonts.SPLIT_CHAR_INT, Fonts.BREAK_LINE_CHAR_INT);
		LogoScreen.LOGO_TEXT_PRESS = tmp_lines[0];
		if (tmp_lines.length > 1) {
			LogoScreen.LOGO_TEXT_PRESS_2 = tmp_lines[1];
		}
		// Parsed as base 16, so "FF8000" becomes 16744448.
		LogoScreen.LOGO_BAR_COLOR = getConfHex("LOGO_BAR_COLOR");
		
		LogoScreen.LOGO_BAR_WIDTH = getConfInt("LOGO_BAR_WIDTH");
		LogoScreen.LOGO_BAR_HEIGHT = getConfInt("LOGO_BAR_HEIGHT");
		LogoScreen.LOGO_BAR_POS = getConfInt("LOGO_BAR_POS");
		LogoScreen.LOGO_TEXT_POS = getConfInt("LOGO_TEXT_POS");
		
		GameManager.KEY_SOFTKEY1 = getConfInt("KEY_SOFTKEY1");
		GameManager.KEY_SOFTKEY2 = getConfInt("KEY_SOFTKEY2");
		GameManager.KEY_SOFTKEY3 = getConfInt("KEY_SOFTKEY3");
	}
	
	public static int getConfInt(Object name) {
		try {
			// A missing key yields null, which makes parseInt throw. The catch then reports the
			// key name and returns 0.
			return Integer.parseInt((String)conf.get(name));
		} catch (Exception ex) {
			GameManager.showErrorScreen("Can't read " + name);
			return 0;
		}
	}
	public static int getConfHex(Object name) {
		try {
			return Integer.parseInt((String)conf.get(name), 16);
		} catch (Exception ex) {
			GameManager.showErrorScreen("Can't read " + name);
			return 0;
		}
	}
	public static String getConfString(Object name) {
		// Returns null after showing the error screen, so callers get null for a missing key.
		String val = (String)conf.get(name);
		if (val == null) {
			GameManager.showErrorScreen("Can't read '" + name);
			return null;
		}
		return val;
	}
	public static void clear() {
		// Setting the table to null means every later read fails until loadConfFile creates a new
		// table.
		conf.clear();
		conf = null;
	}
	
}
