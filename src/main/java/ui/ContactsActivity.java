/*
 * Main screen that lists SIM contacts: onCreate wires a ListView to a ContactsAdapter, builds a
 * ContactStore over that adapter, starts an ad request and applies any search intent it was
 * launched with. User actions reach the store by three routes: a tap opens the per-row context
 * menu, a long-press on Honeycomb and later starts a multi-select action mode, and the options
 * menu offers search and the add dialog. The add and edit dialogs call back into addContact and
 * updateContact. store stays null until the end of onCreate, so every handler that uses it relies
 * on onCreate having run.
 */
package ui;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.f_2;
import com.penumbra.apps.SIM_Contacts_Manager.R;

import java.util.ArrayList;
import java.util.List;

import data.ContactStore;

@SuppressLint("NewApi")
public class ContactsActivity extends FragmentActivity  {
	/**
	 * Passed to the ContactStore built at the end of onCreate; the context menu and the action
	 * mode both look contacts up here by list position.
	 */
	ContactsAdapter adapter;
	ContactStore store;

	/**
	 * Only ACTION_SEARCH intents reach the store; any other action, such as a plain launch passed
	 * in from onCreate, is ignored.
	 */
	private void handleSearchIntent(Intent intent) {	
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			store.search(query);
		}
	}
	
	/**
	 * The toast count is contacts.size() read after the store call, e.g. three checked rows give
	 * "3 contacts deleted".
	 */
	private void deleteContacts(List contacts) {
		store.deleteContacts(contacts);
		Toast.makeText(this, contacts.size() + " contacts deleted", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * ACTION_CALL places the call directly instead of opening the dialer, which Android allows
	 * only with the CALL_PHONE permission.
	 */
	private void callContact(Contact contact) {
		Intent intent = new Intent(Intent.ACTION_CALL);
    	intent.setData(Uri.parse("tel:" + contact.getNumber()));
    	startActivity(intent);
	}
	
	final void textContact(Contact contact) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("sms:" + contact.getNumber()));		
		startActivity(intent);
	}
	
	/**
	 * EditContactDialog reads oldName and oldNumber twice: to prefill its fields and again on Save
	 * to name the contact being replaced.
	 */
	final void showEditDialog(Contact contact) {
    	EditContactDialog editDialog = new EditContactDialog();    	
    	Bundle args = new Bundle();    	    	
    	args.putString("oldName", contact.getName());
    	args.putString("oldNumber", contact.getNumber());
    	editDialog.setArguments(args);
    	editDialog.show(getSupportFragmentManager(), EditContactDialog.class.getName());
	}
	
	final void deleteContact(Contact contact) {
		store.deleteContact(contact);
		Toast.makeText(this, "Contact deleted", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The override calls the superclass a first, then shows R.id.adView; this is the only place in
	 * the file that changes that view's visibility.
	 */
	private AdListener createAdListener() {
		return new AdListener() {
			@Override public void a() {
				super.a();
				findViewById(R.id.adView).setVisibility(View.VISIBLE);
			}
		};
	}
	
	/**
	 * Match start and end are both 0, and 0 - 0 is not greater than 0, so
	 * ContactsAdapter.highlightMatch draws nothing for this contact.
	 */
	public void addContact(String name, String number) {		
		store.addContact(new Contact(name, number, 0, 0)); // no highlighted match
	}

	/**
	 * Both the old and the new values are wrapped as Contacts with zero match offsets before the
	 * store receives them.
	 */
	public void updateContact(String oldName, String oldNumber, String newName, String newNumber) {
		store.updateContact(new Contact(oldName, oldNumber, 0, 0), new Contact(newName, newNumber, 0, 0));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    // info.position is the tapped row's adapter position, used directly as an index into the
	    // adapter's current list.
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();    
	    Contact contact = adapter.getContact(info.position);
	    
	    switch (item.getItemId()) {
	    case R.id.call:
	    	callContact(contact);
	    	return true;
	    case R.id.text:
	    	textContact(contact);
	    	return true;
	    case R.id.edit:
	    	showEditDialog(contact);
	    	return true;
	    case R.id.delete:
	    	deleteContact(contact);
	    	return true;
	    default:
	      return super.onContextItemSelected(item);
	    }		    
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_activity);
		// The adapter is created first because ContactStore takes it as a constructor argument at
		// the end of onCreate.
		adapter = new ContactsAdapter(this);
		final ListView listView = (ListView)findViewById(R.id.list);				
		listView.setAdapter(adapter);
		
		// Modal multi-choice selection needs API 11; below that, the context menu registered
		// further down is the only per-row menu.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
			listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
				@SuppressLint("NewApi")
				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			        MenuInflater inflater = mode.getMenuInflater();
			        inflater.inflate(R.menu.contact_context_menu, menu);
			        mode.setTitle(listView.getCheckedItemCount() + " selected");
					return true;
				}

				@SuppressLint("NewApi")
				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					// Runs again each time onItemCheckedStateChanged invalidates the mode, which
					// happens only as the checked count crosses between 1 and 2.
					if (listView.getCheckedItemCount() >= 2) {
						// disable actions that always apply to one item only
						menu.removeItem(R.id.call);
						menu.removeItem(R.id.text);
						menu.removeItem(R.id.edit);
					}
					else if (menu.size() < 4) {
						// restore the full menu once single-item actions were removed
						menu.clear();
				        // The menu is cleared first so re-inflating does not add a second copy of
				        // the delete item that was never removed.
				        MenuInflater inflater = mode.getMenuInflater();
				        inflater.inflate(R.menu.contact_context_menu, menu);						
					}
					return true;
				}

				@SuppressLint("NewApi")
				@Override
				public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
					Contact tappedContact = null; // set when exactly one item is checked
					List tappedContacts = null; // set when several items are checked
					if (listView.getCheckedItemCount() == 1) {
						// The checked-positions array can keep unchecked rows as false entries, so
						// the key at the first true value is the one checked row, e.g. {2:false,
						// 5:true} gives row 5.
						tappedContact = adapter.getContact(listView.getCheckedItemPositions().keyAt(listView.getCheckedItemPositions().indexOfValue(true)));
					}
					else {
						tappedContacts = new ArrayList();
						for (int i=0; i < listView.getCheckedItemPositions().size(); i++)
							if (listView.getCheckedItemPositions().valueAt(i)) // unchecked rows stay as false entries
								tappedContacts.add(adapter.getContact(listView.getCheckedItemPositions().keyAt(i)));							
					}
								
					// Call, text and edit use tappedContact, which is set only for a single
					// checked row; onPrepareActionMode removes those items once two or more rows
					// are checked.
					switch (item.getItemId()) {
					case R.id.call:
				    	callContact(tappedContact);
				    	mode.finish();
						return true;
					case R.id.text:
				    	textContact(tappedContact);
				    	mode.finish();
						return true;
					case R.id.edit:
				    	showEditDialog(tappedContact);
				    	mode.finish();
						return true;
					case R.id.delete:						
						if (tappedContact != null)
							deleteContact(tappedContact);
						else
							deleteContacts(tappedContacts);							
						mode.finish();
						return true;
					default:
				      return false;
				    }		
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {
				}

				@Override
				public void onItemCheckedStateChanged(ActionMode mode,
						int position, long id, boolean checked) {					
					if (checked) {
						// getChildAt takes an index among the visible children, so the adapter
						// position is shifted by the first visible position, e.g. position 12 with
						// row 10 on top is child 2.
						listView.getChildAt(position - listView.getFirstVisiblePosition()).setBackgroundColor(getResources().getColor(R.color.very_light_grey));
						// Invalidating only when the count reaches 2, or falls back to 1 below,
						// switches the menu between its single-row and multi-row forms exactly at
						// that boundary.
						if (listView.getCheckedItemCount() == 2)
							mode.invalidate();
					}
					else {
						// Restores the same selector background that ContactsAdapter.getView gives
						// unchecked rows, so the row matches after it is recycled.
						listView.getChildAt(position - listView.getFirstVisiblePosition()).setBackgroundResource(R.drawable.contact_row_selector);
						if (listView.getCheckedItemCount() == 1)
							mode.invalidate();
					}
					mode.setTitle(listView.getCheckedItemCount() + " selected");
				}
			});
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  @Override 
		  public void onItemClick(AdapterView parent, View view, int position, long id) {
		        // A plain tap opens the context menu registered below for that row, so call, text,
		        // edit and delete are one tap away.
		        openContextMenu(view);
		  }
		});
		this.registerForContextMenu(listView);
		
		AdView adView = (AdView) findViewById(R.id.adView);
		adView.setAdListener(createAdListener());
		adView.a(new f_2().a());
			
		// The store is built only once the adapter is attached to the list, and it loads before
		// the launch intent is checked, so a search at launch runs after loading.
		store = new ContactStore(this, adapter);
		store.load();
		
		// Covers a launch by a search intent; searches delivered to an already running instance
		// arrive through onNewIntent.
		handleSearchIntent(getIntent());
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.contact_context_menu, menu);		
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
	    // The row's contact name becomes the menu header, so the user sees which contact the
	    // actions apply to.
	    Contact contact = adapter.getContact(info.position);
	    menu.setHeaderTitle(contact.getName());
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.contacts_activity_options_menu, menu);	    
	    // SearchView exists only from API 11; older devices reach search through
	    // onOptionsItemSelected instead.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		   	 SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
			 SearchView searchView = (SearchView) menu.findItem(R.id.search_contact).getActionView();
			 searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
			 searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {
					return false;
				}
				
				@Override
				public boolean onQueryTextChange(String newText) {
			    	// Each change of text re-runs the search, so results follow typing without a
			    	// submit; returning false on submit leaves submission to SearchView's default
			    	// handling.
			    	store.search(newText);
					return true;
				}
			 });
	    }
	    return true;
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		handleSearchIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
	    switch (item.getItemId()) {
	        case R.id.search_contact:
	        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	        		// it's handled with the SearchView
	        	}
	        	else {
	        		// Before Honeycomb the item opens the framework search dialog instead of an
	        		// inline SearchView.
	        		this.onSearchRequested();
	        	}
	            return true;
	        case R.id.add_contact:
	        	AddContactDialog dialog = new AddContactDialog();
	        	// The class name serves as the fragment tag, as showEditDialog does for the edit
	        	// dialog.
	        	dialog.show(getSupportFragmentManager(), AddContactDialog.class.getName());
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
}
