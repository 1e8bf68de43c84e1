/*
 * Builds the rows of the home deck list from ListItem entries, pairing each row with a deck icon
 * by position and choosing texts and the play or add badge from the item's status and a saved
 * preference. The shared User supplies both the icon array and the preference, and rows are
 * recycled through a ViewHolder kept in each view's tag.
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

public class HomeDeckAdapter extends ArrayAdapter<ListItem> {

    private FragmentActivity activity;
    private User user;

    public HomeDeckAdapter(ArrayList<ListItem> listItems, FragmentActivity activity) {
        super(activity, 0, listItems);
        this.activity = activity;
        // Takes the shared User; if one already exists, it keeps the activity it was first created
        // with rather than this one.
        user = User.getInstance(activity);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if(convertView==null){
            // Inflated with a null parent, so layout parameters on the root of the row layout are
            // not applied against the list.
            convertView = activity.getLayoutInflater().inflate(R.layout.list_fragment_home_deck, null);
            viewHolder = new ViewHolder();

            viewHolder.deckIcon = (ImageView) convertView.findViewById(R.id.homeDeckIconImageView);
            viewHolder.playOrAddImageView = (ImageView) convertView.findViewById(R.id.homeDeckAddSelectImageView);
            viewHolder.deckTitle = (TextView) convertView.findViewById(R.id.homeDeckTitleTextView);
            viewHolder.deckDescription = (TextView) convertView.findViewById(R.id.homeDeckDescriptionTextView);

            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ListItem listItem = getItem(position);



        // The icon array has eight fixed entries in deck order, so the list must keep that same
        // order and hold no more than eight items; position 8 would throw
        // ArrayIndexOutOfBoundsException.
        viewHolder.deckIcon.setImageDrawable(activity.getResources().getDrawable(user.getTheDeckIcons()[position]));

        // Any status text other than the active string gets the add badge.
        if(listItem.getStatus().equalsIgnoreCase(activity.getString(R.string.active))){
            viewHolder.playOrAddImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.deck_select_play));
        }else{
            viewHolder.playOrAddImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.deck_select_add));
        }

        // An unset preference comes back as "0", which matches neither mode below, so the title
        // and description keep whatever a recycled row showed before.
        String deckOrInstructions = user.retrieveSavedPreference(PreferenceKeys.DECK_OR_INSTRUCTIONS);

        if(deckOrInstructions.equalsIgnoreCase(activity.getString(R.string.go_to_deck))){
            viewHolder.deckTitle.setText(listItem.getTitle());
            viewHolder.deckDescription.setText(listItem.getDescription());
        }

        // Runs after the status branch, so in information mode every row ends with the play badge
        // whatever its status; moving this above that branch would let the status choice win.
        if(deckOrInstructions.equalsIgnoreCase(activity.getString(R.string.go_to_information))){
            viewHolder.deckTitle.setText(listItem.getTitle() + " Info");
            viewHolder.deckDescription.setText(activity.getString(R.string.title_specific_information));
            // replace the normal play or add with just a play button.
            viewHolder.playOrAddImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.deck_select_play));
        }





        return convertView;
    }

    private void setLogosAndText(View convertView, ListItem listItem){
        ImageView deckLogo = (ImageView) convertView.findViewById(R.id.homeDeckIconImageView);
        ImageView playOrAddImageView = (ImageView) convertView.findViewById(R.id.homeDeckAddSelectImageView);

        deckLogo.setImageDrawable(listItem.getLogo());

        TextView deckTitle = (TextView) convertView.findViewById(R.id.homeDeckTitleTextView);
        TextView deckDescription = (TextView) convertView.findViewById(R.id.homeDeckDescriptionTextView);

        String deckOrInstructions = user.retrieveSavedPreference(PreferenceKeys.DECK_OR_INSTRUCTIONS);

        if(deckOrInstructions.equalsIgnoreCase(activity.getString(R.string.go_to_deck))){
            deckTitle.setText(listItem.getTitle());
            deckDescription.setText(listItem.getDescription());
            if(listItem.getStatus().equalsIgnoreCase(activity.getString(R.string.active))){
                playOrAddImageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.deck_select_play));
            }
        }

        if(deckOrInstructions.equalsIgnoreCase(activity.getString(R.string.go_to_information))){
            deckTitle.setText(listItem.getTitle() + " Info");
            deckDescription.setText(activity.getString(R.string.title_specific_information));
        }




    }




    //ViewHolder Pattern
    static class ViewHolder{
        ImageView deckIcon;
        ImageView playOrAddImageView;
        TextView deckTitle;
        TextView deckDescription;
    }



}
