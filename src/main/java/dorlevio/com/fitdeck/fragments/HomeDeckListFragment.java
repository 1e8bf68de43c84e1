/*
 * Shows the home list of decks and, on a tap, either opens that deck's instruction pages or loads
 * its cards and opens FitDeckActivity to view them. The list is rebuilt from resource arrays and
 * the user's deck status keys on every resume. In deck mode a tap stores the title in selectedDeck
 * and opens DifficultyDialog with this fragment as its target. The dialog's result returns through
 * onActivityResult, which resets CardDeck and then either loads cards already stored through
 * DatabaseHandler or downloads them with HttpAsyncTask. A download fills CardDeck from the JSON
 * "data" array, stores the cards while the user's download count is under their limit, then opens
 * the deck view.
 */
package dorlevio.com.fitdeck.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import dorlevio.com.fitdeck.R;
import dorlevio.com.fitdeck.activities.FitDeckActivity;
import dorlevio.com.fitdeck.dialogs.DifficultyDialog;
import dorlevio.com.fitdeck.objects.CardDeck;
import dorlevio.com.fitdeck.objects.DatabaseHandler;
import dorlevio.com.fitdeck.objects.HomeDeckAdapter;
import dorlevio.com.fitdeck.objects.ListItem;
import dorlevio.com.fitdeck.objects.User;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDeckListFragment extends ListFragment {
    private static final String TAG = "HomeDeckListFragment";

    public static final String FIRST_CARD = "FIRST CARD";
    /**
     * Extra key under which the difficulty dialog's result intent carries the chosen level;
     * onActivityResult reads it.
     */
    public static final String RESULT_CODE = "SELECTED WORKOUT";
    /**
     * Given to setTargetFragment and checked in onActivityResult, so only the difficulty dialog's
     * result is acted on.
     */
    private static final int REQUEST_CODE = 0;
    private HomeDeckAdapter homeDeckAdapter;


    /**
     * Set from the dialog result, or cleared to empty by launchSelectedFitDeck. HttpAsyncTask
     * reads this field when the download finishes, not a copy taken when it started.
     */
    private String selectedDifficultyLevel;
    /**
     * Title of the last deck tapped in deck mode. It is stored before the dialog opens so that
     * onActivityResult can build the database key and download path from it.
     */
    private String selectedDeck;
    /**
     * Length of the last downloaded "data" array; it bounds the card loop in
     * convertJSONToCardAttributes.
     */
    private int numCardsInDeck;
    private User user;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = User.getInstance(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding the adapter on each resume picks up deck status changes made while another
        // screen was showing.
        initializeListViewResources();
    }

    @Override
    public void onPause() {
        super.onPause();
        nullifyListViewResources();
    }


    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The saved preference picks the mode. Both checks run independently, so a value that
        // matches neither string makes the tap do nothing.
        String deckOrInstructions = user.retrieveSavedPreference("Deck or Instructions");
        if (deckOrInstructions.equalsIgnoreCase(getString(R.string.go_to_deck))) {
            startDeckActivityForSelectedFitDeck(getSelectedDeckTitle(position));
        }
        if (deckOrInstructions.equalsIgnoreCase(getString(R.string.go_to_information))) {
            startDeckActivityForSelectedInstructions(getSelectedDeckTitle(position));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled dialog, leaves the deck state
        // untouched.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == REQUEST_CODE) {
            selectedDifficultyLevel = data.getStringExtra(RESULT_CODE);
            // Reset the ASyncDeck
            String selectedReplacedDeck = selectedDeck.replace(" ", "_");
            // Database key: lowercased, "365" removed, then trimmed, e.g. "Bodyweight 365" gives
            // "bodyweight 365", then "bodyweight ", then "bodyweight".
            String selectedDeckForQUERY = selectedDeck.toLowerCase().replace("365", "").trim();
            String difficultyForQuery = selectedDifficultyLevel;

            // The deck name is set and the async deck reset before any card is added further down.
            CardDeck.newInstance(getActivity()).setWhichDeck(selectedDeck.toUpperCase());
            CardDeck.newInstance(getActivity()).rebootASyncDeck();
            // An empty level is looked up as "all", the same key launchSelectedFitDeck uses. A
            // download still passes the empty level on, which leaves the difficulty parameter out
            // of the URL in callAsyncTask.
            if(difficultyForQuery.equalsIgnoreCase("")){
                difficultyForQuery = "all";
            }
            DatabaseHandler dbHandler = new DatabaseHandler(getActivity());
            boolean deckIsInDB = dbHandler.selectByDeckName(selectedDeckForQUERY, difficultyForQuery);
            // If the cards are already stored, the title card is put in front and the pager reset
            // with no network call; otherwise the cards are downloaded.
            if (deckIsInDB) {
                CardDeck.newInstance(getActivity()).addTitleCardToTheFrontOfTheDeck(selectedDeckForQUERY);
                CardDeck.newInstance(getActivity()).setPagerPosition(0);
                goToFitDeckActivity();
            } else {
                callAsyncTask(selectedDifficultyLevel, selectedReplacedDeck);
            }
        }
    }

    /**
     * Same load path as onActivityResult but with no dialog: the lookup always uses "all", and the
     * level is cleared so that a download URL carries no difficulty parameter.
     */
    private void launchSelectedFitDeck() {
        // Reset the ASyncDeck
        String selectedReplacedDeck = selectedDeck.replace(" ", "_");
        String difficultyForQuery = "all";
        String selectedDeckForQUERY = selectedDeck.toLowerCase().replace("365", "").trim();
        selectedDifficultyLevel = "";

        CardDeck.newInstance(getActivity()).setWhichDeck(selectedDeck.toUpperCase());
        CardDeck.newInstance(getActivity()).rebootASyncDeck();

        DatabaseHandler dbHandler = new DatabaseHandler(getActivity());
        boolean deckIsInDB = dbHandler.selectByDeckName(selectedDeckForQUERY, difficultyForQuery);
        if (deckIsInDB) {
            CardDeck.newInstance(getActivity()).addTitleCardToTheFrontOfTheDeck(selectedDeckForQUERY);
            goToFitDeckActivity();
        } else {
            callAsyncTask(selectedDifficultyLevel, selectedReplacedDeck);
        }
    }

    /**
     * Titles, descriptions and status keys are paired by index. The description and status arrays
     * must each be at least as long as the title array, or indexing throws.
     */
    private ArrayList<ListItem> getDeckList(){
        ArrayList<ListItem> deckList = new ArrayList<ListItem>();
        String[] deckTitles = getActivity().getResources().getStringArray(R.array.home_deck_titles_array);
        String[] deckDescriptions = getActivity().getResources().getStringArray(R.array.home_deck_description_array);
        String[] deckStatusContainer = user.getDeckStatusKeys();
        for(int i = 0; i < deckTitles.length; i++){
            ListItem item = new ListItem(deckTitles[i], getActivity());
            item.setDescription(deckDescriptions[i]);
            item.setStatus(deckStatusContainer[i]);
            deckList.add(item);
        }
        return deckList;
    }

    private void initializeListViewResources(){
        homeDeckAdapter = new HomeDeckAdapter(getDeckList(), getActivity());
        setListAdapter(homeDeckAdapter);
    }

    private void nullifyListViewResources(){
        homeDeckAdapter = null;
    }

    /**
     * The clicked position indexes the same resource array that getDeckList builds rows from, so
     * row order and array order match.
     */
    private String getSelectedDeckTitle(int position){
        String[] deckTitles = getActivity().getResources().getStringArray(R.array.home_deck_titles_array);
        return deckTitles[position];
    }


    /**
     * The six listed titles open the difficulty dialog, plyometrics and stretch show a toast, and
     * any other title does nothing. Stretch alone is compared case-sensitively.
     */
    private void startDeckActivityForSelectedFitDeck(String selectedDeck) {
        this.selectedDeck = selectedDeck;
        if (selectedDeck.equalsIgnoreCase(getResources().getString(R.string.bodyweight))) {
            callDialogForSpecificWorkout(selectedDeck);
        }
        if (selectedDeck.equalsIgnoreCase(getResources().getString(R.string.core_blast))) {
            callDialogForSpecificWorkout(selectedDeck);
        }
        if (selectedDeck.equalsIgnoreCase(getResources().getString(R.string.combat_sports))) {
            callDialogForSpecificWorkout(selectedDeck);
        }
        if(selectedDeck.equalsIgnoreCase(getString(R.string.ab_carver))) {
            callDialogForSpecificWorkout(selectedDeck);
        }
        if(selectedDeck.equalsIgnoreCase(getString(R.string.bands))){
            callDialogForSpecificWorkout(selectedDeck);
        }
        if(selectedDeck.equalsIgnoreCase(getString(R.string.pushup))) {
            callDialogForSpecificWorkout(selectedDeck);
        }
        if (selectedDeck.equalsIgnoreCase(getResources().getString(R.string.plyometrics))) {
            displayComingSoonMessage();
        }
        if (selectedDeck.equals(getResources().getString(R.string.stretch))) {
            displayComingSoonMessage();
        }
    }

    /**
     * Instructions mode opens FitDeckActivity with the information flag and the deck title; no
     * cards are loaded.
     */
    private void startDeckActivityForSelectedInstructions(String selectedDeck){
        Intent intent = new Intent(getActivity(), FitDeckActivity.class);
        intent.putExtra("View The Deck", getString(R.string.go_to_information));
        intent.putExtra("Which Set of Instructions", selectedDeck);
        startActivity(intent);
    }

    /**
     * The pager is reset to 0 on every open, so the deck always starts at its first card, the
     * title card.
     */
    private void goToFitDeckActivity() {
        Intent intent = new Intent(getActivity(), FitDeckActivity.class);
        intent.putExtra("View The Deck", getString(R.string.view_the_deck));
        CardDeck.newInstance(getActivity()).setPagerPosition(0);
        startActivity(intent);
    }

    private void displayComingSoonMessage() {
        Toast.makeText(getActivity(), "Requested FitDeck not available yet.  Check back shortly.", Toast.LENGTH_LONG).show();
    }

    private void callDialogForSpecificWorkout(String selectedDeck) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        DifficultyDialog dialog = DifficultyDialog.newInstance(selectedDeck);
        // Routes the dialog's result to this fragment's onActivityResult under REQUEST_CODE.
        dialog.setTargetFragment(this, REQUEST_CODE);
        dialog.show(fm, "DIFFICULTY DIALOG");
    }

    /**
     * The URL is the base address plus the underscored deck, then "&<level>=1" when a level is
     * set, then the shuffle suffix. For example, deck "Core_Blast" with level "Beginner" gives
     * base + "Core_Blast&Beginner=1" + suffix. The toast turns underscores back into spaces.
     */
    private void callAsyncTask(String selectedWorkout, String selectedReplacedDeck) {
        if (!selectedWorkout.equalsIgnoreCase("")) {
            new HttpAsyncTask().execute(getString(R.string.fitdeck_api_prod_address) + selectedReplacedDeck + "&" + selectedWorkout + "=1" + getString(R.string.shuffle_equals_zero));
            Toast.makeText(getActivity(), "Downloading FitDeck " + selectedReplacedDeck.replace("_", " ") + " " + selectedWorkout.replace("_", " ") + ".", Toast.LENGTH_SHORT).show();
        } else {
            new HttpAsyncTask().execute(getString(R.string.fitdeck_api_prod_address) + selectedReplacedDeck + getString(R.string.shuffle_equals_zero));
            Toast.makeText(getActivity(), "Downloading FitDeck " + selectedReplacedDeck.replace("_", " ") + ".", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins every line with no separator between them, so line breaks in the body are dropped;
     * returns null if reading fails.
     */
    private static String convertInputStreamToString(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        try {
            while ((line = bufferedReader.readLine()) != null)
                result += line;

            inputStream.close();
        } catch (IOException e) {
            result = null;
        }
        return result;
    }

    /**
     * Blocking request, called from doInBackground so that it runs off the UI thread. It returns
     * the body, "Did not work!" when the entity has no stream, or the empty string when any
     * exception is thrown.
     */
    public static String GET(String url) {
        String result = "";
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse httpResponse = httpclient.execute(new HttpGet(url));
            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                result = convertInputStreamToString(inputStream);
            } else {
                result = "Did not work!";
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * doInBackground fetches the URL on a worker thread; onPostExecute then parses the result and
     * fills the deck on the UI thread.
     */
    private class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {

            Log.d(TAG, urls[0]);
            return GET(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            JSONObject jsonObject;
            try {

                // An empty body from a failed request fails to parse here and ends in the error
                // toast below.
                jsonObject = new JSONObject(result);
                JSONArray selectedWorkout = jsonObject.getJSONArray("data");
                numCardsInDeck = selectedWorkout.length();

                // The deck name comes from the first card's deck_description, with that word
                // replaced by a space, trimmed and lowercased. An empty "data" array throws here,
                // before any card is added.
                String deckName = selectedWorkout.getJSONObject(0).getString("deck_description").replace("FitDeck", " ").trim().toLowerCase();

                // Cards are added first and the title card is prepended afterwards, so it ends up
                // in front of them.
                convertJSONToCardAttributes(selectedWorkout, deckName, selectedDifficultyLevel);

                CardDeck.newInstance(getActivity()).addTitleCardToTheFrontOfTheDeck(deckName);
                goToFitDeckActivity();
            } catch (JSONException e) {
                Log.e(TAG, "JSON Error occurred at " + e);
                Toast.makeText(getActivity(), "There has been an error downloading the FitDeck.  Please make sure you have a solid wi-fi/data connection and try again.", Toast.LENGTH_LONG).show();
            }

        }

        /**
         * Cards are always added to CardDeck, but the database is opened and written only while
         * async_count is below the user's download limit. The count goes up after every download,
         * stored or not: with limit 3 and count 3, the cards are shown but not stored, and the
         * count becomes 4. The stored count must parse as an int.
         */
        private void convertJSONToCardAttributes(JSONArray selectedWorkout, String deckName, String selectedDifficultyLevel) throws JSONException {
            DatabaseHandler dbHandler = null;
            // CHECK TO SEE IF FITDECK LIMIT IS NOT REACHED
            int asyncCount = Integer.parseInt(user.retrieveSavedPreference("async_count"));

            if(asyncCount < user.getNumDownloads()){
                // CREATE AND OPEN DATABASE
                dbHandler = new DatabaseHandler(getActivity());
            }

            // LOOP THROUGH THE JSONARRAY
            for (int i = 0; i < numCardsInDeck; i++) {
                String name = selectedWorkout.getJSONObject(i).getString("name");
                String url = selectedWorkout.getJSONObject(i).getString("url");
                String timer = selectedWorkout.getJSONObject(i).getString("timer");
                String segment = selectedWorkout.getJSONObject(i).getString("body_segment");
                // CREATE AND ADD TO THE CARDDECK SINGLE ASYNCDECK
                CardDeck.newInstance(getActivity()).addToASyncDeck(name, url, timer, segment, selectedDifficultyLevel);
                if(dbHandler != null && asyncCount < user.getNumDownloads()){
                    // INSERT INTO THE FITDECK DB
                    dbHandler.insertCardRowIntoDB(name, url, deckName, timer, segment, selectedDifficultyLevel);
                }
            }
            asyncCount++;
            user.saveInPreferences("async_count", String.valueOf(asyncCount));
        }
    }



}
