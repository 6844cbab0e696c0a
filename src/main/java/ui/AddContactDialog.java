/*
 * Builds an add-contact dialog from the add_contact_dialog layout: Add reads the name and number
 * fields when clicked and passes them on, and Cancel only dismisses.
 */
package ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.penumbra.apps.SIM_Contacts_Manager.R;

/**
 * Collects a name and number and hands them to ContactsActivity.addContact. The click handler
 * casts getActivity() to ContactsActivity, so it relies on that cast holding.
 */
public class AddContactDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		
		// Declared final so the anonymous Add handler can read the fields from this same inflated
		// view at click time, after the user has typed.
		final View addContactDialog = getActivity().getLayoutInflater().inflate(R.layout.add_contact_dialog, null);

		alertDialog.setView(addContactDialog)
			.setTitle("Add Contact")
			.setPositiveButton("Add", new DialogInterface.OnClickListener() {	           
	               @Override
	               public void onClick(DialogInterface d, int id) {	            	   
	            	   ((ContactsActivity)getActivity()).addContact(
	            			   ((TextView)addContactDialog.findViewById(R.id.name)).getText().toString(), 
	            			   ((TextView)addContactDialog.findViewById(R.id.number)).getText().toString());
	            	   // The text is passed as typed, with no trimming or empty check, so a blank
	            	   // field reaches addContact as an empty string.
	            	   dismiss();
	               }
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
	            	   dismiss();
				}					
			});
		
		return alertDialog.create();
	}
}
