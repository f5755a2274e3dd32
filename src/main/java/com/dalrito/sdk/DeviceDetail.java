/*
 * Holds one immutable record of eighteen optional string fields plus any wire bytes it did not
 * recognise, and turns it into a tagged binary message and back through the nested adapter. The
 * adapter's encode writes the fields under tags 1 to 18 in declaration order and then appends the
 * kept unknown bytes. encodedSize adds up those same pieces. decode reads tags until the reader
 * reports the end and then builds a new instance. equals, hashCode and toString walk the fields in
 * the same order, and hashCode caches its result in the superclass field.
 */
package com.dalrito.sdk;

import android.os.Parcelable;

import java.io.EOFException;
import java.io.IOException;

/**
 * 设备详细信息组成
 */
public final class DeviceDetail extends Message2<DeviceDetail, Object> {

    /**
     * Every constructor call hands this one shared adapter to the superclass, along with the
     * unknown bytes.
     */
    public static final ProtoAdapter2<DeviceDetail> ADAPTER = new DeviceDetail.DeviceDetailAdapter();
    /**
     * Must stay below ADAPTER, because static fields initialise in textual order; declared above
     * it, Creator2 would receive null.
     */
    public static final Parcelable.Creator<DeviceDetail> CREATOR = new Creator2<>(ADAPTER);

    /**
     * Each data field is a nullable String. A tag missing from decoded input leaves null here, and
     * equals, hashCode and toString each handle null explicitly.
     */
    public final String paid;

    public final String startupTime;

    public final String updateTime;

    public final String initTime;

    public final String totalMem;

    public final String totalDisk;

    public final String pname;

    public final String hwMachine;

    public final String language;

    public final String country;

    public final String carrierName;

    public final String compileTime;

    public final String agVer;

    public final String hmsVer;

    public final String appInstallTime;

    public final String fmark1me;

    public final String fmark2me;

    public final String fmark3me;

    private static final long serialVersionUID = 0L;

    @Override
    public boolean equals(Object o) {
        // Identity short-circuit avoids comparing eighteen fields against itself.
        if (o == this) return true;
        if (!(o instanceof DeviceDetail)) return false;
        DeviceDetail other = (DeviceDetail) o;
        // Unknown bytes are compared first, so two records with identical known fields but
        // different unrecognised bytes are not equal.
        return unknownFields().equals(other.unknownFields())
                && ObjectsUtil.equal(paid, other.paid)
                && ObjectsUtil.equal(startupTime, other.startupTime)
                && ObjectsUtil.equal(updateTime, other.updateTime)
                && ObjectsUtil.equal(initTime, other.initTime)
                && ObjectsUtil.equal(totalMem, other.totalMem)
                && ObjectsUtil.equal(totalDisk, other.totalDisk)
                && ObjectsUtil.equal(pname, other.pname)
                && ObjectsUtil.equal(hwMachine, other.hwMachine)
                && ObjectsUtil.equal(language, other.language)
                && ObjectsUtil.equal(country, other.country)
                && ObjectsUtil.equal(carrierName, other.carrierName)
                && ObjectsUtil.equal(compileTime, other.compileTime)
                && ObjectsUtil.equal(agVer, other.agVer)
                && ObjectsUtil.equal(hmsVer, other.hmsVer)
                && ObjectsUtil.equal(appInstallTime, other.appInstallTime)
                && ObjectsUtil.equal(fmark1me, other.fmark1me)
                && ObjectsUtil.equal(fmark2me, other.fmark2me)
                && ObjectsUtil.equal(fmark3me, other.fmark3me);
    }

    @Override
    public int hashCode() {
        // The superclass field holds the cached hash, and 0 means not yet computed; a record whose
        // real hash is 0 is therefore recomputed on every call.
        int result = super.cachedHashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the field hash, with null
            // adding 0, so field order matters; for example, a running value of 2 with paid "a"
            // (hash 97) becomes 2*37+97 = 171. Overflow simply wraps in int arithmetic.
            result = result * 37 + (paid != null ? paid.hashCode() : 0);
            result = result * 37 + (startupTime != null ? startupTime.hashCode() : 0);
            result = result * 37 + (updateTime != null ? updateTime.hashCode() : 0);
            result = result * 37 + (initTime != null ? initTime.hashCode() : 0);
            result = result * 37 + (totalMem != null ? totalMem.hashCode() : 0);
            result = result * 37 + (totalDisk != null ? totalDisk.hashCode() : 0);
            result = result * 37 + (pname != null ? pname.hashCode() : 0);
            result = result * 37 + (hwMachine != null ? hwMachine.hashCode() : 0);
            result = result * 37 + (language != null ? language.hashCode() : 0);
            result = result * 37 + (country != null ? country.hashCode() : 0);
            result = result * 37 + (carrierName != null ? carrierName.hashCode() : 0);
            result = result * 37 + (compileTime != null ? compileTime.hashCode() : 0);
            result = result * 37 + (agVer != null ? agVer.hashCode() : 0);
            result = result * 37 + (hmsVer != null ? hmsVer.hashCode() : 0);
            result = result * 37 + (appInstallTime != null ? appInstallTime.hashCode() : 0);
            result = result * 37 + (fmark1me != null ? fmark1me.hashCode() : 0);
            result = result * 37 + (fmark2me != null ? fmark2me.hashCode() : 0);
            result = result * 37 + (fmark3me != null ? fmark3me.hashCode() : 0);
            // Stored only after all eighteen fields are folded in, so later calls return the same
            // value without recomputing.
            super.cachedHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is written with a leading ", " and null fields are left out entirely.
        if (paid != null) builder.append(", paid=").append(paid);
        if (startupTime != null) builder.append(", startup_time=").append(startupTime);
        if (updateTime != null) builder.append(", update_time=").append(updateTime);
        if (initTime != null) builder.append(", init_time=").append(initTime);
        if (totalMem != null) builder.append(", total_mem=").append(totalMem);
        if (totalDisk != null) builder.append(", total_disk=").append(totalDisk);
        if (pname != null) builder.append(", pname=").append(pname);
        if (hwMachine != null) builder.append(", hw_machine=").append(hwMachine);
        if (language != null) builder.append(", language=").append(language);
        if (country != null) builder.append(", country=").append(country);
        if (carrierName != null) builder.append(", carrier_name=").append(carrierName);
        if (compileTime != null) builder.append(", compile_time=").append(compileTime);
        if (agVer != null) builder.append(", ag_ver=").append(agVer);
        if (hmsVer != null) builder.append(", hms_ver=").append(hmsVer);
        if (appInstallTime != null)
            builder.append(", app_install_time=").append(appInstallTime);
        if (fmark1me != null) builder.append(", fmark1me=").append(fmark1me);
        if (fmark2me != null) builder.append(", fmark2me=").append(fmark2me);
        if (fmark3me != null) builder.append(", fmark3me=").append(fmark3me);
        // Swaps the first two characters for the class prefix; with only paid="x" set, ", paid=x"
        // becomes "DeviceDetail{paid=x}". With every field null the builder is empty, replace
        // clamps its end to the length, and the result is "DeviceDetail{}".
        return builder.replace(0, 2, "DeviceDetail{").append('}').toString();
    }

    /**
     * Arguments follow tag order 1 to 18 and are stored as given, with unknownFields last and
     * handed to the superclass.
     */
    public DeviceDetail(String paid, String startupTime, String updateTime, String initTime, String totalMem,
                        String totalDisk, String pname, String hwMachine, String language, String country,
                        String carrierName, String compileTime, String agVer, String hmsVer, String appInstallTime,
                        String fmark1me, String fmark2me, String fmark3me, ByteString2 unknownFields) {
        super(ADAPTER, unknownFields);
        this.paid = paid;
        this.startupTime = startupTime;
        this.updateTime = updateTime;
        this.initTime = initTime;
        this.totalMem = totalMem;
        this.totalDisk = totalDisk;
        this.pname = pname;
        this.hwMachine = hwMachine;
        this.language = language;
        this.country = country;
        this.carrierName = carrierName;
        this.compileTime = compileTime;
        this.agVer = agVer;
        this.hmsVer = hmsVer;
        this.appInstallTime = appInstallTime;
        this.fmark1me = fmark1me;
        this.fmark2me = fmark2me;
        this.fmark3me = fmark3me;
    }

    /**
     * Converts the record to and from the tagged format; the tag numbers in encodedSize, encode
     * and decode must agree one for one.
     */
    public static final class DeviceDetailAdapter extends ProtoAdapter2<DeviceDetail> {
        public DeviceDetailAdapter() {
            // Declares the whole record as length-delimited, so it is framed by its byte length
            // when nested in another message.
            super(FieldEncoding2.LENGTH_DELIMITED, DeviceDetail.class);
        }

        @Override
        public int encodedSize(DeviceDetail value) {
            // Sums the tagged size of each field plus the raw length of the unknown bytes; it must
            // match what encode writes byte for byte.
            return ProtoAdapter2.STRING.encodedSizeWithTag(1, value.paid)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(2, value.startupTime)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(3, value.updateTime)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(4, value.initTime)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(5, value.totalMem)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(6, value.totalDisk)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(7, value.pname)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(8, value.hwMachine)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(9, value.language)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(10, value.country)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(11, value.carrierName)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(12, value.compileTime)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(13, value.agVer)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(14, value.hmsVer)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(15, value.appInstallTime)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(16, value.fmark1me)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(17, value.fmark2me)
                    + ProtoAdapter2.STRING.encodedSizeWithTag(18, value.fmark3me)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter2 writer, DeviceDetail value) {
            // Fields are written in ascending tag order, 1 to 18.
            ProtoAdapter2.STRING.encodeWithTag(writer, 1, value.paid);
            ProtoAdapter2.STRING.encodeWithTag(writer, 2, value.startupTime);
            ProtoAdapter2.STRING.encodeWithTag(writer, 3, value.updateTime);
            ProtoAdapter2.STRING.encodeWithTag(writer, 4, value.initTime);
            ProtoAdapter2.STRING.encodeWithTag(writer, 5, value.totalMem);
            ProtoAdapter2.STRING.encodeWithTag(writer, 6, value.totalDisk);
            ProtoAdapter2.STRING.encodeWithTag(writer, 7, value.pname);
            ProtoAdapter2.STRING.encodeWithTag(writer, 8, value.hwMachine);
            ProtoAdapter2.STRING.encodeWithTag(writer, 9, value.language);
            ProtoAdapter2.STRING.encodeWithTag(writer, 10, value.country);
            ProtoAdapter2.STRING.encodeWithTag(writer, 11, value.carrierName);
            ProtoAdapter2.STRING.encodeWithTag(writer, 12, value.compileTime);
            ProtoAdapter2.STRING.encodeWithTag(writer, 13, value.agVer);
            ProtoAdapter2.STRING.encodeWithTag(writer, 14, value.hmsVer);
            ProtoAdapter2.STRING.encodeWithTag(writer, 15, value.appInstallTime);
            ProtoAdapter2.STRING.encodeWithTag(writer, 16, value.fmark1me);
            ProtoAdapter2.STRING.encodeWithTag(writer, 17, value.fmark2me);
            ProtoAdapter2.STRING.encodeWithTag(writer, 18, value.fmark3me);
            // Unknown bytes are copied out verbatim after the known fields, so fields this class
            // does not recognise survive a decode-then-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DeviceDetail decode(ProtoReader2 reader) {
            String paid = null;
            String startupTime = null;
            String updateTime = null;
            String initTime = null;
            String totalMem = null;
            String totalDisk = null;
            String pname = null;
            String hwMachine = null;
            String language = null;
            String country = null;
            String carrierName = null;
            String compileTime = null;
            String agVer = null;
            String hmsVer = null;
            String appInstallTime = null;
            String fmark1me = null;
            String fmark2me = null;
            String fmark3me = null;
            // Stays empty unless at least one unrecognised tag is met.
            ByteString2 unknownFields = ByteString2.EMPTY;
            // The token from beginMessage is handed back to endMessage when the end marker
            // arrives.
            long token = reader.beginMessage();
            Buffer2 buffer = null;
            ProtoWriter2 writer = null;
            while (true) {
                // Yields -1 once the message's bytes are used up, which ends the loop through the
                // first case.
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
                                // Drains the whole buffer of re-encoded unknown fields into one
                                // byte array.
                                bytes = buffer.readByteArray(buffer.size);
                            } catch (EOFException e) {
                                throw new AssertionError(e);
                            }
                            unknownFields = new ByteString2(bytes);
                        }
                        return new DeviceDetail(
                                paid, startupTime, updateTime, initTime, totalMem, totalDisk, pname, hwMachine,
                                language, country, carrierName, compileTime, agVer, hmsVer, appInstallTime,
                                fmark1me, fmark2me, fmark3me, unknownFields);
                    case 1:
                        // A repeated tag simply overwrites the earlier value, so the last
                        // occurrence wins.
                        paid = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 2:
                        startupTime = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 3:
                        updateTime = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 4:
                        initTime = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 5:
                        totalMem = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 6:
                        totalDisk = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 7:
                        pname = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 8:
                        hwMachine = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 9:
                        language = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 10:
                        country = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 11:
                        carrierName = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 12:
                        compileTime = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 13:
                        agVer = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 14:
                        hmsVer = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 15:
                        appInstallTime = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 16:
                        fmark1me = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 17:
                        fmark2me = ProtoAdapter2.STRING.decode(reader);
                        break;
                    case 18:
                        fmark3me = ProtoAdapter2.STRING.decode(reader);
                        break;
                    default:
                        // Any tag outside 1 to 18 is read with the raw adapter for its wire
                        // encoding, keeping the reader aligned on the next tag.
                        FieldEncoding2 fieldEncoding = reader.nextFieldEncoding;
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        // Buffer and writer are created lazily, on the first unknown tag only, so
                        // well-formed known-only input allocates neither.
                        if (buffer == null) {
                            buffer = new Buffer2();
                            writer = new ProtoWriter2(buffer);
                            try {
                                if (false) {
                                    throw (IOException) null;
                                }
                                // Whatever unknownFields already holds is written into the buffer
                                // first, then the variable is reset to empty so nothing is counted
                                // twice.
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
                        // The value is re-encoded under its original tag into the buffer before
                        // moving on to the next tag.
                        break;
                }
            }
        }
    }
}
