package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sim.SimCardProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
	/**
	 * This is the same URI ContactStore uses. putOnSim and simContents reach the provider directly
	 * and bypass the activity.
	 */
	private static final Uri SIM = Uri.parse("content://icc/adn");

	/**
	 * Runs before every test so the activity's queries and the helpers below resolve authority
	 * "icc" to SimCardProvider.
	 */
	@Before
	public void registerSim() {
		Robolectric.setupContentProvider(SimCardProvider.class, "icc");
	}

	/**
	 * Uses the provider's insert keys tag and number, the same ones ContactStore.addContact sends.
	 */
	static void putOnSim(String name, String number) {
		ContentValues values = new ContentValues();
		values.put("tag", name);
		values.put("number", number);
		RuntimeEnvironment.getApplication().getContentResolver().insert(SIM, values);
	}

	private List simContents() {
		List found = new ArrayList();
		// The provider's cursor columns are name then number, so indexes 0 and 1 read them. Rows
		// come back in insertion order, not the sorted order the list shows.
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
	static List rows(ContactsActivity activity) {
		// Counts only the children the ListView has laid out, not the adapter's items.
		ListView list = list(activity);
		List shown = new ArrayList();
		for (int i = 0; i < list.getChildCount(); i++)
			shown.add(((TextView)list.getChildAt(i).findViewById(R.id.name)).getText() + " "
					+ ((TextView)list.getChildAt(i).findViewById(R.id.number)).getText());
		return shown;
	}

	private static void idle() {
		// Lets dialog results, list reloads and toasts happen before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView list(ContactsActivity activity) {
		return (ListView)activity.findViewById(R.id.list);
	}

	private static MenuItem optionsItem(ContactsActivity activity, int id) {
		// Builds a menu from the activity's own onCreateOptionsMenu, so tests can call
		// onOptionsItemSelected with a real item and no action bar.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu.findItem(id);
	}

	/** Taps a row, checks the context menu's header, and picks the item with the given id. */
	private static void pickFromContextMenu(ContactsActivity activity, int row, String header, int id) {
		tap(list(activity), row);
		// Tapping a row is expected to open an AlertDialog titled with the contact's name.
		AlertDialog menu = (AlertDialog)ShadowDialog.getLatestDialog();
		assertEquals(header, shadowOf(menu).getTitle());
		ListView items = menu.getListView();
		// Matches items by id rather than position. If no id matches, nothing is clicked and the
		// caller's later assertions fail.
		for (int i = 0; i < items.getCount(); i++)
			if (((MenuItem)items.getAdapter().getItem(i)).getItemId() == id)
				items.performItemClick(null, i, i);
		idle();
	}

	/** Fills the shown add/edit dialog and presses one of its buttons. */
	private static void answerDialog(String name, String number, int button) {
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		((EditText)dialog.findViewById(R.id.name)).setText(name);
		((EditText)dialog.findViewById(R.id.number)).setText(number);
		// button is AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE.
		dialog.getButton(button).performClick();
		idle();
	}

	/** Long-presses a row, which starts the multi-select action mode with that row checked. */
	private static ActionMode longPress(ListView list, int row) {
		View child = list.getChildAt(row);
		// The touch point sits 10 pixels inside the row's top-left corner, so it lands on that
		// row.
		float x = child.getLeft() + 10, y = child.getTop() + 10;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the clock one second between down and up lets the long-press timeout pass, so
		// the touch counts as a long press, not a tap.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
		// ListView keeps its multi-choice action mode in the private field mChoiceActionMode,
		// which is read here by reflection.
		return (ActionMode)ReflectionHelpers.getField(list, "mChoiceActionMode");
	}

	private static void tap(ListView list, int row) {
		// Delivers the click straight to the list's item-click handling with child, position and
		// id, skipping touch dispatch.
		list.performItemClick(list.getChildAt(row), row, row);
		idle();
	}

	@Test
	public void opensWithSimContactsSortedIgnoringCase() {
		// Records go in out of order and in mixed case. The expected rows are sorted ignoring
		// case, so "Carol" comes after "bob".
		putOnSim("bob", "2");
		putOnSim("Carol", "3");
		putOnSim("alice", "1");
		ContactsActivity activity = launch(new Intent(Intent.ACTION_MAIN));

		assertEquals(List.of("alice 1", "bob 2", "Carol 3"), rows(activity));
		assertEquals("SIM Contacts [3]", activity.getTitle().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void addWritesTheSimAndCancelChangesNothing() {
		putOnSim("bob", "2");
		ContactsActivity activity = launch(new Intent(Intent.ACTION_MAIN));

		// "Al" sorts before "bob", so the new contact becomes the first row.
		activity.onOptionsItemSelected(optionsItem(activity, R.id.add_contact));
		idle();
		answerDialog("Al", "9", AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of("Al 9", "bob 2"), rows(activity));
		assertEquals("SIM Contacts [2]", activity.getTitle().toString());

		activity.onOptionsItemSelected(optionsItem(activity, R.id.add_contact));
		idle();
		answerDialog("Zed", "5", AlertDialog.BUTTON_NEGATIVE);
		// Only bob and Al remain, in insertion order, so the cancelled "Zed" was never written.
		assertEquals(List.of("bob 2", "Al 9"), simContents());
	}

	@Test
	public void editReplacesTheOldEntryOnTheSim() {
		putOnSim("alice", "1");
		putOnSim("bob", "2");
		ContactsActivity activity = launch(new Intent(Intent.ACTION_MAIN));

		// After sorting, row 1 is bob, and the edit dialog must come pre-filled with bob's name
		// and number.
		pickFromContextMenu(activity, 1, "bob", R.id.edit);
		AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
		assertEquals("bob", ((EditText)dialog.findViewById(R.id.name)).getText().toString());
		assertEquals("2", ((EditText)dialog.findViewById(R.id.number)).getText().toString());
		answerDialog("Bo", "7", AlertDialog.BUTTON_POSITIVE);

		// The provider's update replaces the record in place, so "Bo 7" keeps bob's slot after
		// alice.
		assertEquals(List.of("alice 1", "Bo 7"), simContents());
	}

	@Test
	public void deleteFromContextMenu() {
		putOnSim("alice", "1");
		putOnSim("bob", "2");
		ContactsActivity activity = launch(new Intent(Intent.ACTION_MAIN));

		pickFromContextMenu(activity, 0, "alice", R.id.delete);

		assertEquals(List.of("bob 2"), simContents());
		assertEquals(List.of("bob 2"), rows(activity));
		assertEquals("Contact deleted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void multiSelectTrimsMenuColoursRowsAndDeletesOnlyCheckedRows() {
		putOnSim("a", "1");
		putOnSim("b", "2");
		putOnSim("c", "3");
		putOnSim("d", "4");
		ContactsActivity activity = launch(new Intent(Intent.ACTION_MAIN));
		ListView list = list(activity);
		int grey = activity.getResources().getColor(R.color.very_light_grey);

		// The long press on row 0 starts the mode with one row checked.
		ActionMode mode = longPress(list, 0);
		assertEquals("1 selected", mode.getTitle().toString());
		tap(list, 1);
		assertEquals("2 selected", mode.getTitle().toString());
		// With two rows checked the mode's menu has one item. Unchecking back to one row restores
		// four items.
		assertEquals(1, mode.getMenu().size());
		// Checked rows get a very_light_grey ColorDrawable background, and unchecking row 0
		// removes it.
		assertEquals(grey, ((ColorDrawable)list.getChildAt(0).getBackground()).getColor());
		assertEquals(grey, ((ColorDrawable)list.getChildAt(1).getBackground()).getColor());
		tap(list, 0);
		assertEquals("1 selected", mode.getTitle().toString());
		assertEquals(4, mode.getMenu().size());
		assertTrue(!(list.getChildAt(0).getBackground() instanceof ColorDrawable));
		tap(list, 2);

		// At this point rows 1 and 2 (b and c) are checked. Deleting leaves a and d, and the toast
		// counts two.
		mode.getMenu().performIdentifierAction(R.id.delete, 0);
		idle();
		assertEquals(List.of("a 1", "d 4"), rows(activity));
		assertEquals("2 contacts deleted", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callActsOnTheOneCheckedRow() {
		putOnSim("a", "1");
		putOnSim("b", "2");
		ContactsActivity activity = launch(new Intent(Intent.ACTION_MAIN));
		ListView list = list(activity);

		ActionMode mode = longPress(list, 0);
		tap(list, 1);
		tap(list, 0);
		// Rows 0 and 1 were checked and then 0 was unchecked, so only b is left. Calling uses b's
		// number, giving "tel:2".
		mode.getMenu().performIdentifierAction(R.id.call, 0);

		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:2", call.getDataString());
	}

	@Test
	public void textFromContextMenu() {
		putOnSim("a", "555");
		ContactsActivity activity = launch(new Intent(Intent.ACTION_MAIN));

		// Row 0 is the only contact, "a", so the context menu's header is "a".
		pickFromContextMenu(activity, 0, "a", R.id.text);

		Intent text = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, text.getAction());
		assertEquals("sms:555", text.getDataString());
	}

	@Test
	public void searchFiltersAndHighlightsFromTheBoxAndFromIntents() {
		putOnSim("Alice", "1");
		putOnSim("bob", "2");
		putOnSim("Malik", "3");
		// Launching with ACTION_SEARCH and query "BO" filters at startup, ignoring case, leaving
		// only bob.
		ActivityController controller = Robolectric.buildActivity(ContactsActivity.class,
				new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "BO")).setup();
		ContactsActivity activity = (ContactsActivity)controller.get();
		assertEquals(List.of("bob 2"), rows(activity));

		SearchView box = (SearchView)optionsItem(activity, R.id.search_contact).getActionView();
		// "LI" lower-cases to "li", which matches "alice" at 1 and "malik" at 2. The rows keep the
		// sorted order.
		box.setQuery("LI", false);
		idle();
		assertEquals(List.of("Alice 1", "Malik 3"), rows(activity));
		Spanned name = (Spanned)((TextView)list(activity).getChildAt(0).findViewById(R.id.name)).getText();
		ForegroundColorSpan span = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
		assertEquals(activity.getResources().getColor(R.color.highlighter_color), span.getForegroundColor());
		// For Alice the span runs from start 1 to 1 + 2 = 3, the query's length added to the match
		// position.
		assertEquals(1, name.getSpanStart(span));
		assertEquals(3, name.getSpanEnd(span));
		// An empty query matches every name at position 0, so all three rows come back.
		box.setQuery("", false);
		idle();
		assertEquals(3, rows(activity).size());

		// newIntent hands a second search to the running activity. "mal" matches only Malik.
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "mal"));
		idle();
		assertEquals(List.of("Malik 3"), rows(activity));
	}
}
