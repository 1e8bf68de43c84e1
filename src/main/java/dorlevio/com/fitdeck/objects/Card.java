/*
 * Holds the data for one workout card: name, difficulty, drawable resource name, body segment,
 * background and timer text, plus a random ID fixed when the object is built. The timer flag is
 * worked out from the timer text, so setTimer has to run before setHasTimer.
 */
package dorlevio.com.fitdeck.objects;

import android.graphics.drawable.Drawable;

import java.util.UUID;

public class Card {
    private static final String TAG = "Card";
    /**
     * Assigned once per instance at construction; lookups elsewhere compare these IDs, so two
     * cards with identical fields still stay distinct.
     */
    private UUID mID = UUID.randomUUID();
    private String name;
    private String difficultyLevel;
    private String url;
    private String bodySegment;
    private Drawable cardBackground;
    private String timer;
    private boolean hasTimer;


    public UUID getmID() {
        return mID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDifficultyLevel() {
        return difficultyLevel;
    }

    public void setDifficultyLevel(String difficultyLevel) {
        this.difficultyLevel = difficultyLevel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBodySegment() {
        return bodySegment;
    }

    public void setBodySegment(String bodySegment) {
        this.bodySegment = bodySegment;
    }

    public Drawable getCardBackground() {
        return cardBackground;
    }

    public void setCardBackground(Drawable cardBackground) {
        this.cardBackground = cardBackground;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public boolean isHasTimer() {
        return hasTimer;
    }

    /**
     * Only a timer of "1", in any case, sets the flag; "0" or any other text clears it. A null
     * timer throws NullPointerException here.
     */
    public void setHasTimer() {
        if (getTimer().equalsIgnoreCase("1")) {
            this.hasTimer = true;
        } else {
            this.hasTimer = false;
        }
    }
}
