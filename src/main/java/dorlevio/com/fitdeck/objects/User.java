/*
 * Reads and writes string settings in the app's default shared preferences, and derives the home
 * screen's deck data from them. getDeckStatusKeys and getTheDeckIcons return arrays in the same
 * deck order, so index i in both refers to one deck, and getNumDownloads counts the active entries
 * of the first.
 */
package dorlevio.com.fitdeck.objects;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import dorlevio.com.fitdeck.R;

import java.util.ArrayList;

// Singleton wrapper around the default shared preferences.

public class User {
    private SharedPreferences sharedPreferences;
    private static final String TAG = "User";
    /**
     * Held for resource string lookups; through the singleton this is the activity of whichever
     * caller created the instance first.
     */
    FragmentActivity activity;
    private static User user;



    public User(FragmentActivity activity){

        this.activity = activity;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Later calls return the existing instance and ignore their activity argument.
     */
    public static User getInstance(FragmentActivity activity){
        if(user==null){
            user = new User(activity);
        }
        return user;
    }

    public void saveInPreferences(String attribute, String value){
        SharedPreferences.Editor spe = sharedPreferences.edit();
        spe.putString(attribute, value);
        // commit writes synchronously before returning; its success result is not checked.
        spe.commit();

    }
    public String retrieveSavedPreference(String key){
        // Missing keys read as "0", so callers comparing against real values see an unset key as a
        // non-match.
        String value = sharedPreferences.getString(key, "0");
        return value;
    }

    public boolean stringMatches(String key, String theString){
        String value = retrieveSavedPreference(key);
        return value.equalsIgnoreCase(theString);
    }

    /**
     * String.matches needs the whole value to match: "abc" with "a.*" is true, with "b" is false.
     */
    public boolean regexOK(String value, String regex){
        return value.matches(regex);

    }

    /**
     * Overwrites any saved statuses: six decks start active, while MGX, plyometrics and stretch
     * start inactive.
     */
    public void savePreferenceKeysAtStart(){
        saveInPreferences(PreferenceKeys.MGX_ACTIVE, activity.getString(R.string.inactive));
        saveInPreferences(PreferenceKeys.BODYWEIGHT_ACTIVE, activity.getString(R.string.active));
        saveInPreferences(PreferenceKeys.CORE_BLAST_ACTIVE, activity.getString(R.string.active));
        saveInPreferences(PreferenceKeys.COMBAT_SPORTS_ACTIVE, activity.getString(R.string.active));
        saveInPreferences(PreferenceKeys.AB_CARVER_ACTIVE, activity.getString(R.string.active));
        saveInPreferences(PreferenceKeys.BANDS_ACTIVE, activity.getString(R.string.active));
        saveInPreferences(PreferenceKeys.PUSHUP_ACTIVE, activity.getString(R.string.active));
        saveInPreferences(PreferenceKeys.PLYOMETRICS_ACTIVE, activity.getString(R.string.inactive));
        saveInPreferences(PreferenceKeys.STRETCH_ACTIVE, activity.getString(R.string.inactive));
    }


        /**
         * Returns status values, not keys, in the order of getTheDeckIcons; MGX has no slot here.
         */
        public String[] getDeckStatusKeys(){
            String[] keys = new String[]{retrieveSavedPreference(PreferenceKeys.BODYWEIGHT_ACTIVE),
                                         retrieveSavedPreference(PreferenceKeys.CORE_BLAST_ACTIVE),
                                         retrieveSavedPreference(PreferenceKeys.COMBAT_SPORTS_ACTIVE),
                                         retrieveSavedPreference(PreferenceKeys.AB_CARVER_ACTIVE),
                                         retrieveSavedPreference(PreferenceKeys.BANDS_ACTIVE),
                                         retrieveSavedPreference(PreferenceKeys.PUSHUP_ACTIVE),
                                         retrieveSavedPreference(PreferenceKeys.PLYOMETRICS_ACTIVE),
                                         retrieveSavedPreference(PreferenceKeys.STRETCH_ACTIVE)
            };

            return keys;
        }

    public int[] getTheDeckIcons(){
        ArrayList<Integer> deckIcons = new ArrayList<Integer>();

        deckIcons.add(R.drawable.bodyweight_icon);
        deckIcons.add(R.drawable.coreblast_icon);
        deckIcons.add(R.drawable.combat_icon);
        deckIcons.add(R.drawable.ab_carver_icon);
        deckIcons.add(R.drawable.bands_icon);
        deckIcons.add(R.drawable.pushup_icon);
        deckIcons.add(R.drawable.plyometrics_icon);
        deckIcons.add(R.drawable.stretch_icon);

        int [] theIcons = new int[deckIcons.size()];

        for(int i = 0; i < deckIcons.size(); i++){
            theIcons[i] = deckIcons.get(i);
        }

        return theIcons;
    }

    /**
     * With the start-up values this counts bodyweight, core blast, combat, ab carver, bands and
     * pushup and returns 6; MGX is never counted because getDeckStatusKeys leaves it out.
     */
    public int getNumDownloads(){
        int availableDownloads = 0;
        int numberOfDecks = getDeckStatusKeys().length;
        String [] deckStatuses = getDeckStatusKeys();
        for(int i = 0; i < numberOfDecks; i++){
            if(deckStatuses[i].equalsIgnoreCase(activity.getString(R.string.active))){
                availableDownloads++;
            }
        }
        return availableDownloads;
    }



    }
