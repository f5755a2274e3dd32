/*
 * Builds CGI request paths by filling "<ID>" placeholders, and converts between XML and objects
 * with XStream. The three xmlToObject overloads share one setup: join or take the XML text, strip
 * a leading byte-order mark, allow the target class hierarchy and every type under its package,
 * then parse. Each returns null when parsing throws. objectToXml goes the other way and compacts
 * its output by removing whitespace between tags.
 */
package com.mobile.basesdk.utils;

import android.text.TextUtils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.AnyTypePermission;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Description:CGI工具类
 */
public class CGIUtil {

    private static final String REPLACE_ID = "<ID>";
    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    /**
     * 转换id字符串为特定返回类型
     *
     * @param content
     * @return
     */
    public static ArrayList<String> getArrayValue(String content) {
        // Empty or null content gives null rather than an empty list. Passing that null to the
        // list overload of getRealCGIPath returns "".
        if (TextUtils.isEmpty(content)) {
            BCLLog.e("TextUtils.isEmpty(content)");
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(content);
        return list;
    }

    /**
     * 获取通道转化后地址
     *
     * @param path
     * @param idValue
     * @return
     */
    public static String getRealCGIPath(String path, String idValue) {

        if (TextUtils.isEmpty(path)) {
            BCLLog.e("TextUtils.isEmpty(path)");
            return "";
        }

        if (TextUtils.isEmpty(idValue)) {
            BCLLog.e("TextUtils.isEmpty(idValue)");
            return "";
        }

        // Only the first placeholder is filled, e.g. "/ch/<ID>/osd" with "2" gives "/ch/2/osd".
        // idValue is a regex replacement string, so a $ or backslash in it is read as a group
        // reference or an escape.
        return path.replaceFirst(REPLACE_ID, idValue);
    }

    /**
     * 获取通道转化后地址
     *
     * @param path
     * @param idValues
     * @return
     */
    public static String getRealCGIPath(String path, ArrayList<String> idValues) {

        if (TextUtils.isEmpty(path)) {
            BCLLog.e("TextUtils.isEmpty(path)");
            return "";
        }

        if (idValues == null) {
            BCLLog.e("idValues == null");
            return "";
        }

        // Ids fill placeholders left to right. Empty ids are skipped, so the next id takes their
        // slot, and ids beyond the placeholder count change nothing. Example: "/a/<ID>/b/<ID>"
        // with ["1", "", "2"] gives "/a/1/b/2".
        for (int i = 0; i < idValues.size(); i++) {
            String idValue = idValues.get(i);

            if (TextUtils.isEmpty(idValue)) {
                continue;
            }
            path = path.replaceFirst(REPLACE_ID, idValue);
        }
        return path;
    }

    /**
     * Description: XML转对象
     *
     * @param jsonArray xml内容
     * @param clazz     待转换的对象类名
     * @param <T>       泛型
     * @return T 转换后的对象本身
     */
    public static <T> T xmlToObject(JSONArray jsonArray, Class<T> clazz) {
        String content = "";

        // jsonArray must not be null, since this loop runs outside the try. Its elements are
        // treated as consecutive chunks of one XML text.
        for (int i = 0; i < jsonArray.length(); i++) {
            content += jsonArray.optString(i);
        }
        // The ^ anchor removes a byte-order mark only at the very start of the joined text, not
        // one at the start of a later chunk.
        content = content.replaceAll("^\uFEFF", "");

        XStream xStream = new XStream(new DomDriver("utf-8"));
        allowBeanTypes(xStream, clazz);
        xStream.autodetectAnnotations(true);
        xStream.processAnnotations(clazz);
        xStream.ignoreUnknownElements();

        try {
            return (T) xStream.fromXML(content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Description: XML转对象
     *
     * @param xml   待转换的xml
     * @param clazz 待转换的对象本身
     * @param <T>   泛型
     * @return T 转换后的对象本身
     */
    public static <T> T xmlToObject(String xml, Class<T> clazz) {

        if (!TextUtils.isEmpty(xml)) {
            xml = xml.replaceAll("^\uFEFF", "");
        }

        XStream xStream = new XStream(new DomDriver("utf-8"));
        allowBeanTypes(xStream, clazz);
        xStream.autodetectAnnotations(true);
        xStream.processAnnotations(clazz);
        xStream.ignoreUnknownElements();

        try {
            return (T) xStream.fromXML(xml);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Description: XML转对象
     *
     * @param jsonArray 待转换的xml
     * @param root      添加到xml转换前的根节点名称
     * @param clazz     待转换的对象本身
     * @param <T>
     * @return
     */
    public static <T> T xmlToObject(JSONArray jsonArray, String root, Class<T> clazz) {
        String content = "";

        // The joined chunks are wrapped in one root element under a single XML declaration, after
        // any declarations inside them are removed. Example: chunks "<a>1</a>" and "<a>2</a>" with
        // root "list" parse as the declaration followed by "<list><a>1</a><a>2</a></list>".
        for (int i = 0; i < jsonArray.length(); i++) {
            content += jsonArray.optString(i);
        }
        //需要过滤的内容
        content = XML_HEAD + "<" + root + ">" + content.replaceAll("^\uFEFF", "").replace(XML_HEAD,"") + "</" + root + ">";

        XStream xStream = new XStream(new DomDriver("utf-8"));
        allowBeanTypes(xStream, clazz);
        xStream.autodetectAnnotations(true);
        xStream.processAnnotations(clazz);
        xStream.ignoreUnknownElements();

        try {
            return (T) xStream.fromXML(content);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 允许目标对象及其所在包下的类型参与XML转换
     */
    private static void allowBeanTypes(XStream xStream, Class<?> clazz) {
        // "**" in an XStream wildcard covers the package and all its subpackages, so bean types
        // declared there can be created while parsing.
        xStream.allowTypeHierarchy(clazz);
        Package pkg = clazz.getPackage();
        if (pkg != null) {
            xStream.allowTypesByWildcard(new String[]{pkg.getName() + ".**"});
        }
    }

    /**
     * Description: 对象转XML
     *
     * @return
     * @throws
     */
    public static <T> String objectToXml(Object obj, Class<T> clazz) {

        XStream xStream = new XStream();
        // Serializing here permits any type, unlike the parsing methods, which restrict types
        // through allowBeanTypes.
        xStream.addPermission(AnyTypePermission.ANY);
        xStream.autodetectAnnotations(true);
        xStream.processAnnotations(clazz);
        xStream.ignoreUnknownElements();
        // Mapping the class system attribute to null keeps "class" attributes out of the output.
        xStream.aliasSystemAttribute(null, "class");

        String xmlValue = xStream.toXML(obj);

        // Whitespace runs between a > and the next < are dropped and both ends are trimmed, e.g.
        // "<a>\n  <b>1</b>\n</a>" becomes "<a><b>1</b></a>". An empty result is returned as is.
        return TextUtils.isEmpty(xmlValue) ? xmlValue :
                xmlValue.replaceAll(">\\s+<", "><")
                        .replaceAll("^\\s+", "")
                        .replaceAll("\\s+$", "");
    }
}
