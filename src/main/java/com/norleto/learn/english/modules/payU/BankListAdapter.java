/*
 * Shows net-banking banks as tappable icons in a RecyclerView and hands the chosen bank code to
 * the host activity. Each bound row picks its icon and short label from the bank code in the
 * PaymentDetails list. A per-position flag decides whether the selected or the plain drawable is
 * shown. A tap clears the previous flag, sets the new one and swaps the icon at once. It then
 * passes the code to PaymentBaseActivity.setBankcode and rebinds every row, so the old choice
 * turns plain again. The flags and the bank list must stay aligned by position.
 */
package com.norleto.learn.english.modules.payU;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.modules.payments.PaymentBaseActivity;
import com.payu.india.Model.PaymentDetails;

import java.util.ArrayList;

public class BankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One flag per position in bankList, sized once in the constructor. All flags start false, and
     * exactly one is true after any tap.
     */
    private boolean[] selected ;
    private ArrayList<PaymentDetails> bankList;
    private NetBankingFragment nb;
    /**
     * Starts at 0, so the first tap clears position 0, which is already false.
     */
    private int lastSelectedPosition;

    public BankListAdapter(NetBankingFragment nb, ArrayList<PaymentDetails> pd) {
        this.bankList = pd;
        this.nb = nb;
        this.selected = new boolean[bankList.size()];
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        try {
            ViewHolder vh = (ViewHolder) holder;
            // Clears the icon, label and listener first, because holders are recycled and would
            // otherwise keep the look of the row they showed before.
            vh.bankIcon.setBackgroundResource(0);
            vh.bank_name.setText("");
            vh.bankIcon.setOnClickListener(null);
            String bankCode = bankList.get(position).getBankCode();
            // Unknown bank codes get no icon and no label.
            switch (bankCode){
                case "AXIB":
                    //axis
                    if(selected[position]){
                        vh.bankIcon.setBackgroundResource(R.drawable.axix_selected);
                    }else{
                        vh.bankIcon.setBackgroundResource(R.drawable.axix);
                    }
                    vh.bank_name.setText("AXIS");
                    break;
                case "SBIB":
                    //sbi
                    if(selected[position]){
                        vh.bankIcon.setBackgroundResource(R.drawable.sbi_selected);
                    }else{
                        vh.bankIcon.setBackgroundResource(R.drawable.sbi_logo);
                    }
                    vh.bank_name.setText("SBI");
                    break;
                case "PNBB":
                    //pnb
                    if(selected[position]){
                        vh.bankIcon.setBackgroundResource(R.drawable.pnb_logo_circle);
                    }else{
                        vh.bankIcon.setBackgroundResource(R.drawable.pnb_logo);
                    }

                    vh.bank_name.setText("PNB");
                    break;
                case "ICIB":
                    //icicib
                    if(selected[position]){
                        vh.bankIcon.setBackgroundResource(R.drawable.icici_selected);
                    }else{
                        vh.bankIcon.setBackgroundResource(R.drawable.icici_logo);
                    }

                    vh.bank_name.setText("ICICI");
                    break;
                case "HDFB":
                    //HDFC
                    if(selected[position]){
                        vh.bankIcon.setBackgroundResource(R.drawable.hdfc_selected);
                    }else{
                        vh.bankIcon.setBackgroundResource(R.drawable.hdfc);
                    }
                    vh.bank_name.setText("HDFC");
                    break;
                default:
                    break;
            }
            // The lambda captures this bind's position and holder. The rebind triggered below
            // gives every row a fresh listener.
            vh.bankIcon.setOnClickListener(view -> {
                // Clearing the old flag before toggling means a repeat tap on the same bank leaves
                // it selected. If position 2 is tapped twice, selected[2] goes to false and then
                // back to true.
                selected[lastSelectedPosition] = false;
                lastSelectedPosition = position;
                selected[position] = !selected[position];
                String source = bankList.get(position).getBankCode();
                // Shows the selected icon right away. The full rebind then redraws every row from
                // the flags.
                switch (source){
                    case "AXIB":
                        //axis
                        vh.bankIcon.setBackgroundResource(R.drawable.axix_selected);
                        break;
                    case "SBIB":
                        //sbi
                        vh.bankIcon.setBackgroundResource(R.drawable.sbi_selected);
                        break;
                    case "PNBB":
                        //pnb
                        vh.bankIcon.setBackgroundResource(R.drawable.pnb_logo_circle);
                        break;
                    case "ICIB":
                        //icicib
                        vh.bankIcon.setBackgroundResource(R.drawable.icici_selected);
                        break;
                    case "HDFB":
                        //HDFC
                        vh.bankIcon.setBackgroundResource(R.drawable.hdfc_selected);
                        break;
                }
                ((PaymentBaseActivity) nb.getActivity()).setBankcode(bankList.get(position).getBankCode());
                // Rebinds every row so the previously selected bank falls back to its plain icon.
                notifyDataSetChanged();
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates without attaching, because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bank_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return bankList.size();
    }

    /**
     * Looks up the icon and name views once per inflated row, so binding does not search the
     * layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView bankIcon;
        public TextView bank_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            bankIcon = itemView.findViewById(R.id.ch_box_bank);
            bank_name = itemView.findViewById(R.id.bank_name);

        }
    }
}
