/*
 * Base fragment for lesson screens. It loads the current screen's record from DatabaseDoor, swaps
 * fragments into the activity's content container, and runs a dialog for reporting a problem with
 * the screen. In the report flow, showReportMenu registers this object with EventBus and builds
 * the dialogs; the option rows and free-text field decide the reportedError text and whether Send
 * shows; Send posts the report on a background thread. The thread's outcome comes back as an
 * EventBus event, and the main-thread handlers store the feedback and close dialogs. screenId must
 * be set before InitializeScreenData, and screen must be non-null before showReportMenu, which
 * dereferences it.
 */
package com.norleto.learn.english.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.norleto.learn.english.R;
import com.norleto.learn.english.adapter.FeedbackChatMessage;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.network.Network;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.model.exception.NorletoException;
import com.norleto.learn.english.vo.Data;
import com.norleto.learn.english.vo.Reports;
import com.norleto.learn.english.vo.pojo.Screen;
import com.norleto.learn.english.vo.pojo.ScreenDetails;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.snappydb.SnappydbException;

import java.text.DateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are public so other classes can read and set them directly; the report dialogs and
 * reportedError are per-call state rebuilt by each showReportMenu call.
 */
public class CommonBaseFragment extends Fragment {
    public static final String ARG_PARAM1 = "screen_id";
    public static final String ARG_PARAM2 = "param2";
    /**
     * Key passed to DatabaseDoor.getScreenData; it has to be assigned before InitializeScreenData
     * runs.
     */
    public String screenId;
    public String nextScreenId;
    public DatabaseDoor dbObject;
    public ProgressBar mProgress;
    public Screen screen;
    /**
     * Full-screen loading dialog shown while a report is sent. It is created in showReportMenu and
     * is null before that, so both EventBus handlers rely on showReportMenu having run first.
     */
    private Dialog pDialog;
    private Dialog dialog;
    private ProgressDialog dialogProgress;
    /**
     * Label of the currently selected report option, or "" when none is selected; it becomes part
     * of the chat message and the Data question field.
     */
    public String reportedError;
    public ScreenDetails screenDetails;

    public ScreenType endDefaultScreenScore;
    public static final boolean ADD_TO_BACKSTACK = true;
    public ScreenType nextScreenType;
    public Screen nextScreen;
    public String lessonId;
    /**
     * Reads the screen record for screenId and copies its next id and detail into fields. If no
     * record is found, screen is null and nextScreenId and screenDetails keep whatever values they
     * had. endDefaultScreenScore is set to SCORE_SCREEN in every case. A database failure surfaces
     * as SnappydbException to the caller.
     */
    public void InitializeScreenData() throws SnappydbException {
        dbObject = DatabaseDoor.getInstance(getContext());
        screen = dbObject.getScreenData(screenId);

        if (screen != null) {
            this.nextScreenId = screen.getNext();
            this.screenDetails = screen.getDetail();
        }
        this.endDefaultScreenScore = ScreenType.SCORE_SCREEN;

    }

    /**
     * The fragment's simple class name serves as both the fragment tag and the back-stack entry
     * name. addToBackStack is always called, so passing false still adds the transaction to the
     * back stack, only with a null name instead of the class name.
     */
    public void changeFragmentWith(Fragment fragment, boolean addToBackStack) {
        String backStateName = fragment.getClass().getSimpleName();

        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment, backStateName)
                .addToBackStack(addToBackStack ? backStateName : null)
                .commit();
    }

    public void doReportScreen() {
        showReportMenu();
    }

    /**
     * Registration happens lazily in showReportMenu, so unregister only when that actually
     * occurred.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Posted by the send thread after doPostReportData returns. ThreadMode.MAIN delivers it on the
     * main thread, where the dialogs can be touched; the message is stored locally before both
     * dialogs close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedbackChatMessage event) {
        // store the sent message and close the pop-ups
        DatabaseDoor.getInstance(getActivity()).insertFeedbackData(event);
        if (pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog.cancel();
        }
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        Utils.showToast(getActivity(), " धन्यवाद! \n" +
                "हमें आपका मैसेज मिल गया है \n");
    }

    /**
     * Posted by the send thread when any step of sending throws. Only the loading dialog is closed
     * here; the report dialog stays open with its selection and text intact.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NorletoException event) {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
        if (pDialog.isShowing()) {
            pDialog.cancel();
        }
        Utils.showToast(getActivity(), "Error!" + event.getMessage());
    }

    /**
     * Builds and shows the report dialog for the current screen. Registering with EventBus first
     * makes sure the send thread's result event reaches the handlers above. Each call creates new
     * dialog objects and resets reportedError, so no selection carries over from an earlier
     * report.
     */
    public void showReportMenu() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // screen must already be loaded; level and lessonId are read once here and captured by the
        // Send listener.
        String tempScreenId = screen.getScreeenId();
        final String level = screen.getLevel().name();
        // This local shadows the lessonId field, so the report uses the screen's lesson id, not
        // the field.
        final String lessonId = screen.getLessonId();
        // Reset so a new dialog starts with nothing selected; the visibility rules below treat ""
        // as no selection.
        reportedError = "";
        pDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.setContentView(R.layout.dialog_loading);
        final TextView tvSendMsg = (TextView) pDialog.findViewById(R.id.tv_description);
        tvSendMsg.setText("Sending your Message...");
        dialogProgress = new ProgressDialog(getActivity());
        // The report form itself, full-screen and translucent, holding the close icon, option
        // rows, free-text field and Send button.
        dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report_screen);
        ImageView close = (ImageView) dialog.findViewById(R.id.image_close);
        final EditText other = (EditText) dialog.findViewById(R.id.edit_input_other);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        final Button send = (Button) dialog.findViewById(R.id.btn_submit);
        //initilizing screen or lesson id
        final String screenId = tempScreenId;
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked first; when offline only a toast is shown, nothing is
                // built or sent, and the dialog stays open.
                Network connetion = new Network(getActivity());
                if (connetion.getConnectivityStatus()) {
                    dialogProgress.setMessage("Sending your Message...");
                    dialogProgress.setCanceledOnTouchOutside(false);
                    pDialog.show();
                    final FeedbackChatMessage chatMessage = new FeedbackChatMessage();
                    // Current time in milliseconds as text; the same value is reused as the
                    // report's reportingId, linking the stored chat message to the sent report.
                    chatMessage.setId("" + new Date().getTime());
                    // Free text is appended in parentheses only when present: reportedError "Text
                    // Missing" and typed "audio" give "I Reported a Error: Text Missing (audio)".
                    if (other.getText().length() == 0) {
                        chatMessage.setMessage("I Reported a Error: " + reportedError);
                    } else {
                        chatMessage.setMessage("I Reported a Error: " + reportedError + " (" + other.getText().toString() + ")");
                    }
                    chatMessage.setDate((DateFormat.getDateTimeInstance().format(new Date())));
                    chatMessage.setMe(true);

                    Data data = new Data();
                    data.setType("ERROR");
                    data.setLessonId(lessonId);
                    data.setScreenId(screenId);
                    data.setLevel(level);
                    data.setDeviceInfo(AppCommon.getDeviceInfo(getActivity()));
                    data.setQuestion(reportedError);
                    data.setDescription(other.getText().toString());
                    final Reports reports = new Reports();
                    reports.setData(data);
                    reports.setReportingId("" + chatMessage.getId());

                    // Network work runs off the main thread; the outcome is reported back only
                    // through EventBus events.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            try {

                            CommonModel commonModel = new CommonModel();
                                ObjectMapper mapper = new ObjectMapper();
                                // Jackson turns Reports into a JSON string, which is reparsed as
                                // an org.json object and wrapped so the body becomes
                                // {"reports":[{...}]}.
                                String jsoninString = mapper.writeValueAsString(reports);
                                JSONObject body = new JSONObject(jsoninString);
                                JSONObject reportbody = new JSONObject();
                                JSONArray jsonArray = new JSONArray();
                                jsonArray.put(body);
                                reportbody.put("reports", jsonArray);
                                commonModel.doPostReportData(reportbody, getActivity());
                                // Reached only if every step above returned without throwing. Any
                                // exception, including one from serialization, is reported as a
                                // NorletoException instead.
                                EventBus.getDefault().post(chatMessage);
                            } catch (Exception e) {
                                EventBus.getDefault().post(new NorletoException("Could not able to send Message."));
                            }
                        }
                    }).start();
                } else {
                    Utils.showToast(getActivity(), "You Need Internet Connection for Sending Message.");
                }

            }
        });
        View.OnClickListener clickListener;
        final RelativeLayout cantfind = (RelativeLayout) dialog.findViewById(R.id.layout_not_find);
        final RelativeLayout wronglang = (RelativeLayout) dialog.findViewById(R.id.layout_wrong_lang);
        final RelativeLayout wrongMean = (RelativeLayout) dialog.findViewById(R.id.layout_wrong_translation);
        final RelativeLayout tmiss = (RelativeLayout) dialog.findViewById(R.id.layout_text_missing);
        final RelativeLayout twoSame = (RelativeLayout) dialog.findViewById(R.id.layout_two_same);
        // Send starts hidden and appears once an option is selected or text is typed.
        send.setVisibility(View.GONE);

        // Keeps Send in step with the free-text field. After each edit, Send is visible when the
        // text is non-empty, or when the text is empty but reportedError is longer than one
        // character, meaning an option label is selected; "" hides it.
        other.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                Log.e("", "char:" + s + ",start:" + start + ",count:" + count + ",after:" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Log.e("", "onTextChanged char:" + s + ",start:" + start + ",count:" + count);
            }
            @Override
            public void afterTextChanged(Editable s) {

                Log.e("", "afterTextChanged char:" + s.length());
                if (s.length() == 0) {
                    if (reportedError.length() > 1) {
                        send.setVisibility(View.VISIBLE);
                    } else {
                        send.setVisibility(View.GONE);
                    }
                } else {
                    send.setVisibility(View.VISIBLE);
                }
            }
        });
        final ImageView imcantfind = (ImageView) dialog.findViewById(R.id.image_not_find);
        final ImageView imwronglang = (ImageView) dialog.findViewById(R.id.image_wrong_lang);
        final ImageView imwrongMean = (ImageView) dialog.findViewById(R.id.image_wrong_translation);
        final ImageView imtmiss = (ImageView) dialog.findViewById(R.id.image_text_missing);
        final ImageView imtwoSame = (ImageView) dialog.findViewById(R.id.image_two_same);

        // Each option handler first clears whichever other option is selected, then toggles its
        // own row. The else-if chain clears at most one row, which is enough because only one row
        // is ever selected at a time. Deselecting empties reportedError and leaves Send visible
        // only if free text exists; selecting stores this option's label and shows Send.
        cantfind.setOnClickListener(clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wronglang.isSelected()) {
                    wronglang.setSelected(false);
                    imwronglang.setImageResource(R.drawable.check_unselected_report);
                } else if (wrongMean.isSelected()) {
                    wrongMean.setSelected(false);
                    imwrongMean.setImageResource(R.drawable.check_unselected_report);
                } else if (tmiss.isSelected()) {
                    tmiss.setSelected(false);
                    imtmiss.setImageResource(R.drawable.check_unselected_report);
                } else if (twoSame.isSelected()) {
                    twoSame.setSelected(false);
                    imtwoSame.setImageResource(R.drawable.check_unselected_report);
                }
                if (view.isSelected()) {
                    reportedError = "";
                    view.setSelected(false);
                    imcantfind.setImageResource(R.drawable.check_unselected_report);
                    if (other.getText().length() == 0) {
                        send.setVisibility(View.GONE);
                    } else {
                        send.setVisibility(View.VISIBLE);
                    }
                } else {
                    reportedError = "Can't find/Select Answer";
                    view.setSelected(true);
                    imcantfind.setImageResource(R.drawable.check_selected_report);
                    send.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same selection rules as the first option, for the "Wrong Language" row.
        wronglang.setOnClickListener(clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cantfind.isSelected()) {
                    cantfind.setSelected(false);
                    imcantfind.setImageResource(R.drawable.check_unselected_report);
                } else if (wrongMean.isSelected()) {
                    wrongMean.setSelected(false);
                    imwrongMean.setImageResource(R.drawable.check_unselected_report);
                } else if (tmiss.isSelected()) {
                    tmiss.setSelected(false);
                    imtmiss.setImageResource(R.drawable.check_unselected_report);
                } else if (twoSame.isSelected()) {
                    twoSame.setSelected(false);
                    imtwoSame.setImageResource(R.drawable.check_unselected_report);
                }
                if (view.isSelected()) {
                    reportedError = "";
                    view.setSelected(false);
                    imwronglang.setImageResource(R.drawable.check_unselected_report);
                    if (other.getText().length() == 0) {
                        send.setVisibility(View.GONE);
                    } else {
                        send.setVisibility(View.VISIBLE);
                    }
                } else {
                    reportedError = "Wrong Language";
                    view.setSelected(true);
                    imwronglang.setImageResource(R.drawable.check_selected_report);
                    send.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same selection rules, for the "Wrong Translation/Meaning" row.
        wrongMean.setOnClickListener(clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cantfind.isSelected()) {
                    cantfind.setSelected(false);
                    imcantfind.setImageResource(R.drawable.check_unselected_report);
                } else if (wronglang.isSelected()) {
                    wronglang.setSelected(false);
                    imwronglang.setImageResource(R.drawable.check_unselected_report);
                } else if (tmiss.isSelected()) {
                    tmiss.setSelected(false);
                    imtmiss.setImageResource(R.drawable.check_unselected_report);
                } else if (twoSame.isSelected()) {
                    twoSame.setSelected(false);
                    imtwoSame.setImageResource(R.drawable.check_unselected_report);
                }
                if (view.isSelected()) {
                    reportedError = "";
                    view.setSelected(false);
                    imwrongMean.setImageResource(R.drawable.check_unselected_report);
                    if (other.getText().length() == 0) {
                        send.setVisibility(View.GONE);
                    } else {
                        send.setVisibility(View.VISIBLE);
                    }
                } else {
                    reportedError = "Wrong Translation/Meaning";
                    view.setSelected(true);
                    imwrongMean.setImageResource(R.drawable.check_selected_report);
                    send.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same selection rules, for the "Text Missing" row.
        tmiss.setOnClickListener(clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cantfind.isSelected()) {
                    cantfind.setSelected(false);
                    imcantfind.setImageResource(R.drawable.check_unselected_report);
                } else if (wronglang.isSelected()) {
                    wronglang.setSelected(false);
                    imwronglang.setImageResource(R.drawable.check_unselected_report);
                } else if (wrongMean.isSelected()) {
                    wrongMean.setSelected(false);
                    imwrongMean.setImageResource(R.drawable.check_unselected_report);
                } else if (twoSame.isSelected()) {
                    twoSame.setSelected(false);
                    imtwoSame.setImageResource(R.drawable.check_unselected_report);
                }
                if (view.isSelected()) {
                    reportedError = "";
                    view.setSelected(false);
                    imtmiss.setImageResource(R.drawable.check_unselected_report);
                    if (other.getText().length() == 0) {
                        send.setVisibility(View.GONE);
                    } else {
                        send.setVisibility(View.VISIBLE);
                    }
                } else {
                    reportedError = "Text Missing";
                    view.setSelected(true);
                    imtmiss.setImageResource(R.drawable.check_selected_report);
                    send.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same selection rules, for the "Two Same Options" row.
        twoSame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cantfind.isSelected()) {
                    cantfind.setSelected(false);
                    imcantfind.setImageResource(R.drawable.check_unselected_report);
                } else if (wronglang.isSelected()) {
                    wronglang.setSelected(false);
                    imwronglang.setImageResource(R.drawable.check_unselected_report);
                } else if (wrongMean.isSelected()) {
                    wrongMean.setSelected(false);
                    imwrongMean.setImageResource(R.drawable.check_unselected_report);
                } else if (tmiss.isSelected()) {
                    tmiss.setSelected(false);
                    imtmiss.setImageResource(R.drawable.check_unselected_report);
                }
                if (view.isSelected()) {
                    reportedError = "";
                    view.setSelected(false);
                    imtwoSame.setImageResource(R.drawable.check_unselected_report);
                    if (other.getText().length() == 0) {
                        send.setVisibility(View.GONE);
                    } else {
                        send.setVisibility(View.VISIBLE);
                    }
                } else {
                    reportedError = "Two Same Options";
                    view.setSelected(true);
                    imtwoSame.setImageResource(R.drawable.check_selected_report);
                    send.setVisibility(View.VISIBLE);
                }
            }
        });
        // Only the report form is shown here; the loading dialog appears later when Send is
        // pressed while online.
        dialog.show();
    }

    /**
     * Debug-level log under this class's fixed tag.
     */
    public static void LOG(String message) {
        Log.d("CommonBaseFragment", message);
    }

    /**
     * Error-level log under the same tag, including the exception's stack trace.
     */
    public static void LOG(Exception e) {
        Log.e("CommonBaseFragment", e.toString(), e);
    }
}
