package dorlevio.com.fitdeck.fragments;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dorlevio.com.fitdeck.R;
import dorlevio.com.fitdeck.objects.Card;
import dorlevio.com.fitdeck.objects.CardDeck;

import java.util.UUID;

public class FitDeckFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "FitDeckFragment";

    public static final String EXTRA_CARD = "EXTRA CARD";
    public static final String EXTRA_POSITION = "EXTRA_POSITION";

    /**
     * Interval in milliseconds between ticks, so one tick plays about every 6 seconds.
     */
    private static final int TICKER_REFRESH_RATE = 5980;
    private float scale;
    private final int REFRESH_RATE = 0;
    private Runnable timerRunnable, tickerRunnable;
    private Handler timerHandler, tickerHandler;
    private long timeInMilliseconds = 0L, timeValueIfPaused = 0L, updatedTime = 0L, startTime = 0L;
    private Card selectedCard;
    private boolean timerIsOn, tickerIsRunning, tickerIsOn;
    private int pauseResetCount, soundId, tickerStreamID, APIVersion;
    private RelativeLayout timerContainerLayout, fitDeckCardLayout;
    private ImageView showTimerImageView, pauseResetImageView, startImageView, onOffImageView;
    private TextView hideTimerTextView, timerClockTextView, timerStartTextView;
    private SoundPool tickerSoundPool;
    private Drawable selectedCardImage;
    private View v;

    public FitDeckFragment() {
    }

    public static FitDeckFragment newInstance(UUID cardID, int position) {

        Bundle args = new Bundle();
        // The card id travels in the arguments bundle, which the framework keeps when the fragment
        // is recreated; onCreate reads it back.
        args.putSerializable(EXTRA_CARD, cardID);
        args.putInt(EXTRA_POSITION, position); //stashing the adapter view position

        FitDeckFragment fragment = new FitDeckFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get the card id and look up the card
        UUID cardID = (UUID) getArguments().getSerializable(EXTRA_CARD);
        // The card must exist here: its URL and its timer flag are read with no null check.
        selectedCard = CardDeck.newInstance(getActivity()).getAsyncCard(cardID);

        String cardImageURL = selectedCard.getUrl();

        //get the card image
        int theImage = CardDeck.newInstance(getActivity()).getDrawableImage(cardImageURL);
        selectedCardImage = getActivity().getResources().getDrawable(theImage);

        //get the API version
        APIVersion = Build.VERSION.SDK_INT;

        //set up what you need for your timer
        timerIsOn = false;
        tickerIsRunning = false;
        tickerIsOn = true;

        //get a reference to the screen's density
        scale = getActivity().getResources().getDisplayMetrics().density;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_fitdeck, null);

        fitDeckCardLayout = (RelativeLayout) v.findViewById(R.id.fitDeckParentLayout);
        // fitDeckCardLayout must be assigned before this call, which sets its background.
        wireTheBackGround();

        //static image on top of the card image trigger timerView
        defineTheViews(v);


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        timerHandler = new Handler();
        tickerHandler = new Handler();

        //creating a soundPool and associating a sound with it
        tickerSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        soundId = tickerSoundPool.load(getActivity(), R.raw.tick_sound, 1);
        measureScreenToPlaceTheTimer();

        // A timer left running at onPause goes on, and so do its ticks.
        if (timerIsOn) {
            timerHandler.post(timerRunnable);
            if (tickerIsOn) {
                tickerHandler.post(tickerRunnable);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops both repeating runnables so they do not keep posting while the fragment is paused.
        timerHandler.removeCallbacks(timerRunnable);
        tickerHandler.removeCallbacks(tickerRunnable);
        //release and nullify the soundpool
        tickerSoundPool.release();
        tickerSoundPool = null;
        System.gc();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Runs when a pager swipes this card off screen: it silences and clears the timer and
        // restores the default icons. A card the pager has already removed has nothing to reset.
        if (!isVisibleToUser && isAdded()) {
            //stop the ticker
            stopTheTickerIfScrolled();
            //reset the timer
            stopAndResetTheTimer();
            //ensure when back there are no callbacks on the ticker
            removeCallBacksFromTheTickerIfActive();

            //reset all the image views
            resetTheImageViewIfOffTheScreen(onOffImageView, R.drawable.onoffspeaker_on);
            resetTheImageViewIfOffTheScreen(startImageView, R.drawable.start);
            resetTheImageViewIfOffTheScreen(pauseResetImageView, R.drawable.pause);
            //reset the text from timer to start when new card is selected
            if(timerStartTextView != null){
                timerStartTextView.setText(getString(R.string.start));
            }
        }
    }

    //measure the screen here and pass the values to be associated with the timerImageView
    private void measureScreenToPlaceTheTimer() {

        // Posted so the sizes are read after the layout has been measured; before that getHeight()
        // and getWidth() return 0.
        fitDeckCardLayout.post(new Runnable() {
            @Override
            public void run() {
                //perform the calculation
                int heightDP = (int) (fitDeckCardLayout.getHeight() / scale + 0.5f);
                int widthDP = (int) (fitDeckCardLayout.getWidth() / scale + 0.5f);
                //values by percentage
                int heightPixelsTo = (int) (heightDP * 0.25);
                int widthPixelsTo = (int) (widthDP * 0.135);
                wireShowTimerImageView(heightPixelsTo, widthPixelsTo);
            }
        });
    }

    @TargetApi(16)
    private void wireTheBackGround() {
        // pick the background setter available on this API level

        if (APIVersion >= 16) {
            // setBackground exists only from API 16; older versions need the deprecated setter.
            fitDeckCardLayout.setBackground(selectedCardImage);
        } else {
            fitDeckCardLayout.setBackgroundDrawable(selectedCardImage);
        }

        try {
            // Clears the drawable's callback so it no longer points back at the view it was set
            // on.
            selectedCardImage.setCallback(null);
        } catch (Exception e) {
            Log.e(TAG, "error reported at " + e);
        }
    }

    private void defineTheViews(View v) {

        timerContainerLayout = (RelativeLayout) v.findViewById(R.id.mainTimerContainerRelativeLayout);
        timerContainerLayout.getBackground().setAlpha(178); // 178 is about 70% of 255
        hideTimerTextView = (TextView) v.findViewById(R.id.hideTimerTextView);
        timerClockTextView = (TextView) v.findViewById(R.id.timerClockTextView);
        pauseResetImageView = (ImageView) v.findViewById(R.id.timerPauseResetImageView);
        startImageView = (ImageView) v.findViewById(R.id.timerStartImageView);
        timerStartTextView = (TextView) v.findViewById(R.id.timerStartTextView);
        onOffImageView = (ImageView) v.findViewById(R.id.onOffSpeakerImageView);

        //set textview and imageviews up for clicking
        hideTimerTextView.setOnClickListener(this);
        pauseResetImageView.setOnClickListener(this);
        startImageView.setOnClickListener(this);
        onOffImageView.setOnClickListener(this);
        // The timer panel starts hidden and appears only after the timer icon is tapped.
        timerContainerLayout.setVisibility(View.INVISIBLE);

    }

    //Configure the imageView on the relative layout in here
    private void wireShowTimerImageView(int heightTo, int widthTo) {

        //only render the image view if the card has a timer and the pager still holds the card,
        //once, however often the card resumes
        if (selectedCard.isHasTimer() && isAdded() && showTimerImageView == null) {

            showTimerImageView = new ImageView(getActivity());
            showTimerImageView.setImageDrawable(getResources().getDrawable(R.drawable.timer_on));

            //convert density independent pixels back to pixels

            // A 30 dp square icon, whatever the screen density.
            int imageViewWidthHeight = (int) (30 * scale + 0.5f);
            // dp back to pixels: the 200 dp example becomes 400 px again at density 2.0.
            int setHeight = (int) (heightTo * scale + 0.5f);
            int setWidth = (int) (widthTo * scale + 0.5f);
            ///set the layout to runtime with params
            RelativeLayout.LayoutParams showTimerImageViewLayoutParams = new RelativeLayout.LayoutParams(imageViewWidthHeight, imageViewWidthHeight);
            // Offsets the icon down from the top edge and in from the right edge, matching the two
            // parent-alignment rules below.
            showTimerImageViewLayoutParams.setMargins(0, setHeight, setWidth, 0);
            showTimerImageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            showTimerImageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Same right-hand placement for layouts that use start/end alignment.
            showTimerImageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);

            //set the parameters a clicking listener
            showTimerImageView.setLayoutParams(showTimerImageViewLayoutParams);
            showTimerImageView.setOnClickListener(this);
            //add it to the layout
            fitDeckCardLayout.addView(showTimerImageView);
        }
    }

    @Override
    public void onClick(View v) {

        //deal with the optional image view to show timer here
        if (selectedCard.isHasTimer()) {
            // showTimerImageView exists only for cards with a timer, so the comparison is done
            // only for those cards.
            if (v == showTimerImageView) {
                timerContainerLayout.setVisibility(View.VISIBLE);
                showTimerImageView.setVisibility(View.INVISIBLE);
            }
        }

        if (v == hideTimerTextView) {
            timerContainerLayout.setVisibility(View.INVISIBLE);
            resetTheTimer();
            timerIsOn = false;
            // Also clears the running flag after the reset, so the next start click is accepted.
            pauseResetImageView.setImageDrawable(getResources().getDrawable(R.drawable.pause_on));
            startImageView.setImageDrawable(getResources().getDrawable(R.drawable.start));
            tickerHandler.removeCallbacks(tickerRunnable);
            // Restores the icon that opens the panel, hidden when the panel was shown.
            showTimerImageView.setVisibility(View.VISIBLE);
        }
        if (v == pauseResetImageView) {//pauseResetCount accumulate here with multiple clicks
            pauseOrResetTheTimer();
        }
        if (v == startImageView) {
            startTheTimer();
        }

        if (v == onOffImageView) {
            toggleTheTickerIfTheTimerIsOn();
        }
    }

    private void pauseOrResetTheTimer() {
        pauseResetCount++;

        // The first click after a start pauses and the second resets. resetTheTimer sets the count
        // back to 0, so a third click counts as a first click again.
        if (pauseResetCount == 1) {
            pauseTheTimer();
        }

        if (pauseResetCount == 2) { // handles restart subsequently
            resetTheTimer();
        }

        pauseResetImageView.setImageDrawable(getResources().getDrawable(R.drawable.pause_on));
        startImageView.setImageDrawable(getResources().getDrawable(R.drawable.start));
    }

    private void pauseTheTimer() {
        timerHandler.removeCallbacks(timerRunnable);
        // Folds the elapsed time of the run being paused into the carried total, because
        // startTheTimer sets a new startTime. Example: run 5000 ms, pause, start again, and 2000
        // ms later updatedTime = 5000 + 2000 = 7000.
        timeValueIfPaused += timeInMilliseconds;
        tickerHandler.removeCallbacks(tickerRunnable);
        tickerSoundPool.stop(tickerStreamID);
        timerIsOn = false;
        startImageView.setImageDrawable(getResources().getDrawable(R.drawable.timer));
    }

    private void resetTheTimer() {
        timerHandler.removeCallbacks(timerRunnable);
        pauseResetCount = 0;
        timeInMilliseconds = 0L;
        timeValueIfPaused = 0L;
        updatedTime = 0L;
        startTime = 0L;
        // Same mm:ss:hh pattern that setTheTimerTextView writes.
        timerClockTextView.setText("00:00:00");
        startImageView.setImageDrawable(getResources().getDrawable(R.drawable.start));
        timerStartTextView.setText(getString(R.string.start));
    }


    private void startTheTimer() {
        if (!timerIsOn) {
            startImageView.setImageDrawable(getResources().getDrawable(R.drawable.start_on));
            pauseResetImageView.setImageDrawable(getResources().getDrawable(R.drawable.pause));
            // Clears any half-finished pause/reset sequence so the next click on that button
            // pauses again.
            pauseResetCount = 0; // handle restart with more clicks
            //Start the clock
            startTime = SystemClock.uptimeMillis();
            timerStartTextView.setText(getString(R.string.timer));
            runTheTimer();
            if (tickerIsOn) {
                runTheTickerSound();
            }
        }
    }

    private void toggleTheTickerIfTheTimerIsOn() {
        if (timerIsOn) {
            // While the timer runs, muting also cancels the scheduled ticks and unmuting restarts
            // them; with the timer stopped, only the flag and icon change.
            if (tickerIsOn) {
                tickerIsOn = false;
                onOffImageView.setImageDrawable(getResources().getDrawable(R.drawable.onoffspeaker));
                tickerHandler.removeCallbacks(tickerRunnable);
                tickerSoundPool.stop(tickerStreamID);
            } else {
                tickerIsOn = true;
                onOffImageView.setImageDrawable(getResources().getDrawable(R.drawable.onoffspeaker_on));
                runTheTickerSound();
            }
        } else {
            if (tickerIsOn) {
                tickerIsOn = false;
                onOffImageView.setImageDrawable(getResources().getDrawable(R.drawable.onoffspeaker));
            } else {
                tickerIsOn = true;
                onOffImageView.setImageDrawable(getResources().getDrawable(R.drawable.onoffspeaker_on));
            }
        }
    }

    private void runTheTimer() {
        timerIsOn = true;
        timerRunnable = new Runnable() {
            public void run() {
                //compute the timer data
                timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
                updatedTime = timeValueIfPaused + timeInMilliseconds;

                //helper inner method - process the timer logic
                processTimerLogic();
                //run the timer too
                timerHandler.postDelayed(this, REFRESH_RATE); // also instant
            }
        };
        // Runs the first update right away on the calling thread; every later update comes from
        // the repost inside run().
        timerRunnable.run();
    }

    //allow the clock to tick only at intervals
    private void runTheTickerSound() {

        // Starting the ticker also forces the sound flag on.
        tickerIsOn = true;
        tickerIsRunning = true;

        tickerRunnable = new Runnable() {
            public void run() {
                //tick once
                tickerStreamID = tickerSoundPool.play(soundId, 1, 1, 0, 0, 1);
                //add the delay at which ticker should fire
                tickerHandler.postDelayed(this, TICKER_REFRESH_RATE);
            }
        };
        tickerRunnable.run();
    }

    //pad the minutes to two digits
    private String getMinutes(int mins) {

        String minutes = String.valueOf(mins);
        // Pads to two digits only, so 100 minutes or more shows three digits.
        if (minutes.length() < 2) {
            minutes = "0" + minutes;
        }
        return minutes;
    }

    //reduce the milliseconds to two digits
    private String getMilliseconds(int millis) {

        String milliseconds = String.valueOf(millis);
        // Keeps hundredths of a second: 987 -> "98", 45 -> "04", 7 -> "00". Any other length is
        // returned unchanged.
        if (milliseconds.length() == 3) {
            milliseconds = milliseconds.substring(0, 2);
        } else if (milliseconds.length() == 2) {
            milliseconds = "0" + milliseconds.substring(0, 1);
        } else if (milliseconds.length() == 1) {
            milliseconds = "00";
        }
        return milliseconds;
    }

    private void setTheTimerTextView(String minutes, int secs, String milliseconds) {
        timerClockTextView.setText(minutes + ":" + String.format("%02d", secs) + ":" + milliseconds);
    }

    //separating the process
    private void processTimerLogic() {
        // Splits the total into minutes, seconds and milliseconds. Example: updatedTime = 125430
        // gives mins = 2, secs = 5, millis = 430, shown as "02:05:43".
        int secs = (int) (updatedTime / 1000);
        int mins = secs / 60;
        secs = secs % 60;
        int millis = (int) (updatedTime % 1000);

        String minutes = getMinutes(mins);
        String milliseconds = getMilliseconds(millis);

        setTheTimerTextView(minutes, secs, milliseconds);
    }

    //stop the ticker sound when scrolling off
    public void stopTheTickerIfScrolled() {
        if (tickerIsOn) {
            tickerSoundPool.stop(tickerStreamID);
        }
    }

    //stop and reset the timer
    private void stopAndResetTheTimer() {
        if (timerIsOn) {
            timerHandler.removeCallbacks(timerRunnable);
            timerClockTextView.setText("00:00:00");
            timeValueIfPaused = 0L;
            timerIsOn = false;
        }
    }

    //remove the callback associated with tickerRunnable
    private void removeCallBacksFromTheTickerIfActive() {
        if (tickerIsRunning) {
            tickerHandler.removeCallbacks(tickerRunnable);
        }
    }

    //reset the image view resources here
    private void resetTheImageViewIfOffTheScreen(ImageView imageView, int resourceDrawable) {
        if(imageView != null){
            imageView.setImageDrawable(getResources().getDrawable(resourceDrawable));
        }
    }

}
