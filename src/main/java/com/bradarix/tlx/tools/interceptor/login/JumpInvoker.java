/*
 * Wraps an intent action and its extras in a Parcelable so a pending jump can be passed along and
 * later started with invoke. The Parcel constructor reads the fields in the same order
 * writeToParcel writes them: action first, then extras.
 */
package com.bradarix.tlx.tools.interceptor.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class JumpInvoker implements Parcelable, JumpAction {
    private String action;
    private Bundle extras;

    public JumpInvoker(String action, Bundle extras) {
        this.action = action;

        // A null extras is replaced with an empty Bundle, so objects built through this
        // constructor always have extras.
        if (extras == null) {
            this.extras = new Bundle();
        } else {
            this.extras = extras;
        }
    }

    public JumpInvoker(Parcel parcel) {
        this.action = parcel.readString();
        this.extras = parcel.readBundle();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeBundle(this.extras);
    }

    public static final Parcelable.Creator<JumpInvoker> CREATOR = new JumpInvokerCreator();

    @Override
    public void invoke(Context context) {

        Intent intent = new Intent(this.action);
        intent.putExtras(this.extras);
        // NEW_TASK lets startActivity work when the given context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }
}
