/*
 * Carries an image reply made of an optional URL string and optional width and height integers,
 * plus any wire bytes it did not recognise. The nested adapter turns it into a tagged message and
 * back. encode writes tag 1 as a string and tags 2 and 3 through the INT32 adapter, then appends
 * the kept unknown bytes, and encodedSize must add up the same pieces. decode loops over tags
 * until the end marker, keeps the last value seen for each known tag and re-encodes any other tag
 * into the unknown bytes. hashCode caches its result in the superclass field.
 */
package com.dalrito.sdk;

import android.os.Parcelable;

import java.io.EOFException;
import java.io.IOException;

/**
 * 图片请求返回
 */
public final class ResponseImg extends Message2<ResponseImg, Object> {

    public static final ProtoAdapter2<ResponseImg> ADAPTER = new ResponseImg.ResponseImgAdapter();

    /**
     * Must stay below ADAPTER, because static fields initialise in textual order.
     */
    public static final Parcelable.Creator<ResponseImg> CREATOR = new Creator2<>(ADAPTER);

    public final String url;

    public final Integer width;

    public final Integer height;

    private static final long serialVersionUID = 0L;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ResponseImg)) return false;
        ResponseImg other = (ResponseImg) o;
        // Unrecognised bytes take part in equality, so records differing only there are unequal.
        return unknownFields().equals(other.unknownFields())
                && ObjectsUtil.equal(url, other.url)
                && ObjectsUtil.equal(width, other.width)
                && ObjectsUtil.equal(height, other.height);
    }

    @Override
    public int hashCode() {
        // A cached 0 counts as not yet computed; for example, a running value of 5 with a url hash
        // of 10 becomes 5*37+10 = 195.
        int result = super.cachedHashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (width != null ? width.hashCode() : 0);
            result = result * 37 + (height != null ? height.hashCode() : 0);
            super.cachedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (url != null) builder.append(", url=").append(url);
        if (width != null) builder.append(", width=").append(width);
        if (height != null) builder.append(", height=").append(height);
        // Drops the leading ", " for the class prefix; url "a" with width 3 gives
        // "ResponseImg{url=a, width=3}", and all-null fields give "ResponseImg{}".
        return builder.replace(0, 2, "ResponseImg{").append('}').toString();
    }

    public ResponseImg(String url, Integer width, Integer height, ByteString2 unknownFields) {
        super(ADAPTER, unknownFields);
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public static final class ResponseImgAdapter extends ProtoAdapter2<ResponseImg> {
        public ResponseImgAdapter() {
            super(FieldEncoding2.LENGTH_DELIMITED, ResponseImg.class);
        }

        @Override
        public int encodedSize(ResponseImg value) {
            // Tag numbers and adapters here must match encode exactly, or the size given for
            // framing will disagree with the bytes written.
            return ProtoAdapter2.STRING.encodedSizeWithTag(1, value.url)
                    + ProtoAdapter2.INT32.encodedSizeWithTag(2, value.width)
                    + ProtoAdapter2.INT32.encodedSizeWithTag(3, value.height)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter2 writer, ResponseImg value) {
            ProtoAdapter2.STRING.encodeWithTag(writer, 1, value.url);
            ProtoAdapter2.INT32.encodeWithTag(writer, 2, value.width);
            ProtoAdapter2.INT32.encodeWithTag(writer, 3, value.height);
            // Unknown bytes go last and verbatim, so unrecognised fields survive a
            // decode-then-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ResponseImg decode(ProtoReader2 reader) {
            // Absent tags leave these null, which equals, hashCode and toString all treat as
            // unset.
            String url = null;
            Integer width = null;
            Integer height = null;
            ByteString2 unknownFields = ByteString2.EMPTY;
            long token = reader.beginMessage();
            Buffer2 buffer = null;
            ProtoWriter2 writer = null;
            while (true) {
                int tag = reader.nextTag();
                switch (tag) {
                    case -1:
                        reader.endMessage(token);
                        // unknown fields collected while decoding replace the empty default
                        if (buffer != null) {
                            byte[] bytes;
                            try {
                                if (false) {
                                    throw (EOFException) null;
                                }
                                bytes = buffer.readByteArray(buffer.size);
                            } catch (EOFException e) {
                                throw new AssertionError(e);
                            }
                            unknownFields = new ByteString2(bytes);
                        }
                        // Unknown bytes stay empty unless the default branch ran at least once.
                        return new ResponseImg(url, width, height, unknownFields);
                    case 1:
                        url = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 2:
                        // Width and height are read straight from the reader as 32-bit varints
                        // rather than through an adapter.
                        width = reader.readVarint32();
                        break;
                    case 3:
                        height = reader.readVarint32();
                        break;
                    default:
                        // Any tag other than 1 to 3 is decoded with the raw adapter for its wire
                        // encoding, so the reader stays aligned on the next tag.
                        FieldEncoding2 fieldEncoding = reader.nextFieldEncoding;
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        // Buffer and writer are made only on the first unknown tag; the prior
                        // unknownFields is written first, then reset to empty.
                        if (buffer == null) {
                            buffer = new Buffer2();
                            writer = new ProtoWriter2(buffer);
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                writer.writeBytes(unknownFields);
                            } catch (IOException e) {
                                throw new AssertionError();
                            }
                            unknownFields = ByteString2.EMPTY;
                        }
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            ((ProtoAdapter2) fieldEncoding.rawProtoAdapter()).encodeWithTag(writer, tag, value);
                        } catch (IOException e) {
                            throw new AssertionError();  // cannot happen
                        }
                        break;
                }
            }
        }
    }
}
