/*
 * Shows a book catalogue as a RecyclerView list, each row with a title and a rounded,
 * center-cropped cover loaded through Glide. The adapter keeps the list passed to its constructor
 * and reads it on every bind, so changes to that list appear only after the caller notifies the
 * adapter. Tapping a row opens a full-screen purchase dialog. Each store button in the dialog
 * shows only when the item has a non-empty link for that store, and choosing one opens the link,
 * logs an analytics event carrying the book name and cancels the dialog.
 */
package com.norleto.learn.english.adapter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.data.model.bookstore.BookStoreCatalogItem;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;

import java.util.List;

public class BookStoreListDataAdapter extends RecyclerView.Adapter<BookStoreListDataAdapter.ViewHolder> {

    /**
     * The only view type this adapter reports, because getItemViewType returns it for every
     * position; onCreateViewHolder therefore ignores viewType.
     */
    public static final int VIEW_TYPE_NORMAL = 1;
    private List<BookStoreCatalogItem> bookStoreCatalogItemList;

    public BookStoreListDataAdapter(List<BookStoreCatalogItem> bookStoreCatalogItemList) {
        this.bookStoreCatalogItemList = bookStoreCatalogItemList;
    }

    /**
     * Looks up the cover and title views once per inflated row, so binding does not search the
     * view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView bookTitle;
        ImageView bookImage;

        public ViewHolder(View itemView) {
            super(itemView);
            bookImage = (ImageView) itemView.findViewById(R.id.imageViewItem);
            bookTitle = (TextView) itemView.findViewById(R.id.textViewTitle);
        }

        protected void clear() {
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be built before its list exists.
        if (bookStoreCatalogItemList != null && bookStoreCatalogItemList.size() > 0) {
            return bookStoreCatalogItemList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final BookStoreListDataAdapter.ViewHolder holder, int position) {
        // Final so the click listeners below can capture the item bound at this position; the row
        // listener is replaced on every bind, so a recycled row opens the dialog for its current
        // item.
        final BookStoreCatalogItem catalogItem = bookStoreCatalogItemList.get(position);
        holder.bookTitle.setText(catalogItem.getName());

        // The cover is first cropped to fill the view and then given corners with a 16-pixel
        // radius, in that order.
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(),
                new RoundedCorners(16));

        // Glide ties the load to the row's context and targets bookImage, replacing any earlier
        // request on that view when the row is recycled.
        Glide.with(holder.itemView.getContext())
                .load(catalogItem.getImage_url())
                .apply(options)
                .into(holder.bookImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The translucent full-screen theme with no title bar lets the dialog layout cover
                // the whole screen.
                final Dialog dialog = new Dialog(holder.itemView.getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_buy_book);

                LinearLayout amazonLayout = (LinearLayout) dialog.findViewById(R.id.buy_amz_ll);
                LinearLayout flipkart = (LinearLayout) dialog.findViewById(R.id.buy_flkt_ll);

                // An empty link hides that store's row entirely, so the dialog shows only the
                // stores the item can be bought from; a visible row opens the link, logs the
                // purchase event with the book name and closes the dialog.
                if (catalogItem.getAmazon_url().equalsIgnoreCase("")) {
                    amazonLayout.setVisibility(View.GONE);
                } else {
                    amazonLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AppCommon.openWebUrl(holder.itemView.getContext(), catalogItem.getAmazon_url());
                            AnalyticsManager.sendAnalyticsEvent(holder.itemView.getContext(), EventConstants.BookBuyFromAmazon, catalogItem.getName());
                            dialog.cancel();
                        }
                    });
                }

                // Same rule for the second store; here the event is logged after cancel, which
                // still works because the context comes from the row and not from the dialog.
                if (catalogItem.getFlipkart_url().equalsIgnoreCase("")) {
                    flipkart.setVisibility(View.GONE);
                } else {
                    flipkart.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            AppCommon.openWebUrl(holder.itemView.getContext(), catalogItem.getFlipkart_url());
                            dialog.cancel();
                            AnalyticsManager.sendAnalyticsEvent(holder.itemView.getContext(), EventConstants.BookBuyFromFlipkart, catalogItem.getName());
                        }
                    });
                }

                Button dialogButton = (Button) dialog.findViewById(R.id.btnClose);
                // if button is clicked, close the custom dialog
                dialogButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
                // Logged once per tap, after the dialog is shown, whether or not the user then
                // picks a store.
                AnalyticsManager.sendAnalyticsEvent(holder.itemView.getContext(), EventConstants.HomeOrderBookDialog, new Bundle());
            }
        });
    }

    @NonNull
    @Override
    public BookStoreListDataAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent so its layout params apply, but with attachToRoot false because
        // RecyclerView attaches the row itself.
        return new ViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(
                                R.layout.book_store_list_item,
                                parent,
                                false
                        )
        );
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_NORMAL;
    }
}
