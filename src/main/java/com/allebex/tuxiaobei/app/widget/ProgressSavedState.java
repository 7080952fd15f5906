/*
 * Parcelable saved state carrying a progress and a secondary progress alongside the superclass
 * state.
 */
package com.allebex.tuxiaobei.app.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Saved state of a VerticalProgressBar: its progress and secondary progress.
 */
class ProgressSavedState extends View.BaseSavedState {
    int progress;
    int secondaryProgress;

    ProgressSavedState(Parcelable superState) {
        super(superState);
    }

    private ProgressSavedState(Parcel in) {
        super(in);
        // Reads must follow writeToParcel's order: super state, progress, then secondaryProgress;
        // swapping either side mixes the two values.
        progress = in.readInt();
        secondaryProgress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(progress);
        out.writeInt(secondaryProgress);
    }

    /**
     * The platform looks up this static CREATOR to rebuild the state from a parcel.
     */
    public static final Parcelable.Creator<ProgressSavedState> CREATOR = new Parcelable.Creator<ProgressSavedState>() {
        public ProgressSavedState createFromParcel(Parcel in) {
            return new ProgressSavedState(in);
        }

        public ProgressSavedState[] newArray(int size) {
            return new ProgressSavedState[size];
        }
    };
}
