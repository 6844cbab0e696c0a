/*
 * Orders Contact objects by name, ignoring case; compare casts both arguments, so non-Contact
 * elements throw ClassCastException.
 */
package ui;

import java.util.Comparator;

public class ContactComparator implements Comparator {
  	public int compareByName(Contact contact1, Contact contact2) {
  		return contact1.getName().compareToIgnoreCase(contact2.getName());
  	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByName((Contact)arg0, (Contact)arg1);
	}  	
}
