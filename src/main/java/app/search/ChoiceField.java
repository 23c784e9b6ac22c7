/*
 * Shows one option field on the search form as a labelled text item plus, once enough history
 * exists, a button image beside it. Picking from either list writes the chosen label into the text
 * item and returns focus to the form. A ChoiceStore supplies the labels and their recently used
 * order, and the values array passed in runs parallel to those labels and supplies the query
 * value. save must run before the history button reflects new entries, and close releases the
 * store.
 */
package app.search;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStoreException;

public final class ChoiceField implements CommandListener, ItemCommandListener {
	private ImageItem imageItem;
	private StringItem valueItem;
	private ChoiceStore store;
	private String[] values;
	private SearchMidlet owner;
	private String name;
	/**
	 * Appends two items to the owner's form in this order, so the form must exist before
	 * construction; the text starts as the stored most recent choice.
	 */
	ChoiceField(String name, String resource, String[] values,
		SearchMidlet owner) throws RecordStoreException {
		this.owner = owner;
		this.values = values;
		this.name = name;
		store = new ChoiceStore(resource, values.length);
		valueItem = new StringItem(name, store.getSelected());
		valueItem.setDefaultCommand(SearchMidlet.listCommand);
		valueItem.setItemCommandListener(this);
		valueItem.setLayout(Item.LAYOUT_LEFT);
		owner.form.append(valueItem);
		imageItem = new ImageItem(null, null, Item.LAYOUT_NEWLINE_AFTER, null,
			Item.BUTTON);
		refreshImage();
		owner.form.append(imageItem);
	}
	private void refreshImage() {
		// Shown only once at least two choices have been saved; nothing here hides it again.
		if (store.size() > 1) {
			imageItem.setImage(owner.backImage);
			imageItem.setDefaultCommand(SearchMidlet.historyCommand);
			imageItem.setItemCommandListener(this);
		}
	}
	public final void commandAction(Command command, Item item) {
		if (command == SearchMidlet.historyCommand) {
			List list = new List("Select from history", List.IMPLICIT, store
				.getOrderedChoices(), null);
			list.setSelectCommand(SearchMidlet.selectCommand);
			list.addCommand(SearchMidlet.backCommand);
			list.setCommandListener(this);
			SearchMidlet.display.setCurrent(list);
		} else if (command == SearchMidlet.listCommand) {
			List list = new List("Select " + name, List.IMPLICIT, store
				.getChoices(), null);
			SearchMidlet.display.setCurrent(list);
			list.setSelectCommand(SearchMidlet.selectFromListCommand);
			list.addCommand(SearchMidlet.backCommand);
			list.setCommandListener(this);
		}
	}
	/**
	 * The history list is indexed through the recent order and the full list by resource order, so
	 * two distinct Select commands tell them apart.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if (command == SearchMidlet.backCommand)
			owner.focusItem(valueItem);
		else if (command == SearchMidlet.selectCommand) {
			List list = (List) displayable;
			valueItem.setText(store.getOrderedChoice(list.getSelectedIndex()));
			owner.focusItem(valueItem);
		} else if (command == SearchMidlet.selectFromListCommand) {
			List list = (List) displayable;
			valueItem.setText(store.getChoices()[list.getSelectedIndex()]);
			owner.focusItem(valueItem);
		}
	}
	public final void save() throws RecordStoreException {
		store.moveToFront(valueItem.getText());
		refreshImage();
	}
	public final void close() {
		store.close();
	}
	// The first choice adds no parameter to the query.
	public final String getValue() {
		// Unmatched text also yields index 0, so it adds no parameter; otherwise, for example, the
		// label at position 3 gives values[3].
		int index = store.indexOf(valueItem.getText());
		if (index == 0)
			return null;
		else
			return values[index];
	}
}
