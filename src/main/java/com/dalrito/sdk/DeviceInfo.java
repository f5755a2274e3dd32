/*
 * Holds an immutable snapshot of device attributes as a protobuf-style message and converts it to
 * and from the wire format. Each field has a fixed tag number (1 to 31, then 34).
 * DeviceInfoAdapter uses those tags to size, write and read the message. Its decoder keeps any tag
 * it does not recognise as raw unknownFields bytes, and encode writes those bytes back unchanged.
 * equals and hashCode cover every field plus the unknown bytes, with the hash cached in the base
 * class, and toString prints only the fields that are set. The Parcelable CREATOR is built from
 * the same adapter.
 */
package com.dalrito.sdk;

import android.os.Parcelable;

import java.io.EOFException;
import java.io.IOException;
import java.util.List;

/**
 * 设备信息
 */
public final class DeviceInfo extends Message2<DeviceInfo, Object> {

    /**
     * Declared before CREATOR because static fields initialise in source order and CREATOR reads
     * this one.
     */
    public static final ProtoAdapter2<DeviceInfo> ADAPTER = new DeviceInfoAdapter();
    /**
     * Parcel creator wrapping ADAPTER.
     */
    public static final Parcelable.Creator<DeviceInfo> CREATOR =
            new Message2.MessageCreator<>(ADAPTER);

    /**
     * Fixed serial version; changing it stops previously serialised instances from being read
     * back.
     */
    private static final long serialVersionUID = 0L;

    /**
     * IP地址
     */
    public final String ip;

    /**
     * User-Agent
     */
    public final String userAgent;

    /**
     * 操作系统
     */
    public final Integer os;

    /**
     * 操作系统版本
     */
    public final String osVersion;


    /**
     * 设备类型
     */
    public final Integer deviceType;

    /**
     * 屏幕宽度
     */
    public final Integer sw;

    /**
     * 屏幕高度
     */
    public final Integer sh;

    /**
     * 屏幕dpi
     */
    public final Integer dpi;

    /**
     * 屏幕ppi
     */
    public final Integer ppi;

    /**
     * 联网类型
     */
    public final Integer connType;

    /**
     * 运营商
     */
    public final Integer carrier;

    /**
     * 设备品牌
     */
    public final String brand;

    /**
     * 设备型号
     */
    public final String model;

    /**
     * Opaque string sent under tag 14; m0e through m4e follow with tags 15 to 23, in the order
     * declared here.
     */
    public final String m0r;

    public final String m0e;

    public final String m1r;

    public final String m1e;

    public final String m2r;

    public final String m2e;

    public final String m3r;

    public final String m3e;

    public final String m4r;

    public final String m4e;

    /**
     * Repeated field with tag 29: each occurrence in the input adds one item, in input order.
     * equals, hashCode and toString call methods on it without a null check, so it must never be
     * null; the decoder always supplies a list.
     */
    public final List<MarkItem> m5rs;

    /**
     * Singular string with tag 24, separate from the m5rs list; m6r below uses tag 25.
     */
    public final String m5r;

    public final String m6r;

    /**
     * Tag 26; updateMark below uses tag 27.
     */
    public final String bootMark;

    public final String updateMark;

    /**
     * 设备详细
     */
    public final DeviceDetail detail;

    /**
     * fmark2me and fmark4me use tags 30 and 31. ipv6 jumps to 34, so tags 32 and 33 have no field
     * and end up in unknownFields when decoded.
     */
    public final String fmark2me;

    public final String fmark4me;

    /**
     * IPV6
     */
    public final String ipv6;

    /**
     * Arguments are positional and many share the type String, so a swapped pair still compiles
     * but stores values under the wrong tags. The order follows tag order up to detail, then m5rs,
     * the remaining strings and unknownFields last. Boxed Integer fields let null mean "not set",
     * which toString then leaves out.
     */
    public DeviceInfo(String ip, String userAgent, Integer os, String osVersion,
                      Integer deviceType, Integer sw, Integer sh, Integer dpi,
                      Integer ppi, Integer connType, Integer carrier, String brand,
                      String model, String m0r, String m0e, String m1r, String m1e,
                      String m2r, String m2e, String m3r, String m3e, String m4r,
                      String m4e, String m5r, String m6r, String bootMark, String updateMark,
                      DeviceDetail detail, List<MarkItem> m5rs, String fmark2me, String fmark4me,
                      String ipv6, ByteString2 unknownFields) {
        // Hands the shared adapter and the preserved unknown bytes to the base class, which
        // exposes the bytes through unknownFields().
        super(ADAPTER, unknownFields);
        this.ip = ip;
        this.userAgent = userAgent;
        this.os = os;
        this.osVersion = osVersion;
        this.deviceType = deviceType;
        this.sw = sw;
        this.sh = sh;
        this.dpi = dpi;
        this.ppi = ppi;
        this.connType = connType;
        this.carrier = carrier;
        this.brand = brand;
        this.model = model;
        this.m0r = m0r;
        this.m0e = m0e;
        this.m1r = m1r;
        this.m1e = m1e;
        this.m2r = m2r;
        this.m2e = m2e;
        this.m3r = m3r;
        this.m3e = m3e;
        this.m4r = m4r;
        this.m4e = m4e;
        this.m5r = m5r;
        this.m6r = m6r;
        this.bootMark = bootMark;
        this.updateMark = updateMark;
        this.detail = detail;
        // m5rs alone goes through ObjectsUtil.immutableCopyOf rather than being stored as given;
        // the decoder passes in the mutable list it filled.
        this.m5rs = ObjectsUtil.immutableCopyOf("m5rs", m5rs);
        this.fmark2me = fmark2me;
        this.fmark4me = fmark4me;
        this.ipv6 = ipv6;
    }

    @Override
    public boolean equals(Object other) {
        // Identity check first, before comparing 33 values.
        if (other == this) return true;
        // instanceof also rejects null, and the final class means no subclass can make equality
        // one-sided.
        if (!(other instanceof DeviceInfo)) return false;
        DeviceInfo o = (DeviceInfo) other;
        // unknownFields is compared first, so two messages with identical known fields but
        // different unrecognised bytes are unequal. ObjectsUtil.equals handles the nullable
        // fields. m5rs is compared directly because it is never null.
        return unknownFields().equals(o.unknownFields())
                && ObjectsUtil.equals(ip, o.ip)
                && ObjectsUtil.equals(userAgent, o.userAgent)
                && ObjectsUtil.equals(os, o.os)
                && ObjectsUtil.equals(osVersion, o.osVersion)
                && ObjectsUtil.equals(deviceType, o.deviceType)
                && ObjectsUtil.equals(sw, o.sw)
                && ObjectsUtil.equals(sh, o.sh)
                && ObjectsUtil.equals(dpi, o.dpi)
                && ObjectsUtil.equals(ppi, o.ppi)
                && ObjectsUtil.equals(connType, o.connType)
                && ObjectsUtil.equals(carrier, o.carrier)
                && ObjectsUtil.equals(brand, o.brand)
                && ObjectsUtil.equals(model, o.model)
                && ObjectsUtil.equals(m0r, o.m0r)
                && ObjectsUtil.equals(m0e, o.m0e)
                && ObjectsUtil.equals(m1r, o.m1r)
                && ObjectsUtil.equals(m1e, o.m1e)
                && ObjectsUtil.equals(m2r, o.m2r)
                && ObjectsUtil.equals(m2e, o.m2e)
                && ObjectsUtil.equals(m3r, o.m3r)
                && ObjectsUtil.equals(m3e, o.m3e)
                && ObjectsUtil.equals(m4r, o.m4r)
                && ObjectsUtil.equals(m4e, o.m4e)
                && ObjectsUtil.equals(m5r, o.m5r)
                && ObjectsUtil.equals(m6r, o.m6r)
                && ObjectsUtil.equals(bootMark, o.bootMark)
                && ObjectsUtil.equals(updateMark, o.updateMark)
                && ObjectsUtil.equals(detail, o.detail)
                && m5rs.equals(o.m5rs)
                && ObjectsUtil.equals(fmark2me, o.fmark2me)
                && ObjectsUtil.equals(fmark4me, o.fmark4me)
                && ObjectsUtil.equals(ipv6, o.ipv6);
    }

    @Override
    public int hashCode() {
        // cachedHashCode in the base class stays 0 until the first computation. A hash that truly
        // works out to 0 is therefore recomputed on every call, with the same result.
        int result = super.cachedHashCode;
        if (result == 0) {
            // Seeds with the unknown bytes, as equals compares them, so equal messages hash alike.
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, or 0 for null. For example,
            // with a seed of 0 and ip = "a" (hash 97), this step gives 0 * 37 + 97 = 97; the next
            // step, with userAgent null, gives 97 * 37 = 3589. Field order therefore changes the
            // result, and int overflow simply wraps.
            result = result * 37 + (ip != null ? ip.hashCode() : 0);
            result = result * 37 + (userAgent != null ? userAgent.hashCode() : 0);
            result = result * 37 + (os != null ? os.hashCode() : 0);
            result = result * 37 + (osVersion != null ? osVersion.hashCode() : 0);
            result = result * 37 + (deviceType != null ? deviceType.hashCode() : 0);
            result = result * 37 + (sw != null ? sw.hashCode() : 0);
            result = result * 37 + (sh != null ? sh.hashCode() : 0);
            result = result * 37 + (dpi != null ? dpi.hashCode() : 0);
            result = result * 37 + (ppi != null ? ppi.hashCode() : 0);
            result = result * 37 + (connType != null ? connType.hashCode() : 0);
            result = result * 37 + (carrier != null ? carrier.hashCode() : 0);
            result = result * 37 + (brand != null ? brand.hashCode() : 0);
            result = result * 37 + (model != null ? model.hashCode() : 0);
            result = result * 37 + (m0r != null ? m0r.hashCode() : 0);
            result = result * 37 + (m0e != null ? m0e.hashCode() : 0);
            result = result * 37 + (m1r != null ? m1r.hashCode() : 0);
            result = result * 37 + (m1e != null ? m1e.hashCode() : 0);
            result = result * 37 + (m2r != null ? m2r.hashCode() : 0);
            result = result * 37 + (m2e != null ? m2e.hashCode() : 0);
            result = result * 37 + (m3r != null ? m3r.hashCode() : 0);
            result = result * 37 + (m3e != null ? m3e.hashCode() : 0);
            result = result * 37 + (m4r != null ? m4r.hashCode() : 0);
            result = result * 37 + (m4e != null ? m4e.hashCode() : 0);
            result = result * 37 + (m5r != null ? m5r.hashCode() : 0);
            result = result * 37 + (m6r != null ? m6r.hashCode() : 0);
            result = result * 37 + (bootMark != null ? bootMark.hashCode() : 0);
            result = result * 37 + (updateMark != null ? updateMark.hashCode() : 0);
            result = result * 37 + (detail != null ? detail.hashCode() : 0);
            // No null check here; relies on m5rs never being null.
            result = result * 37 + m5rs.hashCode();
            result = result * 37 + (fmark2me != null ? fmark2me.hashCode() : 0);
            result = result * 37 + (fmark4me != null ? fmark4me.hashCode() : 0);
            result = result * 37 + (ipv6 != null ? ipv6.hashCode() : 0);
            // A plain write: two threads racing here each compute and store the same value.
            super.cachedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each set field is appended with a leading ", " separator. The labels are short
        // wire-style names (ua, osv, device_type and so on) rather than the Java field names.
        StringBuilder builder = new StringBuilder();
        if (ip != null) builder.append(", ip=").append(ip);
        if (userAgent != null) builder.append(", ua=").append(userAgent);
        if (os != null) builder.append(", os=").append(os);
        if (osVersion != null) builder.append(", osv=").append(osVersion);
        if (deviceType != null) builder.append(", device_type=").append(deviceType);
        if (sw != null) builder.append(", sw=").append(sw);
        if (sh != null) builder.append(", sh=").append(sh);
        if (dpi != null) builder.append(", dpi=").append(dpi);
        if (ppi != null) builder.append(", ppi=").append(ppi);
        if (connType != null) builder.append(", conn_type=").append(connType);
        if (carrier != null) builder.append(", carrier=").append(carrier);
        if (brand != null) builder.append(", brand=").append(brand);
        if (model != null) builder.append(", model=").append(model);
        if (m0r != null) builder.append(", m0r=").append(m0r);
        if (m0e != null) builder.append(", m0e=").append(m0e);
        if (m1r != null) builder.append(", m1r=").append(m1r);
        if (m1e != null) builder.append(", m1e=").append(m1e);
        if (m2r != null) builder.append(", m2r=").append(m2r);
        if (m2e != null) builder.append(", m2e=").append(m2e);
        if (m3r != null) builder.append(", m3r=").append(m3r);
        if (m3e != null) builder.append(", m3e=").append(m3e);
        if (m4r != null) builder.append(", m4r=").append(m4r);
        if (m4e != null) builder.append(", m4e=").append(m4e);
        if (m5r != null) builder.append(", m5r=").append(m5r);
        if (m6r != null) builder.append(", m6r=").append(m6r);
        if (bootMark != null) builder.append(", boot_mark=").append(bootMark);
        if (updateMark != null) builder.append(", update_mark=").append(updateMark);
        if (detail != null) builder.append(", detail=").append(detail);
        // Printed only when non-empty, since the list is never null.
        if (!m5rs.isEmpty()) builder.append(", m5rs=").append(m5rs);
        if (fmark2me != null) builder.append(", fmark2me=").append(fmark2me);
        if (fmark4me != null) builder.append(", fmark4me=").append(fmark4me);
        if (ipv6 != null) builder.append(", ipv6=").append(ipv6);
        // Replaces the first two characters, the ", " of the first entry, with "Device{". With
        // only sw = 1080 and sh = 1920 set, the builder holds ", sw=1080, sh=1920" and the result
        // is "Device{sw=1080, sh=1920}". With nothing set the builder is empty, replace clamps its
        // end to length 0, and the result is "Device{}".
        return builder.replace(0, 2, "Device{").append('}').toString();
    }

    /**
     * Maps each field to a fixed tag. encodedSize, encode and decode must all use the same tag for
     * a field, or data written by one method is read into the wrong field by another.
     */
    public static final class DeviceInfoAdapter extends ProtoAdapter2<DeviceInfo> {
        public DeviceInfoAdapter() {
            // Registers the length-delimited wire encoding and the class this adapter produces.
            super(FieldEncoding2.LENGTH_DELIMITED, DeviceInfo.class);
        }

        @Override
        public int encodedSize(DeviceInfo value) {
            // Sums each field's tagged size plus the raw unknown bytes. It must count exactly what
            // encode writes, field for field, or any size taken from it will not match the bytes
            // that follow.
            return ProtoAdapter2.STRING.encodedSizeWithTag(1, value.ip)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(2, value.userAgent)
                    + ProtoAdapter2.INTEGER.encodedSizeWithTag(3, value.os)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(4, value.osVersion)
                    + ProtoAdapter2.INTEGER.encodedSizeWithTag(5, value.deviceType)
                    + ProtoAdapter2.INTEGER.encodedSizeWithTag(6, value.sw)
                    + ProtoAdapter2.INTEGER.encodedSizeWithTag(7, value.sh)
                    + ProtoAdapter2.INTEGER.encodedSizeWithTag(8, value.dpi)
                    + ProtoAdapter2.INTEGER.encodedSizeWithTag(9, value.ppi)
                    + ProtoAdapter2.INTEGER.encodedSizeWithTag(10, value.connType)
                    + ProtoAdapter2.INTEGER.encodedSizeWithTag(11, value.carrier)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(12, value.brand)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(13, value.model)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(14, value.m0r)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(15, value.m0e)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(16, value.m1r)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(17, value.m1e)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(18, value.m2r)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(19, value.m2e)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(20, value.m3r)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(21, value.m3e)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(22, value.m4r)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(23, value.m4e)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(24, value.m5r)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(25, value.m6r)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(26, value.bootMark)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(27, value.updateMark)
                    + DeviceDetail.ADAPTER.encodedSizeWithTag(28, value.detail)
                    + MarkItem.ADAPTER.asRepeated().encodedSizeWithTag(29, value.m5rs)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(30, value.fmark2me)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(31, value.fmark4me)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(34, value.ipv6)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter2 writer, DeviceInfo value) throws IOException {
            // Writes fields in ascending tag order and the preserved unknown bytes last. Decoding
            // does not depend on this order, because it dispatches on each tag as it arrives.
            ProtoAdapter2.STRING.encodeWithTag(writer, 1, value.ip);
            ProtoAdapter2.STRING.encodeWithTag(writer, 2, value.userAgent);
            ProtoAdapter2.INTEGER.encodeWithTag(writer, 3, value.os);
            ProtoAdapter2.STRING.encodeWithTag(writer, 4, value.osVersion);
            ProtoAdapter2.INTEGER.encodeWithTag(writer, 5, value.deviceType);
            ProtoAdapter2.INTEGER.encodeWithTag(writer, 6, value.sw);
            ProtoAdapter2.INTEGER.encodeWithTag(writer, 7, value.sh);
            ProtoAdapter2.INTEGER.encodeWithTag(writer, 8, value.dpi);
            ProtoAdapter2.INTEGER.encodeWithTag(writer, 9, value.ppi);
            ProtoAdapter2.INTEGER.encodeWithTag(writer, 10, value.connType);
            ProtoAdapter2.INTEGER.encodeWithTag(writer, 11, value.carrier);
            ProtoAdapter2.STRING.encodeWithTag(writer, 12, value.brand);
            ProtoAdapter2.STRING.encodeWithTag(writer, 13, value.model);
            ProtoAdapter2.STRING.encodeWithTag(writer, 14, value.m0r);
            ProtoAdapter2.STRING.encodeWithTag(writer, 15, value.m0e);
            ProtoAdapter2.STRING.encodeWithTag(writer, 16, value.m1r);
            ProtoAdapter2.STRING.encodeWithTag(writer, 17, value.m1e);
            ProtoAdapter2.STRING.encodeWithTag(writer, 18, value.m2r);
            ProtoAdapter2.STRING.encodeWithTag(writer, 19, value.m2e);
            ProtoAdapter2.STRING.encodeWithTag(writer, 20, value.m3r);
            ProtoAdapter2.STRING.encodeWithTag(writer, 21, value.m3e);
            ProtoAdapter2.STRING.encodeWithTag(writer, 22, value.m4r);
            ProtoAdapter2.STRING.encodeWithTag(writer, 23, value.m4e);
            ProtoAdapter2.STRING.encodeWithTag(writer, 24, value.m5r);
            ProtoAdapter2.STRING.encodeWithTag(writer, 25, value.m6r);
            ProtoAdapter2.STRING.encodeWithTag(writer, 26, value.bootMark);
            ProtoAdapter2.STRING.encodeWithTag(writer, 27, value.updateMark);
            DeviceDetail.ADAPTER.encodeWithTag(writer, 28, value.detail);
            // The repeated adapter writes the whole m5rs list under tag 29; decode adds one item
            // for each tag-29 record it meets.
            MarkItem.ADAPTER.asRepeated().encodeWithTag(writer, 29, value.m5rs);
            ProtoAdapter2.STRING.encodeWithTag(writer, 30, value.fmark2me);
            ProtoAdapter2.STRING.encodeWithTag(writer, 31, value.fmark4me);
            ProtoAdapter2.STRING.encodeWithTag(writer, 34, value.ipv6);
            // Unknown bytes already carry their own tags, so they are written raw.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DeviceInfo decode(ProtoReader2 reader) throws IOException {
            // Each local starts as null, EMPTY or an empty list, so a tag absent from the input
            // leaves its field unset. For a tag seen twice the later value wins, except tag 29,
            // which appends.
            ByteString2 unknownFields = ByteString2.EMPTY;
            String ip = null;
            String userAgent = null;
            Integer os = null;
            String osVersion = null;
            Integer deviceType = null;
            Integer sw = null;
            Integer sh = null;
            Integer dpi = null;
            Integer ppi = null;
            Integer connType = null;
            Integer carrier = null;
            String brand = null;
            String model = null;
            String m0r = null;
            String m0e = null;
            String m1r = null;
            String m1e = null;
            String m2r = null;
            String m2e = null;
            String m3r = null;
            String m3e = null;
            String m4r = null;
            String m4e = null;
            String m5r = null;
            String m6r = null;
            String bootMark = null;
            String updateMark = null;
            DeviceDetail detail = null;
            List<MarkItem> m5rs = ObjectsUtil.newMutableList();
            String fmark2me = null;
            String fmark4me = null;
            String ipv6 = null;

            // Created lazily on the first unknown tag, so input with only known tags allocates
            // nothing extra.
            Buffer2 buffer = null;
            ProtoWriter2 writer = null;
            // The token from beginMessage must go back to endMessage after the loop. nextTag
            // returns -1 once this message's bytes are used up.
            final long token = reader.beginMessage();
            for (int fieldNumber; (fieldNumber = reader.nextTag()) != -1; ) {
                switch (fieldNumber) {
                    case 1:
                        ip = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 2:
                        userAgent = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 3:
                        // Integer fields are read with readInt32 directly rather than through
                        // ProtoAdapter2.INTEGER as on the write side, so the two must stay on the
                        // same wire form.
                        os = reader.readInt32();
                        break;
                    case 4:
                        osVersion = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 5:
                        deviceType = reader.readInt32();
                        break;
                    case 6:
                        sw = reader.readInt32();
                        break;
                    case 7:
                        sh = reader.readInt32();
                        break;
                    case 8:
                        dpi = reader.readInt32();
                        break;
                    case 9:
                        ppi = reader.readInt32();
                        break;
                    case 10:
                        connType = reader.readInt32();
                        break;
                    case 11:
                        carrier = reader.readInt32();
                        break;
                    case 12:
                        brand = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 13:
                        model = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 14:
                        m0r = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 15:
                        m0e = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 16:
                        m1r = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 17:
                        m1e = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 18:
                        m2r = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 19:
                        m2e = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 20:
                        m3r = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 21:
                        m3e = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 22:
                        m4r = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 23:
                        m4e = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 24:
                        m5r = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 25:
                        m6r = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 26:
                        bootMark = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 27:
                        updateMark = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 28:
                        detail = DeviceDetail.ADAPTER.decode(reader);
                        break;
                    case 29:
                        // Appends rather than assigns: each tag-29 record becomes one more list
                        // item, in input order.
                        m5rs.add(MarkItem.ADAPTER.decode(reader));
                        break;
                    case 30:
                        fmark2me = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 31:
                        fmark4me = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 34:
                        ipv6 = ProtoAdapter2.STRING.decode(reader);
                        break;
                    // Tags 32, 33 and any other number without a case arrive here.
                    default:
                        // 未知字段原样保留
                        FieldEncoding2 fieldEncoding = reader.lastFieldEncoding;
                        // Decodes with the generic adapter for the wire type just read, so the
                        // field's bytes are consumed even though its meaning is unknown.
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        // On the first unknown tag, this opens an in-memory writer and moves any
                        // bytes already in unknownFields into it. unknownFields is then reset, so
                        // those bytes are not counted twice when the buffer becomes the new
                        // unknownFields.
                        if (buffer == null) {
                            buffer = new Buffer2();
                            writer = new ProtoWriter2(buffer);
                            try {
                                writer.writeBytes(unknownFields);
                            } catch (IOException e) {
                                // Writing to the in-memory buffer is treated as unable to fail, so
                                // an IOException becomes an AssertionError instead of a checked
                                // exception.
                                throw new AssertionError();
                            }
                            unknownFields = ByteString2.EMPTY;
                        }
                        // Re-encodes the value under its original tag number and wire type, so
                        // re-serialising reproduces the field.
                        try {
                            ((ProtoAdapter2) fieldEncoding.rawProtoAdapter()).encodeWithTag(writer, fieldNumber, value);
                        } catch (IOException e) {
                            throw new AssertionError();
                        }
                        break;
                }
            }
            // Closes this message's scope, pairing with beginMessage, before the result is built.
            reader.endMessage(token);
            // Reached only if some unknown tag appeared; otherwise unknownFields stays EMPTY.
            if (buffer != null) {
                byte[] bytes;
                try {
                    // Drains everything written so far. The count comes from the buffer itself, so
                    // an EOFException is treated as impossible.
                    bytes = buffer.readByteArray(buffer.size);
                } catch (EOFException e) {
                    throw new AssertionError(e);
                }
                unknownFields = new ByteString2(bytes);
            }
            // Arguments follow constructor order, with m5rs as the list filled during decoding.
            return new DeviceInfo(ip, userAgent, os, osVersion, deviceType, sw, sh, dpi,
                    ppi, connType, carrier, brand, model, m0r, m0e, m1r, m1e, m2r,
                    m2e, m3r, m3e, m4r, m4e, m5r, m6r, bootMark, updateMark, detail,
                    m5rs, fmark2me, fmark4me, ipv6, unknownFields);
        }
    }
}
