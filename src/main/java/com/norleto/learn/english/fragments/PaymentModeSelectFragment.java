/*
 * Shows the price of one locked course level and starts its purchase. newInstance puts the level
 * name in the arguments, and onCreate reads it back and looks up that level's price in
 * DatabaseDoor. onCreateView fills the labels, and its Continue button checks connectivity before
 * calling chooseMethod(true). chooseMethod uses db, which is assigned only in onActivityCreated,
 * so it has to run after that callback. The other route, levelUnLockFromIpay, posts a JSON
 * payment-info request on a background thread and reports back through EventBus to
 * onEventMainThread, which closes the progress dialog that route opened.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norleto.learn.english.Common.AppCommon;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.NorletoPayUActivity;
import com.norleto.learn.english.activity.LoginActivity;
import com.norleto.learn.english.database.DatabaseDoor;
import com.norleto.learn.english.network.ContentLoader;
import com.norleto.learn.english.network.Network;
import com.norleto.learn.english.network.URLFactory;
import com.norleto.learn.english.utils.DebugHandler;
import com.norleto.learn.english.utils.Utils;
import com.norleto.learn.english.vo.Amount;
import com.norleto.learn.english.vo.PaymentUserAndProductInfo;
import com.norleto.learn.english.vo.Response;
import com.norleto.learn.english.vo.pojo.levels.Levels;
import com.payu.india.Extras.PayUChecksum;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PostData;
import com.snappydb.SnappydbException;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentModeSelectFragment extends Fragment {
    private static final String ARG_PARAM1 = "level";
    private static final String ARG_PARAM2 = "rupees";
    Boolean smsPermission = true;
    String inputData = "";
    private String cardBin;
    private View view;
    private Intent intent;
    private String salt;

    Amount amount;

    private int isMethodSelected = 0;

    private String mParam1;
    private String mParam2;
    /**
     * Level name from the arguments, used as the database key and sent as the "level" extra and in
     * the payment-info request.
     */
    String level;

    private PayUChecksum checksum;
    private PayuConfig payuConfig;
    private PostData postData;
    private PaymentParams mPaymentParams;
    private DatabaseDoor db;
    private String key,rupees;

    private int storeOneClickHash;

    /**
     * Created only in levelUnLockFromIpay, and onEventMainThread dereferences it, so that method
     * must have run first.
     */
    private ProgressDialog loading;




    /**
     * Only the level name is passed in; the price is not an argument and is looked up from the
     * level name in onCreate.
     */
    public static PaymentModeSelectFragment newInstance(String param1) {
        PaymentModeSelectFragment fragment = new PaymentModeSelectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }
    public PaymentModeSelectFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            level = getArguments().getString(ARG_PARAM1);
            // The price comes from the stored level record, so the screen shows whatever price the
            // database holds when the fragment is created.
            amount = DatabaseDoor.getInstance(getActivity()).getLevel(level).getPrice();
            DebugHandler.Log("Got amount and level:"+amount.getPrice()+","+level);

        }
    }


    /**
     * With isPay true, opens NorletoPayUActivity with the price and level. With isPay false, goes
     * through levelUnLockFromIpay. Nothing happens if the level is already unlocked. An empty
     * stored email counts as logged out and shows a login prompt instead.
     */
    public void chooseMethod(boolean isPay) {

        try {
            // An empty stored email is the logged-out test; if getEmail or isLeveUnlock throws
            // SnappydbException, the catch below only prints it and nothing is shown.
            if (!DatabaseDoor.getInstance(getActivity()).getEmail().equals("")) {
                // A level that is already unlocked falls through with no message or navigation.
                if (!db.isLeveUnlock(level)) {

                    if (isPay) {
                        Intent la = new Intent(getActivity(), NorletoPayUActivity.class);
                        // The price travels as a String built by concatenation, so a price of 199
                        // is sent as "199".
                        la.putExtra("price",""+amount.getPrice());
                        la.putExtra("level",level);
                        startActivity(la);
                    } else {

                        levelUnLockFromIpay();
                    }
                }

            } else {
                // Reuses the exit dialog layout and replaces its three texts to turn it into a
                // login prompt.
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.exit_dialogbox);

                TextView yesText = (TextView) dialog.findViewById(R.id.yes);
                TextView NoText = (TextView) dialog.findViewById(R.id.no);
                TextView messagesTx = (TextView) dialog.findViewById(R.id.messagesTx);
                messagesTx.setText("You need to login first");
                yesText.setText("Login");
                NoText.setText("Cancel");

                yesText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent la = new Intent(getActivity(), LoginActivity.class);
                        startActivity(la);
                        dialog.dismiss();

                    }
                });
                NoText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        } catch (SnappydbException e) {
            e.printStackTrace();
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_payment_mode_select, container, false);


        TextView levelText = (TextView) view.findViewById(R.id.tv_level);

        ImageView backImg = (ImageView) view.findViewById(R.id.image_back);

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        TextView tvAmountRs = (TextView) view.findViewById(R.id.tv_amount_rs);

        TextView termsLink = (TextView) view.findViewById(R.id.terms_link);
        String readTaxt="Read Terms";
        SpannableString content = new SpannableString(readTaxt);
        // The underline covers the whole text, characters 0 to 10 of "Read Terms".
        content.setSpan(new UnderlineSpan(), 0, readTaxt.length(), 0);
        termsLink.setText(content);

        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TermsAndConditionFragment frag = TermsAndConditionFragment.newInstance("","");
                String BackStateName = frag.getClass().getSimpleName();
                getActivity().getSupportFragmentManager()
                        .a()
                        .b(R.id.content, frag,frag.getClass().getSimpleName())
                        .a(BackStateName)
                        .b();

            }
        });

        // Only these three names get a label, and "moderate" is shown as "Level Expert"; any other
        // value keeps the layout's own text.
        if (level.equalsIgnoreCase("intermediate")) {
            levelText.setText("Level Intermediate");
        } else if (level.equalsIgnoreCase("advance")) {
            levelText.setText("Level Advance");
        }else if (level.equalsIgnoreCase("moderate")) {
            levelText.setText("Level Expert");
        }

        tvAmountRs.setText("" + amount.getPrice());



        Button btnContinue = (Button) view.findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Connectivity is checked before chooseMethod, so offline taps only show a toast
                // and never open the payment screen.
                if (new Network(getActivity()).getConnectivityStatus())
                {
                   chooseMethod(true);
                }
                else {

                    Utils.showToast(getActivity(),"Please check your internet connection");
                }
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // chooseMethod needs this field, so it must not be called before this callback has run.
        db = DatabaseDoor.getInstance(getActivity());

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Registration happens only in levelUnLockFromIpay, so the guard covers detaches where
        // that route was never taken.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }



    private void levelUnLockFromIpay() {


        // Registers before the request starts so that the posted Response can reach
        // onEventMainThread; the guard avoids a second registration on repeated calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (new Network(getActivity()).getConnectivityStatus()) {
            loading = new ProgressDialog(getActivity());
            loading.setMessage("Loading");
            loading.show();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Runs on the worker thread, reads the level again and overwrites the
                        // shared amount field with the fresh price.
                        Levels levels = DatabaseDoor.getInstance(getActivity()).getLevel(level);
                        amount = levels.getPrice();
                        // Device info, price and level are serialized by Jackson, then parsed into
                        // an org.json JSONObject, the type postData takes.
                        PaymentUserAndProductInfo info = new PaymentUserAndProductInfo(AppCommon.getDeviceInfo(getActivity()),levels.getPrice(),level);
                        ObjectMapper mapper = new ObjectMapper();
                        String json = mapper.writeValueAsString(info);


                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(json);


                            // A null result from postData is treated as failure and signalled by
                            // handing null to onEventMainThread on the main thread.
                            String posted = ContentLoader.postData(URLFactory.initializePaymentInfo(), jsonObject, getActivity());

                            Response response = null;
                            if (posted != null) {
                                // Parse errors from readValue are JsonProcessingException, a
                                // subclass of IOException, so they land in the inner IOException
                                // catch and report failure.
                                response = mapper.readValue(posted, Response.class);
                                EventBus.getDefault().post(response);
                            } else {
                                postFailure();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            postFailure();
                        } catch (IOException e) {
                            e.printStackTrace();
                            postFailure();
                        }
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }
        else {

            Utils.showToast(getActivity(),"Please check your internet connection");
        }
    }
    /**
     * Receives both the Response posted through EventBus, delivered on the main thread because of
     * the onEventMainThread name, and the null sent by postFailure. A non-null response only
     * closes the dialog; its content is not read here.
     */
    public void onEventMainThread(Response response) {

        if (response == null) {
            Utils.showToast(getActivity(), "Please try again . Your internet connection is slow");

        }

        if (loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * A null activity means the fragment has been detached, and then the failure is dropped
     * because there is no UI to update.
     */
    private void postFailure() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onEventMainThread(null);
                }
            });
        }
    }

}
