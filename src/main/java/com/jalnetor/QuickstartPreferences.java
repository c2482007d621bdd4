/*
 * Key strings shared by the push-registration and messaging code.
 */
package com.jalnetor;

public class QuickstartPreferences {

    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String MESSAGE="msg";
}
