package com.pridebex.beauty.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.pridebex.beauty.manager.network.APIService;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.LoginTokenVo;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import stubserver.ClinicServer;

/** Starts the replacement server in-process for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "123456";
    protected ClinicServer server;

    @Before
    public void startServer() throws Exception {
        // EventBus's default instance outlives a test; screens left from earlier tests must not hear this one's events
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // so does the picker's double-click guard, while the clock it reads restarts with each test
        java.lang.reflect.Field click = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.set(null, 0L);
        // an activity that the manifest does not declare can't be started, as on a device
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        server = ClinicServer.start(0);
        F.BASE_URL = server.baseUrl();
    }

    @After
    public void stopServer() throws Exception {
        // A call still under way would fail once this server stops and its toast reach a later test's looper:
        // end every call while its answer still lands in this test's looper, which Robolectric clears.
        java.lang.reflect.Field client = ServiceUtil.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        for (OkHttpClient c : new OkHttpClient[]{(OkHttpClient) client.get(null), OkGo.getInstance().getOkHttpClient()}) {
            c.dispatcher().cancelAll();
            for (long end = System.currentTimeMillis() + 5000; c.dispatcher().runningCallsCount() > 0
                    && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
        }
        server.stop();
    }

    /** Signs in with the seeded staff account through the app's login call and stores what the login screen stores. */
    protected void login() throws Exception {
        LoginTokenVo vo = ServiceUtil.createService(APIService.class)
                .appB_login(Datas.paramsOf("accountNum", PHONE, "password", PASSWORD)).execute().body().getResult();
        AccountUtil.getInstance().setToken(vo.token);
        AccountUtil.getInstance().setUserInfo(vo.getUserInfoBean());
    }

    protected <A extends Activity> A launch(Class<A> cls) {
        return launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls), cls);
    }

    protected <A extends Activity> A launch(Intent intent, Class<A> cls) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the activity that the given one started last, as the system would. */
    protected Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError("no activity started by " + from.getClass().getSimpleName());
        return Robolectric.buildActivity(activityClass(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (where the server's answers arrive) until the condition holds, at most 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Hands a finished picker's result to the activity that started it, as the system would. */
    protected static void returnResult(Activity caller, Activity picker) {
        if (!picker.isFinishing()) throw new AssertionError(picker.getClass().getSimpleName() + " did not finish");
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(0);
    }

    /**
     * Hands the gallery's choice (items whose path is their file) to the open picker's listener as PictureSelector
     * returns it on Android 10 and later: the content URI in path, the file in realPath and, only when the builder
     * asked for it (isAndroidQTransform), a copy in the app's cache in androidQToPath.
     */
    protected static void pickerReturns(List<LocalMedia> chosen) throws IOException {
        for (int i = 0; i < chosen.size(); i++) {
            LocalMedia m = chosen.get(i);
            File file = new File(m.getPath());
            m.setRealPath(file.getPath());
            m.setPath("content://media/external/file/" + (i + 1));
            if (PictureSelectionConfig.getInstance().isAndroidQTransform) {
                File copy = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), file.getName());
                Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                m.setAndroidQToPath(copy.getPath());
            }
        }
        PictureSelectionConfig.listener.onResult(chosen);
        idle(0);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews under root, joined by "|". */
    protected static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The shown view under root whose text is exactly text. */
    protected static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void click(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no view with text " + text + " in " + texts(root));
        // the listener may sit on a row or button around the text
        // (a tab's title: its tab view, which selects the tab when clicked)
        while (!v.hasOnClickListeners() && !(v instanceof TabLayout.TabView) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
