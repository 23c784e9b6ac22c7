/*
 * Keeps a persistent list of strings, most recent first, in a record store named after the field
 * label. The constructor loads all records into memory. add moves an entry to the front and writes
 * the whole list back, so record i+1 mirrors list position i.
 */
package app.search;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class StringHistory {
	private RecordStore store;
	private Vector items;
	private String current;
	StringHistory(String name) throws RecordStoreException {
		store = RecordStore.openRecordStore(name, true);
		int size = store.getNumRecords();
		items = new Vector(size + 1);
		if (size > 0) {
			for (int i = 1; i <= size; i++) {
				byte[] data = store.getRecord(i);
				// A null record reads as an empty string; text is decoded with the platform
				// default encoding, which matches getBytes in add.
				if (data == null)
					items.addElement("");
				else
					items.addElement(new String(data));
			}
			current = (String) items.firstElement();
		} else
			current = null;
	}
	public final String getCurrent() {
		return current;
	}
	public final int size() {
		return items.size();
	}
	public final String[] getItems() {
		String[] array = new String[items.size()];
		for (int i = 0; i < items.size(); i++)
			array[i] = (String) items.elementAt(i);
		return array;
	}
	// Moves the entry to the front and rewrites all records in that order.
	public final void add(String item) throws RecordStoreException {
		// Matching is by equals, so repeating an entry moves it instead of duplicating it; empty
		// text is stored like any other.
		items.removeElement(item);
		items.insertElementAt(item, 0);
		for (int i = 0; i < items.size(); i++) {
			byte[] data = items.elementAt(i).toString().getBytes();
			if (i >= store.getNumRecords())
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(i + 1, data, 0, data.length);
		}
	}
	public final void close() {
		try {
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
