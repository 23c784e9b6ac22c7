/*
 * Reads text resources line by line, preferring a copy suffixed with the device locale over the
 * plain one.
 */
package app.search;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class ResourceReader {
	private InputStreamReader reader;
	public ResourceReader(String prefix) {
		// A locale-specific resource is preferred over the default one.
		InputStream in = getClass().getResourceAsStream(
			"/res/" + prefix + "." + System.getProperty("microedition.locale"));
		if (in == null)
			in = getClass().getResourceAsStream("/res/" + prefix);
		reader = new InputStreamReader(in);
	}
	public final String readLine() {
		try {
			int b = reader.read();
			if (b == -1)
				return null;
			StringBuffer s = new StringBuffer();
			// Lines end at '\n' and any '\r' is dropped, so "a\r\n" yields "a"; end of input or
			// any read error returns null.
			while (b != -1 && b != '\n') {
				if (b != '\r')
					s.append((char) b);
				b = reader.read();
			}
			return s.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	public final void close() {
		try {
			reader.close();
		} catch (Exception e) {
		}
	}
}
