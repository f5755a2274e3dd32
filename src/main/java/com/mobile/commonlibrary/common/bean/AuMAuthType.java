package com.mobile.commonlibrary.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A permission that can be given with a shared device, as the server lists it (id, caption); id 1
 * (preview) also shows its time range. Passed between the share screens, so it is Parcelable.
 */
public class AuMAuthType implements Parcelable {
    private int id;
    private String caption;
    private String previewTime;
    private boolean select;

    public AuMAuthType() {
    }

    protected AuMAuthType(Parcel in) {
        id = in.readInt();
        caption = in.readString();
        previewTime = in.readString();
        select = in.readByte() != 0;
    }

    public static final Creator<AuMAuthType> CREATOR = new Creator<AuMAuthType>() {
        @Override
        public AuMAuthType createFromParcel(Parcel in) {
            return new AuMAuthType(in);
        }

        @Override
        public AuMAuthType[] newArray(int size) {
            return new AuMAuthType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(caption);
        dest.writeString(previewTime);
        dest.writeByte((byte) (select ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public String getCaption() {
        return caption;
    }

    public String getPreviewTime() {
        return previewTime;
    }

    public void setPreviewTime(String previewTime) {
        this.previewTime = previewTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
