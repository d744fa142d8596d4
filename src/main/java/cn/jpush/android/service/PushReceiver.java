/*
 * Handles broadcasts for the push client: onReceive checks the intent, passes a gate check, then
 * branches on the action string. The action names and extra keys come from the static strings
 * table, which decode fills when the class loads. The branches cover package-data reports keyed by
 * an appkey taken from the intent's data, APK install launches, building push entities from
 * ordered broadcasts, showing toasts, forwarding messages to the app and reacting to connectivity
 * changes. The connectivity branch shares state with other classes through the static flag b.b and
 * the ServiceInterface and DownloadService calls.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.util.aa;
import cn.jpush.android.util.ai;

import java.io.File;

public class PushReceiver extends BroadcastReceiver {
    private static final String[] strings;

    static {
        strings = new String[]{
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode("")
        };
    }

    public static cn.jpush.android.data.d pushEntity = null;

    // Reverses the XOR obfuscation applied to the string table, cycling through a five-value key.
    private static String decode(String encoded) {
        // The key depends only on each character's position modulo five, so index 7 uses key 7 (7
        // % 5 = 2). XOR is its own inverse, so running the same routine again restores the input.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning makes equal results share one instance, so equal table entries are one object.
        return new String(chars).intern();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action;
        // A null intent is logged and dropped before getAction is called on it.
        if (intent == null) {
            aa.d(strings[0], strings[18]);
            return;
        }

        try {
            action = intent.getAction();
            aa.b(strings[0], new StringBuilder(strings[9]).append(action).toString());
        } catch (NullPointerException e) {
            aa.d(strings[0], strings[8]);
            return;
        }

        // Every action branch below runs only when this check on the application context passes;
        // otherwise the broadcast is ignored silently.
        if (!cn.jpush.android.b.a(context.getApplicationContext())) {
            return;
        }
        if (action.equals(strings[30])) {
            cn.jpush.android.util.l.d(context);
            ServiceInterface.c(context, 500);
        } else if (action.equals(strings[14])) {
            String str = intent.getDataString();
            if (str == null) {
                aa.d(strings[0], new StringBuilder(action).append(strings[42]).toString());
                return;
            }

            // A trimmed length above 8 means the raw string is also longer than 8 characters, so
            // substring(8) below cannot throw and never yields an empty appkey.
            if (str.trim().length() <= 8 || !str.startsWith(strings[2])) {
                aa.d(strings[0], new StringBuilder(strings[44]).append(str).toString());
                return;
            }

            String appkey = str.substring(8);
            // Looks up the data stored for this appkey; the report on the next line is sent
            // whether or not that lookup finds anything.
            String entity = cn.jpush.android.data.c.a(context, appkey);
            cn.jpush.android.helpers.f.a(context, s.a(appkey));

            try {

                if (TextUtils.isEmpty(entity)) {
                    return;
                }

                String[] arrayOfString = entity.split("");

                if (arrayOfString.length <= 0) {
                    return;
                }

                String str2 = arrayOfString[0];
                // Reports status 1002 against the first field of the stored entry.
                cn.jpush.android.helpers.f.a(str2, 1002, null, context);
                String str3 = "";
                if (arrayOfString.length >= 2)
                    str3 = arrayOfString[1];

                str = "";
                if (arrayOfString.length >= 3)
                    str = arrayOfString[2];

                aa.e();
                // When the second field differs from strings[12], util.a.a is checked for the
                // appkey and that field, and status 1100 is reported for the first field if it
                // returns false.
                if (!str3.equals(strings[12])) {
                    boolean bool = cn.jpush.android.util.a.a(context, appkey, str3);
                    if (!bool) {
                        aa.b();
                        cn.jpush.android.helpers.f.a(str2, 1100, null, context);
                    }
                }
                // Passes the third field when ai.a rejects it as absent, otherwise falls back to
                // the first field.
                cn.jpush.android.api.m.a(context, !ai.a(str) ? str : str2);


            } catch (Exception ex) {
                ex.getMessage();
                aa.e();
            }
        } else if (action.equals(strings[26])) {
            String str = intent.getDataString();
            if (str == null) {
                aa.d(strings[0], new StringBuilder(action).append(strings[42]).toString());
                return;
            }

            // Same data-string validation as the branch above, but this one only sends the
            // s.b(appkey) report.
            if (str.trim().length() <= 8 || !str.startsWith(strings[2])) {
                aa.d(strings[0], new StringBuilder(strings[44]).append(str).toString());
                return;
            }
            String appkey = str.substring(8);
            cn.jpush.android.helpers.f.a(context, s.b(appkey));
        } else if (action.equals(strings[41]))
            ServiceInterface.c(context);
        else if (action.equals(strings[6])) {
            cn.jpush.android.data.d localPushEntity = (cn.jpush.android.data.d) intent.getSerializableExtra(strings[49]);
            // The entity must be present and pass a() before status 1015 is reported and the
            // install activity is started.
            if ((localPushEntity != null) && (localPushEntity.a())) {
                cn.jpush.android.helpers.f.a(localPushEntity.c, 1015, null, context);
                cn.jpush.android.data.j localPushEntityApk = (cn.jpush.android.data.j) localPushEntity;
                Intent localIntent = new Intent();
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when
                // startActivity is called from a non-activity context such as a receiver.
                localIntent.addFlags(268435456);
                localIntent.setAction(strings[19]);
                localIntent.setDataAndType(Uri.fromFile(new File(localPushEntityApk.ah)), strings[10]);
                context.startActivity(localIntent);
            }
        } else if (action.startsWith(strings[29])) {
            // A missing int extra defaults to 0, and only that case runs the two service checks
            // below, either of which can end handling early.
            int i = intent.getIntExtra(strings[50], 0);
            new StringBuilder(strings[5]).append(i);
            aa.b();
            if (i == 0) {
                if (ServiceInterface.f(context)) {
                    aa.c();
                    return;
                }
                if (!cn.jpush.android.util.a.m(context)) {
                    aa.c();
                    return;
                }
            }
            String str = intent.getStringExtra(strings[25]);
            if (ai.a(str)) {
                return;
            }
            String str1 = intent.getStringExtra(strings[21]);
            // Builds an entity from four string extras; when it returns null the method exits
            // without aborting the broadcast.
            cn.jpush.android.data.a e = cn.jpush.android.helpers.b.a(context, str, intent.getStringExtra(strings[48]), str1,
                    intent.getStringExtra(strings[36]));
            if (e == null) {
                aa.d();
                return;
            } else if (e.e) {
                e.h_2 = true;
                cn.jpush.android.helpers.b.a(context, e);
            }
            // Stops the ordered broadcast from reaching lower-priority receivers, but only after
            // an entity was built.
            abortBroadcast();
        } else if (action.startsWith(strings[27])) {
            // The boolean extra selects the toast path (true) or the message-forwarding path
            // (false or missing).
            boolean bool = intent.getBooleanExtra(strings[13], false);

            if (bool) {
                String str = intent.getStringExtra(strings[7]);
                int j = intent.getIntExtra(strings[39], -1);

                // A missing style extra (-1) shows a plain toast, optionally with replacement
                // text; any other value shows the multi-part coloured message.
                if (j == -1) {
                    String str1 = intent.getStringExtra(strings[4]);
                    // Duration 1 is Toast.LENGTH_LONG. instanceof is false for a null view, so a
                    // toast without a LinearLayout holding a TextView is shown unstyled.
                    Toast t = Toast.makeText(context, str, 1);
                    View v = t.getView();
                    if (v instanceof LinearLayout) {
                        LinearLayout ln = (LinearLayout) v;
                        View v2 = ln.getChildAt(0);
                        if (v2 instanceof TextView) {
                            TextView tv = (TextView) v2;
                            if (!ai.a(str1))
                                tv.setText(str1);
                            tv.setTextSize(13);
                        }
                    }
                    t.show();
                } else {
                    if (ai.a(str)) {
                        return;
                    } else {
                        String text1 = strings[16];
                        String text2 = strings[46];
                        String text3 = strings[24];
                        String text4 = strings[43];
                        // Only values 1 and 2 swap in other middle and closing texts; any other
                        // value keeps the defaults set just above.
                        switch (j) {
                            case 1:
                                text2 = strings[40];
                                text3 = strings[24];
                                text4 = strings[11];
                                break;

                            case 2:
                                text2 = strings[3];
                                text3 = strings[24];
                                text4 = strings[37];
                                break;
                        }

                        StringBuilder sb = new StringBuilder(text1);
                        sb.append(str).append(text2).append(text3).append(text4).append(strings[32]);
                        SpannableStringBuilder ssb = new SpannableStringBuilder(sb);
                        // The three spans colour str, text2 minus its first two characters, and
                        // text4. For example, with text1 length 3, str length 5, text2 length 6
                        // and text3 length 2, the spans are [3,8), [10,14) and [16,20).
                        int len = text1.length();
                        int curLen = len + str.length();
                        ssb.setSpan(new ForegroundColorSpan(-13527041), len, curLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        len = curLen + 2;
                        curLen = len + text2.length() - 2;
                        ssb.setSpan(new ForegroundColorSpan(-13527041), len, curLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        len = curLen + text3.length();
                        curLen = len + text4.length();
                        ssb.setSpan(new ForegroundColorSpan(-13527041), len, curLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The toast is created with the plain text, and the spanned text replaces
                        // it only when the expected LinearLayout and TextView are found.
                        Toast t = Toast.makeText(context, str, 1);
                        View v = t.getView();
                        if (v instanceof LinearLayout) {
                            LinearLayout ln = (LinearLayout) v;
                            View v2 = ln.getChildAt(0);
                            if (v2 instanceof TextView) {
                                TextView tv = (TextView) v2;
                                tv.setText(ssb);
                                tv.setTextSize(13);
                            }
                        }
                        t.show();
                    }
                }
            } else {
                String str = intent.getStringExtra(strings[1]);
                if (!ai.a(str)) {
                    String str1 = intent.getStringExtra(strings[33]);
                    new StringBuilder(strings[23]).append(str1);
                    aa.b();
                    // Status 1000 is reported unless str1 is exactly the empty string; a null str1
                    // still reports.
                    if (1 != ((str1 != null && "".equals(str1)) ? 1 : 0))
                        cn.jpush.android.helpers.f.a(str, 1000, null, context);

                }
                // When util.a.a approves strings[38], the message is rebroadcast with all original
                // extras. The category is taken from an extra or falls back to this app's package
                // name, and receivers must hold the permission formed from that name plus
                // strings[34].
                if (cn.jpush.android.util.a.a(context, strings[38], true)) {
                    Intent localIntent = new Intent(strings[38]);
                    localIntent.putExtras(intent.getExtras());
                    str = intent.getStringExtra(strings[20]);
                    if (ai.a(str)) {
                        str = context.getPackageName();
                    }
                    localIntent.addCategory(str);
                    new StringBuilder(strings[35]).append(str);
                    aa.c();
                    context.sendBroadcast(localIntent, str + strings[34]);
                    return;
                }
                aa.b(strings[0], strings[15]);
                // Reached only when the rebroadcast is not approved; it logs and calls util.a.e
                // instead.
                cn.jpush.android.util.a.e(context);
            }
        } else if (action.equalsIgnoreCase(strings[22])) {
            // A missing NetworkInfo extra ends handling with only a log call.
            NetworkInfo localNetworkInfo = (NetworkInfo) intent.getParcelableExtra(strings[47]);
            if (localNetworkInfo == null) {
                aa.d();
                return;
            }
            new StringBuilder(strings[45]).append(localNetworkInfo.toString());
            aa.b();
            // Types 2 and 3 are ConnectivityManager.TYPE_MOBILE_MMS and TYPE_MOBILE_SUPL; changes
            // on these auxiliary mobile networks are ignored.
            if ((2 == localNetworkInfo.getType()) || (3 == localNetworkInfo.getType())) {
                aa.b();

                return;
            }

            // A true value of this extra is handled like a disconnect, whatever state the
            // NetworkInfo reports.
            boolean bool = intent.getBooleanExtra(strings[28], false);
            if (!bool) {

                // On connect, b.b is set to true, ServiceInterface.g runs, and DownloadService is
                // started only when its a() check passes.
                if (NetworkInfo.State.CONNECTED == localNetworkInfo.getState()) {
                    aa.b();
                    ServiceInterface.g(context);
                    b.b = true;
                    if (DownloadService.a())
                        DownloadService.a(context);
                    bool = true;

                } else if (NetworkInfo.State.DISCONNECTED == localNetworkInfo.getState()) {
                    aa.b();
                    b.b = false;
                    ServiceInterface.h(context);
                    bool = false;

                } else {
                    new StringBuilder(strings[17]).append(localNetworkInfo.getState()).append(strings[31]);
                    aa.b();
                }
            } else {
                aa.b();
                b.b = false;
                ServiceInterface.h(context);
                bool = false;
            }
            // Every branch of the connectivity handling that gets this far hands the final flag to
            // util.a.a.
            cn.jpush.android.util.a.a(context, bool);
        }
    }

}
