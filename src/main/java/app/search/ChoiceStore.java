/*
 * Keeps a fixed list of choice labels read from a text resource, together with a persistent
 * most-recently-used order of their indices. The constructor loads both, and getSelected and the
 * ordered accessors read them. moveToFront updates the order in memory and rewrites every record,
 * so record i+1 holds position i.
 */
package app.search;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ChoiceStore {
	private RecordStore store;
	private String[] choices;
	private int selectedIndex;
	private Vector order;
	ChoiceStore(String name, int length) throws RecordStoreException {
		choices = new String[length];
		ResourceReader reader = new ResourceReader(name);
		String line;
		int i = 0;
		while ((line = reader.readLine()) != null) {
			// Lines starting with '<' are skipped; the remaining lines must not outnumber length.
			if (line.startsWith("<"))
				continue;
			choices[i++] = line;
		}
		reader.close();
		store = RecordStore.openRecordStore(name, true);
		int size = store.getNumRecords();
		order = new Vector(size + 1);
		if (size > 0) {
			// Each record holds a choice index as a big-endian int, most recent first.
			for (i = 1; i <= size; i++) {
				byte[] data = store.getRecord(i);
				// Only the lower bytes are masked and the top byte keeps its sign, so for example
				// bytes 0,0,0,5 give 5.
				int index = (data[0] << 24) | ((data[1] & 0xFF) << 16)
					| ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
				order.addElement(new Integer(index));
			}
			selectedIndex = ((Integer) order.firstElement()).intValue();
		} else
			selectedIndex = 0;
	}
	public final String getSelected() {
		return choices[selectedIndex];
	}
	public final String[] getOrderedChoices() {
		String[] orderedChoices = new String[order.size()];
		for (int i = 0; i < order.size(); i++) {
			orderedChoices[i] = choices[((Integer) order.elementAt(i))
				.intValue()];
		}
		return orderedChoices;
	}
	public final String[] getChoices() {
		return choices;
	}
	public final String getOrderedChoice(int index) {
		return choices[((Integer) order.elementAt(index)).intValue()];
	}
	public final int indexOf(String choice) {
		for (int i = 0; i < choices.length; i++) {
			if (choices[i].equals(choice))
				return i;
		}
		// Unknown text maps to 0, the first choice.
		return 0;
	}
	public final int size() {
		return order.size();
	}
	public final void moveToFront(String choice) throws RecordStoreException {
		Integer selected = new Integer(indexOf(choice));
		// Integer equality is by value, so an earlier entry for the same index is removed and the
		// order holds no duplicates.
		order.removeElement(selected);
		order.insertElementAt(selected, 0);
		for (int i = 0; i < order.size(); i++) {
			int index = ((Integer) order.elementAt(i)).intValue();
			byte[] data = new byte[] { (byte) (index >> 24),
				(byte) (index >>> 16), (byte) (index >>> 8), (byte) index };
			// Positions beyond the current record count are appended, relying on new record ids
			// following 1..n.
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
