/*
 * Holds one parsed application entry, an integer control code and a URL, as an immutable bundle
 * entry that can travel through an Android Parcel. writeToParcel and the CREATOR must keep the
 * same field order, URL string first and control code second, or a round trip would read the
 * fields in the wrong slots. The entry carries no wrapped stream format or bytes and adds nothing
 * to a media metadata builder.
 */
package ait;

import app.media.factory.MidiComponentFactory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import media.MediaInfo;
import media.MetadataBundle;
import media.StreamFormat;

public final class AitEntry implements MetadataBundle.Entry {
    public final int controlCode;
    public final String url;
    public static final Parcelable.Creator<AitEntry> CREATOR = new Parcelable.Creator<AitEntry>() {
        @Override // android.os.Parcelable.Creator
        public AitEntry createFromParcel(Parcel parcel) {
            String url = parcel.readString();
            // A parcel whose string slot is null fails here with NullPointerException instead of
            // producing an entry with a null URL.
            Objects.requireNonNull(url);
            int controlCode = parcel.readInt();
            return new AitEntry(controlCode, url);
        }

        @Override // android.os.Parcelable.Creator
        public AitEntry[] newArray(int i) {
            return new AitEntry[i];
        }
    };

    @Override // media.MetadataBundle.Entry
    public final StreamFormat getWrappedMetadataFormat() {
        return null;
    }

    @Override // media.MetadataBundle.Entry
    public final byte[] getWrappedMetadataBytes() {
        return null;
    }

    @Override // media.MetadataBundle.Entry
    public final void populateMediaMetadata(MediaInfo.Builder builder) {
    }

    public AitEntry(int controlCode, String url) {
        this.controlCode = controlCode;
        this.url = url;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("Ait(controlCode=");
        builder.append(this.controlCode);
        builder.append(",url=");
        return MidiComponentFactory.appendString(builder, this.url, ")");
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.url);
        parcel.writeInt(this.controlCode);
    }
}
