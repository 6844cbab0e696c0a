package ui;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
		ContactsActivityTest.putOnSim("Zoe", "555-0103");
		ContactsActivityTest.putOnSim("adam", "555-0101");
		ContactsActivityTest.putOnSim("Mia", "555-0102");
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class, launcher).setup().get();
		System.out.println(activity.getTitle());
		for (Object row : ContactsActivityTest.rows(activity))
			System.out.println(row);
	}
}
