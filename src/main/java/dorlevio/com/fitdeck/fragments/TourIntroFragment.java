/*
 * Intro page of the tour, with a start button that calls changeThePage on the host FitDeckActivity
 * and a skip link that ends the tour. If onboarding is already marked complete in User
 * preferences, skipping just finishes the activity. Otherwise it marks onboarding complete and
 * opens HomeActivity before finishing. newInstance caches a single instance in a static field.
 */
package dorlevio.com.fitdeck.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import dorlevio.com.fitdeck.R;
import dorlevio.com.fitdeck.activities.FitDeckActivity;
import dorlevio.com.fitdeck.activities.HomeActivity;
import dorlevio.com.fitdeck.objects.User;

public class TourIntroFragment extends Fragment implements View.OnClickListener {

	private final static String TAG = "IntroFragment";
	
	private static TourIntroFragment sTourIntroFragment;
	
	private View v;
	
	private Button startTourButton;
	
	private TextView skipTourTextView;
	
	public static TourIntroFragment newInstance(){
		if(sTourIntroFragment == null){
			sTourIntroFragment = new TourIntroFragment();
		}
		
		return sTourIntroFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.fragment_information_intro, null);
		
		startTourButton = (Button) v.findViewById(R.id.startTourButton);
		startTourButton.setOnClickListener(this);
		
		skipTourTextView = (TextView) v.findViewById(R.id.skipTourTextView);
		skipTourTextView.setOnClickListener(this);
		
		return v;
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
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.startTourButton:
			// The cast requires this fragment to be hosted by FitDeckActivity. Any other host
			// throws ClassCastException here.
			FitDeckActivity activity = (FitDeckActivity)getActivity();
			activity.changeThePage();
			break;
		case R.id.skipTourTextView:
			// On the first skip the stored value does not match, so the flag is saved,
			// HomeActivity is started, and this activity is finished. Later skips find the match
			// and only finish.
			String preference = User.getInstance(getActivity()).retrieveSavedPreference("On Boarding Complete");
			
			if(preference.equalsIgnoreCase(getString(R.string.on_boarding_complete))){
				getActivity().finish();
			}else{
				User.getInstance(getActivity()).saveInPreferences("On Boarding Complete", getString(R.string.on_boarding_complete));
				
				Intent intent = new Intent(getActivity(), HomeActivity.class); 
				startActivity(intent);
				getActivity().finish();
			}
			break;
		}
		
	}

	
}
