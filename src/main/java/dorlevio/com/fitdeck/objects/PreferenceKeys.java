/*
 * Collects the string keys used to store and read app settings in shared preferences, so every
 * caller names the same entry.
 */
package dorlevio.com.fitdeck.objects;

public class PreferenceKeys {

    /**
     * Per-deck status keys; their stored values are the active or inactive strings that User seeds
     * at start and compares against.
     */
    public static final String MGX_ACTIVE = "mgx_active";
    public static final String BODYWEIGHT_ACTIVE = "bodyweight_active";
    public static final String CORE_BLAST_ACTIVE = "core_blast_active";
    public static final String COMBAT_SPORTS_ACTIVE = "combat_sports_active";
    public static final String AB_CARVER_ACTIVE = "ab_carver_active";
    public static final String BANDS_ACTIVE = "bands_active";
    public static final String PUSHUP_ACTIVE = "pushup_active";
    public static final String PLYOMETRICS_ACTIVE = "plyometrics active";
    public static final String STRETCH_ACTIVE = "stretch_active";
    /**
     * These keys are plain text with spaces; only the exact string matters, so changing any key
     * here leaves previously saved values under the old name unreadable.
     */
    public static final String KILL_SETTINGS = "Kill Settings";
    public static final String WHICH_PAGER_ACTION = "View The Deck";
    public static final String ON_BOARDING_COMPLETE = "On Boarding Complete";
    public static final String WHICH_SET_OF_INSTRUCTIONS = "Which Set of Instructions";
    public static final String KILL_VIEW_PAGER = "Kill View Pager";
    public static final String DECK_OR_INSTRUCTIONS = "Deck or Instructions";
    public static final String GO_TO_TOUR = "go_to_tour";

    // API keys
    public static final String API_KEY = "ApiKey";
    public static final String API_KEY_VALUE = "YOUR_API_KEY";
    public static final String APP_ID = "AppID";
    public static final String APP_ID_VALUE = "YOUR_APP_ID";
    public static final String AGREE_TO_TERMS = "agree_to_terms";
    public static final String OPT_IN = "opt_in";
    public static final String EMAIL = "email";
    public static final String NAME = "name";
    public static final String PLATFORM = "platform";
    /**
     * A value rather than a key, paired with PLATFORM.
     */
    public static final String PLATFORM_VALUE = "Android";
    public static final String ASYNC_COUNT = "async_count";


}
