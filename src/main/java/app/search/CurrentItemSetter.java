package app.search;

import javax.microedition.lcdui.Item;

/**
 * Moves focus to one form item when run, so callers can queue it through Display.callSerially.
 */
final class CurrentItemSetter implements Runnable {
	private final Item item;
	CurrentItemSetter(Item item) {
		this.item = item;
	}
	public final void run() {
		SearchMidlet.display.setCurrentItem(item);
	}
}
