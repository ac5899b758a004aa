/*
 * Donation screen with six preset amount tiles and an "other amount" tile. Each preset tile shows
 * the currency symbol plus its amount and keeps the bare amount string as its tag. A click puts
 * that tag in place of the "AMTTOPAY" placeholder in `appData.donateUrl` and opens the result when
 * `checkInternet` allows. The other-amount tile opens a dialog whose typed value goes into the
 * same substitution. An optional sponsor message is rendered from HTML with clickable links.
 */
package com.lorlazo.app;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rustybrick.app.fragment.ViewState;
import com.rustybrick.util.IntentHelper;
import com.lorlazo.app1293.R;

public class DonateFragment extends BaseFragment {
    private TextView sponsorText;
    private LinearLayout otherAmountLayout;
    private LinearLayout amount18Layout;
    private LinearLayout amount36Layout;
    private LinearLayout amount50Layout;
    private LinearLayout amount100Layout;
    private LinearLayout amount180Layout;
    private LinearLayout amount360Layout;

    /**
     * Called on every `onViewCreated`, restored or not, so fields, listeners and labels are always
     * set again.
     */
    private void bindViews() {
        this.sponsorText = (TextView) this.findView(R.id.tvSponsor);
        this.amount18Layout = (LinearLayout) this.findView(R.id.layout18);
        this.amount36Layout = (LinearLayout) this.findView(R.id.layout36);
        this.amount50Layout = (LinearLayout) this.findView(R.id.layout50);
        this.amount100Layout = (LinearLayout) this.findView(R.id.layout100);
        this.amount180Layout = (LinearLayout) this.findView(R.id.layout180);
        this.amount360Layout = (LinearLayout) this.findView(R.id.layout360);
        this.otherAmountLayout = (LinearLayout) this.findView(R.id.layoutOtherAmount);
    }

    @Override
    public String getTitle(Context context ) {
        return context.getString( R.string.donate );
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_donate, container, false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onViewCreated(Bundle arguments, ViewState viewState ) {
        super.onViewCreated( arguments, viewState );

        this.bindViews();

        // One listener serves all seven tiles; it tells the other-amount tile apart by id and the
        // presets by their tags.
        DonateClickListener clickListener = new DonateClickListener();
        this.amount18Layout.setOnClickListener( clickListener );
        this.amount36Layout.setOnClickListener( clickListener );
        this.amount50Layout.setOnClickListener( clickListener );
        this.amount100Layout.setOnClickListener( clickListener );
        this.amount180Layout.setOnClickListener( clickListener );
        this.amount360Layout.setOnClickListener( clickListener );
        this.otherAmountLayout.setOnClickListener( clickListener );

        // The array order matches the order of the layouts below. With a currency symbol of "$",
        // the first tile reads "$18" and its tag is "18". The tag, not the label, is what
        // `onClick` puts into the URL.
        String[] amounts = { "18", "36", "50", "100", "180", "360" };
        ((TextView)this.amount18Layout.getChildAt( 0 ) ).setText( this.activity.appData.info.currencySymbol + amounts[0] );
        this.amount18Layout.setTag( amounts[0] );

        ((TextView)this.amount36Layout.getChildAt( 0 ) ).setText( this.activity.appData.info.currencySymbol + amounts[1] );
        this.amount36Layout.setTag( amounts[1] );

        ((TextView)this.amount50Layout.getChildAt( 0 ) ).setText( this.activity.appData.info.currencySymbol + amounts[2] );
        this.amount50Layout.setTag( amounts[2] );

        ((TextView)this.amount100Layout.getChildAt( 0 ) ).setText( this.activity.appData.info.currencySymbol + amounts[3] );
        this.amount100Layout.setTag( amounts[3] );

        ((TextView)this.amount180Layout.getChildAt( 0 ) ).setText( this.activity.appData.info.currencySymbol + amounts[4] );
        this.amount180Layout.setTag( amounts[4] );

        ((TextView)this.amount360Layout.getChildAt( 0 ) ).setText( this.activity.appData.info.currencySymbol + amounts[5] );
        this.amount360Layout.setTag( amounts[5] );

        // With no sponsor text, the view keeps whatever its layout gives it.
        if( !TextUtils.isEmpty( this.activity.appData.info.donateSponsorText ) ) {
            // The sponsor text is inserted into the markup as is, so any tags it contains are read
            // as HTML.
            String sponsorHtml = String.format( "<div style=\"font-family:Helvetica;color:white\">%s</div>", this.activity.appData.info.donateSponsorText );
            Spanned sponsorSpans = Html.fromHtml( sponsorHtml );
            this.sponsorText.setText( sponsorSpans );
            Linkify.addLinks( this.sponsorText, Linkify.ALL );
            // Without this movement method the link spans would be drawn but taps on them would do
            // nothing.
            this.sponsorText.setMovementMethod( LinkMovementMethod.getInstance() );
            // Linkify drops the HTML's own links, so they are put back.
            for( URLSpan link : sponsorSpans.getSpans( 0, sponsorSpans.length(), URLSpan.class ) )
                ((Spannable) this.sponsorText.getText()).setSpan( link, sponsorSpans.getSpanStart( link ), sponsorSpans.getSpanEnd( link ), 0 );
        }
    }

    @NonNull
    @Override
    public String getFragmentTag() {
        return "FragmentDonate";
    }

    private class DonateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if( v.getId() != R.id.layoutOtherAmount ) {
                // `replace` swaps every occurrence of the placeholder. For example, a URL ending
                // "amount=AMTTOPAY" with tag "50" becomes "amount=50". Each preset tile has a tag
                // set in `onViewCreated`, so the cast gets a string.
                String url = DonateFragment.this.activity.appData.donateUrl.replace( "AMTTOPAY", (String)v.getTag() );

                // When `checkInternet` returns false, no URL is opened.
                if( DonateFragment.this.activity.checkInternet() )
                    IntentHelper.openUrl( DonateFragment.this.activity, url );
            }
            else {
                this.showOtherAmountDialog();
            }
        }

        /**
         * Builds a dialog each time it is called; the field reference is final so that the button
         * callback and the posted runnable can reach it.
         */
        private void showOtherAmountDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(DonateFragment.this.activity );
            builder.setTitle( R.string.other_amount );

            LayoutInflater inflater = LayoutInflater.from(DonateFragment.this.activity);
            // Inflated without a parent because `setView` hands the view to the dialog.
            View customView = inflater.inflate( R.layout.dialog_other_amount, null, false );
            builder.setView ( customView );

            final EditText amountInput = customView.findViewById( R.id.etAmt );

            builder.setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The typed text goes into the URL unchanged; an empty field replaces the
                    // placeholder with an empty string.
                    String amtString = amountInput.getText().toString();
                    String url = DonateFragment.this.activity.appData.donateUrl.replace( "AMTTOPAY", amtString );

                    if( DonateFragment.this.activity.checkInternet() )
                        IntentHelper.openUrl( DonateFragment.this.activity, url );
                }
            });

            // A null listener means Cancel only dismisses the dialog.
            builder.setNegativeButton( android.R.string.cancel, null );

            AlertDialog dialog = builder.create();
            dialog.show();

            //set cursor to edit text
            amountInput.post( new Runnable() {
                @Override
                public void run() {
                    // Posting makes this run after `show()` has attached the dialog's views, so
                    // the field can take focus. When no input manager is returned, the keyboard
                    // and focus step is skipped.
                    InputMethodManager lManager = (InputMethodManager) DonateFragment.this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (lManager != null) {
                        amountInput.requestFocus();
                        lManager.showSoftInput(amountInput, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }
    }
}
