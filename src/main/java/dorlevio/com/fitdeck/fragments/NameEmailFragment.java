/*
 * Collects a name and email during onboarding, checks them against regex strings, and once the
 * user accepts a workout disclaimer, registers them with a remote user API and moves on to the
 * tour. Control runs from the join button through validateInputFields to WorkoutDisclaimerDialog,
 * whose answer comes back in onActivityResult. An accepted answer starts HttpAsyncTaskPOST, whose
 * onPostExecute starts HttpAsyncTaskGET to check that the email is now registered. The name, email
 * and opt_in fields are set on the UI thread before the POST, and both tasks read them before they
 * are saved to User preferences. Widgets are bound in onResume and cleared in onPause, so click
 * handling relies on the fragment being resumed.
 */
package dorlevio.com.fitdeck.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import dorlevio.com.fitdeck.R;
import dorlevio.com.fitdeck.activities.FitDeckActivity;
import dorlevio.com.fitdeck.dialogs.SkipOnBoardDialog;
import dorlevio.com.fitdeck.dialogs.WorkoutDisclaimerDialog;
import dorlevio.com.fitdeck.objects.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NameEmailFragment extends Fragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private static final String TAG = "NameEmailFragment";

	/**
	 * Passed to setTargetFragment so the disclaimer dialog's result reaches onActivityResult here,
	 * which only acts when the request code matches this value.
	 */
	private static final int REQUEST_CODE = 0;
	
	private LinearLayout layout;
	private Button joinButton, skipButton;
	private EditText nameEditText, emailEditText;
	private CheckBox mailingCheckBox;
	
	/**
	 * Form state shared with the background tasks. opt_in holds "1" or "0" as a string because it
	 * is posted as a form value, and email and name are the trimmed inputs captured at validation.
	 */
	private String opt_in, email, name;
	
	/**
	 * One progress dialog serves the whole join. The POST task's onPreExecute shows it, and the
	 * GET task's onPostExecute dismisses it on either outcome.
	 */
	private ProgressDialog dialog;
	
	private View v;
	
	private User user;
	
	public NameEmailFragment(){}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		user = User.getInstance(getActivity());
		
		v = inflater.inflate(R.layout.fragment_name_email, null);
		
		// Opt-in starts as "1" and changes only when the checkbox listener fires, so an untouched
		// checkbox posts "1".
		opt_in = "1";
		
		dialog = new ProgressDialog(getActivity());
		
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Views are looked up again on every resume because onPause clears the references. The
		// listeners for the checkbox, the layout and both buttons are attached at the same time.
		defineWidgets(v);
		
	}
	
	@Override
	public void onPause() {
		super.onPause();

		nullifyWidgets();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Tapping the background layout dismisses the soft keyboard.
		case R.id.nameEmailFragmentLinearLayout:
			hideTheKeyBoard();
			break;

		case R.id.onBoardingJoinNowButton:
			validateInputFields();
			break;
		
		case R.id.onBoardingSkipButton:
			callSkipOnBoardDialog();
			break;
		}

	}

	
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch(buttonView.getId()){
		case R.id.onBoardingMailingListCheckBox:
			if(isChecked){
				opt_in = "1";
			} else { //isn't checked
				opt_in = "0";
			}
			break;
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The disclaimer dialog returns its choice as the "agree_to_terms" string extra. A non-OK
		// result or a different request code is ignored.
		if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE){
			String agreeOrDisagree = data.getStringExtra("agree_to_terms");
			goBackToSplashOrGoToViewPager(agreeOrDisagree);
		}
		
	}
	


	private void defineWidgets(View v){
		layout = (LinearLayout) v.findViewById(R.id.nameEmailFragmentLinearLayout);
		nameEditText = (EditText) v.findViewById(R.id.onBoardingNameEditText);
		emailEditText = (EditText) v.findViewById(R.id.onBoardingEmailText);
		mailingCheckBox = (CheckBox) v.findViewById(R.id.onBoardingMailingListCheckBox);
		mailingCheckBox.setOnCheckedChangeListener(this);
		layout.setOnClickListener(this);
		joinButton = (Button) v.findViewById(R.id.onBoardingJoinNowButton);
		joinButton.setOnClickListener(this);
		skipButton = (Button) v.findViewById(R.id.onBoardingSkipButton);
		skipButton.setOnClickListener(this);		
	}
	
	/**
	 * Runs on pause. defineWidgets rebinds the cleared fields on the next resume, so they are
	 * non-null only while the fragment is resumed.
	 */
	private void nullifyWidgets(){
		nameEditText = null;
		emailEditText = null;
		mailingCheckBox = null;
		joinButton = null;
	}
	
	/**
	 * Both regex checks run on the raw text, while the stored email and name are trimmed copies.
	 * The name is checked first, so when both fields fail only "Please enter a valid name." is
	 * shown.
	 */
	private void validateInputFields(){
		boolean isValidName = user.regexOK(nameEditText.getText().toString(),
				getString(R.string.name_regex));
		boolean isValidEmail = user.regexOK(emailEditText.getText().toString(),
				getString(R.string.email_regex));
		
		email = emailEditText.getText().toString().trim();

		name = nameEditText.getText().toString().trim();
		
		if (isValidName) {
			if (isValidEmail) {
				// The disclaimer opens only when both checks pass. The keyboard is then hidden
				// using joinButton's window token.
				callWorkoutDisclaimerDialog();
				hideTheKeyBoard();
			} else {
				Toast.makeText(getActivity(), "Please enter a valid email.",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), "Please enter a valid name.",
					Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private void callWorkoutDisclaimerDialog(){
		FragmentManager fm = getActivity().getSupportFragmentManager();
		WorkoutDisclaimerDialog dialog = new WorkoutDisclaimerDialog();
		// The target fragment together with REQUEST_CODE routes the dialog's answer back to
		// onActivityResult in this fragment.
		dialog.setTargetFragment(NameEmailFragment.this, REQUEST_CODE);
		dialog.show(fm, "WORKOUT DISCLAIMER DIALOG");
	}
	
	private void callSkipOnBoardDialog(){
		FragmentManager fm = getActivity().getSupportFragmentManager();
		// Unlike the disclaimer, this dialog is shown without a target fragment.
		SkipOnBoardDialog dialog = new SkipOnBoardDialog();
		dialog.show(fm, "SKIP ON BOARD DIALOG");
	}
	
	private void hideTheKeyBoard(){
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from joinButton, so this must run while the widgets are bound,
		// between onResume and onPause.
		imm.hideSoftInputFromWindow(joinButton.getWindowToken(), 0);
	}

	private void goBackToSplashOrGoToViewPager(String agreeOrDisagree){
		// Only the disagree string, compared case-insensitively, stops progress with a toast. Any
		// other value goes on to registration.
		if (agreeOrDisagree.equalsIgnoreCase(getString(R.string.onboarding_disagree_to_terms))) {
			Toast.makeText(getActivity(), "You must agree to the terms in order to download the application content",Toast.LENGTH_LONG).show();
		}else{
			setUserPreferencesAndGoToFitDeckActivity();
		}
	}
	
	private void setUserPreferencesAndGoToFitDeckActivity() {

		// Posts to the user API address with "/POST" appended. The registration check follows in
		// the POST task's onPostExecute.
		new HttpAsyncTaskPOST()
				.execute(getString(R.string.user_api_address) + "/POST");
	}

	/**
	 * Blocking HTTP GET that returns the response body as one string. Any exception leaves the
	 * result as the empty string, and a null content stream yields "Did not work!". It must run
	 * off the main thread, as HttpAsyncTaskGET does.
	 */
	public static String GET(String url) {
		InputStream inputStream = null;
		String result = "";

		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
			inputStream = httpResponse.getEntity().getContent();
			// writes response to a string
			if (inputStream != null) {
				result = convertInputStreamToString(inputStream);
			} else {
				result = "Did not work!";
			}

		} catch (Exception e) {
		}

		return result;
	}
	
	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {

		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		String result = "";

		// readLine strips line terminators, so a multi-line body is joined with no separators. For
		// example, "{\n}" becomes "{}".
		while ((line = bufferedReader.readLine()) != null) {
			result += line;
		}
			
		inputStream.close();
		return result;

	}	
	
	
	/**
	 * After the POST, asks the server whether the email is registered and, if so, finishes
	 * onboarding.
	 */
	private class HttpAsyncTaskGET extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {

			return GET(urls[0]);
		}

		@Override
		protected void onPostExecute(String result) {

			boolean emailIsRegistered = false;
			
			try {
				// Expects an object with a "data" array whose first element has a boolean "email".
				// An empty or non-JSON result, such as one from a failed GET, throws here, shows
				// the sign-up error toast and leaves emailIsRegistered false.
				JSONObject jsonObject = new JSONObject(result);
				JSONArray userInfo = jsonObject.getJSONArray("data");

				int size = userInfo.length();
				// An empty "data" array skips the loop, so emailIsRegistered stays false.
				for (int i = 0; i < size; i++) {

					emailIsRegistered = userInfo.getJSONObject(0).getBoolean("email");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(),
						"There has been an error with your sign-up.  Please make sure you have a solid wi-fi/data connection and try again.",
						Toast.LENGTH_LONG).show();
			}
			
			// On success, the tour flag and user details are saved, the progress dialog is closed,
			// FitDeckActivity is opened on the tour, and this activity is finished.
			if(emailIsRegistered){
				user.saveInPreferences("go_to_tour", getString(R.string.go_to_tour));
				// the name and email that were posted; onPause nulls the edit texts they came from
				user.saveInPreferences("name", name);
				user.saveInPreferences("email", email);

				if(dialog.isShowing()){
					dialog.dismiss();
				}
				
				Intent intent = new Intent(getActivity(), FitDeckActivity.class);
				intent.putExtra("View The Deck", getString(R.string.go_to_tour));
				startActivity(intent);
				
				getActivity().finish();
			} else if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
	}

	/**
	 * Registers the user by posting form-encoded fields, then hands off to HttpAsyncTaskGET.
	 */
	private class HttpAsyncTaskPOST extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Runs on the UI thread before doInBackground, so the dialog is visible for the whole
			// POST and GET sequence.
			dialog.setMessage("Joining FitDeck");
			dialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {

			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(urls[0]);

			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						3);
				nameValuePairs.add(new BasicNameValuePair("ApiKey",
						"YOUR_API_KEY"));
				nameValuePairs
						.add(new BasicNameValuePair("AppID", "YOUR_APP_ID"));

				nameValuePairs
						.add(new BasicNameValuePair("platform", "Android"));
				nameValuePairs.add(new BasicNameValuePair("email", email));
				nameValuePairs.add(new BasicNameValuePair("name", name));
				nameValuePairs.add(new BasicNameValuePair("opt_in", opt_in));

				UrlEncodedFormEntity uefe = new UrlEncodedFormEntity(
						nameValuePairs);
				post.setEntity(uefe);

				HttpResponse response = client.execute(post);
				response.getEntity();

			} catch (UnsupportedEncodingException uee) {
				uee.printStackTrace();
			} catch (ClientProtocolException cpe) {
				cpe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

			// The same value is returned whether or not the POST succeeded, and onPostExecute does
			// not read it. The GET that follows decides the outcome.
			return "success";
		}

		@Override
		protected void onPostExecute(String result) {

			// The email is URI-encoded for the query string, so a "+" in the address is sent as
			// %2B rather than being read as a space.
			new HttpAsyncTaskGET()
					.execute(getString(R.string.user_api_address) + "?ApiKey=YOUR_API_KEY&AppID=YOUR_APP_ID&platform=Android&email="
							+ Uri.encode(email));
		}
	}
	
	
}
