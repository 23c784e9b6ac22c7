/*
 * Drives the midlet the way a user would. start() launches it and waits for its form. press() and
 * onList() fire the commands that an item or a list carries by reaching into LCDUI internals
 * through reflection. search() presses the search button and reads back the URL that the midlet
 * asked the device to open, from a queue fed by a static listener. The tests depend on form
 * positions: 0 to 3 are text fields, 4 and 6 are the language and country choices, 5 is a history
 * item and 8 is the search button.
 */
package app.search;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

// Runs SearchMidlet in MicroEmulator's headless launcher, on memory record stores
// that are new for each test, and works it through its own commands.
public class SearchMidletTest {
	/**
	 * Prefix of the emulator message for a URL request. search() strips it to leave the bare URL.
	 */
	private static final String REQUEST = "MIDlet requests that the device handle the following URL: ";
	private static final String SEARCH = "https://www.google.com/search?";
	/**
	 * Labels of form items 0 to 3, in order. exitClosesEveryStoreAndEndsTheMidlet also uses them
	 * as record store names, one store per field.
	 */
	private static final String[] LABELS = { "THIS EXACT WORD OR PHRASE", "ALL THESE WORDS",
		"ANY OF THESE WORDS", "NONE OF THESE WORDS" };
	/**
	 * Static, so the one listener registered below feeds it in every test. Only the message text
	 * is kept.
	 */
	private static final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();
	static {
		Message.addListener((level, title, text, throwable) -> messages.add(text));
	}

	private SearchMidlet midlet;

	/**
	 * The class loader option lets the casts and the SearchMidlet statics the test reads refer to
	 * the class the emulator runs.
	 */
	private SearchMidlet start() throws Exception {
		// Cleared before launch, so a request left over from an earlier test cannot satisfy a
		// later poll.
		messages.clear();
		Headless.main(new String[] { "--usesystemclassloader", SearchMidlet.class.getName() });
		return started();
	}

	/**
	 * Also used after a restart through initMIDlet. It returns only once the form is on the
	 * display, so midlet.form is safe to read.
	 */
	private SearchMidlet started() throws Exception {
		midlet = (SearchMidlet) MIDletBridge.getCurrentMIDlet();
		await(Form.class);
		return midlet;
	}

	@After
	public void exit() {
		// exit() clears display, so a test that already exited is not exited a second time.
		if (SearchMidlet.display != null)
			midlet.exit();
	}

	/**
	 * Polls every 10 ms, 500 times, giving up after about 5 seconds. The class must match exactly,
	 * so a subclass of the requested type does not count.
	 */
	@SuppressWarnings("unchecked")
	private <T extends Displayable> T await(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			Displayable current = SearchMidlet.display.getCurrent();
			if (current != null && current.getClass() == type)
				return (T) current;
			Thread.sleep(10);
		}
		throw new AssertionError("no " + type.getSimpleName() + " on the display");
	}

	// What the select key does on a form item: its default command, if any, to its listener.
	private static Command press(Item item) throws Exception {
		// Returns null, with no listener call, when the item has no default command. The history
		// tests rely on this to show that history is not offered yet.
		Command command = (Command) hidden("defaultCommand").get(item);
		if (command != null)
			((ItemCommandListener) hidden("commandListener").get(item)).commandAction(command, item);
		return command;
	}

	/**
	 * Looked up on Item itself, so it works for every item subclass as long as the field is
	 * declared in Item.
	 */
	private static Field hidden(String name) throws Exception {
		Field field = Item.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	// Gives a command to the List that is on the display, its entries first.
	private String[] onList(Command command, int index) throws Exception {
		javax.microedition.lcdui.List list = await(javax.microedition.lcdui.List.class);
		// Entries are copied before the command runs, because the command takes the list off the
		// display.
		String[] entries = new String[list.size()];
		for (int i = 0; i < entries.length; i++)
			entries[i] = list.getString(i);
		list.setSelectedIndex(index, true);
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		listener.setAccessible(true);
		((CommandListener) listener.invoke(list)).commandAction(command, list);
		// Waiting for the form again means the caller sees the form as the command left it.
		await(Form.class);
		return entries;
	}

	private TextField field(int index) {
		return (TextField) midlet.form.get(index);
	}

	private String choice(int index) {
		return ((StringItem) midlet.form.get(index)).getText();
	}

	private String search() throws Exception {
		// Item 8's default command must be openCommand. The URL request may arrive asynchronously,
		// hence the 5-second poll.
		assertSame(SearchMidlet.openCommand, press(midlet.form.get(8)));
		String message = messages.poll(5, TimeUnit.SECONDS);
		assertNotNull("no URL was requested", message);
		assertTrue(message, message.startsWith(REQUEST));
		return message.substring(REQUEST.length());
	}

	private static String[] resource(String name) throws Exception {
		List<String> lines = new ArrayList<String>();
		// Read as UTF-8, line by line, so list entries must equal the file's lines exactly.
		BufferedReader reader = new BufferedReader(new InputStreamReader(
			SearchMidletTest.class.getResourceAsStream("/res/" + name), "UTF-8"));
		for (String line; (line = reader.readLine()) != null;)
			lines.add(line);
		return lines.toArray(new String[0]);
	}

	@Test
	public void startShowsTheFormWithItsDefaults() throws Exception {
		Form form = start().form;
		assertEquals(9, form.size());
		for (int i = 0; i < LABELS.length; i++)
			assertEquals(LABELS[i], field(i).getLabel());
		assertEquals("Remote Multi Drive", field(0).getString());
		assertEquals("Languages", form.get(4).getLabel());
		assertEquals("Any language", choice(4));
		assertEquals("Countries", form.get(6).getLabel());
		assertEquals("Any country", choice(6));
		ImageItem button = (ImageItem) form.get(8);
		assertEquals(Item.BUTTON, button.getAppearanceMode());
		assertNotNull(button.getImage());
		assertTrue(messages.isEmpty());
	}

	@Test
	public void searchBuildsTheUrlFromTheFields() throws Exception {
		start();
		// Outer spaces are trimmed, a blank field is left out, inner spaces become +, and the
		// parameters go in field order, each followed by &.
		field(0).setString("  exact phrase ");
		field(1).setString("all these");
		field(2).setString("   ");
		field(3).setString("none");
		assertEquals(SEARCH + "as_epq=exact+phrase&as_q=all+these&as_eq=none&", search());
		field(0).setString("");
		field(1).setString("");
		field(2).setString("any of these");
		field(3).setString("");
		assertEquals(SEARCH + "as_oq=any+of+these&", search());
		field(2).setString("C++ & R#1 100%");
		// + becomes %2B, & becomes %26, # becomes %23 and % becomes %25, so the text cannot break
		// the query.
		assertEquals(SEARCH + "as_oq=C%2B%2B+%26+R%231+100%25&", search());
	}

	@Test
	public void choosingALanguageAndACountrySendsTheirCodes() throws Exception {
		start();
		field(0).setString("word");
		assertSame(SearchMidlet.listCommand, press(midlet.form.get(4)));
		assertArrayEquals(resource("lang"), onList(SearchMidlet.selectFromListCommand, 20));
		assertEquals("Greek", choice(4));
		assertSame(SearchMidlet.listCommand, press(midlet.form.get(6)));
		assertArrayEquals(resource("reg"), onList(SearchMidlet.selectFromListCommand, 100));
		assertEquals("Hungary", choice(6));
		// lr is followed by & but cr ends the URL.
		assertEquals(SEARCH + "as_epq=word&lr=lang_el&cr=countryHU", search());
	}

	@Test
	public void aFieldOffersItsHistoryOnceItHoldsTwoEntries() throws Exception {
		start();
		TextField field = field(1);
		field.setString("first");
		search();
		// After a single search the field has no history command.
		assertNull(press(field));
		field.setString("second");
		search();
		assertSame(SearchMidlet.historyCommand, press(field));
		// Back leaves the field as it was.
		onList(SearchMidlet.backCommand, 1);
		assertEquals("second", field.getString());
		field.setString("third");
		search();
		field.setString("second");
		search();
		press(field);
		// Newest first: searching "second" again moves it to the front rather than listing it
		// twice.
		assertArrayEquals(new String[] { "second", "third", "first" },
			onList(SearchMidlet.selectCommand, 2));
		assertEquals("first", field.getString());
	}

	@Test
	public void aChoiceOffersItsHistoryOnceTwoChoicesWereSearched() throws Exception {
		start();
		Item history = midlet.form.get(5);
		search();
		search();
		// Two searches with the same default choice still count as one history entry.
		assertNull(press(history));
		press(midlet.form.get(4));
		onList(SearchMidlet.selectFromListCommand, 13);
		search();
		assertSame(SearchMidlet.historyCommand, press(history));
		onList(SearchMidlet.backCommand, 1);
		assertEquals("English", choice(4));
		press(midlet.form.get(4));
		onList(SearchMidlet.selectFromListCommand, 19);
		search();
		press(history);
		assertArrayEquals(new String[] { "German", "English", "Any language" },
			onList(SearchMidlet.selectCommand, 1));
		assertEquals("English", choice(4));
		// The choice taken from history is the one sent: English gives lang_en.
		assertTrue(search().endsWith("&lr=lang_en&"));
	}

	@Test
	public void historiesLastFromOneStartToTheNext() throws Exception {
		start();
		String[] texts = { "one", "two", "three", "four" };
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < texts.length; i++)
				field(i).setString(texts[i] + round);
			press(midlet.form.get(4));
			// Round 1 picks position 31 (Persian) and position 228 (United States); the restart
			// must show those last values.
			onList(SearchMidlet.selectFromListCommand, 30 + round);
			press(midlet.form.get(6));
			onList(SearchMidlet.selectFromListCommand, 227 + round);
			search();
		}
		midlet.exit();
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		started();
		for (int i = 0; i < texts.length; i++)
			assertEquals(texts[i] + 1, field(i).getString());
		assertEquals("Persian", choice(4));
		assertEquals("United States", choice(6));
		assertEquals(SEARCH + "as_epq=one1&as_q=two1&as_oq=three1&as_eq=four1&lr=lang_fa&cr=countryUS", search());
	}

	@Test
	public void helpAndAboutShowTheirInfoWithTheHomepageLink() throws Exception {
		start();
		Command[] commands = { SearchMidlet.helpCommand, SearchMidlet.aboutCommand };
		String[] headers = { "Help", "Advanced Web Search" };
		for (int i = 0; i < commands.length; i++) {
			// Each info screen has its header at item 0 and a homepage link at item 1, and back
			// must restore the very same form instance.
			midlet.commandAction(commands[i], midlet.form);
			InfoForm info = await(InfoForm.class);
			assertEquals(headers[i], info.get(0).getLabel());
			assertSame(SearchMidlet.openCommand, press(info.get(1)));
			assertEquals(REQUEST + "http://exampleworks.example", messages.poll(5, TimeUnit.SECONDS));
			midlet.commandAction(SearchMidlet.backCommand, info);
			assertSame(midlet.form, await(Form.class));
		}
	}

	@Test
	public void exitClosesEveryStoreAndEndsTheMidlet() throws Exception {
		start().exit();
		// A record store can be deleted only once it is closed.
		for (int i = 0; i < LABELS.length; i++)
			RecordStore.deleteRecordStore(LABELS[i]);
		// Deleting these too proves that exit closed them along with the four field stores.
		RecordStore.deleteRecordStore("lang");
		RecordStore.deleteRecordStore("reg");
		// exit() clears display, which the @After guard checks.
		assertNull(SearchMidlet.display);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof SearchMidlet);
	}
}
