/*
 * Wraps one free-text search box on the form, backed by a persistent history of past entries. The
 * box starts with the most recent entry, and the History command, once configured, opens a list
 * whose selection replaces the text. saveHistory stores the current text at the front of the
 * history. getQuery returns the text encoded for a URL query.
 */
package app.search;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;

public final class SearchField implements CommandListener, ItemCommandListener {
	private SearchMidlet owner;
	StringHistory history;
	TextField textField;
	/**
	 * Text is limited to 128 characters; the initial text is null when no history exists, which
	 * leaves the box empty.
	 */
	SearchField(SearchMidlet owner, String label) throws RecordStoreException {
		this.owner = owner;
		history = new StringHistory(label);
		textField = new TextField(label, history.getCurrent(), 128,
			TextField.ANY);
		textField.setLayout(Item.LAYOUT_CENTER);
		configureHistory();
		owner.form.append(textField);
	}
	// The history command is offered only once there is more than one entry.
	private void configureHistory() {
		if (history.size() > 1) {
			textField.setDefaultCommand(SearchMidlet.historyCommand);
			textField.setItemCommandListener(this);
		}
	}
	public final void commandAction(Command command, Item item) {
		if (command == SearchMidlet.historyCommand) {
			List list = new List("Select from history", List.IMPLICIT, history
				.getItems(), null);
			list.setSelectCommand(SearchMidlet.selectCommand);
			list.addCommand(SearchMidlet.backCommand);
			list.setCommandListener(this);
			SearchMidlet.display.setCurrent(list);
		}
	}
	public final void commandAction(Command command, Displayable displayable) {
		if (command == SearchMidlet.backCommand)
			owner.focusItem(textField);
		else if (command == SearchMidlet.selectCommand) {
			List list = (List) displayable;
			textField.setString(history.getItems()[list.getSelectedIndex()]);
			owner.focusItem(textField);
		}
	}
	public final void saveHistory() throws RecordStoreException {
		history.add(textField.getString());
		configureHistory();
	}
	public final String getQuery() {
		String query = textField.getString();
		// Empty text is returned at once; whitespace-only text becomes empty after trimming and
		// encoding.
		if (query.length() == 0)
			return query;
		query = query.trim();
		StringBuffer encoded = new StringBuffer(query.length());
		for (int i = 0; i < query.length(); i++) {
			char c = query.charAt(i);
			// ASCII characters other than letters, digits, space and -_.* become %XX; for example
			// '&' is 38, 38+256 gives hex 126, and substring(1) leaves "%26". Characters at or
			// above 128 pass through unencoded.
			if (c < 128 && c != ' ' && !Character.isDigit(c) && !Character.isLowerCase(c)
				&& !Character.isUpperCase(c) && "-_.*".indexOf(c) < 0)
				encoded.append('%').append(
					Integer.toHexString(c + 256).substring(1).toUpperCase());
			else
				encoded.append(c);
		}
		query = encoded.toString();
		// Spaces, kept literal above, become '+'.
		query = query.replace(' ', '+');
		return query;
	}
}
