/*
 * Lists three paid levels with their lock status and opens the payment screen for a locked one.
 * onCreate fixes the level names, and onCreateView walks them against three index-aligned rows,
 * marking each one as coming soon, unlocked or priced. Only priced rows get the click handler.
 * onClick maps the tapped row back to its level name and hands it to
 * PaymentModeSelectFragment.newInstance.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.database.DatabaseDoor;
import com.norleto.learn.english.utils.DebugHandler;
import com.norleto.learn.english.vo.Amount;
import com.snappydb.SnappydbException;

public class PremiumUnlockFragment extends Fragment implements View.OnClickListener {

    private OnFragmentScreenSwitch mListener;
    private DatabaseDoor db;
    private Context con;
    private String levelSelect;
    /**
     * The order matches the rows: index 0 "intermediate" goes with rl_level2, 1 "advance" with
     * rl_level3, and 2 "moderate" with rl_level4.
     */
    private String[] levelName;
    private Amount amount;

    private ProgressDialog loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        levelName = new String[]{"intermediate", "advance", "moderate"};
        // The activity is captured here and later used in onCreateView to get the database
        // instance.
        this.con = getActivity();


    }


    @Override
    public void onResume() {

        super.onResume();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.premium_unlock, container, false);

        try {

            db = DatabaseDoor.getInstance(this.con);

            // These three arrays are parallel to levelName, so index i of each refers to the same
            // level.
            RelativeLayout[] rl = {(RelativeLayout) view.findViewById(R.id.rl_level2), (RelativeLayout) view.findViewById(R.id.rl_level3), (RelativeLayout) view.findViewById(R.id.rl_level4)};
            TextView[] tv = {(TextView) view.findViewById(R.id.level_2_status_tx), (TextView) view.findViewById(R.id.level_3_status_tx), (TextView) view.findViewById(R.id.level_4_status_tx)};
            ImageView[] img = {(ImageView) view.findViewById(R.id.level_2_status_icon), (ImageView) view.findViewById(R.id.level_3_status_icon), (ImageView) view.findViewById(R.id.level_4_status_icon)};


            ImageView imgBack = (ImageView) view.findViewById(R.id.image_back);
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            // Database errors are caught here and other failures, such as a missing view, by the
            // outer catch. Either way, rows after the failing one keep their layout defaults.
            try {

                for (int i = 0; i < levelName.length; i++) {

                    // A level that is not available shows "Coming soon", an unlocked one shows
                    // "Unlocked", and any other shows its price and becomes clickable.
                    if (db.isLevelAvailable(levelName[i])) {


                        if (db.isLeveUnlock(levelName[i])) {

                            img[i].setImageDrawable(getResources().getDrawable(R.drawable.level_unlock));
                            tv[i].setText("Unlocked");
                        } else {

                            DebugHandler.Log("Price" + db.getLevelUnlockPrice(levelName[i]).getPrice());
                            // The price is shown with a "/-" suffix, so 199 is displayed as
                            // "199/-".
                            tv[i].setText(db.getLevelUnlockPrice(levelName[i]).getPrice() + "/-");
                            // Only available, locked rows get this listener, so onClick sees just
                            // these three ids.
                            rl[i].setOnClickListener(this);
                            img[i].setImageDrawable(getResources().getDrawable(R.drawable.level_lock_white));


                        }

                    } else {

                            tv[i].setText("Coming soon");

                        img[i].setImageDrawable(getResources().getDrawable(R.drawable.level_lock_white));
                    }

                }

            } catch (SnappydbException e) {

                DebugHandler.LogException(e);
            }


        } catch (Exception e) {

            DebugHandler.LogException(e);


        }


        return view;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onClick(View v) {

        try {
            switch (v.getId()) {
                case R.id.rl_level2:
                    levelSelect = levelName[0];

                    break;
                case R.id.rl_level3:
                    levelSelect = levelName[1];

                    break;
                case R.id.rl_level4:
                    levelSelect = levelName[2];
                    break;
                // An unmatched id leaves levelSelect at its previous value, which is null before
                // the first match.
                default:
                    break;
            }

            // Only the level name is passed; the payment fragment looks up the price itself.
            PaymentModeSelectFragment frag = PaymentModeSelectFragment.newInstance(levelSelect);

            getActivity().getSupportFragmentManager().a().b(R.id.content, frag, frag.getClass().getSimpleName()).a(frag.getClass().getSimpleName()).c();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
