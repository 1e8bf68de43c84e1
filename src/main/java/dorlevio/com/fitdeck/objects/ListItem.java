package dorlevio.com.fitdeck.objects;

import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import dorlevio.com.fitdeck.R;

import java.util.Arrays;

/**
 * One row of the home deck list or of the settings list.
 */
public class ListItem {
    private String title;
    private String description;
    private String status;
    private FragmentActivity activity;

    public ListItem(String title, FragmentActivity activity) {
        this.title = title;
        this.activity = activity;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The deck icon at this title's place in home_deck_titles_array; null for a title that is no
     * deck.
     */
    public Drawable getLogo() {
        String[] deckTitles = activity.getResources().getStringArray(R.array.home_deck_titles_array);
        int position = Arrays.asList(deckTitles).indexOf(title);
        if (position < 0) {
            return null;
        }
        return activity.getResources().getDrawable(User.getInstance(activity).getTheDeckIcons()[position]);
    }
}
