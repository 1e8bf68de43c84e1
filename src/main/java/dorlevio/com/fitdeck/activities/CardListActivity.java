/*
 * Shows the card list for the current deck by placing a CardListFragment in card_list_container
 * and titling the action bar with the deck name from CardDeck. Touches on the title, hamburger
 * footer and settings footer look pressed on press and act on release. Settings opens
 * SettingsActivity. The title and hamburger store the "Kill View Pager" preference and finish;
 * FitDeckActivity checks that preference in onResume and then closes as well.
 */
package dorlevio.com.fitdeck.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dorlevio.com.fitdeck.R;
import dorlevio.com.fitdeck.fragments.CardListFragment;
import dorlevio.com.fitdeck.objects.CardDeck;
import dorlevio.com.fitdeck.objects.User;

public class CardListActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {
    private final static String TAG = "CardListActivity";
    private TextView deckNameTextView;
    private ImageView hamburgerFooter;
    private ImageView settingsFooter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);

        replaceTheFragment(CardListFragment.newInstance());
        defineViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed(){
        // super first pops the fragment transaction that replaceTheFragment put on the back stack,
        // and finish then closes the activity on the same press. Back stores no Kill View Pager
        // preference, so FitDeckActivity resumes and rebuilds its pager at the card position it
        // saved before opening this screen.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so feedback and actions come only from here.
        // ACTION_DOWN swaps in the pressed drawable or gray text, and ACTION_UP restores the
        // normal look and then acts.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(v == hamburgerFooter){
                    hamburgerFooter.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_hamburger_on));
                }
                if(v == settingsFooter){
                    settingsFooter.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_settings_on));
                }
                if(v == deckNameTextView){
                    deckNameTextView.setTextColor(getResources().getColor(R.color.middle_gray));
                }

                break;
            case MotionEvent.ACTION_UP:
                if(v == hamburgerFooter){
                    hamburgerFooter.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_hamburger));
                    // Stored before finish so that when FitDeckActivity resumes, its onResume sees
                    // the flag and finishes too, leaving both screens at once.
                    User.getInstance(this)
                            .saveInPreferences("Kill View Pager", getString(R.string.kill_view_pager));
                    finish();
                }
                if(v == settingsFooter){
                    settingsFooter.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_settings));
                    launchSettingsActivity();
                }
                if(v == deckNameTextView){
                    deckNameTextView.setTextColor(getResources().getColor(R.color.white));
                    User.getInstance(this)
                            .saveInPreferences("Kill View Pager", getString(R.string.kill_view_pager));
                    finish();
                }
                break;
        }
        return true;
    }

    private void replaceTheFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().replace(R.id.card_list_container, fragment)
                .addToBackStack(null).commit();
    }

    private void defineViews() {
        deckNameTextView = (TextView)findViewById(R.id.fitDeckActionBarDeckNameTextView);
        // Titles the action bar with the deck name CardDeck reports for this context.
        deckNameTextView.setText(CardDeck.newInstance(this).getWhichDeck());
        deckNameTextView.setOnTouchListener(this);

        hamburgerFooter = (ImageView) findViewById(R.id.hamburgerFooterCardList);
        hamburgerFooter.setOnTouchListener(this);

        settingsFooter = (ImageView) findViewById(R.id.settingsFooterCardList);
        settingsFooter.setOnTouchListener(this);
    }

    /**
     * Looks up the shuffle footer in this activity's layout and returns that view.
     */
    public ImageView prepareShuffleFooterForCardListUse(ImageView shuffleFooter){
        ImageView shuffleFooterView = (ImageView) findViewById(R.id.shuffleFooterCardList);
        return shuffleFooterView;
    }

    private void launchSettingsActivity() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }
}
