/*
 * Shows net-banking banks as an icon plus a short label. Each row's icon comes from the entry's
 * bank code, in a selected or plain variant chosen by a boolean array indexed by position. Tapping
 * an icon clears the previously tapped position, toggles the tapped one, and hands the bank code
 * to the hosting PaymentBaseActivity through setBankcode. It then calls notifyDataSetChanged so
 * every row is rebound from the array. The array is sized once in the constructor, so the list
 * must not grow afterwards or the index lookups go out of range.
 */
package com.norleto.learn.english.modules.razorpay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.modules.payments.PaymentBaseActivity;
import com.payu.india.Model.PaymentDetails;

import java.util.ArrayList;

public class RPBankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PaymentDetails> bankList;
    private RPNetBankingFragment netBankingFragment;
    /**
     * Selection flag per adapter position. Its length is fixed to the list size at construction.
     */
    private boolean[] selected;
    /**
     * Position whose flag is cleared on the next tap. It starts at 0, so the first tap clears
     * position 0, which is already false.
     */
    private int lastSelectedPosition;


    public RPBankListAdapter(RPNetBankingFragment netBankingFragment, ArrayList<PaymentDetails> bankList) {
        this.bankList = bankList;
        this.netBankingFragment = netBankingFragment;
        selected = new boolean[bankList.size()];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder view = ((ViewHolder) holder);
            // Holders are recycled, so the icon, label and listener are reset first. A code with
            // no case below then shows a blank row instead of the previous row's bank.
            view.bankIcon.setBackgroundResource(0);
            view.bank_name.setText("");
            view.bankIcon.setOnClickListener(null);

            // Unknown codes match no case and leave the row blank. A null code makes the switch
            // throw, which is caught below. In that case the click listener is never set, so the
            // row stays blank and cannot be tapped.
            switch (bankList.get(position).getBankCode()) {
                case "UTIB":
                    if (selected[position]) {
                        view.bankIcon.setBackgroundResource(R.drawable.axix_selected);
                    } else {
                        view.bankIcon.setBackgroundResource(R.drawable.axix);
                    }

                    view.bank_name.setText("AXIS");
                    break;
                case "HDFC":
                    if (selected[position]) {
                        view.bankIcon.setBackgroundResource(R.drawable.hdfc_selected);
                    } else {
                        view.bankIcon.setBackgroundResource(R.drawable.hdfc);
                    }
                    view.bank_name.setText("HDFC");
                    break;
                case "SBIN":
                    if (selected[position]) {
                        view.bankIcon.setBackgroundResource(R.drawable.sbi_selected);
                    } else {
                        view.bankIcon.setBackgroundResource(R.drawable.sbi_logo);
                    }
                    view.bank_name.setText("SBI");
                    break;
                case "ICIC":
                    if (selected[position]) {
                        view.bankIcon.setBackgroundResource(R.drawable.icici_selected);
                    } else {
                        view.bankIcon.setBackgroundResource(R.drawable.icici_logo);
                    }
                    view.bank_name.setText("ICICI");
                    break;
                case "PUNB_R":
                    if (selected[position]) {
                        view.bankIcon.setBackgroundResource(R.drawable.pnb_logo_circle);
                    } else {
                        view.bankIcon.setBackgroundResource(R.drawable.pnb_logo);
                    }
                    view.bank_name.setText("PNB");
                    break;

                // For these two codes the same drawable is set whether or not the position is
                // selected.
                case "UBIN":
                    if (selected[position]) {
                        view.bankIcon.setBackgroundResource(R.drawable.union_bank_logo);
                    } else {
                        view.bankIcon.setBackgroundResource(R.drawable.union_bank_logo);
                    }
                    view.bank_name.setText("Union Bank");
                    break;

                case "BKID":
                    if (selected[position]) {
                        view.bankIcon.setBackgroundResource(R.drawable.boi_logo);
                    } else {
                        view.bankIcon.setBackgroundResource(R.drawable.boi_logo);
                    }
                    view.bank_name.setText("BoI");
                    break;
            }

            // The listener captures the position bound here. Every tap triggers a full rebind, so
            // each row gets a fresh listener with its current position.
            view.bankIcon.setOnClickListener(view1 -> {
                // Clear the old selection before moving the marker. Worked case: tap 2 then tap 2
                // again. The second tap sets selected[2] false, keeps last at 2, then toggles it
                // back to true, so repeated taps keep the bank selected.
                selected[lastSelectedPosition] = false;
                lastSelectedPosition = position;
                selected[position] = !selected[position];

                // Swaps the tapped icon at once. The rebind that follows redraws all rows from the
                // selected array anyway.
                switch (bankList.get(position).getBankCode()) {
                    case "UTIB":
                        view.bankIcon.setBackgroundResource(R.drawable.axix_selected);
                        break;
                    case "HDFC":
                        view.bankIcon.setBackgroundResource(R.drawable.hdfc_selected);
                        break;
                    case "SBIN":
                        view.bankIcon.setBackgroundResource(R.drawable.sbi_selected);
                        break;
                    case "ICIC":
                        view.bankIcon.setBackgroundResource(R.drawable.icici_selected);
                        break;
                    case "PUNB_R":
                        view.bankIcon.setBackgroundResource(R.drawable.pnb_logo_circle);
                        break;
                    case "UBIN":
                        view.bankIcon.setBackgroundResource(R.drawable.union_bank_logo);
                        break;
                    case "BKID":
                        view.bankIcon.setBackgroundResource(R.drawable.boi_logo);
                        break;
                }
                ((PaymentBaseActivity) netBankingFragment.getActivity()).setBankcode(bankList.get(position).getBankCode());
                // Full rebind so the previously selected row drops back to its plain icon.
                notifyDataSetChanged();
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }

    /**
     * Holds the icon and label views, looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView bankIcon;
        public TextView bank_name;

        public ViewHolder(View view) {
            super(view);

            bankIcon = (ImageView) view.findViewById(R.id.ch_box_bank);
            bank_name = (TextView) view.findViewById(R.id.bank_name);
        }
    }

}
