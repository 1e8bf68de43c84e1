/*
 * Asks during onboarding whether to join or skip. Join only closes the dialog. No Thanks saves the
 * "go_to_tour" flag, which SplashActivity checks to send later launches straight to HomeActivity,
 * and blanks the saved name and email. It then opens FitDeckActivity with a "View The Deck" extra
 * and finishes the hosting activity.
 */
package dorlevio.com.fitdeck.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import dorlevio.com.fitdeck.R;
import dorlevio.com.fitdeck.activities.FitDeckActivity;
import dorlevio.com.fitdeck.objects.User;

public class SkipOnBoardDialog extends DialogFragment implements View.OnClickListener {

    // tag
    private static final String TAG = "SkipOnBoard";
    // defines
    private Button joinButton, noThanksButton;
    private User user;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_opt_out, null);
        defineViews(v);
        // user is set after the listeners are attached, but clicks only arrive once the dialog is
        // shown, after this method returns, so user is ready by then.
        user = User.getInstance(getActivity());
        return new AlertDialog.Builder(getActivity()).setView(v).create();
    }

    /******************
     HANDLES THE JOIN AND NO THANKS BUTTON CLICKS
     ******************/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.optOutJoinButton:
                dismiss();
                break;
            case R.id.optOutNoThanksButton:
                user.saveInPreferences("go_to_tour", getString(R.string.go_to_tour));
                user.saveInPreferences("name", "");
                user.saveInPreferences("email", "");
                Intent intent = new Intent(getActivity(), FitDeckActivity.class);
                intent.putExtra("View The Deck", getString(R.string.go_to_tour));
                startActivity(intent);
                // Finishing the host takes the onboarding screen out of the task, so Back from
                // FitDeckActivity does not return to it.
                getActivity().finish();
                break;
        }
    }

    /******************
     DEFINES VIEWS AND SETS LISTENERS
     ******************/
    private void defineViews(View v) {
        joinButton = (Button) v.findViewById(R.id.optOutJoinButton);
        noThanksButton = (Button) v.findViewById(R.id.optOutNoThanksButton);

        joinButton.setOnClickListener(this);
        noThanksButton.setOnClickListener(this);
    }
}
