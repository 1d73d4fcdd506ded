/*
 * Answers Dart calls on the crazecoder/flutter_bugly channel. Its one handled method,
 * postCatchedException, turns a Dart stack trace string into a Java Throwable and hands it to the
 * delegate given through setDelegate, and every other method gets notImplemented. result and
 * isResultSubmitted hold the reply state for the current call, so each call is answered at most
 * once.
 */
package com.syronix.zyb_flutter_bugly;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.zyb_flutter_bugly.utils.JsonUtil;
import com.syronix.zyb_flutter_bugly.utils.MapUtil;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZybFlutterBuglyPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private MethodChannel channel;
    private ZybFlutterBuglyDelegate zybFlutterBuglyDelegate;
    /**
     * Reset to false at the start of each call, and result(Object) replies only while it is false.
     */
    private boolean isResultSubmitted = false;
    private MethodChannel.Result result;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        if (PatchProxy.proxy(new Object[]{flutterPluginBinding}, this, changeQuickRedirect, false, 28347, new Class[]{FlutterPluginBinding.class}, Void.TYPE).isSupported) {
            return;
        }
        // The channel name must match the one the Dart side uses, or calls never arrive here.
        this.channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "crazecoder/flutter_bugly");
        this.channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        StackTraceElement stackTraceElement;
        if (PatchProxy.proxy(new Object[]{methodCall, result}, this, changeQuickRedirect, false, 28348, new Class[]{MethodCall.class, MethodChannel.Result.class}, Void.TYPE).isSupported) {
            return;
        }
        this.isResultSubmitted = false;
        this.result = result;
        String str = methodCall.method;
        if (str.equals("postCatchedException")) {
            // A missing crash_message becomes an empty message, while a missing crash_detail stays
            // null.
            String str2 = methodCall.hasArgument("crash_message") ? (String) methodCall.argument("crash_message") : "";
            String str3 = methodCall.hasArgument("crash_detail") ? (String) methodCall.argument("crash_detail") : null;
            // An empty or missing detail posts nothing; the Dart call is still answered.
            if (TextUtils.isEmpty(str3)) {
                result(null);
                return;
            }
            // Example: '#0      main (package:app/main.dart:12:5)' splits into an empty part,
            // which is skipped, and one frame. The method part '0      main' keeps its frame
            // number, the file becomes 'package:app/main.dart' and the line becomes 12.
            String[] split = str3.split("#");
            List arrayList = new ArrayList();
            for (String str4 : split) {
                if (!TextUtils.isEmpty(str4)) {
                    int i = -1;
                    String[] split2 = str4.split(" \\(");
                    String str5 = null;
                    if (split2.length > 0) {
                        String str6 = split2[0];
                        // A frame without ' (' ends parsing of the whole trace, and only the
                        // frames read before it are kept.
                        if (split2.length < 2) {
                            break;
                        }
                        String[] split3 = split2[1].replace(")", "").split("\\.dart:");
                        if (split3.length > 0) {
                            // With no '.dart:' in the location, the whole location text becomes
                            // the file name and the line stays -1.
                            if (split3.length == 1) {
                                str5 = split3[0];
                            } else {
                                str5 = split3[0] + ".dart";
                                // The first run of digits that does not start with 0 is taken as
                                // the line. The column after it is ignored, and a line of 0 leaves
                                // -1.
                                Matcher matcher = Pattern.compile("[1-9]\\d*").matcher(split3[1]);
                                if (matcher.find()) {
                                    i = Integer.parseInt(matcher.group());
                                }
                            }
                        }
                        stackTraceElement = new StackTraceElement("Dart", str6, str5, i);
                    } else {
                        stackTraceElement = new StackTraceElement("Dart", null, null, -1);
                    }
                    arrayList.add(stackTraceElement);
                }
            }
            Throwable th = new Throwable(str2);
            // With no parsed frames, the Throwable keeps the stack trace filled in when it was
            // created here.
            if (arrayList.size() > 0) {
                th.setStackTrace((StackTraceElement[]) arrayList.toArray(new StackTraceElement[arrayList.size()]));
            }
            ZybFlutterBuglyDelegate zybFlutterBuglyDelegate = this.zybFlutterBuglyDelegate;
            // Without a delegate the exception is dropped, but the Dart call is still answered
            // below.
            if (zybFlutterBuglyDelegate != null) {
                zybFlutterBuglyDelegate.postCatchedException(th);
            }
            result(null);
            return;
        }
        result.notImplemented();
        // Marked as answered, so a later result() call cannot reply a second time.
        this.isResultSubmitted = true;
    }

    private void result(Object value) {
        if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 28349, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        MethodChannel.Result result = this.result;
        // A reply is sent only once per call and only after a call has arrived. Every call in this
        // file passes null, so the JSON path is not reached from here.
        if (result != null && !this.isResultSubmitted) {
            if (value == null) {
                result.success(null);
            } else {
                result.success(JsonUtil.toJson(MapUtil.deepToMap(value)));
            }
            this.isResultSubmitted = true;
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        if (PatchProxy.proxy(new Object[]{flutterPluginBinding}, this, changeQuickRedirect, false, 28350, new Class[]{FlutterPluginBinding.class}, Void.TYPE).isSupported) {
            return;
        }
        // Further calls stop being delivered, but the channel object is kept.
        this.channel.setMethodCallHandler(null);
    }

    public void setDelegate(ZybFlutterBuglyDelegate zybFlutterBuglyDelegate) {
        this.zybFlutterBuglyDelegate = zybFlutterBuglyDelegate;
    }
}
