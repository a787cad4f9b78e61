/*
 * Shows the saved user name in an editable field. The continue button, or the keyboard's done or
 * enter key, writes the text back to shared preferences, opens the English option screen and
 * finishes the current activity. getUsername and saveUserName use the same "username" key in the
 * same preferences file, so the field starts with the last saved value. Every method here calls
 * getActivity, so it needs the fragment to be attached.
 */
package com.norleto.learn.english.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.FragmentContainerActivity;
import com.norleto.learn.english.vo.pojo.ScreenType;

/**
 * Edits the user name kept in the "norletoPrefs" preferences, then moves on to the English option
 * screen.
 */
public class ChooseProfileNameFragment extends CommonBaseFragment {
  /**
   * Saves whatever is typed, even an empty string, then starts the next screen and finishes this
   * activity so that back does not return here.
   */
  private void saveProfileName(EditText inputName) {
    
    saveUserName(inputName.getText().toString());
    FragmentContainerActivity.Companion.showScreenFragment(getActivity(), ScreenType.ENGLISH_OPTION);
    getActivity().finish();
    
  }
  
  public String getUsername() {
    // A missing key yields an empty string, so a first-time user sees an empty field.
    SharedPreferences prefs = getActivity().getSharedPreferences("norletoPrefs", Context.MODE_PRIVATE);
    String username = prefs.getString("username", "");
    return username;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Pan mode shifts the window rather than resizing it, which keeps the focused name field
    // visible above the keyboard.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    
    
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_choose_profile_name, container, false);
    EditText inputName = view.findViewById(R.id.edit_input_name);
    
    inputName.setText(getUsername());
    Button saveName = view.findViewById(R.id.btn_continue);
    
    saveName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        saveProfileName(inputName);
        
      }
    });
    
    inputName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Covers the hardware enter key, which arrives with a key event, and the IME done action,
        // whose event can be null.
        if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
          saveProfileName(inputName);
        }
        // Returning false leaves the editor's own handling of the action in place.
        return false;
      }
    });
    
    
    return view;
  }
  
  public void saveUserName(String name) {
    SharedPreferences prefs = getActivity().getSharedPreferences("norletoPrefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("username", name);
    // apply writes in the background and reports no failure to the caller.
    editor.apply();
  }
  
}
