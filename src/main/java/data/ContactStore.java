package data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ui.Contact;
import ui.ContactComparator;
import ui.ContactsAdapter;

/**
 * The contacts on the SIM card, read and written through the ADN provider at content://icc/adn.
 * Every change reloads the whole SIM and hands the sorted list to the adapter.
 */
public class ContactStore {
	private static final Uri SIM_URI = Uri.parse("content://icc/adn");

	private ContentResolver resolver;
	private ContactsAdapter adapter;
	private List contacts;

	public ContactStore(Context context, ContactsAdapter adapter) {
		this.resolver = context.getContentResolver();
		this.adapter = adapter;
	}

	public void load() {
		contacts = new ArrayList();
		Cursor cursor = resolver.query(SIM_URI, null, null, null, null);
		while (cursor.moveToNext())
			contacts.add(new Contact(cursor.getString(cursor.getColumnIndex("name")),
					cursor.getString(cursor.getColumnIndex("number")), 0, 0));
		cursor.close();
		Collections.sort(contacts, new ContactComparator());
		adapter.setContacts(contacts);
	}

	public void addContact(Contact contact) {
		ContentValues values = new ContentValues();
		values.put("tag", contact.getName());
		values.put("number", contact.getNumber());
		resolver.insert(SIM_URI, values);
		load();
	}

	public void updateContact(Contact oldContact, Contact newContact) {
		ContentValues values = new ContentValues();
		values.put("tag", oldContact.getName());
		values.put("number", oldContact.getNumber());
		values.put("newTag", newContact.getName());
		values.put("newNumber", newContact.getNumber());
		resolver.update(SIM_URI, values, null, null);
		load();
	}

	public void deleteContact(Contact contact) {
		delete(contact);
		load();
	}

	public void deleteContacts(List contacts) {
		for (int i = 0; i < contacts.size(); i++)
			delete((Contact)contacts.get(i));
		load();
	}

	// The ADN provider parses this where string itself and ignores selectionArgs.
	private void delete(Contact contact) {
		resolver.delete(SIM_URI, "tag='" + contact.getName() + "' AND number='" + contact.getNumber() + "'", null);
	}

	/**
	 * Shows the contacts whose name contains query, ignoring case, with the match marked. An empty
	 * query matches every name at 0, 0, so all show with nothing highlighted.
	 */
	public void search(String query) {
		List matches = new ArrayList();
		String lowerQuery = query.toLowerCase(Locale.ROOT);
		for (int i = 0; i < contacts.size(); i++) {
			Contact contact = (Contact)contacts.get(i);
			int start = contact.getName().toLowerCase(Locale.ROOT).indexOf(lowerQuery);
			if (start >= 0)
				matches.add(new Contact(contact.getName(), contact.getNumber(), start, start + query.length()));
		}
		adapter.setContacts(matches);
	}
}
