/*
 * Shows a workout disclaimer read from a raw resource, with agree and disagree buttons, and
 * reports the choice to the fragment that opened the dialog. onCreateDialog inflates the layout
 * and binds the views, and onResume fills in the text. Each button sends its result to the target
 * fragment's onActivityResult before dismissing. Both choices carry RESULT_OK; only the string
 * under "agree_to_terms" tells them apart.
 */
package dorlevio.com.fitdeck.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dorlevio.com.fitdeck.R;

import java.io.InputStream;

public class WorkoutDisclaimerDialog extends DialogFragment implements View.OnClickListener {


    // tag
    private static final String TAG = "TermsConditionsDialog";

    // defines
    private TextView disclaimerTextView;
    private Button agreeButton, disagreeButton;

    @NonNull
    @Override

    /******************
     INFLATES THE DIALOG VIEW AND DEFINES VIEWS
     ******************/
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_workout_disclaimer, null);
        defineViews(v);
        return new AlertDialog.Builder(getActivity()).setView(v).create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the text is reloaded each time the dialog returns to the
        // foreground. It relies on disclaimerTextView, which onCreateDialog binds first.
        populateTextView(R.raw.disclaimer);
    }

    /******************
     BUTTON CLICK RESPONSE, RETURNS THE APPROPRIATE
     RESULT BASED ON CHOICE
     ******************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreeToTermsButton:
                sendResult(Activity.RESULT_OK, getString(R.string.onboarding_agree_to_terms));
                dismiss();
                break;
            case R.id.disagreeToTermsButton:
                sendResult(Activity.RESULT_OK, getString(R.string.onboarding_disagree_to_terms));
                dismiss();
                break;
        }
    }

    /******************
     DEFINES VIEWS AND SETS LISTENERS
     ******************/
    private void defineViews(View v) {
        disclaimerTextView = (TextView) v.findViewById(R.id.workoutDisclaimerTextView);
        agreeButton = (Button) v.findViewById(R.id.agreeToTermsButton);
        disagreeButton = (Button) v.findViewById(R.id.disagreeToTermsButton);

        agreeButton.setOnClickListener(this);
        disagreeButton.setOnClickListener(this);
    }

    /******************
     READS THE RAW DISCLAIMER RESOURCE INTO THE TEXT VIEW
     ******************/
    private void populateTextView(int whichFile) {
        try {
            Resources res = getResources();
            InputStream in_s = res.openRawResource(whichFile);

            // The buffer is sized from available() and filled by a single read, and new String
            // decodes the bytes with the platform's default charset.
            byte[] bytes = new byte[in_s.available()];
            in_s.read(bytes);
            in_s.close();
            disclaimerTextView.setText(new String(bytes));

        } catch (Exception e) {
            // Any failure while reading is only logged, which leaves the text view unchanged and
            // the buttons still usable.
            Log.e(TAG, "parsing error caught at " + e);
        }
    }

    /******************
     SENDS THE RESULT
     ******************/
    private void sendResult(int resultCode, String results) {
        // With no target fragment the choice is dropped, though the button still dismisses the
        // dialog.
        if (getTargetFragment() == null)
            return;
        Intent intent = new Intent();
        intent.putExtra("agree_to_terms", results);
        getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, intent);
    }

}
