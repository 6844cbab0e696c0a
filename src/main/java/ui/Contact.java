package ui;

/**
 * A SIM contact. matchStart and matchEnd mark the part of the name that a search highlights;
 * 0, 0 marks none.
 */
public class Contact {
	private String name;
	private String number;
	private int matchStart;
	private int matchEnd;

	public Contact(String name, String number, int matchStart, int matchEnd) {
		this.name = name;
		this.number = number;
		this.matchStart = matchStart;
		this.matchEnd = matchEnd;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public int getMatchStart() {
		return matchStart;
	}

	public int getMatchEnd() {
		return matchEnd;
	}
}
