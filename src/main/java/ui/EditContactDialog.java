/*
 * Edit-contact dialog that reuses the add-contact layout, prefills it from the oldName and
 * oldNumber arguments set by ContactsActivity.showEditDialog, and on Save passes both the old and
 * the edited values to ContactsActivity.updateContact.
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

public class EditContactDialog extends DialogFragment {	

	/**
	 * A missing key makes Bundle.getString return null, which a TextView shows as empty text.
	 */
	private void fillFields(View contactDialog, Bundle contact) {
		((TextView)contactDialog.findViewById(R.id.name)).setText(contact.getString("oldName"));
		((TextView)contactDialog.findViewById(R.id.number)).setText(contact.getString("oldNumber"));		
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		
		final View addContactDialog = getActivity().getLayoutInflater().inflate(R.layout.add_contact_dialog, null);
		// Needs the arguments to be set, as showEditDialog does; a null bundle would fail inside
		// fillFields.
		fillFields(addContactDialog, getArguments());

		// The local name addContactDialog refers to the inflated view and is final so the Save
		// handler can read the edited fields.
		alertDialog.setView(addContactDialog)
			.setTitle("Edit Contact")
			.setPositiveButton("Save", new DialogInterface.OnClickListener() {	           
	               // The old values are read from getArguments() again, not from the fields, so they still
	               // match the stored contact after the user edits both fields.
	               @Override
	               public void onClick(DialogInterface d, int id) {
	            	   ((ContactsActivity)getActivity()).updateContact(getArguments().getString("oldName"), 
	            			   getArguments().getString("oldNumber"),
	            			   ((TextView)addContactDialog.findViewById(R.id.name)).getText().toString(), 
	            			   ((TextView)addContactDialog.findViewById(R.id.number)).getText().toString());
	            	   dismiss();
	               }
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
	            	   // Cancel leaves the stored contact unchanged; only Save calls
	            	   // updateContact.
	            	   dismiss();
				}					
			});
				
		return alertDialog.create();
	}
}
