package ui;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.penumbra.apps.SIM_Contacts_Manager.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sim.SimCardProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
	private static final Uri SIM = Uri.parse("content://icc/adn");

	@Before
	public void registerSim() {
		Robolectric.setupContentProvider(SimCardProvider.class, "icc");
	}

	private void putOnSim(String name, String number) {
		ContentValues values = new ContentValues();
		values.put("tag", name);
		values.put("number", number);
		RuntimeEnvironment.getApplication().getContentResolver().insert(SIM, values);
	}

	private List simContents() {
		List found = new ArrayList();
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(SIM, null, null, null, null);
		while (cursor.moveToNext())
			found.add(cursor.getString(0) + " " + cursor.getString(1));
		cursor.close();
		return found;
	}

	private ContactsActivity launch(Intent intent) {
		return Robolectric.buildActivity(ContactsActivity.class, intent).setup().get();
	}

	/** The rows as shown: "name number". */
	private List rows(ContactsActivity activity) {
		ListView list = (ListView)activity.findViewById(R.id.list);
		List shown = new ArrayList();
		for (int i = 0; i < list.getChildCount(); i++)
			shown.add(((TextView)list.getChildAt(i).findViewById(R.id.name)).getText() + " "
					+ ((TextView)list.getChildAt(i).findViewById(R.id.number)).getText());
		return shown;
	}

	@Test
	public void opensWithSimContactsSortedIgnoringCase() {
		putOnSim("bob", "2");
		putOnSim("Carol", "3");
		putOnSim("alice", "1");
		ContactsActivity activity = launch(new Intent(Intent.ACTION_MAIN));

		assertEquals(List.of("alice 1", "bob 2", "Carol 3"), rows(activity));
		assertEquals("SIM Contacts [3]", activity.getTitle().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
	}
}
