/*
 * A RecyclerView adapter that shows one checkbox row per payment entry, copied from the list given
 * at construction, and keeps a single selected row index. Tapping a row records that index, moves
 * the fragment's spinner through the showBankListPoistion map, and hands the entry's b() value to
 * mPaymentParams.x. It then sets the pay-now button from the checkbox state and rebinds every row,
 * so only the selected checkbox stays checked.
 */
package com.norleto.learn.english.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.norleto.learn.english.R;
import com.norleto.learn.english.fragments.NetBankingFragment;
import com.norleto.learn.english.utils.DebugHandler;
import com.payu.india.Model.PaymentDetails;

import java.util.ArrayList;

public class BankListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * -1 means no row is selected yet. Only the row whose index equals this value is checked, and
	 * any other value enables pay-now on each bind.
	 */
	public Integer selected_position = -1;
	public ArrayList<Integer> bankListPosition;
	class ViewHolder extends RecyclerView.ViewHolder{

		public LinearLayout ly;
		public CheckBox chBox;

		public ViewHolder(View itemView) {
			super(itemView);

			chBox = (CheckBox) itemView.findViewById(R.id.ch_box_bank);
			ly = (LinearLayout) itemView.findViewById(R.id.main);

		}
	}


	ArrayList<PaymentDetails> bankList = new ArrayList<PaymentDetails>();
	NetBankingFragment nb;

	public BankListAdapter(NetBankingFragment nb, ArrayList<PaymentDetails> nbBanksList,
			ArrayList<Integer> c) {
		this.nb = nb;
		// Keeps a reference to the caller's position list without changing it.
		this.bankListPosition = c;
		// Entries are copied into a new list, so adding to or removing from nbBanksList later does
		// not change the rows shown.
		for (int i = 0; i < nbBanksList.size(); ++i) {
			DebugHandler.Log("Bank name"+nbBanksList.get(i).a());
			this.bankList.add( nbBanksList.get(i));

		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflate the row view for a bank entry

		LayoutInflater li = LayoutInflater.from(parent.getContext());
		View v = li.inflate(R.layout.bank_list_item, parent, false);

		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		// Any exception while binding is logged and swallowed, so that row may be left partly
		// bound.
		try {

			final ViewHolder holder1 = (ViewHolder) holder;
			DebugHandler.Log("position in view"+ position+"selected_position"+ selected_position);
				holder1.chBox.setText(bankList.get(position).a());

			// Because each click rebinds all rows, selecting row 3 and then row 1 leaves only row
			// 1 checked.
			holder1.chBox.setChecked(position ==selected_position);

				if(selected_position != -1) {
					nb.getActivity().findViewById(R.id.button_pay_now)
							.setEnabled(true);
				}

			holder1.chBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// position is captured when the row is bound. showBankListPoistion turns this
					// row index into the matching spinner index.
					nb.spinnerNetbanking.setSelection(nb.showBankListPoistion
							.get(position));
					nb.mPaymentParams.x((
							bankList.get(position)
									.b()));
					selected_position = position;
					// The checkbox has already toggled when onClick runs, so this reads the state
					// the user just set.
					if(holder1.chBox.isChecked()){
						nb.getActivity().findViewById(R.id.button_pay_now)
								.setEnabled(true);
					}else{
						nb.getActivity().findViewById(R.id.button_pay_now)
								.setEnabled(false);
					}
					// Rebinds every row so the checkbox that was checked before is cleared by the
					// check against selected_position.
					notifyDataSetChanged();
				}
			});
		}
		catch (Exception e){
			DebugHandler.LogException(e);
		}
	}

	@Override
	public int getItemCount() {
		return bankList.size();
	}
}
