/*
 * Adapts a list of cards to list rows, showing each card's name next to a colour-code image taken
 * from a parallel array of drawable IDs. Rows are inflated once and reused through a ViewHolder
 * stored in the view's tag, so view lookups by ID happen only for new rows.
 */
package dorlevio.com.fitdeck.objects;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import dorlevio.com.fitdeck.R;

import java.util.ArrayList;

public class CardListAdapter extends ArrayAdapter<Card> {
    private static final String TAG = "CardListAdapter";
    private FragmentActivity activity;
    /**
     * Drawable resource IDs indexed by list position, so the array needs at least as many entries
     * as there are cards; with 10 cards and 9 codes, row 9 throws ArrayIndexOutOfBoundsException.
     */
    private int[] colorCodes;

    public CardListAdapter(ArrayList<Card> cardDeck, FragmentActivity activity, int[] colorCodes) {
        // Passing 0 as the layout resource works because getView inflates its own row layout
        // instead of relying on ArrayAdapter's default view.
        super(activity, 0, cardDeck);
        this.activity = activity;
        this.colorCodes = colorCodes;
    }



    public int[] getColorCodes() {
        return colorCodes;
    }

    public void setColorCodes(int[] colorCodes) {
        this.colorCodes = colorCodes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if(convertView==null){
            convertView = activity.getLayoutInflater().inflate(R.layout.card_list_item, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.workoutNameTextView = (TextView) convertView.findViewById(R.id.cardListItemWorkoutTextView);
            viewHolder.workoutCodeImageView = (ImageView) convertView.findViewById(R.id.cardListItemBodyCodeImageView);
            viewHolder.playButtonImageView = (ImageView) convertView.findViewById(R.id.cardListItemPlayImageView);


            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Card card = getItem(position);

        viewHolder.workoutNameTextView.setText(card.getName());
        viewHolder.workoutCodeImageView.setImageResource(colorCodes[position]);


        return convertView;
    }


    static class ViewHolder{
        TextView workoutNameTextView;
        ImageView workoutCodeImageView;
        ImageView playButtonImageView;

    }
}
