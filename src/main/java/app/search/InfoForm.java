/*
 * Builds a simple information screen with a header text and a homepage link. Selecting the link
 * asks the platform to open the homepage in a browser, and a failure is reported through an error
 * alert. Back goes to the owner's command listener, which returns to the main form.
 */
package app.search;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

public final class InfoForm extends Form implements ItemCommandListener {
	private SearchMidlet owner;
	InfoForm(String header, String info, SearchMidlet owner) {
		super("");
		this.owner = owner;
		StringItem item = new StringItem(header, info);
		item.setLayout(Item.LAYOUT_CENTER);
		append(item);
		item = new StringItem("Homepage", "www.exampleworks.example");
		item.setLayout(Item.LAYOUT_CENTER);
		item.setDefaultCommand(SearchMidlet.openCommand);
		item.setItemCommandListener(this);
		append(item);
		addCommand(SearchMidlet.backCommand);
		setCommandListener(owner);
	}
	public final void commandAction(Command command, Item item) {
		try {
			owner.platformRequest("http://exampleworks.example");
		} catch (ConnectionNotFoundException e) {
			SearchMidlet.showError(e, "Browser");
		}
	}
}
