package app.text;

import z.x.d;

import io.reactivex.ObservableEmitter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teldazo.bean.BleDevice;
import com.contrarywind.view.WheelView;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.xj.inxfit.BaseApplication;
import com.xj.inxfit.base.net.entry.HttpModel;
import com.xj.inxfit.db.StorageImpl;
import com.xj.inxfit.device.bean.BleParam;
import com.xj.inxfit.device.bean.ColorBean;
import com.xj.inxfit.device.mvp.model.MessageOptionModel;
import com.xj.inxfit.device.mvp.model.WeatherModel;
import com.xj.inxfit.device.ui.view.ActionView;
import com.xj.inxfit.device.ui.view.DeviceInfoOption;
import com.xj.inxfit.home.ui.SportFragment;

import app.connect.ConnectManage;
import app.log2.Logger;
import app.sport.db.KeyValueRecord;
import app.ble.protocol.PacketCodec;
import app.ble.callback.Callback;
import app.ble.BleCommander;
import app.ble.log.BleLog;
import app.ble.util.ByteUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.xmlpull.v1.XmlPullParser;

/**
 * Static helpers that chain appends or build strings. Those taking a StringBuilder mutate it and
 * return its whole text, including anything it held before.
 */
public class TextBuilders {
    public static String concat2(String a, String b) {
        return a + b;
    }
    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }
    public static String appendIntChar(StringBuilder sb, int v, char c) {
        sb.append(v); sb.append(c); return sb.toString(); }

    public static String appendIntString(StringBuilder sb, int v, String s) {
        sb.append(v); sb.append(s); return sb.toString(); }

    public static String appendStringChars(StringBuilder sb, String s, char c1, char c2) {
        sb.append(s); sb.append(c1); sb.append(c2); return sb.toString(); }

    public static String appendStrings(StringBuilder sb, String a, String b) {
        sb.append(a); sb.append(b); return sb.toString(); }

    /**
     * The list is appended through its toString, for example "[1, 2]".
     */
    public static String appendListChar(StringBuilder sb, List list, char c) {
        sb.append(list); sb.append(c); return sb.toString(); }

    public static String appendLocalizedMessage(Throwable t, StringBuilder sb) {
        sb.append(t.getLocalizedMessage()); return sb.toString(); }

    public static BleDevice currentDevice(String message) {
        ConnectManage manage = ConnectManage.getInstance();
        b0.g.b.f.d(manage, message);
        return manage.getConnectedDevice(); }

    public static String appendMessage(Throwable t, StringBuilder sb) {
        sb.append(t.getMessage()); return sb.toString(); }

    public static String appendPositionDescription(XmlPullParser p, StringBuilder sb, String s) {
        sb.append(p.getPositionDescription()); sb.append(s); return sb.toString(); }

    public static StringBuilder newBuilderChar(char c) {
        return new StringBuilder().append(c); }

    public static StringBuilder newBuilderFrom(String s) {
        return new StringBuilder().append(s); }

    public static StringBuilder newBuilderIntSuffix(String prefix, int v, String suffix) {
        return new StringBuilder().append(prefix).append(v).append(suffix); }

    public static StringBuilder newBuilderTwoInts(String p1, int a, String p2, int b, String p3) {
        return new StringBuilder().append(p1).append(a).append(p2).append(b).append(p3); }

    public static StringBuilder newBuilderPair(String a, String b) {
        return new StringBuilder().append(a).append(b); }

    public static Format.b newFormatBuilder(int value) {
        Format.b builder = new Format.b();
        builder.b(value);
        return builder; }

    public static StringBuilder newBuilderTriple(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c); }

    /**
     * The copy runs first and throws IndexOutOfBoundsException if either range exceeds its array;
     * the returned builder holds only the suffix.
     */
    public static StringBuilder copyAndBuild(byte[] src, int srcPos, byte[] dst, int dstPos,
                                             int len, String suffix) {
        System.arraycopy(src, srcPos, dst, dstPos, len);
        return new StringBuilder().append(suffix); }

    public static KeyValueRecord loadStorageFromBuilder(StringBuilder sb, String suffix,
                                                        StorageImpl storage) {
        // The builder keeps the suffix afterwards, so reusing it lengthens the next key.
        sb.append(suffix); return storage.getByKey(sb.toString()); }

    public static StringBuilder appendWithCheck(String prefix, Throwable t, String findOptions) {
        StringBuilder sb = new StringBuilder().append(prefix);
        b0.g.b.f.d(t, findOptions);
        return sb; }

    /**
     * The three parts run as a single SQL statement; the returned builder is unrelated to it and
     * holds only the suffix.
     */
    public static StringBuilder execSqlAndBuild(String a, String b, String c, Database db,
                                                String suffix) {
        db.execSQL(a + b + c);
        return new StringBuilder().append(suffix); }

    /**
     * The capacity is only an initial size; the builder grows as needed.
     */
    public static StringBuilder newBuilderFour(int cap, String a, String b, String c, String d) {
        return new StringBuilder(cap).append(a).append(b).append(c).append(d); }

    public static StringBuilder newBuilderWithLong(int cap, String prefix, long ts, String suffix) {
        return new StringBuilder(cap).append(prefix).append(ts).append(suffix); }

    public static WhereCondition eqStringCondition(BaseApplication app, String key, Property p) {
        b0.g.b.f.c(app);
        return p.eq(app.getPreferences().getString(key)); }

    /**
     * Example: v 30, floor 10, scale 2, offset 5 gives (30 - 10) * 2 + 5 = 45.
     */
    public static float scaleAndOffset(float v, float floor, float scale, float offset) {
        return (v - floor) * scale + offset; }

    public static void setWheelAdapter(int start, int end, WheelView view) {
        view.setAdapter(new g.f.a.a.b(start, end)); }

    /**
     * The second argument is subtracted and the third divides, truncating toward zero: 17, 2, 5, 1
     * gives 15 / 5 + 1 = 4. A zero third argument throws ArithmeticException.
     */
    public static int divideAndOffset(int v, int divisor, int offsetByDivisor, int offset) {
        return (v - divisor) / offsetByDivisor + offset; }

    public static void emitBleParam(int code, Object payload, ObservableEmitter e) {
        e.onNext(new BleParam(code, payload)); }

    /**
     * Adds the given option and returns a fresh one not yet in the list, so each call stores the
     * previous option; the caller must still add the last returned one.
     */
    public static MessageOptionModel addMessageOption(ArrayList list, MessageOptionModel option,
                                                      boolean showDivider, int iconRes,
                                                      int titleRes) {
        list.add(option);
        MessageOptionModel o = new MessageOptionModel();
        o.setShowLine(showDivider);
        o.setIconRes(iconRes);
        o.setOptionStrRes(titleRes);
        return o; }

    /**
     * Same chaining: binds the given option and returns an unbound one.
     */
    public static DeviceInfoOption addDeviceOption(ActionView view, DeviceInfoOption option,
                                                   int type, int titleRes, boolean showDivider) {
        view.bindOption(option);
        DeviceInfoOption o = new DeviceInfoOption();
        o.setOptionType(type);
        o.setOptionStrRes(titleRes);
        o.setShowLine(showDivider);
        return o; }

    /**
     * Fields are set after the instant and in order, so if both name the same field, v2 wins. ts *
     * msPerUnit wraps on long overflow.
     */
    public static void setCalendarFields(long ts, long msPerUnit, Calendar cal,
                                         int setField1, int v1, int setField2, int v2) {
        cal.setTimeInMillis(ts * msPerUnit);
        cal.set(setField1, v1);
        cal.set(setField2, v2); }

    /**
     * unique returns null when nothing matches; the limit keeps more than one row from being
     * fetched.
     */
    public static Object uniqueWithLimit(QueryBuilder builder, int limit) {
        return builder.limit(limit).build().unique(); }

    /**
     * The int is appended directly to the message with no separator.
     */
    public static void logDebug(String message, int v, String tag) {
        Log.d(tag, message + v); }

    public static void logWarning(int cap, String prefix, int v, String tag) {
        Log.w(tag, new StringBuilder(cap).append(prefix).append(v).toString()); }

    public static void logFragment(StringBuilder sb, Fragment f, String tag) {
        sb.append(f); Log.d(tag, sb.toString()); }

    public static void logEncodedBytes(byte[] data, StringBuilder sb) {
        sb.append(ByteUtils.bytesToString(data)); BleLog.log(sb.toString()); }

    public static void logBytesWithTag(byte[] data, StringBuilder sb, String tag) {
        sb.append(ByteUtils.bytesToString(PacketCodec.convert(data))); BleLog.logTagged(sb.toString(), tag); }

    /**
     * The log shows the encoding of data, while the encoding of payload is what gets sent; each is
     * encoded separately.
     */
    public static void logAndSendBytes(byte[] data, StringBuilder sb, String tag,
                                       byte[] payload, Callback cb) {
        sb.append(ByteUtils.bytesToString(PacketCodec.encode(data))); BleLog.logTagged(sb.toString(), tag);
        BleCommander.send(PacketCodec.encode(payload), cb); }

    /**
     * Like the above, but returns the encoded payload instead of sending it.
     */
    public static byte[] logAndEncodeBytes(byte[] data, StringBuilder sb, String tag, byte[] payload) {
        sb.append(ByteUtils.bytesToString(PacketCodec.encode(data))); BleLog.logTagged(sb.toString(), tag);
        return PacketCodec.encode(payload); }

    public static String appendRecyclerState(RecyclerView v, StringBuilder sb) {
        sb.append(v.z()); return sb.toString(); }

    public static Iterator logAndIterate(String tag, Object[] params, List list, String findOptions) {
        Logger.writeLog(tag, params);
        b0.g.b.f.d(list, findOptions);
        return list.iterator(); }

    public static String buildStringInt(int cap, String prefix, int v) {
        return new StringBuilder(cap).append(prefix).append(v).toString(); }

    public static String buildStringLong(int cap, String prefix, long ts, String suffix) {
        return new StringBuilder(cap).append(prefix).append(ts).append(suffix).toString(); }

    public static String buildStringPair(int cap, String a, String b) {
        return new StringBuilder(cap).append(a).append(b).toString(); }

    public static String buildStringTriple(int cap, String a, String b, String c) {
        return new StringBuilder(cap).append(a).append(b).append(c).toString(); }

    public static String buildStringQuad(int cap, String a, String b, String c, String d) {
        return new StringBuilder(cap).append(a).append(b).append(c).append(d).toString(); }

    public static String buildStringMixed5(int cap, String s1, int i1, String s2, int i2) {
        return new StringBuilder(cap).append(s1).append(i1).append(s2).append(i2).toString(); }

    public static void appendCharString(StringBuilder sb, String s, char c, String suffix) {
        sb.append(s); sb.append(c); sb.append(suffix); }

    public static void appendThree(StringBuilder sb, String a, String b, String c) {
        sb.append(a); sb.append(b); sb.append(c); }

    public static void appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a); sb.append(b); sb.append(c); sb.append(d); }

    public static void requireEqualPairs(String a, String b, String c, String d, String e, String f) {
        b0.g.b.f.e(a, b); b0.g.b.f.e(c, d); b0.g.b.f.e(e, f); }

    public static float[] getDayTempMaxs(WeatherModel w, String findOptions) {
        WeatherModel.Day day = w.getDay(); b0.g.b.f.d(day, findOptions); return day.getTempMaxs(); }

    public static float[] getDayTempMins(WeatherModel w, String findOptions) {
        WeatherModel.Day day = w.getDay(); b0.g.b.f.d(day, findOptions); return day.getTempMins(); }

    public static int[] getDayCodes(WeatherModel w, String findOptions) {
        WeatherModel.Day day = w.getDay(); b0.g.b.f.d(day, findOptions); return day.getCodes(); }

    public static boolean isModelSuccess(HttpModel model, String findOptions, String shouldBePresent) {
        b0.g.b.f.d(model, findOptions);
        Boolean b = model.isSuccess();
        b0.g.b.f.d(b, shouldBePresent);
        // Unboxing runs after both checks; a null Boolean would throw NullPointerException.
        return b; }

    public static boolean isStringEqualToResource(SportFragment fragment, int resId, String value) {
        Context ctx = fragment.getContext();
        b0.g.b.f.c(ctx);
        return b0.g.b.f.a(value, ctx.getResources().getString(resId)); }

    /**
     * Offset 1 is the last element: size 5 with offset 2 gives index 3. Offset 0, or one above the
     * size, throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(List list, int offsetFromEnd) {
        return list.get(list.size() - offsetFromEnd); }

    public static ParserException malformedContainerException(int cap, String prefix, int idx, Throwable cause) {
        return ParserException.createForMalformedContainer(new StringBuilder(cap).append(prefix).append(idx).toString(), cause); }

    /**
     * Plain concatenation, so a null part becomes the text "null" in the key.
     */
    public static KeyValueRecord loadStorageEntry(String key, String secret, StorageImpl storage) {
        return storage.getByKey(key + secret); }

    public static String appendExceptionText(Exception e, StringBuilder sb) {
        sb.append(e.getMessage()); return sb.toString(); }

    public static String appendExceptionMessage(Exception e, StringBuilder sb) {
        sb.append(e.getLocalizedMessage()); return sb.toString(); }

    public static String appendObject(Object o, StringBuilder sb) {
        sb.append(d.L2(o)); return sb.toString(); }

    /**
     * Output order is result code, separator, then data.
     */
    public static String appendParamDescription(BleParam p, StringBuilder sb, String sep) {
        sb.append(p.getResultCode()); sb.append(sep);
        sb.append(d.L2(p.getData())); return sb.toString(); }

    public static String concatStringInt(String s, int v) {
        return s + v; }

    public static String concatStringLong(String s, long v) {
        return s + v; }

    public static String concatStringIntString(String a, int b, String c) {
        return a + b + c; }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri; }

    public static String concatFile(String prefix, File f, String suffix) {
        return prefix + f + suffix; }

    public static String concatFragment(String prefix, Fragment f, String suffix) {
        return prefix + f + suffix; }

    public static String concatFour(String a, int b, String c, int d) {
        return a + b + c + d; }

    /**
     * String.valueOf turns null into "null", so null counts as 4; ("abc", 2) gives 5.
     */
    public static int lengthPlus(String s, int n) {
        return String.valueOf(s).length() + n; }

    /**
     * Int arithmetic wraps and hashCode may be negative, so the result can be any int.
     */
    public static int hashTimes(String s, int k, int mul) {
        return (s.hashCode() + k) * mul; }

    /**
     * Everything the builder already held is part of the executed statement.
     */
    public static void appendAndExec(StringBuilder sb, String a, String b, Database db) {
        sb.append(a); sb.append(b); db.execSQL(sb.toString()); }

    public static String formatTimeUnits(Calendar cal, long msPerUnit, String findOptions) {
        // Integer division truncates: 90_500 ms with 1000 per unit gives "90".
        String s = String.valueOf(cal.getTimeInMillis() / msPerUnit);
        b0.g.b.f.e(s, findOptions); return s; }

    /**
     * Same chaining as addMessageOption: the given bean is stored and a fresh one is returned.
     */
    public static ColorBean addColorOption(ArrayList list, ColorBean bean, int drawableRes,
                                           int textColor) {
        list.add(bean);
        ColorBean o = new ColorBean();
        o.setDrawable(drawableRes);
        o.setTextColor(textColor);
        return o; }
}
