/*
 * Posts a login request to the login URL through ContentLoader and reads the reply into a
 * LoginResponseVO with Gson. Any exception, whether from building the JSON, from the network or
 * from parsing, is caught and printed, and the caller gets null.
 */
package com.norleto.learn.english.model;

import android.content.Context;

import com.google.gson.Gson;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.vo.LoginRequestVO;
import com.norleto.learn.english.vo.LoginResponseVO;

public class LoginModel {

    /**
     * Returns null whenever anything fails, so callers must check for null before using the
     * response.
     */
    public LoginResponseVO newUser(LoginRequestVO loginRequest, Context context){
        LoginResponseVO loginResponse = null;
        try {
            String strLoginResponse = ContentLoader.postLogin(URLFactory.getLoginUrl(),loginRequest.getJsonObject(), context);

            Gson gson = new Gson();
            loginResponse = gson.fromJson(strLoginResponse,LoginResponseVO.class);

        }catch (Exception e){
            e.printStackTrace();
        }

        return loginResponse;
    }
}
