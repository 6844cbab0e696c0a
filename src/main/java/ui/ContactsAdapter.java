/*
 * Adapts a list of Contact objects to contact_row views for a ListView, drawing each name with an
 * optional highlighted match range and, on Honeycomb and later, colouring checked rows.
 * setContacts swaps the whole list, refreshes the list and writes the count into the title, which
 * requires the given context to be an Activity.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.penumbra.apps.SIM_Contacts_Manager.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Replaced by reference in setContacts; positions given to getContact index this list
	 * directly.
	 */
	private List contacts;
	private ForegroundColorSpan highlightSpan;
	private Context context;
	
	public ContactsAdapter(Context context) {
		super();
		
		highlightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.highlighter_color));
		contacts = new ArrayList();
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	private void highlightMatch(TextView view, Contact match) {
		Spannable spannable = (Spannable)view.getText();
		// Only a non-empty range is coloured, e.g. start 0 and end 0 from addContact leave the
		// name plain, while start 2 and end 5 colour characters 2 to 4.
		if (match.getMatchEnd() - match.getMatchStart() > 0)
			spannable.setSpan(highlightSpan, match.getMatchStart(), match.getMatchEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}
	
	public Contact getContact(int position) {
		return (Contact)contacts.get(position);
	}
	
	public void setContacts(List contacts) {
		this.contacts = contacts;
		notifyDataSetChanged();
		((Activity)context).setTitle("SIM Contacts [" + contacts.size() + "]");
	}

	@Override
	public int getCount() {
		return this.contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getContact(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.contact_row, parent, false);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // colour un/checked list view row
			// The checked state is read from the parent ListView on every call, so a recycled row
			// gets the background of its new position, not of the row it last showed.
			if (((ListView)parent).getCheckedItemPositions().get(position))
				convertView.setBackgroundColor(context.getResources().getColor(R.color.very_light_grey));
			else
				convertView.setBackgroundResource(R.drawable.contact_row_selector);
		}
		
		TextView txtName = (TextView)convertView.findViewById(R.id.name);
		txtName.setText(this.getContact(position).getName(), TextView.BufferType.SPANNABLE);				
		highlightMatch(txtName, this.getContact(position)); // TextView.setText destroys this highlight. always do last
		TextView txtNumber = (TextView)convertView.findViewById(R.id.number);
		txtNumber.setText(this.getContact(position).getNumber());
		return convertView;
	}
}
