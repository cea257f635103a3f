package unnamed;

/**
 * Reads a string piece by piece, each call continuing after the previous delimiter.
 */
public final class DelimitedReader {

	private String text;
	private int pos = 0;
	
	public DelimitedReader(String text) {
		this.text = text;
	}
	// Returns the text up to the delimiter, skipping '\n' and, if eatLinefeed is set, '\r'
	public final String readUntil(char delimiter, boolean eatLinefeed) {
		if(text == null) { return null; }
		// Once the end is reached the text is dropped, so every later call returns null.
		if(pos >= this.text.length()) { text = null; return null;}
		StringBuffer res = new StringBuffer();
		char c;
		try {
			// Running past the end throws and is caught, so a last piece without a trailing
			// delimiter is still returned.
			while(true) {
				c = text.charAt(pos++);
				if(c == delimiter) break;
				if(c == '\n') continue;
				if(eatLinefeed && c == '\r') continue;
				res.append(String.valueOf(c));
			}
		} catch(Exception e) { }
		
		return res.toString();
	}
	public final String readUntil(char delimiter) {
		return this.readUntil(delimiter, false);
	}
}
