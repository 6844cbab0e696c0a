package sim;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SIM card (a device), as Android's ADN provider at content://icc/adn serves it:
 * the records live in memory, each a name (tag) and a number. Not named in the manifest: the phone
 * registers the real one, and the start and the tests register this one for authority "icc".
 *
 * query: columns name, number. insert: tag, number. update: tag, number of the old record and
 * newTag, newNumber. delete: the where string tag='NAME' AND number='NUMBER', parsed here;
 * selectionArgs are ignored.
 */
public class SimCardProvider extends ContentProvider {
	private static final Pattern WHERE = Pattern.compile("tag='(.*)' AND number='(.*)'");

	private final List records = new ArrayList();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(new String[] { "name", "number" });
		for (int i = 0; i < records.size(); i++)
			cursor.addRow((String[])records.get(i));
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		records.add(new String[] { values.getAsString("tag"), values.getAsString("number") });
		return Uri.withAppendedPath(uri, String.valueOf(records.size() - 1));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int index = find(values.getAsString("tag"), values.getAsString("number"));
		if (index < 0)
			return 0;
		records.set(index, new String[] { values.getAsString("newTag"), values.getAsString("newNumber") });
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Matcher where = WHERE.matcher(selection);
		if (!where.matches())
			return 0;
		int index = find(where.group(1), where.group(2));
		if (index < 0)
			return 0;
		records.remove(index);
		return 1;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private int find(String tag, String number) {
		for (int i = 0; i < records.size(); i++) {
			String[] record = (String[])records.get(i);
			if (record[0].equals(tag) && record[1].equals(number))
				return i;
		}
		return -1;
	}
}
