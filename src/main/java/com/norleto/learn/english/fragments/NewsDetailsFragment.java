/*
 * Shows one news article (headline, date, image, English and Hindi text) and turns each word that
 * has a stored meaning into a bold clickable link that opens a bottom-sheet meaning card.
 * onCreateView binds the views, starts the sheet hidden, builds the offer and share tiles, and
 * starts a background load of engagement cards into a ViewPager. updateContent must come after
 * onCreateView, because it fills the bound views, creates the TextToSpeech engine and sets the
 * meanings map. The clickable spans read that map and the engine when a word is tapped, and
 * onDestroy shuts the engine down.
 */
package com.norleto.learn.english.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.adapter.EngagementCardAdapter;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.WordDetails;
import com.norleto.learn.english.vo.NewsArticle;
import com.norleto.learn.english.vo.pojo.ScreenType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements OnInitListener because updateContent passes this fragment as the listener when it
 * creates the TextToSpeech engine, so onInit is where the language is chosen.
 */
public class NewsDetailsFragment extends Fragment implements TextToSpeech.OnInitListener {

    @BindView(R.id.meaning_card)
    RelativeLayout mBottomSheetLayout;
    @BindView(R.id.transparentOverlay)
    View transparentOverlay;
    @BindView(R.id.headline_news_english)
    TextView headline_news_english;
    @BindView(R.id.news_english)
    TextView news_english;

    @BindView(R.id.article_date)
    TextView article_date;
    @BindView(R.id.news_hindi)
    TextView news_hindi;
    @BindView(R.id.article_image)
    ImageView article_image;
    @BindView(R.id.pronun_btn)
    ImageView pronun_btn;
    @BindView(R.id.close_btn)
    ImageView close_btn;
    @BindView(R.id.word)
    TextView word;
    @BindView(R.id.word_type)
    TextView word_type;
    @BindView(R.id.hindi_word)
    TextView word_hindi;
    @BindView(R.id.details)
    TextView details;
    @BindView(R.id.word_details)
    TextView word_details;
    @BindView(R.id.similar_words)
    TextView similar_words;
    @BindView(R.id.opposite_words)
    TextView opposite_words;

    @BindView(R.id.word_pronunciation)
    TextView word_pronunciation;

    /**
     * Set from the article in updateContent; its keys are the words linked in the text, and a span
     * looks its word up here by the same key on click.
     */
    private HashMap<String, WordDetails> meanings;
    /**
     * Controls the meaning card; its state callback, set in onCreateView, shows or hides the
     * details button.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Null until updateContent runs, which is why onDestroy checks for null before shutting it
     * down.
     */
    private TextToSpeech tts;
    /**
     * This and the two views below are looked up in onCreateView before initializeEngagementCards
     * is called, because the UI-thread part of that load uses them.
     */
    private ViewPager viewPager;

    private NewsArticle newArticle;
    private LinearLayout engagementContainer = null;
    private ViewGroup bottomPages;
    /**
     * Holds one random color per engagement card index; it is cleared and refilled only when a
     * load returns at least one item.
     */
    Map<Integer, Integer> positionColors = new HashMap<>();

    /**
     * Reads engagement items from the database on a new thread, passing 3, then switches to the UI
     * thread to show them. Errors in the read are logged, and errors while building views show a
     * toast.
     */
    private void initializeEngagementCards() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List engagementItems =  DatabaseDoor.getInstance(getContext()).getNextEngagementItems(3);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The fragment may have detached while the thread ran; with no
                                // context the views are left untouched.
                                if(getContext()!= null){
                                    if(engagementItems.size() == 0){
                                        engagementContainer.setVisibility(View.GONE);
                                    }
                                    else {
                                        engagementContainer.setVisibility(View.VISIBLE);
                                    }
                                    // Old indicators are removed even when the list is empty, so
                                    // no dots from an earlier load remain.
                                    bottomPages.removeAllViews();
                                    int size = engagementItems.size();
                                    if(size > 0) {
                                        positionColors.clear();
                                        // Adds one indicator per item: a 10dp blue square with a
                                        // 15dp start margin. For example, at density 2.0 that is a
                                        // 20px square with a 30px margin.
                                        for (int i = 0; i < size; i++) {
                                            FrameLayout frameLayout = new FrameLayout(getContext());
                                            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                            float sep = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) px, (int) px);
                                            params.setMarginStart((int) sep);
                                            frameLayout.setLayoutParams(params);
                                            frameLayout.setBackgroundColor(getResources().getColor(R.color.blue));
                                            bottomPages.addView(frameLayout);

                                            Integer color = Utils.getRandomNextActivityColor(getContext());
                                            positionColors.put(i, color);
                                        }
                                        // The adapter gets the indicator container along with the
                                        // items. The offscreen limit keeps two pages on each side
                                        // of the current one alive.
                                        viewPager.setAdapter(new EngagementCardAdapter((AppCompatActivity) getActivity(), engagementItems, bottomPages));
                                        viewPager.setPageMargin(0);
                                        viewPager.setOffscreenPageLimit(2);

                                    }
                                }
                            }
                            catch (Exception ex){
                                Utils.showToast(getContext(), "Error Displaying engagement cards");
                            }
                        }
                    });
                }
                catch (Exception ex){
                    Log.e("NewsDetailsFragment", "Error loading engagement cards", ex);
                }
            }
        }).start();
    }

    /**
     * For each word, builds the pattern \b + lowercased word + \b and matches it against the
     * lowercased text. Only the first match gets a clickable span and a bold span. For example,
     * the word "Economy" in "The Economy grew" becomes \beconomy\b, matches at 4..11, and the
     * spans cover "Economy" in the original text. With no words, it only sets the field TextView
     * (not the parameter) from the string as HTML.
     */
    private void makeTagLinks(String news_english, List<String> words, TextView news_text_view) {

        StringBuilder match = new StringBuilder();
        String str;
        if (words.size() ==0){
            // The String parameter shadows the field name, so this.news_english refers to the
            // TextView here.
            this.news_english.setText(Html.fromHtml(news_english));
            return;
        }
        SpannableString ss = new SpannableString(news_english);
        for (String word : words) {
            try {
                match.append("\\b");
                match.append(word.toLowerCase());
                match.append("\\b");
                str = match.toString();

                // The word goes into the pattern unescaped. A word that does not compile as a
                // regex throws, is caught below, and only that word is left unlinked.
                Pattern pattern = Pattern.compile(str);
                Matcher matcher = pattern.matcher(news_english.toLowerCase());
                if (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    // A zero-length match gets no span.
                    if (start < end) {
                        ss.setSpan(new MyClickableSpan(word), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clears the builder so the next word's pattern does not carry this word's text.
            match.setLength(0);
        }
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan's onClick.
        news_text_view.setMovementMethod(LinkMovementMethod.getInstance());
        news_text_view.setText(ss, TextView.BufferType.SPANNABLE);
    }


    /**
     * Keeps the word exactly as it appears as a key in meanings, so the lookup on click finds its
     * details.
     */
    private class MyClickableSpan extends ClickableSpan {

        private final String mText;

        private MyClickableSpan(String text) {
            mText = text;
        }

        @Override
        public void onClick(View widget) {

            AnalyticsManager.sendAnalyticsEvent(getActivity(),"NewsDeatils Word","Click");
            WordDetails words = meanings.get(mText);
            // Collapsing shows the card partly; the state callback then makes the details button
            // visible.
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            ((TextView) widget).setHighlightColor(getResources().getColor(R.color.transparent));

            // Lowercases the word and then capitalises the first character, so "ECONOMY" becomes
            // "Economy". The length check skips empty words.
            StringBuilder wordTitleTextView = new StringBuilder(mText.toLowerCase());
            try {
                if (wordTitleTextView.length() > 0) {
                    wordTitleTextView.setCharAt(0, Character.toUpperCase(wordTitleTextView.charAt(0)));
                }
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            word.setText(wordTitleTextView);
            // Shows the category in parentheses, for example "( noun )".
            word_type.setText(""+"( "+ words.getCategory() +" )");
            word_hindi.setText(words.getWord_meaning());
            word_details.setText(words.getWord_details());
            similar_words.setText(words.getSynonyms());
            opposite_words.setText(words.getAntonyms());
            word_pronunciation.setText(words.getPronunciation());

            // speak the clicked word
            pronun_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tts.speak(mText, TextToSpeech.QUEUE_FLUSH, null);
                }
            });
            // Hides both the overlay and the sheet, undoing what onSlide and the span click
            // showed.
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transparentOverlay.setVisibility(View.GONE);
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

                }
            });

            // Expanding the sheet makes the state callback hide this same details button.
            details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.blue_bg));
            ds.setUnderlineText(false); // set to false to remove underline
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news_details_v2, container, false);
        // Binding must come before any use of the annotated fields below, starting with
        // mBottomSheetLayout.
        ButterKnife.bind(this, rootView);

        // init the bottom sheet behavior
        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetLayout);

        // change the state of the bottom sheet
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // set callback for changes
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                // Only the expanded and collapsed states change anything: the details button shows
                // only while the card is collapsed.
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        details.setVisibility(View.GONE);
                    }
                    break;
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        details.setVisibility(View.VISIBLE);
                    }
                    break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                // Between collapsed and expanded, the offset runs from 0 to 1, so the overlay
                // appears once the card is more than halfway open. For example, 0.6 shows the
                // overlay and 0.3 hides it.
                if (slideOffset > 0.5) {
                    transparentOverlay.setVisibility(View.VISIBLE);
                } else {
                    transparentOverlay.setVisibility(View.GONE);
                }
            }
        });

        //premium tiles
        LinearLayout premiumTilesLayout = rootView.findViewById(R.id.premium_card_tiles_layout);
        // Clears the tile area so tiles are not duplicated when the view is created again.
        premiumTilesLayout.removeAllViews();
        // The offer tile is built only for non-premium users and only when remote config enables
        // it.
        if (!AppCommon.isPremiumUser(getActivity()) && RemoteConfigManager.showTileOffer()) {

            View tile_offer_layout = LayoutInflater.from(getContext()).inflate(R.layout.tile_offer, null);
            JsonObject offerJson = RemoteConfigManager.getTileOfferData();

            if (offerJson != null) {

                // The offer JSON needs "code", "message" and "code_value". JsonObject.get returns
                // null for an absent key, so a missing one throws and only this tile is skipped.
                try {
                final String campaign = offerJson.get("code").getAsString();
                String offer_message = offerJson.get("message").getAsString();
                String discountValue = offerJson.get("code_value").getAsString();
                // Copied into a final local so the click listener below can capture it.
                final String code = campaign;
                TextView offerTitleBig = tile_offer_layout.findViewById(R.id.offer_text_big_tv);
                // Combines fixed text with the discount value, followed by %, and the coupon code
                // shown in bold.
                offerTitleBig.setText(Html.fromHtml("<b>"+"\u0921\u093f\u0938\u094d\u0915\u093e\u0909\u0902\u091f \u0911\u092b\u0930"+" :</b> " + discountValue  + "% \u092c\u091a\u0924 \u0915\u0947 \u0932\u093f\u090f \u0915\u0942\u092a\u0928 \u0915\u094b\u0921 <b>"+code+"</b> \u0932\u0917\u093e\u092f\u0947\u0902"));
                TextView offerTitle = tile_offer_layout.findViewById(R.id.offer_text_small_tv);
                offerTitle.setText(offer_message);

                TextView gotoLw = tile_offer_layout.findViewById(R.id.btn_tile_action);

                gotoLw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppCommon.HandleOfferTileClick(getContext(), code);
                    }
                });

                // Added only after every field has parsed, so a half-filled tile is never shown.
                premiumTilesLayout.addView(tile_offer_layout);
                } catch (Exception ex) {
                }
            }
        }

        //whatsapp share

        View whatsapp_share_layout = LayoutInflater.from(getContext()).inflate(R.layout.tile_whatsapp_share, null);
        Button whatsapp_share_btn = whatsapp_share_layout.findViewById(R.id.btn_share);

        whatsapp_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.sendAnalyticsEvent(getContext(), "tile_whatsapp_share", "daily_news");
                MainActivity.showScreenFragment(getContext(), ScreenType.WHATSAPP_SHARE, "");
            }
        });

        premiumTilesLayout.addView(whatsapp_share_layout);

        // Assigned here because initializeEngagementCards, called next, uses these views.
        viewPager = (ViewPager) rootView.findViewById(R.id.engage_view_pager);
        engagementContainer = rootView.findViewById(R.id.engagement_container);
        bottomPages = rootView.findViewById(R.id.bottom_pages);

        initializeEngagementCards();

        return rootView;
    }


    @Override
    public void onDestroy() {
        // Stop comes before shutdown so any speech in progress ends before the engine is released.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }


    @Override
    public void onInit(int status) {
        // On a successful start, asks for US English; missing or unsupported language data is only
        // logged.
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
            } else {
                Log.i("TTS", "Initilization!");
            }
        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    /**
     * Tapping the dim overlay collapses an expanded card, which brings the details button back
     * through the state callback.
     */
    @OnClick(R.id.transparentOverlay)
    public void showBottomSheetDialog(){
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }


    /**
     * Shares plain text through ACTION_SEND. The headline is placed before the app message when an
     * article has been set, and the app message is sent alone otherwise.
     */
    @OnClick(R.id.news_share)
    public void shareNews() {
        AnalyticsManager.sendAnalyticsEvent(getActivity(),"Share","NEWS Article");
        String  share="";
        if(newArticle!=null)
          share = newArticle.getHeadline() + "\nI love to use Namaste English  app to learn English from news ,"+Constants.ShareAppUrl+"\n";

        else
          share = "I love to use Namaste English  app to learn English from news ,"+Constants.ShareAppUrl+"\n";

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(android.content.Intent.ACTION_SEND);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, share);
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    /**
     * Must run after onCreateView, because it writes to the bound views. Each call creates a new
     * TextToSpeech engine, and the keys of the article's meanings become the words to link.
     */
    public void updateContent(NewsArticle newsArticle){
        this.newArticle = newsArticle;
        tts = new TextToSpeech(getActivity(), this);
        String englishcontent = newsArticle.getEnglishContent();
        String headline = newsArticle.getHeadline();
        meanings = newsArticle.getMeanings();


        Set<String> keys = meanings.keySet();
        List<String> interestingWords = new ArrayList<>(keys);
        String date = newsArticle.getDate();

        String mydate = Utils.convertDateIntoFormat(date,"dd MMM yyyy");
        article_date.setText(mydate);
        headline_news_english.setText(Html.fromHtml(headline));
        news_english.setText(Html.fromHtml(englishcontent));
        String hindicontent = newsArticle.getHindiContent();
        // Collapses each run of two or more whitespace characters into one space and trims, so "a
        // b " becomes "a b".
        hindicontent = hindicontent.replaceAll("\\s{2,}", " ").trim();
        news_hindi.setText(Html.fromHtml(hindicontent));
        try {
            // Glide first shows a thumbnail at half size while the full image loads; load errors
            // are printed and the rest of the content is still set.
            Glide.with(getActivity())
                    .load(newsArticle.getImageUrl())
                    .thumbnail(0.5f)
                    .into(article_image);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        try{
            // Uses the displayed plain text after HTML parsing, so match offsets line up with what
            // the view shows. On failure, the English text falls back to plain HTML without links.
            makeTagLinks(news_english.getText().toString(), interestingWords,news_english);
        }
        catch (Exception e){
            e.printStackTrace();
            news_english.setText(Html.fromHtml(englishcontent));
        }

    }


}
