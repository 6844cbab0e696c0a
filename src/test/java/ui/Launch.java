package ui;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.penumbra.apps.SIM_Contacts_Manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sim.SimCardProvider;

/**
 * The start: puts a few contacts on the SIM stand-in, launches ContactsActivity as the launcher
 * does and prints the screen's title and rows. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() {
		Robolectric.setupContentProvider(SimCardProvider.class, "icc");
		String[][] sim = { { "Zoe", "555-0103" }, { "adam", "555-0101" }, { "Mia", "555-0102" } };
		for (int i = 0; i < sim.length; i++) {
			ContentValues values = new ContentValues();
			values.put("tag", sim[i][0]);
			values.put("number", sim[i][1]);
			RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://icc/adn"), values);
		}
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, launcher).setup().get();
		System.out.println(activity.getTitle());
		ListView list = (ListView)activity.findViewById(R.id.list);
		for (int i = 0; i < list.getChildCount(); i++)
			System.out.println(((TextView)list.getChildAt(i).findViewById(R.id.name)).getText() + "  "
					+ ((TextView)list.getChildAt(i).findViewById(R.id.number)).getText());
	}
}
