/*
 * Shows each premium plan from a list of remote-config entries as a card with original price,
 * discounted price, discount badge and validity, and starts the purchase flow when a card is
 * tapped. onBindViewHolder fills in defaults for empty fields on the entry itself, parses them as
 * integers, derives the final price and formats validity. A tap first checks network connectivity,
 * then hands the entry and final price to the activity and logs an analytics event.
 */
package com.norleto.learn.english.adapter;

import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.PurchasePremiumActivity;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.Network;
import com.norleto.learn.english.model.PremiumRemoteConfigData;

import java.util.ArrayList;

/**
 * Class implementing adapter for pre purchase slide menu
 *
 */
public class PremiumSlideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Resources res;
    private PurchasePremiumActivity accountActivity;
    private ArrayList<PremiumRemoteConfigData> remoteConfigValuesPremium;
    /**
     * Shared by every card's click handler, so each tap overwrites the same "premium_validity" key
     * before the event is sent.
     */
    Bundle bundle = new Bundle();
    public PremiumSlideAdapter(PurchasePremiumActivity accountActivity, ArrayList<PremiumRemoteConfigData> remoteConfigValuesPremium) {
        this.accountActivity = accountActivity;
        this.remoteConfigValuesPremium = remoteConfigValuesPremium;
        res = accountActivity.getResources();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ViewHolderOne viewHolderOne = (ViewHolderOne) holder;
        final PremiumRemoteConfigData data = remoteConfigValuesPremium.get(position);

        // Empty fields are replaced on the list entry itself, so the defaults (price 1200,
        // validity 12, discount 0) persist after the first bind; the parseInt calls below throw
        // NumberFormatException for any other non-numeric text.
        if ("".equals(data.getPrice())) {
            data.setPrice("1200");
        }

        if ("".equals(data.getValidity())) {
            data.setValidity("12");

        }

        if ("".equals(data.getDiscount())) {
            data.setDiscount("0");
        }

        Integer price = Integer.parseInt(data.getPrice());


        Integer validity = Integer.parseInt(data.getValidity());

        Integer discount = Integer.parseInt(data.getDiscount());

        // Multiplication runs before the integer division, so the discount amount is truncated:
        // price 1200 and discount 25 give 1200 - 30000/100 = 900, while 999 and 15 give 999 -
        // 14985/100 = 999 - 149 = 850.
        int final_price = price - price * discount / 100;

        // Reset to visible first because holders are recycled and an earlier zero-discount entry
        // may have hidden the badge.
        viewHolderOne.offerTextView_one_month.setVisibility(View.VISIBLE);
        // The check compares text, so only the exact string "0" counts as no discount; it hides
        // both the badge and the discounted price, leaving the original price.
        if (data.getDiscount().equals("0")) {
                viewHolderOne.offerTextView_one_month.setVisibility(View.GONE);
                viewHolderOne.priceTextView_one_month.setVisibility(View.GONE);

        } else {

            // Only the first three positions get a distinct shade; a badge at any later position
            // keeps its current background.
            if (position==0) {
                viewHolderOne.offerTextView_one_month.setBackgroundColor(accountActivity.getResources().getColor(R.color.green_2));
            }

            if (position==1) {
                viewHolderOne.offerTextView_one_month.setBackgroundColor(accountActivity.getResources().getColor(R.color.green_1));
            }

            if (position==2) {
                viewHolderOne.offerTextView_one_month.setBackgroundColor(accountActivity.getResources().getColor(R.color.green));
            }

        }

            viewHolderOne.original_price_one_month.setText("" + "\u20B9" + " " +data.getPrice());

            if(!(data.getDiscount().equals("0"))) {
                viewHolderOne.original_price_one_month.setPaintFlags(viewHolderOne.original_price_one_month.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            viewHolderOne.priceTextView_one_month.setText("" + "\u20B9" + " " + final_price);

            viewHolderOne.offerTextView_one_month.setText(data.getDiscount() + "% OFF");


            // Validity is in months; above 12 it is shown in whole years by integer division, so
            // 24 shows 2 and 18 shows 1, while exactly 12 stays 12 with "months".
            if (validity > 12) {
                viewHolderOne.valid_premium.setText("years");
                viewHolderOne.validityTextView_one_month.setText(Integer.toString(validity / 12));
            } else {

                viewHolderOne.validityTextView_one_month.setText(Integer.toString(validity));
            }
            //If validity is more than one month and up to 12 months
            if (validity > 1 && validity <= 12) {
                viewHolderOne.valid_premium.setText("months");
            }
            viewHolderOne.card_view_premium.setOnClickListener(view -> {
                    // When offline only a toast is shown, and neither the payment option nor the
                    // analytics event runs.
                    if (!(new Network(accountActivity).getConnectivityStatus())) {
                        Toast.makeText(accountActivity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    } else {
                        accountActivity.choosePaymentOption(data, String.valueOf(final_price));
                        bundle.putString("premium_validity",Integer.toString(validity));
                      AnalyticsManager.sendAnalyticsEvent(accountActivity, "buy_premium",bundle);                 }
                }
            );

    }



    /**
     * Implements holder for one type of premium slides
     *
     */
    public class ViewHolderOne extends RecyclerView.ViewHolder {

        public TextView valid_premium,validityTextView_one_month, priceTextView_one_month,offerTextView_one_month,original_price_one_month,mobile_pay_rl_one_month;
        public CardView card_view_premium;
        public ViewHolderOne(View itemView) {
            super(itemView);

            valid_premium = itemView.findViewById(R.id.valid_premium);
            card_view_premium = itemView.findViewById(R.id.card_view_premium);
            priceTextView_one_month = (TextView) itemView.findViewById(R.id.price_one_month);
            offerTextView_one_month = (TextView) itemView.findViewById(R.id.offer_one_month);
            validityTextView_one_month = (TextView) itemView.findViewById(R.id.validity_one_month);
            original_price_one_month=itemView.findViewById(R.id.original_price_one_month);
        }
    }
    //Inflate premium view
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the card takes its layout params from
        // the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.premium_slide1, parent, false);
        return new ViewHolderOne(v);
    }

    /**
     * Calculate total number of slides
     */
    @Override
    public int getItemCount() {
        return remoteConfigValuesPremium.size();
    }

}
