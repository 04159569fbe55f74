// Stand-in for the User Messaging Platform's FormError: the error type of the consent listeners.
// The stand-in never reports one (listeners get null) and the callers read nothing from it.
package com.google.android.ump;

public class FormError {
    private FormError() {}
}
