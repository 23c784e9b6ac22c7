/*
 * Runs the application: startApp builds the main form once, with four text search fields, a
 * language choice field, a country choice field and a search button. Pressing the button saves
 * every field's history, builds a web search URL from the non-empty fields and hands it to the
 * platform browser. Menu commands open the help and about screens or exit. The field classes route
 * Back and selections through focusItem to return to the form. display is static and reset to null
 * on exit, which is how startApp tells a first start from a resume.
 */
package app.search;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.midlet.MIDlet;

public class SearchMidlet extends MIDlet implements CommandListener,
	ItemCommandListener {
	static Display display = null;
	private static boolean alertShowing = false;
	/**
	 * Listeners compare these shared commands by identity, so selectCommand and
	 * selectFromListCommand are separate instances despite the same label, which lets a choice
	 * field tell its two lists apart.
	 */
	public final static Command openCommand = new Command("Open", Command.OK,
		1), listCommand = new Command("List", Command.SCREEN, 1);
	private final static Command exitCommand = new Command("Exit",
		Command.EXIT, 1);
	public final static Command historyCommand = new Command("History",
		Command.SCREEN, 1),
		selectCommand = new Command("Select", Command.OK, 1),
		selectFromListCommand = new Command("Select", Command.OK, 1),
		backCommand = new Command("Back", Command.BACK, 1),
		helpCommand = new Command("Help", Command.SCREEN, 2),
		aboutCommand = new Command("About", Command.SCREEN, 3);
	Form form;
	Image backImage;
	private SearchField[] searchFields = new SearchField[4];
	private ChoiceField languageField, countryField;
	protected void startApp() {
		// Only the first call builds the form; calls after a pause only show it again.
		if (display == null) {
			display = Display.getDisplay(this);
			form = new Form("Advanced Web Search");
			try {
				backImage = Image.createImage("/res/back.png");
				searchFields[0] = new SearchField(this,
					"THIS EXACT WORD OR PHRASE");
				// With no saved history the first field is given sample text.
				if (searchFields[0].history.size() <= 0)
					searchFields[0].textField.setString("Remote Multi Drive");
				searchFields[1] = new SearchField(this, "ALL THESE WORDS");
				searchFields[2] = new SearchField(this, "ANY OF THESE WORDS");
				searchFields[3] = new SearchField(this, "NONE OF THESE WORDS");
				languageField = new ChoiceField("Languages", "lang",
					SearchOptions.languageCodes, this);
				countryField = new ChoiceField("Countries", "reg",
					SearchOptions.countryCodes, this);
				ImageItem item = new ImageItem(null, Image.createImage("/res/search.png"),
					Item.LAYOUT_CENTER, null, Item.BUTTON);
				item.setDefaultCommand(openCommand);
				item.setItemCommandListener(this);
				form.append(item);
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure stops building the remaining fields, but the menu commands are still
				// added.
				showError(e, "Load");
			}
			form.addCommand(exitCommand);
			form.addCommand(helpCommand);
			form.addCommand(aboutCommand);
			form.setCommandListener(this);
		}
		display.setCurrent(form);
	}
	protected void pauseApp() {
	}
	/**
	 * Runs before each search, so the entered texts and choices become the most recent history
	 * entries.
	 */
	public void saveState() {
		try {
			for (int i = 0; i < searchFields.length; i++)
				searchFields[i].saveHistory();
			languageField.save();
			countryField.save();
		} catch (Exception e) {
			showError(e, "Save");
			e.printStackTrace();
		}
	}
	public void destroyApp(boolean unconditional) {
		for (int i = 0; i < searchFields.length; i++)
			searchFields[i].history.close();
		languageField.close();
		countryField.close();
	}
	public void focusItem(Item item) {
		display.setCurrent(form);
		// Focus is set in a callSerially task so it runs on the event thread after the screen
		// change instead of inside the current callback; a null item just shows the form.
		if (item != null)
			display.callSerially(new CurrentItemSetter(item));
	}
	public void commandAction(Command command, Displayable displayable) {
		if (command == exitCommand) {
			exit();
		} else if (command == backCommand) {
			focusItem(null);
		} else if (command == helpCommand) {
			InfoForm info = new InfoForm("Help",
				"By using traditional search you will get lots of unimportant results.\n"
					+ "This Advanced Web Search provide a simple and fast way to get less unimportant search results.\n"
					+ "You can use more search field at once and you can use search history for all options.\n"
					+ "History menu not visible until history is empty.\n"
					+ "On some touch screen device use long press to activate history and other menu.\n"
					+ "For more help read www.google.com/advanced_search",
				this);
			display.setCurrent(info);
		} else if (command == aboutCommand) {
			InfoForm info = new InfoForm("Advanced Web Search",
				"version 1.0\n" + "Copyright (C) Example Works Ltd\n"
					+ "~Leading Innovation~",
				this);
			display.setCurrent(info);
		}
	}
	public void exit() {
		destroyApp(true);
		notifyDestroyed();
		display = null;
	}
	/**
	 * Relies on display having been set by startApp; the alert closes after 3000 ms and the
	 * previous screen returns.
	 */
	public static synchronized void showError(Throwable t, String title) {
		if (alertShowing)
			return;
		String text = t.toString() + "\n" + t.getMessage();
		Alert alert = new Alert(title, text, null, AlertType.ERROR);
		alertShowing = true;
		alert.setTimeout(3000);
		display.setCurrent(alert);
		alertShowing = false;
	}
	public void commandAction(Command command, Item item) {
		if (command == openCommand) {
			saveState();
			StringBuffer url = new StringBuffer(512);
			url.append("https://www.google.com/search?");
			// Each non-empty field adds name=value&; for example, with only the second field
			// holding "red car" the URL ends in search?as_q=red+car&.
			String fieldValue = searchFields[0].getQuery();
			if (fieldValue.length() > 0)
				url.append("as_epq=").append(fieldValue).append("&");
			fieldValue = searchFields[1].getQuery();
			if (fieldValue.length() > 0)
				url.append("as_q=").append(fieldValue).append("&");
			fieldValue = searchFields[2].getQuery();
			if (fieldValue.length() > 0)
				url.append("as_oq=").append(fieldValue).append("&");
			fieldValue = searchFields[3].getQuery();
			if (fieldValue.length() > 0)
				url.append("as_eq=").append(fieldValue).append("&");
			fieldValue = languageField.getValue();
			if (fieldValue != null)
				url.append("lr=lang_").append(fieldValue).append("&");
			fieldValue = countryField.getValue();
			// The country parameter comes last, so it is appended without a trailing '&'.
			if (fieldValue != null)
				url.append("cr=country").append(fieldValue);
			try {
				platformRequest(url.toString());
			} catch (ConnectionNotFoundException e) {
				showError(e, "Web browser");
			}
		}
	}
}
