/*
 * Shows a settings list built from a string array and turns a tapped row into navigation.
 * Depending on the title, it launches FitDeckActivity on the about or tour page, opens an email
 * chooser, swaps in the instructions fragment, or finishes the activity. The same array supplies
 * both the rows and the lookup in onListItemClick, so a position maps back to its title. One
 * instance is shared through a static field returned by newInstance.
 */
package dorlevio.com.fitdeck.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import dorlevio.com.fitdeck.R;
import dorlevio.com.fitdeck.activities.FitDeckActivity;
import dorlevio.com.fitdeck.activities.SettingsActivity;
import dorlevio.com.fitdeck.objects.ListItem;
import dorlevio.com.fitdeck.objects.User;

import java.util.ArrayList;

public class SettingsFragment extends ListFragment {

	private static final String[] EMAIL = { "support@company.example" };
	
	private static final String TAG = "SettingsFragment";
	
	/**
	 * Cached by newInstance, which returns the same fragment on every call after the first.
	 */
	private static SettingsFragment sSettingsFragment;
	
	private SettingsAdapter mSettingsAdapter;
	
	
	public SettingsFragment(){}
	
	public static SettingsFragment newInstance() {
		if(sSettingsFragment == null){
			sSettingsFragment = new SettingsFragment();
		}
		return sSettingsFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The adapter is built once, in onCreate, from the title array and uses getActivity() as
		// its context.
		mSettingsAdapter = new SettingsAdapter(getListItems());
		setListAdapter(mSettingsAdapter);
		
	}	
	
	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		redirectUserBasedOnSelection(position);
		
	}
	
	
	
	private ArrayList<ListItem> getListItems(){
		ArrayList<ListItem> listItems = new ArrayList<ListItem>();
		
		String [] settingsTitles = getResources().getStringArray(R.array.settings_title_array);
		
		for(int i = 0; i < settingsTitles.length; i++){
			ListItem item = new ListItem(settingsTitles[i], getActivity());
			listItems.add(item);
		}
		
		return listItems;
	}

	/**
	 * Re-reads settings_title_array instead of asking the adapter. This stays in step because
	 * getListItems built the rows from the same array in the same order, so position 2 maps to the
	 * third title.
	 */
	private String getSelectedItem(int position){
		String selectedItem = "";

		String [] settingsTitles = getResources().getStringArray(R.array.settings_title_array);
		
		selectedItem = settingsTitles[position];
		
		return selectedItem;
	}
	
	
	
	/**
	 * Each check is a separate if that compares the title case-insensitively to a string resource.
	 * A title matching none does nothing, and a title equal to two resources would trigger both
	 * actions.
	 */
	private void redirectUserBasedOnSelection(int position){
		String selectedItem = getSelectedItem(position);
		
		if(selectedItem.equalsIgnoreCase(getString(R.string.about))){
			Intent intent = new Intent(getActivity(), FitDeckActivity.class);
			intent.putExtra("View The Deck", getString(R.string.about));
			startActivity(intent);
		}
		if(selectedItem.equalsIgnoreCase(getString(R.string.refer_a_friend))){
			// A one-element recipient array holding an empty string, so the referral mail starts
			// with an empty recipient entry.
			String [] email = new String [1];
			email[0] = "";
			callEmailDialog(email, getResources().getString(R.string.download_free_fitdeck_app));
		}
		if(selectedItem.equalsIgnoreCase(getString(R.string.information))){
			// Records the information choice under "Deck or Instructions" before swapping in the
			// instructions fragment.
			User.getInstance(getActivity()).saveInPreferences("Deck or Instructions", getString(R.string.go_to_information));
			replaceTheFragment(InstructionsFragment.newInstance());
		}
		if(selectedItem.equalsIgnoreCase(getString(R.string.support))){
			// Support mail goes to the fixed EMAIL recipients with an empty subject.
			callEmailDialog(EMAIL, "");
		}
		if(selectedItem.equalsIgnoreCase(getString(R.string.tour))){
			Intent intent = new Intent(getActivity(), FitDeckActivity.class);
			intent.putExtra("View The Deck", getString(R.string.go_to_tour));
			startActivity(intent);
		}
		if(selectedItem.equalsIgnoreCase(getString(R.string.start_workout))){
			getActivity().finish();
		}
	}
	
	/**
	 * The second setType replaces "text/plain", so the intent is sent as message/rfc822. The
	 * chooser titled "Send mail" lets the user pick a handler, and the body is a store link placed
	 * after blank lines.
	 */
	private void callEmailDialog(String[] recipientAddressArray, String subject){
		Intent intent = new Intent(Intent.ACTION_SEND);
		
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_EMAIL, recipientAddressArray);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, "\n\n\nhttps://play.google.com/store/apps/details?id=dorlevio.com.fitdeck");
		intent.setType("message/rfc822");
		
		getActivity().startActivity(Intent.createChooser(intent, "Send mail"));
	}
	
	private void replaceTheFragment(Fragment fragment){
		FragmentManager fm = getActivity().getSupportFragmentManager();
		// addToBackStack lets the back button undo the replacement. SettingsActivity's static
		// count is incremented once for each entry pushed here.
		fm.beginTransaction().replace(R.id.home_container, fragment).addToBackStack(null).commit();
		SettingsActivity.incrementStackCount();
	}
	
	
	
	
	
	/**
	 * The resource id 0 passed to super is not used, because getView inflates
	 * list_fragment_settings itself. Recycled rows reuse convertView and only have their title
	 * reset.
	 */
	private class SettingsAdapter extends ArrayAdapter<ListItem> {

		public SettingsAdapter(ArrayList<ListItem> listItems) {
			super(getActivity(), 0, listItems);
		}
		
		public View getView(int position, View convertView, ViewGroup parent){
			if(convertView == null){
				convertView = getActivity().getLayoutInflater().inflate(R.layout.list_fragment_settings, null);
			}
			
			ListItem listItem = getItem(position);
			
			TextView titleTextView = (TextView) convertView.findViewById(R.id.settingsListTitleTextView);
			titleTextView.setText(listItem.getTitle());

			return convertView;
		}
	}
	
	
}
