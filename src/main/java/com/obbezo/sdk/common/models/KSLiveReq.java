/*
 * Protocol-buffer message with one optional boolean, live_sdk, at tag 1, plus unrecognised fields
 * kept as raw bytes. Messages are immutable and are made by the nested Builder, which newBuilder
 * prefills from an existing message. The adapter held in ADAPTER encodes, sizes, decodes and
 * redacts them, and it also backs the Parcelable CREATOR. equals and hashCode both count the
 * unknown fields, so an equal live_sdk alone does not make two messages equal.
 */
package com.obbezo.sdk.common.models;

import android.os.Parcelable;

import com.obbezo.wire.AndroidMessage;
import com.obbezo.wire.FieldEncoding;
import com.obbezo.wire.Message;
import com.obbezo.wire.ProtoAdapter;
import com.obbezo.wire.ProtoReader;
import com.obbezo.wire.ProtoWriter;
import com.obbezo.wire.WireField;
import com.obbezo.wire.internal.Internal;
import com.obbezo.wire.okio.ByteString;

import java.io.IOException;

public final class KSLiveReq extends AndroidMessage<KSLiveReq, KSLiveReq.Builder> {
    public static final ProtoAdapter<KSLiveReq> ADAPTER = new ProtoAdapter_KSLiveReq();
    public static final Parcelable.Creator<KSLiveReq> CREATOR = AndroidMessage.newCreator(ADAPTER);
    private static final long serialVersionUID = 0L;
    public static final Boolean DEFAULT_LIVE_SDK = false;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean live_sdk;

    public KSLiveReq(Boolean live_sdk) {
        this(live_sdk, ByteString.EMPTY);
    }

    public KSLiveReq(Boolean live_sdk, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.live_sdk = live_sdk;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof KSLiveReq)) {
            return false;
        } else {
            KSLiveReq o = (KSLiveReq)other;
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.live_sdk, o.live_sdk) ? false : true;
        }
    }

    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 means not yet computed. Example: an
        // unknown-fields hash h and live_sdk true give h*37 + 1231, the hash of Boolean true; a
        // null live_sdk adds 0.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.live_sdk != null ? this.live_sdk.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public KSLiveReq.Builder newBuilder() {
        KSLiveReq.Builder builder = new KSLiveReq.Builder();
        builder.live_sdk = this.live_sdk;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.live_sdk != null) {
            builder.append(", live_sdk=").append(this.live_sdk);
        }

        // Each present field adds a leading comma and space, which replace swaps for the prefix:
        // live_sdk true gives KSLiveReq{live_sdk=true}. With live_sdk null the buffer is empty,
        // the end index clamps to 0, and the result is KSLiveReq{}.
        return builder.replace(0, 2, "KSLiveReq{").append('}').toString();
    }

    private static final class ProtoAdapter_KSLiveReq extends ProtoAdapter<KSLiveReq> {
        ProtoAdapter_KSLiveReq() {
            super(FieldEncoding.LENGTH_DELIMITED, KSLiveReq.class);
        }

        public KSLiveReq decode(ProtoReader reader) throws IOException {
            KSLiveReq.Builder builder = new KSLiveReq.Builder();
            long token = reader.beginMessage();

            while(true) {
                // -1 marks the end of this message. A repeated tag 1 overwrites the earlier value,
                // so the last one wins.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.live_sdk(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Other tags are read in their raw wire form and kept as unknown fields,
                        // which encode writes back out after live_sdk.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        public void encode(ProtoWriter writer, KSLiveReq value) throws IOException {
            ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.live_sdk);
            writer.writeBytes(value.unknownFields());
        }

        public int encodedSize(KSLiveReq value) {
            // Must match what encode writes: the tagged boolean plus the unknown-field bytes.
            return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.live_sdk) + value.unknownFields().size();
        }

        public KSLiveReq redact(KSLiveReq value) {
            // Keeps live_sdk and drops only the unknown fields.
            KSLiveReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<KSLiveReq, KSLiveReq.Builder> {
        public Boolean live_sdk;

        public Builder() {
        }

        public KSLiveReq.Builder live_sdk(Boolean live_sdk) {
            this.live_sdk = live_sdk;
            return this;
        }

        public KSLiveReq build() {
            return new KSLiveReq(this.live_sdk, this.buildUnknownFields());
        }
    }
}
