/*
 * Collects card number, CVV, expiry month and year and the name on the card. The pay button packs
 * them into a map with keys name, number, expiry_month, expiry_year and cvv, logs an analytics
 * event, and passes the map to RazorpayActivity.makeCardPayment. PayuUtils checks the card number
 * when its field loses focus, and checks the CVV on every edit against the current number. Expiry
 * values come from a MonthYearPickerDialog. These checks set the validity flags, but the pay
 * handler reads the fields directly and does not consult the flags.
 */
package com.norleto.learn.english.modules.razorpay;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.modules.payU.MonthYearPickerDialog;
import com.payu.india.Model.CardStatus;
import com.payu.india.Payu.PayuUtils;

import java.util.HashMap;

public class RPCreditDebitFragment extends Fragment{

    private Bundle activityBundle;
    private Bundle fragmentBundle;
    private PayuUtils payuUtils;
    private EditText cardNumberEditText;
    private EditText cardExpiryMonthEditText;
    private EditText cardExpiryYearEditText;
    private EditText cardNameEditText;
    private EditText cardCvvEditText;
    private ImageView cardImage;
    private ImageView cvvImage;
    private String issuer;
    private String cvv;
    private TextView issuingBankDown;
    private boolean isCvvValid = false;
    private boolean isExpiryMonthValid = false;
    private boolean isExpiryYearValid = false;
    private boolean isCardNumberValid = false;
    /**
     * Value-added services map keyed by string.
     */
    private HashMap<String, CardStatus> valueAddedHashMap;
    private HashMap<String, String> cardDetails = new HashMap<>();
    int storeOneClickHash;
    private View view;
    private DatePickerDialog.OnDateSetListener datePickerListener;


    public RPCreditDebitFragment() {
        // Required empty public constructor
    }

    public static RPCreditDebitFragment getInstance() {
        Bundle bundle = new Bundle();
        RPCreditDebitFragment payFragment = new RPCreditDebitFragment();
        payFragment.setArguments(bundle);
        return payFragment;
    }

    /**
     * Strips spaces before validating. A non-empty, invalid number gets the error icon and a false
     * flag. A non-empty, valid number sets the flag true but does not reset the icon. An empty
     * field is simply invalid. The length check uses the raw text, spaces included.
     */
    public void cardValidation() {

        if (!payuUtils.validateCardNumber(cardNumberEditText.getText().toString().replace(" ", "")) && cardNumberEditText.length() > 0) {
            cardImage.setImageResource(R.drawable.error_icon);
            isCardNumberValid = false;

        } else if (payuUtils.validateCardNumber(cardNumberEditText.getText().toString().replace(" ", "")) && cardNumberEditText.length() > 0) {
            isCardNumberValid = true;
        }
        else
        {
            isCardNumberValid = false;
        }

        uiValidation();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments from getInstance, which are an empty bundle.
        fragmentBundle = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        try {
            view = inflater.inflate(R.layout.fragment_credit_debit, container, false);
            cardNumberEditText = (EditText) view.findViewById(R.id.edit_text_card_number);

            cardCvvEditText = (EditText) view.findViewById(R.id.edit_text_card_cvv);

            cardExpiryMonthEditText = (EditText) view.findViewById(R.id.edit_text_expiry_month);

            cardExpiryYearEditText = (EditText) view.findViewById(R.id.edit_text_expiry_year);

            cardNameEditText = (EditText) view.findViewById(R.id.edit_text_name_on_card);

            cardImage = (ImageView) view.findViewById(R.id.image_card_type);
            cvvImage = (ImageView) view.findViewById(R.id.image_cvv);



            View payNowButton = view.findViewById(R.id.button_pay_now);
            payNowButton.setOnClickListener(view -> {
                String cardNumber = cardNumberEditText.getText().toString();
                String cvv = cardCvvEditText.getText().toString();
                String expiryMonth = cardExpiryMonthEditText.getText().toString();
                String expiryYear = cardExpiryYearEditText.getText().toString();
                String nameOnCard = cardNameEditText.getText().toString();

                //Generate Card HashMap
                cardDetails.clear();
                cardDetails.put("name", nameOnCard);
                cardDetails.put("number", cardNumber);
                cardDetails.put("expiry_month", expiryMonth);
                cardDetails.put("expiry_year", expiryYear);
                cardDetails.put("cvv", cvv);

                AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.PaymentCardPayButton, "");

                ((RazorpayActivity)getActivity()).makeCardPayment(cardDetails);

            });




            // Both expiry fields open the same picker and share datePickerListener. The field is
            // read at click time, so its assignment a few lines below is in place before any
            // click.
            cardExpiryMonthEditText.setOnClickListener(view -> {
                MonthYearPickerDialog pd = new MonthYearPickerDialog();
                pd.show(getActivity().getSupportFragmentManager(), "DatePicker");
                pd.setListener(datePickerListener);
            });

            cardExpiryYearEditText.setOnClickListener(view -> {
                MonthYearPickerDialog pd = new MonthYearPickerDialog();
                pd.show(getActivity().getSupportFragmentManager(), "DatePicker");
                pd.setListener(datePickerListener);
            });
            // Values are written as plain numbers without padding. For example, month 3 becomes
            // "3".
            datePickerListener = (view, selectedYear, selectedMonth, dayOfMonth) -> {
                cardExpiryYearEditText.setText(selectedYear+"");
                cardExpiryMonthEditText.setText(selectedMonth+"");


                // Both fields were just set from numbers, so this holds after every pick and both
                // flags become true.
                if (!cardExpiryMonthEditText.getText().toString().equals("") && !cardExpiryYearEditText.getText().toString().equals(""))
                {
                    isExpiryYearValid = true;
                    isExpiryMonthValid =true;


                }
                // Clears the month flag when dayOfMonth is 1 and selectedMonth is below 2, for
                // example day 1, month 1.
                if(dayOfMonth == 1 && selectedMonth < 2)
                {
                    isExpiryMonthValid = false;
                }
                uiValidation();
            };

            // Hides the issuing-bank row.
            view.findViewById(R.id.issue_bank_ll).setVisibility(View.GONE);


            // Created after the listeners are registered. Those listeners only use it once the
            // user acts, by which time it is set.
            payuUtils = new PayuUtils();

            // The number is validated only on blur, not while typing.
            cardNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b == false) {
                        cardValidation();
                    }
                }
            });



            cardCvvEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    cvv = arg0.toString();
                    // The CVV check takes the card number with spaces removed, so it depends on
                    // the number typed so far. A dimmed CVV image signals an invalid CVV.
                    if (payuUtils.validateCvv(cardNumberEditText.getText().toString().replace(" ", ""), cvv)) {
                        cvvImage.setAlpha(1.0f);
                        isCvvValid = true;
                    } else {
                        cvvImage.setAlpha(0.5f);
                        isCvvValid = false;
                    }
                    uiValidation();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    String newCardText = s.toString();

                }

                @Override
                public void afterTextChanged(Editable s) {

                }

            });




        } catch (Exception e) {

        }



        // Page-view event is sent even if setup failed above.
        AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.PaymentCardPageView, "");

        return view;
    }


    /**
     * Called after every check. It forces the CVV and both expiry flags true only when issuer
     * matches the literal. Otherwise the flags stay as the callers left them.
     */
    public void uiValidation() {

         if (issuer == "SMAE") {
            isCvvValid = true;
            isExpiryMonthValid = true;
            isExpiryYearValid = true;

        }


    }


}
