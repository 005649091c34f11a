/*
 * Holds one quote row in public fields and carries it between components as a Parcelable. The lock
 * screen and the card maker pass it as the "quotes" intent extra.
 */
package com.quaretec.wiseon.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One quote, a row of wise_sayings. mType is 0 for a bundled quote and 1 for the user's own.
 */
public class WiseSaying implements Parcelable {
    public long mId;
    public String mSentence;
    public String mPerson;
    public int mFavorite;
    public int mType;

    /**
     * Quotes built this way get type 0, the bundled kind.
     */
    public WiseSaying(long id, String sentence, String person, int favorite) {
        this(id, sentence, person, favorite, 0);
    }

    public WiseSaying(long id, String sentence, String person, int favorite, int type) {
        mId = id;
        mSentence = sentence;
        mPerson = person;
        mFavorite = favorite;
        mType = type;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setFavorite(int favorite) {
        mFavorite = favorite;
    }

    @Override
    public String toString() {
        // For "Be kind." by "Anon" this gives "Be kind.\n- Anon". A null person prints as "null".
        return mSentence + "\n- " + mPerson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (id, sentence, person, favorite, type) must match the read order in
        // CREATOR, or the fields land in the wrong places.
        dest.writeLong(mId);
        dest.writeString(mSentence);
        dest.writeString(mPerson);
        dest.writeInt(mFavorite);
        dest.writeInt(mType);
    }

    public static final Creator<WiseSaying> CREATOR = new Creator<WiseSaying>() {
        @Override
        public WiseSaying createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the write order
            // exactly.
            return new WiseSaying(in.readLong(), in.readString(), in.readString(), in.readInt(), in.readInt());
        }

        @Override
        public WiseSaying[] newArray(int size) {
            return new WiseSaying[size];
        }
    };
}
