/*
 * Immutable protobuf message of interaction settings whose 24 fields are boxed values, where null
 * means the field was absent. ADAPTER moves it to and from the wire form: encodedSize and encode
 * go over every field with a fixed tag number, and decode reads tags until the message ends,
 * keeping tags it does not know as raw bytes in unknownFields so they are written back out on the
 * next encode. equals and hashCode cover every field plus unknownFields, while toString prints
 * only the fields that are not null. CREATOR is built from the same adapter.
 */
package com.dalrito.sdk;

import android.os.Parcelable;

import java.io.EOFException;
import java.io.IOException;

public final class ResponseInteraction extends Message2<ResponseInteraction, Object> {
    /**
     * One shared adapter, also passed to super by the constructor, so every instance uses the same
     * codec.
     */
    public static final ProtoAdapter2<ResponseInteraction> ADAPTER = new ResponseInteractionAdapter();
    /**
     * Parcelable creator built from ADAPTER, so parcel reading and writing go through the same
     * field mapping.
     */
    public static final Parcelable.Creator<ResponseInteraction> CREATOR = new MessageCreator<>(ADAPTER);
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared in a different order from their tags; the wire order is the tag order 1
     * to 25 set in the adapter, and tag 18 is never used.
     */
    public final Boolean ctaTopRight;
    public final Integer closeCountdown;
    public final Integer id;
    public final Boolean redPacketRain;
    public final Integer shakeVersion;
    public final Integer countdown;
    public final Boolean shakeNeedVibrator;
    /**
     * The Long fields (tags 12, 14, 15 and 16) are read as 64-bit varints, while the Integer
     * fields use 32-bit varints.
     */
    public final Long minSlideDistance;
    public final Boolean fullScreenClick;
    public final Integer popupCountdown;
    public final Long shakeHitCount;
    public final Long shakeDetection;
    public final Integer shake;
    /**
     * This is the only floating point field (tag 13), and it is read and written with the DOUBLE
     * adapter, not as a varint.
     */
    public final Double shakeSensitivityF;
    public final Integer rotate;
    public final Integer slide;
    public final Boolean videoSound;
    public final Integer sBui;
    public final Integer popupCloseCountdown;
    public final Long shakeSensitivity;
    public final Integer shakeHitTime;
    public final Boolean clickBubble;
    public final Integer rotateTime;
    public final Integer shakeHitAngle;

    /**
     * Arguments follow tag order, not field declaration order, and decode calls the constructor in
     * this same order. Many neighbours share a type, so two swapped arguments still compile but
     * mix up fields. unknownFields holds the raw bytes of tags that decode did not recognise.
     */
    public ResponseInteraction(Integer shake, Integer slide, Integer rotate, Boolean redPacketRain, Integer popupCountdown, Integer popupCloseCountdown, Integer countdown, Boolean videoSound, Integer closeCountdown, Boolean fullScreenClick, Integer shakeVersion, Long shakeSensitivity, Double shakeSensitivityF, Long shakeDetection, Long shakeHitCount, Long minSlideDistance, Boolean shakeNeedVibrator, Integer id, Boolean ctaTopRight, Boolean clickBubble, Integer shakeHitTime, Integer shakeHitAngle, Integer rotateTime, Integer sBui, ByteString2 unknownFields) {
        super(ADAPTER, unknownFields);
        this.shake = shake;
        this.slide = slide;
        this.rotate = rotate;
        this.redPacketRain = redPacketRain;
        this.popupCountdown = popupCountdown;
        this.popupCloseCountdown = popupCloseCountdown;
        this.countdown = countdown;
        this.videoSound = videoSound;
        this.closeCountdown = closeCountdown;
        this.fullScreenClick = fullScreenClick;
        this.shakeVersion = shakeVersion;
        this.shakeSensitivity = shakeSensitivity;
        this.shakeSensitivityF = shakeSensitivityF;
        this.shakeDetection = shakeDetection;
        this.shakeHitCount = shakeHitCount;
        this.minSlideDistance = minSlideDistance;
        this.shakeNeedVibrator = shakeNeedVibrator;
        this.id = id;
        this.ctaTopRight = ctaTopRight;
        this.clickBubble = clickBubble;
        this.shakeHitTime = shakeHitTime;
        this.shakeHitAngle = shakeHitAngle;
        this.rotateTime = rotateTime;
        this.sBui = sBui;
    }

    @Override
    public boolean equals(Object other) {
        // Identity shortcut; a message always equals itself.
        if (other == this) {
            return true;
        }
        // instanceof is also false for null, so equals(null) returns false here.
        if (!(other instanceof ResponseInteraction)) {
            return false;
        }
        ResponseInteraction o = (ResponseInteraction) other;
        // unknownFields is compared first and then each field in turn, so two messages with the
        // same known fields but different unknown bytes are not equal.
        if (unknownFields().equals(o.unknownFields()) && ObjectsUtil.equals(this.shake, o.shake) && ObjectsUtil.equals(this.slide, o.slide) && ObjectsUtil.equals(this.rotate, o.rotate) && ObjectsUtil.equals(this.redPacketRain, o.redPacketRain) && ObjectsUtil.equals(this.popupCountdown, o.popupCountdown) && ObjectsUtil.equals(this.popupCloseCountdown, o.popupCloseCountdown) && ObjectsUtil.equals(this.countdown, o.countdown) && ObjectsUtil.equals(this.videoSound, o.videoSound) && ObjectsUtil.equals(this.closeCountdown, o.closeCountdown) && ObjectsUtil.equals(this.fullScreenClick, o.fullScreenClick) && ObjectsUtil.equals(this.shakeVersion, o.shakeVersion) && ObjectsUtil.equals(this.shakeSensitivity, o.shakeSensitivity) && ObjectsUtil.equals(this.shakeSensitivityF, o.shakeSensitivityF) && ObjectsUtil.equals(this.shakeDetection, o.shakeDetection) && ObjectsUtil.equals(this.shakeHitCount, o.shakeHitCount) && ObjectsUtil.equals(this.minSlideDistance, o.minSlideDistance) && ObjectsUtil.equals(this.shakeNeedVibrator, o.shakeNeedVibrator) && ObjectsUtil.equals(this.id, o.id) && ObjectsUtil.equals(this.ctaTopRight, o.ctaTopRight) && ObjectsUtil.equals(this.clickBubble, o.clickBubble) && ObjectsUtil.equals(this.shakeHitTime, o.shakeHitTime) && ObjectsUtil.equals(this.shakeHitAngle, o.shakeHitAngle) && ObjectsUtil.equals(this.rotateTime, o.rotateTime) && ObjectsUtil.equals(this.sBui, o.sBui)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 is taken to mean not computed yet, so a message whose hash really is
        // 0 is recomputed on every call.
        int result = this.memoizedHashCode;
        if (result != 0) {
            return result;
        }
        // Polynomial hash with multiplier 37, seeded from unknownFields, where a null field adds
        // 0. With an unknownFields hash h and shake = 5, the first step gives h*37 + 5, and each
        // later field multiplies the total by 37 again. int overflow simply wraps.
        result = (unknownFields().hashCode() * 37) + (this.shake != null ? this.shake.hashCode() : 0);
        result = (result * 37) + (this.slide != null ? this.slide.hashCode() : 0);
        result = (result * 37) + (this.rotate != null ? this.rotate.hashCode() : 0);
        result = (result * 37) + (this.redPacketRain != null ? this.redPacketRain.hashCode() : 0);
        result = (result * 37) + (this.popupCountdown != null ? this.popupCountdown.hashCode() : 0);
        result = (result * 37) + (this.popupCloseCountdown != null ? this.popupCloseCountdown.hashCode() : 0);
        result = (result * 37) + (this.countdown != null ? this.countdown.hashCode() : 0);
        result = (result * 37) + (this.videoSound != null ? this.videoSound.hashCode() : 0);
        result = (result * 37) + (this.closeCountdown != null ? this.closeCountdown.hashCode() : 0);
        result = (result * 37) + (this.fullScreenClick != null ? this.fullScreenClick.hashCode() : 0);
        result = (result * 37) + (this.shakeVersion != null ? this.shakeVersion.hashCode() : 0);
        result = (result * 37) + (this.shakeSensitivity != null ? this.shakeSensitivity.hashCode() : 0);
        result = (result * 37) + (this.shakeSensitivityF != null ? this.shakeSensitivityF.hashCode() : 0);
        result = (result * 37) + (this.shakeDetection != null ? this.shakeDetection.hashCode() : 0);
        result = (result * 37) + (this.shakeHitCount != null ? this.shakeHitCount.hashCode() : 0);
        result = (result * 37) + (this.minSlideDistance != null ? this.minSlideDistance.hashCode() : 0);
        result = (result * 37) + (this.shakeNeedVibrator != null ? this.shakeNeedVibrator.hashCode() : 0);
        result = (result * 37) + (this.id != null ? this.id.hashCode() : 0);
        result = (result * 37) + (this.ctaTopRight != null ? this.ctaTopRight.hashCode() : 0);
        result = (result * 37) + (this.clickBubble != null ? this.clickBubble.hashCode() : 0);
        result = (result * 37) + (this.shakeHitTime != null ? this.shakeHitTime.hashCode() : 0);
        result = (result * 37) + (this.shakeHitAngle != null ? this.shakeHitAngle.hashCode() : 0);
        result = (result * 37) + (this.rotateTime != null ? this.rotateTime.hashCode() : 0);
        result = (result * 37) + (this.sBui != null ? this.sBui.hashCode() : 0);
        // The declared fields are final, so the cached value stays valid for later calls.
        this.memoizedHashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each present field adds ", name=value" using snake_case names, so the text starts with a
        // spare ", " that is replaced at the end.
        StringBuilder builder = new StringBuilder();
        if (this.shake != null) {
            builder.append(", shake=");
            builder.append(this.shake);
        }
        if (this.slide != null) {
            builder.append(", slide=");
            builder.append(this.slide);
        }
        if (this.rotate != null) {
            builder.append(", rotate=");
            builder.append(this.rotate);
        }
        if (this.redPacketRain != null) {
            builder.append(", red_packet_rain=");
            builder.append(this.redPacketRain);
        }
        if (this.popupCountdown != null) {
            builder.append(", popup_countdown=");
            builder.append(this.popupCountdown);
        }
        if (this.popupCloseCountdown != null) {
            builder.append(", popup_close_countdown=");
            builder.append(this.popupCloseCountdown);
        }
        if (this.countdown != null) {
            builder.append(", countdown=");
            builder.append(this.countdown);
        }
        if (this.videoSound != null) {
            builder.append(", video_sound=");
            builder.append(this.videoSound);
        }
        if (this.closeCountdown != null) {
            builder.append(", close_countdown=");
            builder.append(this.closeCountdown);
        }
        if (this.fullScreenClick != null) {
            builder.append(", full_screen_click=");
            builder.append(this.fullScreenClick);
        }
        if (this.shakeVersion != null) {
            builder.append(", shake_version=");
            builder.append(this.shakeVersion);
        }
        if (this.shakeSensitivity != null) {
            builder.append(", shake_sensitivity=");
            builder.append(this.shakeSensitivity);
        }
        if (this.shakeSensitivityF != null) {
            builder.append(", shake_sensitivity_f=");
            builder.append(this.shakeSensitivityF);
        }
        if (this.shakeDetection != null) {
            builder.append(", shake_detection=");
            builder.append(this.shakeDetection);
        }
        if (this.shakeHitCount != null) {
            builder.append(", shake_hit_count=");
            builder.append(this.shakeHitCount);
        }
        if (this.minSlideDistance != null) {
            builder.append(", min_slide_distance=");
            builder.append(this.minSlideDistance);
        }
        if (this.shakeNeedVibrator != null) {
            builder.append(", shake_need_vibrator=");
            builder.append(this.shakeNeedVibrator);
        }
        if (this.id != null) {
            builder.append(", id=");
            builder.append(this.id);
        }
        if (this.ctaTopRight != null) {
            builder.append(", cta_top_right=");
            builder.append(this.ctaTopRight);
        }
        if (this.clickBubble != null) {
            builder.append(", click_bubble=");
            builder.append(this.clickBubble);
        }
        if (this.shakeHitTime != null) {
            builder.append(", shake_hit_time=");
            builder.append(this.shakeHitTime);
        }
        if (this.shakeHitAngle != null) {
            builder.append(", shake_hit_angle=");
            builder.append(this.shakeHitAngle);
        }
        if (this.rotateTime != null) {
            builder.append(", rotate_time=");
            builder.append(this.rotateTime);
        }
        if (this.sBui != null) {
            builder.append(", s_bui=");
            builder.append(this.sBui);
        }
        // Replaces the leading ", " with the class prefix: with only shake=1 and id=7 set, ",
        // shake=1, id=7" becomes "ResponseInteraction{shake=1, id=7}". If every field is null the
        // builder is empty, the end index 2 is clamped to length 0, and the result is
        // "ResponseInteraction{}". unknownFields is never printed.
        StringBuilder replace = builder.replace(0, 2, "ResponseInteraction{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Codec for the message, declared with LENGTH_DELIMITED encoding and tied to the
     * ResponseInteraction class.
     */
    public static final class ResponseInteractionAdapter extends ProtoAdapter2 {
        public ResponseInteractionAdapter() {
            super(FieldEncoding2.LENGTH_DELIMITED, ResponseInteraction.class);
        }

        @Override
        public int encodedSize(Object o) {
            ResponseInteraction value = (ResponseInteraction) o;
            // Must match encode exactly: it uses the same tags and the same per-field adapters,
            // plus the raw length of unknownFields, which encode appends as is. A field added to
            // one method but not the other would make the predicted size wrong.
            return ProtoAdapter2.INT32.encodedSizeWithTag(1, value.shake) + ProtoAdapter2.INT32.encodedSizeWithTag(2, value.slide) + ProtoAdapter2.INT32.encodedSizeWithTag(3, value.rotate) + ProtoAdapter2.BOOL.encodedSizeWithTag(4, value.redPacketRain) + ProtoAdapter2.INT32.encodedSizeWithTag(5, value.popupCountdown) + ProtoAdapter2.INT32.encodedSizeWithTag(6, value.popupCloseCountdown) + ProtoAdapter2.INT32.encodedSizeWithTag(7, value.countdown) + ProtoAdapter2.BOOL.encodedSizeWithTag(8, value.videoSound) + ProtoAdapter2.INT32.encodedSizeWithTag(9, value.closeCountdown) + ProtoAdapter2.BOOL.encodedSizeWithTag(10, value.fullScreenClick) + ProtoAdapter2.INT32.encodedSizeWithTag(11, value.shakeVersion) + ProtoAdapter2.INT64.encodedSizeWithTag(12, value.shakeSensitivity) + ProtoAdapter2.DOUBLE.encodedSizeWithTag(13, value.shakeSensitivityF) + ProtoAdapter2.INT64.encodedSizeWithTag(14, value.shakeDetection) + ProtoAdapter2.INT64.encodedSizeWithTag(15, value.shakeHitCount) + ProtoAdapter2.INT64.encodedSizeWithTag(16, value.minSlideDistance) + ProtoAdapter2.BOOL.encodedSizeWithTag(17, value.shakeNeedVibrator) + ProtoAdapter2.INT32.encodedSizeWithTag(19, value.id) + ProtoAdapter2.BOOL.encodedSizeWithTag(20, value.ctaTopRight) + ProtoAdapter2.BOOL.encodedSizeWithTag(21, value.clickBubble) + ProtoAdapter2.INT32.encodedSizeWithTag(22, value.shakeHitTime) + ProtoAdapter2.INT32.encodedSizeWithTag(23, value.shakeHitAngle) + ProtoAdapter2.INT32.encodedSizeWithTag(24, value.rotateTime) + ProtoAdapter2.INT32.encodedSizeWithTag(25, value.sBui) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter2 writer, Object o) throws IOException {
            ResponseInteraction value = (ResponseInteraction) o;
            // Fields go out in ascending tag order, and unknownFields is written last, so after a
            // decode and re-encode any unrecognised fields follow the known ones.
            ProtoAdapter2.INT32.encodeWithTag(writer, 1, value.shake);
            ProtoAdapter2.INT32.encodeWithTag(writer, 2, value.slide);
            ProtoAdapter2.INT32.encodeWithTag(writer, 3, value.rotate);
            ProtoAdapter2.BOOL.encodeWithTag(writer, 4, value.redPacketRain);
            ProtoAdapter2.INT32.encodeWithTag(writer, 5, value.popupCountdown);
            ProtoAdapter2.INT32.encodeWithTag(writer, 6, value.popupCloseCountdown);
            ProtoAdapter2.INT32.encodeWithTag(writer, 7, value.countdown);
            ProtoAdapter2.BOOL.encodeWithTag(writer, 8, value.videoSound);
            ProtoAdapter2.INT32.encodeWithTag(writer, 9, value.closeCountdown);
            ProtoAdapter2.BOOL.encodeWithTag(writer, 10, value.fullScreenClick);
            ProtoAdapter2.INT32.encodeWithTag(writer, 11, value.shakeVersion);
            ProtoAdapter2.INT64.encodeWithTag(writer, 12, value.shakeSensitivity);
            ProtoAdapter2.DOUBLE.encodeWithTag(writer, 13, value.shakeSensitivityF);
            ProtoAdapter2.INT64.encodeWithTag(writer, 14, value.shakeDetection);
            ProtoAdapter2.INT64.encodeWithTag(writer, 15, value.shakeHitCount);
            ProtoAdapter2.INT64.encodeWithTag(writer, 16, value.minSlideDistance);
            ProtoAdapter2.BOOL.encodeWithTag(writer, 17, value.shakeNeedVibrator);
            ProtoAdapter2.INT32.encodeWithTag(writer, 19, value.id);
            ProtoAdapter2.BOOL.encodeWithTag(writer, 20, value.ctaTopRight);
            ProtoAdapter2.BOOL.encodeWithTag(writer, 21, value.clickBubble);
            ProtoAdapter2.INT32.encodeWithTag(writer, 22, value.shakeHitTime);
            ProtoAdapter2.INT32.encodeWithTag(writer, 23, value.shakeHitAngle);
            ProtoAdapter2.INT32.encodeWithTag(writer, 24, value.rotateTime);
            ProtoAdapter2.INT32.encodeWithTag(writer, 25, value.sBui);
            // The preserved unknown bytes already contain their own tags, so they are copied
            // without a new tag.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Object decode(ProtoReader2 reader) throws IOException {
            // Every local starts as null, so a tag missing from the input leaves that field null,
            // and a tag that appears twice is overwritten, so its last value wins.
            Integer shake = null;
            Integer slide = null;
            Integer rotate = null;
            Boolean redPacketRain = null;
            Integer popupCountdown = null;
            Integer popupCloseCountdown = null;
            Integer countdown = null;
            Boolean videoSound = null;
            Integer closeCountdown = null;
            Boolean fullScreenClick = null;
            Integer shakeVersion = null;
            Long shakeSensitivity = null;
            Double shakeSensitivityF = null;
            Long shakeDetection = null;
            Long shakeHitCount = null;
            Long minSlideDistance = null;
            Boolean shakeNeedVibrator = null;
            Integer id = null;
            Boolean ctaTopRight = null;
            Boolean clickBubble = null;
            Integer shakeHitTime = null;
            Integer shakeHitAngle = null;
            Integer rotateTime = null;
            Integer sBui = null;
            // unknownFields starts as EMPTY; buffer and writer are only created when the first
            // unknown tag arrives, so a message made only of known tags allocates neither.
            ByteString2 unknownFields = ByteString2.EMPTY;
            Buffer2 buffer = null;
            ProtoWriter2 writer = null;
            // The token from beginMessage must be handed back to endMessage once the tags run out.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of this message, and that is the loop's only exit.
                int nextTag = reader.nextTag();
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            // Integer fields are read with readVarint32, and Boolean and Double
                            // fields go through their adapters.
                            shake = reader.readVarint32();
                            continue;
                        case 2:
                            slide = reader.readVarint32();
                            continue;
                        case 3:
                            rotate = reader.readVarint32();
                            continue;
                        case 4:
                            redPacketRain = ProtoAdapter2.BOOL.decode(reader);
                            continue;
                        case 5:
                            popupCountdown = reader.readVarint32();
                            continue;
                        case 6:
                            popupCloseCountdown = reader.readVarint32();
                            continue;
                        case 7:
                            countdown = reader.readVarint32();
                            continue;
                        case 8:
                            videoSound = ProtoAdapter2.BOOL.decode(reader);
                            continue;
                        case 9:
                            closeCountdown = reader.readVarint32();
                            continue;
                        case 10:
                            fullScreenClick = ProtoAdapter2.BOOL.decode(reader);
                            continue;
                        case 11:
                            shakeVersion = reader.readVarint32();
                            continue;
                        case 12:
                            shakeSensitivity = reader.readVarint64();
                            continue;
                        case 13:
                            shakeSensitivityF = ProtoAdapter2.DOUBLE.decode(reader);
                            continue;
                        case 14:
                            shakeDetection = reader.readVarint64();
                            continue;
                        case 15:
                            shakeHitCount = reader.readVarint64();
                            continue;
                        case 16:
                            minSlideDistance = reader.readVarint64();
                            continue;
                        case 17:
                            shakeNeedVibrator = ProtoAdapter2.BOOL.decode(reader);
                            continue;
                        // Tags 19 to 25 are handled in this inner switch; tag 18 and any other
                        // number fall through to the unknown-field branch.
                        default:
                            switch (nextTag) {
                                case 19:
                                    id = reader.readVarint32();
                                    continue;
                                case 20:
                                    ctaTopRight = ProtoAdapter2.BOOL.decode(reader);
                                    continue;
                                case 21:
                                    clickBubble = ProtoAdapter2.BOOL.decode(reader);
                                    continue;
                                case 22:
                                    shakeHitTime = reader.readVarint32();
                                    continue;
                                case 23:
                                    shakeHitAngle = reader.readVarint32();
                                    continue;
                                case 24:
                                    rotateTime = reader.readVarint32();
                                    continue;
                                case 25:
                                    sBui = reader.readVarint32();
                                    continue;
                                default:
                                    // Unknown tags are kept so they survive re-encoding.
                                    FieldEncoding2 fieldEncoding = reader.nextFieldEncoding;
                                    // The value is read with the raw adapter for the wire encoding
                                    // the reader reported, so an unknown field of any type can be
                                    // skipped and then re-encoded under its original tag.
                                    Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                                    if (buffer == null) {
                                        buffer = new Buffer2();
                                        writer = new ProtoWriter2(buffer);
                                        try {
                                            // The buffer is only created on the first unknown tag,
                                            // and unknownFields is still EMPTY at that point; the
                                            // checked IOException is turned into an
                                            // AssertionError, treating a failed write to the
                                            // in-memory buffer as impossible.
                                            writer.writeBytes(unknownFields);
                                        } catch (IOException e) {
                                            throw new AssertionError();
                                        }
                                    }
                                    try {
                                        fieldEncoding.rawProtoAdapter().encodeWithTag(writer, nextTag, value);
                                        // This break leaves only the inner switch, so the while
                                        // loop goes on to the next tag.
                                        break;
                                    } catch (IOException e) {
                                        throw new AssertionError();
                                    }
                            }
                    }
                } else {
                    reader.endMessage(token);
                    if (buffer != null) {
                        byte[] bytes;
                        try {
                            // Drains everything written to the buffer into one array, which
                            // becomes the new unknownFields.
                            bytes = buffer.readByteArray(buffer.size);
                        } catch (EOFException e) {
                            throw new AssertionError(e);
                        }
                        unknownFields = new ByteString2(bytes);
                    }
                    // Built in constructor argument order, which is tag order; fields not seen
                    // stay null.
                    return new ResponseInteraction(shake, slide, rotate, redPacketRain, popupCountdown, popupCloseCountdown, countdown, videoSound, closeCountdown, fullScreenClick, shakeVersion, shakeSensitivity, shakeSensitivityF, shakeDetection, shakeHitCount, minSlideDistance, shakeNeedVibrator, id, ctaTopRight, clickBubble, shakeHitTime, shakeHitAngle, rotateTime, sBui, unknownFields);
                }
            }
        }
    }
}
