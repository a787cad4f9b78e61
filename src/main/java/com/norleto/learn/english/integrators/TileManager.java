/*
 * Static helpers that each take a home screen View and fill or wire one tile inside it. The
 * premium and spoken progress helpers clear their container and inflate a fresh tile on each call,
 * so calling them again replaces the tile instead of adding another. The book, share and coin
 * helpers only set text or click listeners on views that already exist in the layout. Taps open
 * screens through MainActivity.showScreenFragment or a fragment transaction, and some of them send
 * an analytics event first.
 */
package com.norleto.learn.english.integrators;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.fragments.BookStoreFragment;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.vo.pojo.ScreenType;

/**
 * Fills the tiles (small cards) inside a home screen layout and wires their actions.
 */
public class TileManager {

    /** Offer tile for non-premium users when remote config has an offer. */
    public static void initialePremiumTile(Context context, View view) {
        LinearLayout container = view.findViewById(R.id.premium_card_tiles_layout);
        // The container is cleared before the early returns, so premium users and a disabled offer
        // leave it empty.
        container.removeAllViews();
        if (AppCommon.isPremiumUser(context) || !RemoteConfigManager.showTileOffer()) {
            return;
        }
        JsonObject offer = RemoteConfigManager.getTileOfferData();
        // The result is null when no offer JSON is set. The keys code, code_value and message must
        // all be present: Gson's get returns null for a missing key, and getAsString would then
        // throw.
        if (offer == null) {
            return;
        }
        final String code = offer.get("code").getAsString();
        View tile = LayoutInflater.from(context).inflate(R.layout.tile_offer, null);
        TextView bigText = tile.findViewById(R.id.offer_text_big_tv);
        // Bold HTML is used around the coupon code, and code_value is followed by a percent sign.
        // For example, "20" is shown as 20%.
        bigText.setText(Html.fromHtml("<b>डिस्काउंट ऑफर :</b> " + offer.get("code_value").getAsString() + "% बचत के लिए कूपन कोड <b>" + code + "</b> लगायें"));
        TextView smallText = tile.findViewById(R.id.offer_text_small_tv);
        smallText.setText(offer.get("message").getAsString());
        // code is final so the click lambda can capture it and pass it to HandleOfferTileClick.
        tile.findViewById(R.id.btn_tile_action).setOnClickListener(v -> AppCommon.HandleOfferTileClick(context, code));
        container.addView(tile);
    }

    /** Book tile: opens the book store in place of the screen holding the tile. */
    public static void initializeNEBookTile(Context context, View view) {
        // The store replaces the contents of this view's parent, found by the parent's id, and is
        // put on the back stack so Back returns. Context must be a FragmentActivity, otherwise the
        // cast throws ClassCastException.
        view.findViewById(R.id.ne_book_tile).setOnClickListener(v ->
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                        .replace(((View) view.getParent()).getId(), BookStoreFragment.newInstance(), BookStoreFragment.TAG)
                        .addToBackStack(BookStoreFragment.TAG)
                        .commit());
    }

    public static void initializeTileWhatsappShare(Context context, View view) {
        view.findViewById(R.id.btn_share).setOnClickListener(v -> {
            AnalyticsManager.sendAnalyticsEvent(context, "tile_whatsapp_share", "home");
            MainActivity.showScreenFragment(context, ScreenType.WHATSAPP_SHARE, "");
        });
    }

    /** Progress of the last spoken practice level, with a button to continue it. */
    public static void intializeSpokenProgressTile(Context context, View view) {
        // The same level string is used in the header and passed to the practice screen when
        // Continue is tapped.
        final String level = ApplicationSession.getLastSpokenLevel(context);
        LinearLayout container = view.findViewById(R.id.spoken_progress_tile_ll);
        container.removeAllViews();
        View tile = LayoutInflater.from(context).inflate(R.layout.tile_template_img_txt_action_style1, null);
        ((TextView) tile.findViewById(R.id.tile_header_tv)).setText("Spoken Practice: " + level);
        // A negative accuracy leaves the description blank. For example, 85 is shown as "Accuracy
        // 85%".
        int accuracy = DatabaseDoor.getInstance(context).getSpokenSessionAccuracy(level);
        ((TextView) tile.findViewById(R.id.tile_description_tv)).setText(accuracy >= 0 ? "Accuracy " + accuracy + "%" : "");
        TextView action = tile.findViewById(R.id.btn_tile_action);
        action.setText("Continue");
        action.setOnClickListener(v -> {
            AnalyticsManager.sendAnalyticsEvent(context, EventConstants.SpokenTileContinue, "");
            MainActivity.showScreenFragment(context, ScreenType.SPOKEN_PRACTICE_SESSION, level);
        });
        container.addView(tile);
    }

    /** Coin balance tile; a tap opens the coin details. */
    public static void intializeTileCoin(Context context, View view, int totalCoins) {
        ((TextView) view.findViewById(R.id.tv_total_coins)).setText(String.valueOf(totalCoins));
        // The coin total shown comes from the caller and is not read from the database here.
        view.findViewById(R.id.tile_coin).setOnClickListener(v ->
                MainActivity.showScreenFragment(context, ScreenType.COIN_DETAIL, ""));
    }
}
