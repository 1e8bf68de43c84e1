/*
 * Hosts a ViewPager whose pages depend on a mode string from the launching intent: the card deck,
 * a seven-page tour, a one-page about screen or an eleven-page instructions set. onResume builds
 * the adapter and wires the action bar and footer views for that mode, unless the "Kill View
 * Pager" preference tells it to finish. The adapter queries mode-based helpers on each call and
 * marks every page stale, so replacing cardDeck and notifying redraws the pager. Touches give
 * pressed feedback, then finish or open Home, Settings or the card list. The shuffle footer
 * reshuffles at once or scrolls to the last card and deals from a 125 ms Handler loop.
 */
package dorlevio.com.fitdeck.activities;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import dorlevio.com.fitdeck.R;
import dorlevio.com.fitdeck.fragments.AboutFragment;
import dorlevio.com.fitdeck.fragments.FitDeckFragment;
import dorlevio.com.fitdeck.fragments.InformationalFragment;
import dorlevio.com.fitdeck.fragments.InformationalIntroductionFragment;
import dorlevio.com.fitdeck.fragments.TourIntroFragment;
import dorlevio.com.fitdeck.objects.Card;
import dorlevio.com.fitdeck.objects.CardDeck;
import dorlevio.com.fitdeck.objects.User;

import java.util.ArrayList;

    public class FitDeckActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener{
    private final static String TAG = "FitDeckActivity";
    private TextView deckNameTextView;
    private TextView cardListTextView;
    /**
     * Card order shown by the pager in deck mode; a shuffle replaces the whole list and notifies
     * the adapter.
     */
    private ArrayList<Card> cardDeck;
    /**
     * Armed by determineHowToShuffleTheDeck when it scrolls toward the last card, and read by
     * onPageScrolled, which clears it once the delayed shuffle has started so later scroll
     * callbacks start no second loop.
     */
    private boolean shuffleTheDeck;
    private int deckPagerPosition;
    private FragmentStatePagerAdapter mFitDeckAdapter;
    private ViewPager viewPager;
    private ImageView hamburgerFooter;
    private ImageView shuffleFooter;
    private ImageView settingsFooter;
    private Runnable runnable;
    private Handler handler;
    /**
     * Mode from the "View The Deck" intent extra; every branch in the class compares against it
     * with equalsIgnoreCase.
     */
    private String currentAction;
    private Intent intent;
    private RadioGroup tourRadioGroup;
    private SoundPool soundPool;
    private int soundId;

    /**
     * Ticks of the 125 ms shuffle loop; reset to 0 on deck setup and after each deal, so the loop
     * always deals on its second tick.
     */
    int runnableCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // The launching intent must carry this extra, since this check and every later mode check
        // call equalsIgnoreCase on it. Both layouts use the same pager id.
        currentAction = intent.getStringExtra("View The Deck");
        if (currentAction.equalsIgnoreCase(getString(R.string.go_to_tour))){
            setContentView(R.layout.activity_tour_layout);
            viewPager = (ViewPager)findViewById(R.id.fitDeckViewPager);
        }
        else {
            setContentView(R.layout.activity_fitdeck);
            viewPager = (ViewPager) findViewById(R.id.fitDeckViewPager);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setup runs on every resume, so coming back from CardListActivity or SettingsActivity
        // rebuilds the adapter. The kill check comes first so a request stored by CardListActivity
        // closes this screen before anything is built; the saved preference must be non-null for
        // the comparison.
        if(User.getInstance(this).retrieveSavedPreference("Kill View Pager")
                .equalsIgnoreCase(getString(R.string.kill_view_pager))){
            finish();
        }
        else if(currentAction.equalsIgnoreCase(getString(R.string.view_the_deck))) {
            runActionsToSetUpTheDeck();
        }
        else if(currentAction.equalsIgnoreCase(getString(R.string.go_to_tour))){
            runActionsToSetUpInstructions();
        }
        else if(currentAction.equalsIgnoreCase(getString(R.string.about))){
            runActionsToSetUpInstructions();
            cardListTextView = (TextView)findViewById(R.id.fitdeckActionBarCardListTextView);
            cardListTextView.setText("");
        }
        else if(currentAction.equalsIgnoreCase(getString(R.string.go_to_information))){
            runActionsToSetUpInstructions();
            cardListTextView = (TextView)findViewById(R.id.fitdeckActionBarCardListTextView);
            cardListTextView.setText("");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and exitTheTourPager then runs in every mode, so if
        // onboarding was never marked complete, a Back press stores it and opens HomeActivity.
        super.onBackPressed();
        exitTheTourPager();
    }

    private void setAdapterAndPagingFunctions() {

        FragmentManager fm = getSupportFragmentManager();
        mFitDeckAdapter = new FragmentStatePagerAdapter(fm) {

            @Override
            public Fragment getItem(int position) {

                // getItem and getCount delegate to the helpers below on each call, so they read
                // currentAction and cardDeck as they are at that moment.
                return getFragmentForPager(position);
            }

            @Override
            public int getCount() {
                return getPageCountBasedOnCurrentAction();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE marks every page stale, so notifyDataSetChanged after a shuffle
                // recreates each fragment from the new cardDeck instead of keeping the old cards.
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(mFitDeckAdapter);
    }

    private Fragment getFragmentForPager(int position) {
        Fragment fragment;
        if (currentAction.equalsIgnoreCase(getString(R.string.view_the_deck))) {

            // Pager positions map one to one onto cardDeck indexes, which holds because getCount
            // returns cardDeck.size() in this mode.
            Card selectedCard = cardDeck.get(position);
            deckPagerPosition = position;
            fragment = FitDeckFragment.newInstance(selectedCard.getmID(), position);
        }
        else{
            if (currentAction.equalsIgnoreCase(getString(R.string.go_to_tour))){
                fragment = getTheSpecificFragmentForTheTour(position);
            }
            else if (currentAction.equalsIgnoreCase(getString(R.string.about))){
                fragment = getTheSpecificFragmentForAboutFitDeck(position);
            }
            else if (currentAction.equalsIgnoreCase(getString(R.string.go_to_information))){
                fragment = getTheSpecificFragmentForFitDeckInstructions(position);
            }
            else{
                fragment = null;
            }
        }

        return fragment;
    }

    private int getPageCountBasedOnCurrentAction() {
        int pageCount;
        // Counts must match the fragment builders: the tour has pages 0 to 6 (an intro plus six
        // informational pages, mirrored by seven radio buttons), about has page 0 only, and
        // instructions has an intro plus pages 1 to 10.
        if (currentAction.equalsIgnoreCase(getString(R.string.view_the_deck))){
             pageCount = cardDeck.size();
        }
        else{
            if (currentAction.equalsIgnoreCase(getString(R.string.go_to_tour))){
                pageCount = 7;
            }
            else if (currentAction.equalsIgnoreCase(getString(R.string.about))){
                pageCount = 1;
            }
            else if (currentAction.equalsIgnoreCase(getString(R.string.go_to_information))){
                pageCount = 11;
            }
            else{
                pageCount = 1;
            }
        }
        return pageCount;
    }

    private Fragment getTheSpecificFragmentForTheTour(int position) {
        Fragment fragment;
        // Page 0 is the intro; pages 1 to 6 pass the mode and their position to
        // InformationalFragment.
        if(position < 1){
            fragment = TourIntroFragment.newInstance();
        }
        else {
            fragment = InformationalFragment.informationalOnBoardingInstance(currentAction, position);
        }
        return fragment;
    }

    private Fragment getTheSpecificFragmentForAboutFitDeck(int position) {
        Fragment fragment;
        switch(position){
            case 0:
                fragment = AboutFragment.newInstance();
                break;
            default:
                fragment = null;
                break;

        }
        return fragment;
    }

    private Fragment getTheSpecificFragmentForFitDeckInstructions(int position) {
        // The instruction set is read from the intent on each page request; page 0 is the intro,
        // and pages 1 to 10 get the mode, their position and that set.
        String selectedDeckInstructions = intent.getStringExtra("Which Set of Instructions");
        Fragment fragment;
        if (position < 1){
            fragment = InformationalIntroductionFragment.newInstance();
        }
        else{
            fragment = InformationalFragment.instructionsViewPagingInstance(currentAction, position,
                    selectedDeckInstructions);
        }
        return fragment;
    }

    public void changeThePage(){
        // Moves to index 1, the first page after the tour intro.
        viewPager.setCurrentItem(1);
    }

    private void goToSelectedCard(int pagerPosition){
        viewPager.setCurrentItem(pagerPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Every scroll step is forwarded; the helper ignores it unless a shuffle is armed and the
        // pager reports the last card.
        runHandlerRunnableMethodForShufflingDeck(position);
    }

    @Override
    public void onPageSelected(int position) {
        // Only the tour reacts to page changes, and it relies on cardListTextView,
        // deckNameTextView and tourRadioGroup being set in runActionsToSetUpInstructions. Pages 0
        // to 5 show the skip label; page 6, the last of seven, shows the get started label.
        if(currentAction.equalsIgnoreCase(getString(R.string.go_to_tour))){
            if(position <6) {
                cardListTextView.setText(getString(R.string.skip_tour));
                deckNameTextView.setText("");
            }
            else{
                cardListTextView.setText(getString(R.string.get_started));
            }
            // The shuffle icon shows only on tour page 4 and is transparent on every other page.
            if(position == 4){
                shuffleFooter = (ImageView) findViewById(R.id.shuffleFitDeckFooter);
                shuffleFooter.setImageResource(R.drawable.button_tab_shuffle);
            }
            else{
                shuffleFooter = (ImageView) findViewById(R.id.shuffleFitDeckFooter);
                shuffleFooter.setImageResource(android.R.color.transparent);
            }
            changeSelectedRadioBasedOnCurrentTourPage(position);

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shuffleFitDeckFooter:
                determineHowToShuffleTheDeck();

                // Playing section: one pool, released in onDestroy. The sound loads on the first
                // tap and plays once it has loaded; later taps play it at once.
                if (soundPool == null) {
                    soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC,0);
                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            soundPool.play(sampleId,1 ,1 , 0, 0, 1);
                        }
                    });
                    soundId = soundPool.load(this, R.raw.shuffle,1);
                }
                else{
                    soundPool.play(soundId,1 ,1 , 0, 0, 1);
                }
                break;
            case R.id.fitDeckActionBarDeckNameTextView:
                // In deck mode this view also has a touch listener that returns true and takes its
                // gestures, so this case matters in the tour, where a tap on the last page (index
                // 6) returns to page 1.
                if(currentAction.equalsIgnoreCase(getString(R.string.go_to_tour))){
                    if(viewPager.getCurrentItem() == 6){
                        changeThePage();
                    }
                }
                else{
                    return;
                }
                break;
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch so the views' own click handling does not also run;
        // ACTION_DOWN gives pressed feedback and ACTION_UP restores the look and acts.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                changeImageOrTextColorsOnTouch(v);
                break;
            case MotionEvent.ACTION_UP:
                runActionDependingOnWhichViewWasTouched(v);
                break;
        }
        return true;
    }

    private void changeImageOrTextColorsOnTouch(View v) {
        if(v == hamburgerFooter){
            hamburgerFooter.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_hamburger_on));
        }
        if(v == settingsFooter){
            settingsFooter.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_settings_on));
        }
        if(v == cardListTextView){
            cardListTextView.setTextColor(getResources().getColor(R.color.middle_gray));
        }
        // deckNameTextView is assigned only in deck and tour setup, so in the about and
        // instructions modes it stays null.
        if(deckNameTextView != null) {
            if (v == deckNameTextView) {
                deckNameTextView.setTextColor(getResources().getColor(R.color.middle_gray));
            }
        }
    }

    private void runActionDependingOnWhichViewWasTouched(View v) {
        if(v == hamburgerFooter){
            hamburgerFooter.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_hamburger));
            runLogicToGoBackToHome();
        }
        if(v == settingsFooter){
            settingsFooter.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_settings));
            runLogicToGoToSettings();
        }
        if(v == cardListTextView){
            cardListTextView.setTextColor(getResources().getColor(R.color.white));
            runProcessWhenCardTextViewIsTouched();
        }
        if(deckNameTextView != null) {
            if (v == deckNameTextView) {
                deckNameTextView.setTextColor(getResources().getColor(R.color.white));
                finish();
            }
        }
    }

    private void runLogicToGoBackToHome() {
        // About and instructions screens store the Kill Settings preference before finishing, the
        // tour goes through its onboarding check, and deck mode just finishes.
        if(!(currentAction.equalsIgnoreCase(getString(R.string.view_the_deck))) &&
                !(currentAction.equalsIgnoreCase(getString(R.string.go_to_tour)))){
            User.getInstance(this)
                    .saveInPreferences("Kill Settings", getString(R.string.kill_settings));
            finish();
        }
        else if(currentAction.equalsIgnoreCase(getString(R.string.go_to_tour))){
            getToHomeActivityFromTheTour();
        }
        else{
            finish();
        }
    }

    private void runLogicToGoToSettings() {
        // From about or instructions this only finishes; the tour opens settings only after
        // onboarding is complete and otherwise shows a hint; deck mode opens settings directly.
        if(!(currentAction.equalsIgnoreCase(getString(R.string.view_the_deck))) &&
                !(currentAction.equalsIgnoreCase(getString(R.string.go_to_tour)))){
            finish();
        }
        else if(currentAction.equalsIgnoreCase(getString(R.string.go_to_tour))){
            String onBoardingComplete = User.getInstance(this)
                    .retrieveSavedPreference("On Boarding Complete");
            if(onBoardingComplete.equalsIgnoreCase(getString(R.string.on_boarding_complete))){
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
            }
            else {
                Toast.makeText(this, "click to skip the tour at the upper right or on " +
                        "the first page to finish the tour.  From there, " +
                        "you can reach the settings.", Toast.LENGTH_LONG).show();
            }
        }
        else {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        }
    }

    private void getToHomeActivityFromTheTour() {
        String onBoardingComplete = User.getInstance(this)
                .retrieveSavedPreference("On Boarding Complete");
        // The first exit from the tour stores the onboarding flag and opens HomeActivity before
        // finishing; once the flag is stored, later exits only finish.
        if(onBoardingComplete.equalsIgnoreCase(getString(R.string.on_boarding_complete))){
            finish();
        }
        else {
            User.getInstance(this)
                    .saveInPreferences("On Boarding Complete", getString(R.string.on_boarding_complete));
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void runProcessWhenCardTextViewIsTouched() {
        if(currentAction.equalsIgnoreCase(getString(R.string.go_to_tour))){
            exitTheTourPager();
        }
        if(currentAction.equalsIgnoreCase(getString(R.string.view_the_deck))) {
            // The card on screen is stored; runActionsToSetUpTheDeck restores it on the next
            // setup.
            CardDeck.newInstance(this).setPagerPosition(viewPager.getCurrentItem());
            // CardListActivity stores the Kill View Pager preference when it is left through its
            // title or hamburger, which makes this activity finish on its next resume.
            Intent intent = new Intent(this, CardListActivity.class);
            startActivity(intent);
        }
    }

    private void exitTheTourPager() {
        String onBoardingComplete = User.getInstance(this).retrieveSavedPreference("On Boarding Complete");
        if(onBoardingComplete.equalsIgnoreCase(getString(R.string.on_boarding_complete))){
            finish();
        }
        else {
            User.getInstance(this)
                    .saveInPreferences("On Boarding Complete", getString(R.string.on_boarding_complete));
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
        }

    }
    
    private void runActionsToSetUpTheDeck() {
        runnableCounter = 0;
        cardDeck = CardDeck.newInstance(this).getTheDeck();
        defineActionBarViews();
        setAdapterAndPagingFunctions();
        viewPager.setOnPageChangeListener(this);
        defineTheFooterViews();
        // defineTheFooterViews leaves the shuffle icon transparent, so the visible icon and its
        // click listener are set after it; only deck mode can shuffle.
        shuffleFooter.setImageDrawable(getResources().getDrawable(R.drawable.button_tab_shuffle));
        shuffleFooter.setOnClickListener(this);
        shuffleTheDeck = false;

        goToSelectedCard(CardDeck.newInstance(this).getPagerPosition());
    }
    
    
    private void runActionsToSetUpInstructions() {
        setAdapterAndPagingFunctions();
        viewPager.setOnPageChangeListener(this);
        if(currentAction.equalsIgnoreCase(getString(R.string.go_to_tour))){
            cardListTextView = (TextView)findViewById(R.id.fitdeckActionBarCardListTextView);
            // The tour starts on the skip label to match pages 0 to 5, because onPageSelected
            // reports only later page changes, not the page set by the adapter.
            cardListTextView.setText(getString(R.string.skip_tour));
            cardListTextView.setOnTouchListener(this);
            deckNameTextView = (TextView) findViewById(R.id.fitDeckActionBarDeckNameTextView);
            deckNameTextView.setOnClickListener(this);
            setUpTheRadioTourButtons();
        }
        defineTheFooterViews();
    }

    private void setUpTheRadioTourButtons() {
        tourRadioGroup = (RadioGroup) findViewById(R.id.tourRadioGroup);
        tourRadioGroup.check(R.id.tourRadio1);
    }

    private void changeSelectedRadioBasedOnCurrentTourPage(int position) {

        // Positions 0 to 6 map to radios 1 to 7; any other position leaves the selection
        // unchanged.
        switch (position){
            case 0:
                tourRadioGroup.check(R.id.tourRadio1);
                break;
            case 1:
                tourRadioGroup.check(R.id.tourRadio2);
                break;
            case 2:
                tourRadioGroup.check(R.id.tourRadio3);
                break;
            case 3:
                tourRadioGroup.check(R.id.tourRadio4);
                break;
            case 4:
                tourRadioGroup.check(R.id.tourRadio5);
                break;
            case 5:
                tourRadioGroup.check(R.id.tourRadio6);
                break;
            case 6:
                tourRadioGroup.check(R.id.tourRadio7);
                break;
        }
    }


    private void defineActionBarViews() {
        deckNameTextView = (TextView)findViewById(R.id.fitDeckActionBarDeckNameTextView);
        deckNameTextView.setText(CardDeck.newInstance(this).getWhichDeck());
        deckNameTextView.setOnTouchListener(this);

        cardListTextView = (TextView)findViewById(R.id.fitdeckActionBarCardListTextView);
        deckNameTextView.setOnClickListener(this);
        cardListTextView.setOnTouchListener(this);
    }

    private void defineTheFooterViews() {
        hamburgerFooter = (ImageView) findViewById(R.id.hamburgerFitDeckFooter);
        shuffleFooter = (ImageView) findViewById(R.id.shuffleFitDeckFooter);
        // The shuffle icon is set and then overwritten with transparent, so this method leaves the
        // shuffle footer hidden and without a listener; deck setup shows it again afterwards.
        shuffleFooter.setImageResource(R.drawable.button_tab_shuffle);
        settingsFooter = (ImageView) findViewById(R.id.settingsFitDeckFooter);
        shuffleFooter.setImageResource(android.R.color.transparent);

        hamburgerFooter.setOnTouchListener(this);
        settingsFooter.setOnTouchListener(this);
    }

    private void shuffleAndDeal(int deckPosition) {

        // The new order replaces cardDeck, and the notify rebuilds the pages before the pager
        // moves to deckPosition.
        cardDeck = CardDeck.newInstance(this).getShuffledDeck(1);

        mFitDeckAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(deckPosition);

        runnableCounter = 0;
        // Removing the callback drops the post that the runnable queued for itself just before
        // calling here, which stops the 125 ms loop; the counter is reset for the next shuffle.
        handler.removeCallbacks(runnable);
        mFitDeckAdapter.notifyDataSetChanged();
    }

    private void runHandlerRunnableMethodForShufflingDeck(int position) {
        if(shuffleTheDeck){
            // Acts only once the pager reports the last index, after the jump started by
            // determineHowToShuffleTheDeck arrives. Example: with 20 cards, a tap on card 0
            // scrolls to index 19, and that scroll callback starts the loop.
            if(position == (cardDeck.size() - 1)){
                final long runnableDelayInMilliseconds = 125;

                handler = new Handler();
                runnable = new Runnable(){
                    public void run(){
                        // The runnable reposts itself before checking the counter, so it ticks
                        // every 125 ms until shuffleAndDeal removes it. Trace: the direct call
                        // below is tick 1 (counter 1, nothing dealt); the posted tick 125 ms later
                        // raises the counter to 2 and deals the shuffled deck at index 1.
                        handler.postDelayed(this, runnableDelayInMilliseconds);
                        runnableCounter++;

                        if(runnableCounter > 1){
                            shuffleAndDeal(1);
                        }

                    }
                };

                runnable.run();
                shuffleTheDeck = false;
            }
            else{
                return;
            }
        }
        else{
            return;
        }
    }

    private void runHandlerRunnableMethodForShufflingSmallerDeck(){
        if(shuffleTheDeck){
                final long runnableDelayInMilliseconds = 125;

                handler = new Handler();
                runnable = new Runnable(){
                    public void run(){
                        handler.postDelayed(this, runnableDelayInMilliseconds);
                        runnableCounter++;
                        if(runnableCounter == 1){
                            viewPager.setCurrentItem(0);

                        }
                        if(runnableCounter == 2){
                            cardDeck = CardDeck.newInstance(FitDeckActivity.this).getShuffledDeck(1);
                            mFitDeckAdapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(cardDeck.size() - 1);
                        }
                        if(runnableCounter == 3){
                            viewPager.setCurrentItem(0);
                            runnableCounter = 0;
                            handler.removeCallbacks(runnable);
                        }
                        Log.d(TAG, "runnable counter = " + runnableCounter);
                    }
                };
                runnable.run();
                shuffleTheDeck = false;
        }
        else{
            return;
        }
    }

    private void determineHowToShuffleTheDeck(){
        // On indexes 0 to 2 the shuffle is shown by scrolling to the last card and letting
        // onPageScrolled deal after the delay. From index 3 on, the deck is reshuffled at once and
        // the pager moves to index 1. Example: on card 5 of 20, the new order appears immediately
        // at index 1.
        if(viewPager.getCurrentItem() < 3){
            viewPager.setCurrentItem(cardDeck.size() - 1);
            shuffleTheDeck = true;
        }
        else{
            cardDeck = CardDeck.newInstance(this).getShuffledDeck(1);
            mFitDeckAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(1);
        }
    }
}
