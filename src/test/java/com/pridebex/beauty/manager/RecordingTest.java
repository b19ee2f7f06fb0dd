/*
 * Drives the recording feature end to end under Robolectric: the entry buttons, the recorder
 * screen with its timer, pausing on an incoming call, flags and picked attachments, the WAV file
 * it writes, the patient popup with its staged upload, the record list with search and batch
 * delete, and playback in the detail screen. Every test signs in through the @Before method first.
 * The record helper leads a fresh recorder up to the appointment question, so the upload tests
 * start from there. Some steps sleep in real time because the recorder's debounces and timer
 * thread run on wall-clock time rather than the test clock.
 */
package com.pridebex.beauty.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.pridebex.beauty.manager.activity.DoctorAppointActivity;
import com.pridebex.beauty.manager.activity.DoctorSearchActivity;
import com.pridebex.beauty.manager.activity.NaviTabOneActivity;
import com.pridebex.beauty.manager.activity.PhotoViewActivity;
import com.pridebex.beauty.manager.activity.RecordDetailActivity;
import com.pridebex.beauty.manager.activity.RecordListActivity;
import com.pridebex.beauty.manager.activity.RecorderActivity;
import com.pridebex.beauty.manager.audio.AudioPlayer;
import com.pridebex.beauty.manager.fragment.RecorderFragment;
import com.pridebex.beauty.manager.network.APIService;
import com.sun.net.httpserver.HttpServer;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.record.lib.widget.LineWaveVoiceSingleView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** L0–L4: the recording entry, recording with flags and attachments, the upload to a patient, the list, playback. */
public class RecordingTest extends AppTestSupport {

    @Before
    public void signIn() throws Exception {
        // Both permissions are granted before any activity starts, because the recorder captures
        // audio and one test drives the phone call state.
        login();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
    }

    /** Lets real time pass (the recorder's debounces and its timer thread run on it). */
    private static void pause(long ms) throws InterruptedException {
        Thread.sleep(ms);
        // idle(0) afterwards lets main-looper work posted during the sleep run before the caller
        // inspects any view.
        idle(0);
    }

    private static View dialogView() {
        // Resolves to the newest dialog each time it is called, so a test that must keep a popup
        // across later dialogs stores its own reference, as the upload tests do.
        return latestDialog().getWindow().getDecorView();
    }

    private static LocalMedia media(String name, String mime, long duration) throws Exception {
        // The file gets its own name as content, so the path exists and is non-empty when the app
        // reads the attachment.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes());
        }
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setMimeType(mime);
        m.setFileName(name);
        // Duration is in milliseconds: 3000 shows as 00:03 in the attachment list and in the
        // detail.
        m.setDuration(duration);
        return m;
    }

    /** Opens the recorder, records until the clock passes 1 s, picks the attachments and completes after the confirm. */
    private RecorderActivity record(LocalMedia... attachments) throws Exception {
        RecorderActivity act = launch(RecorderActivity.class);
        // The recorder starts on its own between 700 and 800 ms of test time after launch, so 800
        // ms is enough for recording to be running.
        idle(800);
        // A string comparison works here because the timer text has a fixed-width mm:ss form, so
        // "00:01" sorts above "00:00".
        waitUntil(() -> text(act, R.id.timer).compareTo("00:01") >= 0);
        if (attachments.length > 0) {
            act.findViewById(R.id.tv_takephone).performClick();
            pickerReturns(new ArrayList<>(Arrays.asList(attachments)));
        }
        act.findViewById(R.id.btn_complete).performClick();
        // Confirming the completion dialog stops recording and is followed by the appointment
        // question, which the next line checks.
        click(dialogView(), "确定");
        assertTrue(texts(dialogView()).contains("该客户是否已有预约？"));
        return act;
    }

    /** The titles of the progress dialogs shown since the last reset, in order. */
    private static List<String> progressTitles() {
        List<String> l = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only ProgressDialogs with a non-empty title are collected; other dialogs, such as
            // confirms, are skipped.
            CharSequence t = d instanceof ProgressDialog ? shadowOf((ProgressDialog) d).getTitle() : null;
            if (t != null && t.length() > 0) l.add(t.toString());
        }
        return l;
    }

    private RecordListActivity openList() {
        RecordListActivity list = launch(RecordListActivity.class);
        // Waits until a duration text starting with 00:0 appears, which means a row has loaded; a
        // list with no rows would make this wait never succeed.
        waitUntil(() -> texts(list).contains("00:0"));
        return list;
    }

    private static View rows(Activity a) {
        return a.findViewById(R.id.rrv_refresh_recycleview);
    }

    @Test
    public void theEntryOpensTheListAndTheRecorder() {
        NaviTabOneActivity host = launch(NaviTabOneActivity.class);
        click(host.getWindow().getDecorView(), "记录");
        // getNextStartedActivity takes intents in the order they were started, so each click is
        // checked right after it happens.
        assertEquals(RecordListActivity.class, activityClass(shadowOf(host).getNextStartedActivity()));
        click(host.getWindow().getDecorView(), "录音");
        assertEquals(RecorderActivity.class, activityClass(shadowOf(host).getNextStartedActivity()));
    }

    @Test
    public void recordingStartsPausesFlagsTakesAttachmentsAndWritesAWav() throws Exception {
        RecorderActivity act = launch(RecorderActivity.class);
        Button rec = act.findViewById(R.id.btn_record);
        View flag = act.findViewById(R.id.tv_flag);
        // At 700 ms the button is not yet selected and at 800 ms it is, which pins the automatic
        // start between the two.
        idle(700);
        assertFalse(rec.isSelected());
        idle(100);
        assertTrue(rec.isSelected());
        waitUntil(() -> text(act, R.id.timer).compareTo("00:01") >= 0);

        // a call pauses the recording: the clock stands, a second flag at the same time is not added
        TelephonyManager tm = act.getSystemService(TelephonyManager.class);
        // Setting the call state to ringing makes the recorder pause: the button is deselected and
        // the timer stops.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000101");
        idle(0);
        assertFalse(rec.isSelected());
        String paused = text(act, R.id.timer);
        flag.performClick();
        // The 800 ms real sleep lets the debounce pass, so the second click is handled and skipped
        // only because a flag at that timer value already exists.
        pause(800);
        flag.performClick();
        assertEquals(paused, text(act, R.id.timer));
        rec.performClick();
        assertTrue(rec.isSelected());
        // Waiting for the timer to pass the paused value shows that recording resumed; the next
        // 700 ms give the last flag a later flagTime.
        waitUntil(() -> text(act, R.id.timer).compareTo(paused) > 0);
        pause(700);
        flag.performClick();

        act.findViewById(R.id.tv_takephone).performClick();
        assertTrue(shadowOf(act).getNextStartedActivity().getComponent().getClassName().contains("PictureSelector"));
        // One image and one 3000 ms video come back from the picker; images are listed by file
        // name and videos by duration, each numbered from 1.
        pickerReturns(new ArrayList<>(Arrays.asList(media("a.png", "image/png", 0), media("b.mp4", "video/mp4", 3000))));
        View list = act.findViewById(R.id.recyclerView);
        assertEquals("1|a.png|删除|2|00:03|删除|", texts(list));
        // The sleep waits out the guard against opening the picker again too soon, so the preview
        // click below is not ignored.
        pause(800);
        click(list, "a.png");
        assertTrue(shadowOf(act).getNextStartedActivity().getComponent().getClassName().contains("Preview"));
        click(list, "删除");
        idle(0);
        // After the image is deleted, the remaining video is numbered 1.
        assertEquals("1|00:03|删除|", texts(list));

        act.findViewById(R.id.btn_complete).performClick();
        assertTrue(texts(dialogView()).contains("是否已经完成对患者的录音!"));
        // Cancel leaves recording running; only the confirm below stops it.
        click(dialogView(), "取消");
        assertTrue(rec.isSelected());
        act.findViewById(R.id.btn_complete).performClick();
        click(dialogView(), "确定");
        assertFalse(rec.isSelected());
        assertTrue(texts(dialogView()).contains("该客户是否已有预约？"));

        // The flags are read from the fragment's private JSON string through reflection.
        Field f = RecorderFragment.class.getDeclaredField("mSignVoiceJson");
        f.setAccessible(true);
        JSONArray flags = new JSONArray((String) f.get(act.getSupportFragmentManager().findFragmentById(R.id.libbase_container)));
        // Two flags remain: one made while paused and one after resuming. The repeat at the paused
        // time was not added, and ids count from 1.
        assertEquals(2, flags.length());
        assertEquals(2, flags.getJSONObject(1).getInt("id"));
        assertTrue(flags.getJSONObject(1).getLong("flagTime") > flags.getJSONObject(0).getLong("flagTime"));

        // One WAV with a 44-byte header: RIFF size = length − 8, channels (offset 22) = 1, sample
        // rate 44100, 16 bits per sample, data size = length − 44.
        File[] wavs = act.getExternalFilesDir("biuRecord").listFiles();
        assertEquals(1, wavs.length);
        byte[] b = Files.readAllBytes(wavs[0].toPath());
        ByteBuffer h = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(b, 0, 4));
        assertEquals(b.length - 8, h.getInt(4));
        assertEquals("WAVEfmt ", new String(b, 8, 8));
        assertEquals(1, h.getShort(22));
        assertEquals(44100, h.getInt(24));
        assertEquals(16, h.getShort(34));
        assertEquals("data", new String(b, 36, 4));
        assertEquals(b.length - 44, h.getInt(40));
        // One second of 16-bit mono at 44100 Hz is 44100 × 2 = 88200 bytes, so this asserts more
        // than one second of audio.
        assertTrue(b.length > 44 + 88200);

        act.onBackPressed();
        // Going back while a session is open asks for a forced exit, and the activity finishes
        // only after the confirm.
        assertTrue(texts(dialogView()).contains("是否强制退出当前界面!"));
        click(dialogView(), "确定");
        assertTrue(act.isFinishing());
    }

    @Test
    public void aTapBeforeTheClockCountsTheFirstSecondPauses() throws Exception {
        RecorderActivity act = launch(RecorderActivity.class);
        Button rec = act.findViewById(R.id.btn_record);
        // Recording has started, but the timer has not reached 00:01 yet.
        idle(800);
        assertTrue(rec.isSelected());
        // past the 300 ms debounce; the clock's next tick waits on the main looper
        Thread.sleep(400);
        rec.performClick();
        assertFalse(rec.isSelected());
    }

    @Test
    public void theLineWaveViewMadeInCodeDraws() {
        // Passes if drawing a view built with only a context does not throw.
        new LineWaveVoiceSingleView(RuntimeEnvironment.getApplication())
                .draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void withoutAppointmentThePopupChecksThenUploadsRecordingVideosAndImagesInTurn() throws Exception {
        RecorderActivity act = record(media("b.mp4", "video/mp4", 3000), media("c.png", "image/png", 0));
        // Without an appointment, the popup asks for patient name, phone and doctor, and checks
        // them in that order.
        click(dialogView(), "无预约");
        View popup = dialogView();
        click(popup, "确定");
        assertEquals("患者姓名不能为空", toast());
        ((EditText) popup.findViewById(R.id.et_name)).setText("赵敏");
        click(popup, "确定");
        assertEquals("患者手机号不能为空", toast());
        ((EditText) popup.findViewById(R.id.et_phone)).setText("1391234");
        click(popup, "确定");
        assertEquals("请选择医生", toast());
        popup.findViewById(R.id.tv_doctor).performClick();
        Activity search = follow(act);
        assertEquals(DoctorSearchActivity.class, search.getClass());
        waitUntil(() -> texts(search).contains("孙立|主任医师|13700000011"));
        EditText key = search.findViewById(R.id.et_search);
        key.setText("吴");
        // A search action with the key reloads the doctor list filtered on the server, which
        // removes the doctor that matched before.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> !texts(search).contains("孙立"));
        assertTrue(texts(rows(search)).startsWith("吴敏|副主任医师|13700000012|选择|"));
        click(search.getWindow().getDecorView(), "选择");
        returnResult(act, search);
        // The chosen doctor returns through the activity result and shows as name plus department.
        assertEquals("吴敏   整形外科", ((TextView) popup.findViewById(R.id.tv_doctor)).getText().toString());
        click(popup, "确定");
        waitUntil(() -> "请输入正确的手机号".equals(toast()));
        ((EditText) popup.findViewById(R.id.et_phone)).setText("13912345678");
        // Resetting the shadow dialog list makes progressTitles report only this upload's stages.
        ShadowDialog.reset();
        click(popup, "确定");
        waitUntil(() -> texts(dialogView()).contains("上传成功！"));
        // The upload stages run in turn: recording first, then videos, then images, each under its
        // own progress dialog.
        assertEquals(Arrays.asList("录音文件", "视频文件", "图片文件"), progressTitles());
        click(dialogView(), "我知道了！");
        // After success the recorder is cleared: the timer shows hours again and the attachment
        // list is empty.
        assertEquals("00:00:00", text(act, R.id.timer));
        assertEquals("", texts(act.findViewById(R.id.recyclerView)));

        // the record is listed with its duration in ms (the WAV's length), and holds the attachments
        RecordListActivity list = openList();
        String[] row = texts(rows(list)).split("\\|");
        assertEquals(Arrays.asList("赵敏", "13912345678", LocalDate.now().toString()), Arrays.asList(row).subList(0, 3));
        File wav = act.getExternalFilesDir("biuRecord").listFiles()[0];
        // The duration cell has the form 00:SS; dropping the first three characters leaves the
        // seconds, so 00:05 gives 5.
        int seconds = Integer.parseInt(row[3].substring(3));
        // (length − 44) / 88200 converts the WAV size to seconds; a gap under 2 s allows for
        // rounding and timer lag.
        assertTrue(seconds >= 1 && Math.abs((wav.length() - 44) / 88200.0 - seconds) < 2);
        click(rows(list), "赵敏");
        Activity detail = follow(list);
        waitUntil(() -> texts(detail).contains("赵敏"));
        // The first track the player loaded is fetched from its URL and compared byte for byte
        // with the local WAV, which shows the server stored the file unchanged.
        try (InputStream in = new URL(AudioPlayer.get().getMusicList().get(0).getPath()).openStream()) {
            assertArrayEquals(Files.readAllBytes(wav.toPath()), in.readAllBytes());
        }
        // The detail lists the video by duration and the image by name, numbered 1 and 2.
        assertTrue(texts(detail).contains("1|00:03|2|c.png|"));
        // PictureSelector ignores an open within 800 ms (of the test clock) of the last one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        click(detail.getWindow().getDecorView(), "00:03");
        assertTrue(shadowOf(detail).getNextStartedActivity().getComponent().getClassName().contains("Video"));
    }

    /** An upload server that hands all but videos on to the given one and answers a video as stored, with no entry. */
    private static HttpServer noVideoEntries(String to) throws IOException {
        // Port 0 lets the system choose a free port, which the caller reads from getAddress().
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            // The default answer reports success with an empty data list, so a video upload gets
            // no stored entry back.
            byte[] answer = "{\"key\":1,\"message\":\"上传成功\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            // A query starting with type=2& is taken as a video upload; every other request is
            // forwarded to the given base with the same path, query, content type and body, and
            // the upstream answer is relayed.
            if (!ex.getRequestURI().getQuery().startsWith("type=2&")) {
                HttpURLConnection c = (HttpURLConnection) new URL(to + ex.getRequestURI()).openConnection();
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
                c.getOutputStream().write(ex.getRequestBody().readAllBytes());
                answer = c.getInputStream().readAllBytes();
            }
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            // Closing the exchange ends the response so the app's request completes.
            ex.close();
        });
        s.start();
        return s;
    }

    @Test
    public void withAnAppointmentThePopupIsPrefilledAndAFailedUploadIsRetried() throws Exception {
        RecorderActivity act = record(media("v.mp4", "video/mp4", 3000));
        // With an appointment, the app opens the appointment picker instead of the doctor search.
        click(dialogView(), "有预约");
        Activity pick = follow(act);
        assertEquals(DoctorAppointActivity.class, pick.getClass());
        waitUntil(() -> texts(pick).contains("王芳("));
        click(pick.getWindow().getDecorView(), "选择");
        returnResult(act, pick);
        View popup = dialogView();
        assertEquals("王芳", ((EditText) popup.findViewById(R.id.et_name)).getText().toString());
        assertEquals("13900000101", ((EditText) popup.findViewById(R.id.et_phone)).getText().toString());
        // The doctor field is hidden because the appointment already carries one.
        assertEquals(View.GONE, popup.findViewById(R.id.tv_doctor).getVisibility());

        String url = F.BASE_URL;
        // Port 1 on localhost is expected to refuse connections, so the first upload fails; the
        // old base is kept so it can be put back.
        F.BASE_URL = "http://127.0.0.1:1";
        click(popup, "确定");
        waitUntil(() -> texts(dialogView()).contains("上传失败！"));
        // a video that the server takes but lists no entry for keeps no address: the upload fails once
        HttpServer noEntry = noVideoEntries(url);
        F.BASE_URL = "http://127.0.0.1:" + noEntry.getAddress().getPort();
        View failed = dialogView();
        // Dialogs are reset so the retry's progress titles are collected on their own.
        ShadowDialog.reset();
        click(failed, "重新上传！");
        waitUntil(() -> texts(dialogView()).contains("上传失败！"));
        // Only the recording and video stages run: the video gets no entry back, so the retry
        // fails there and no image stage follows, since only a video was attached.
        assertEquals(Arrays.asList("录音文件", "视频文件"), progressTitles());
        noEntry.stop(0);
        // The real base is put back before the final retry, which must succeed and create the
        // listed record.
        F.BASE_URL = url;
        click(dialogView(), "重新上传！");
        waitUntil(() -> texts(dialogView()).contains("上传成功！"));
        assertTrue(texts(rows(openList())).startsWith("王芳|13900000101|" + LocalDate.now()));
    }

    @Test
    public void theListSearchesAndDeletesCheckedRecordsAfterTheConfirm() {
        RecordListActivity list = openList();
        String day = LocalDate.now().minusDays(1).toString();
        // The two seeded records are listed newest first, dated one and three days back.
        assertEquals("王芳|13900000101|" + day + "|00:03|张伟|13900000103|" + LocalDate.now().minusDays(3) + "|00:03|",
                texts(rows(list)));
        EditText key = list.findViewById(R.id.et_search);
        key.setText("张");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> !texts(rows(list)).contains("王芳"));
        // An empty search restores the full list.
        key.setText("");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> texts(rows(list)).contains("王芳"));

        click(list.getWindow().getDecorView(), "编辑");
        // The short idle lets edit mode switch the rows to their checkable state before a row is
        // tapped.
        idle(100);
        click(rows(list), "张伟");
        click(list.getWindow().getDecorView(), "删除");
        assertTrue(texts(dialogView()).contains("确认删除已选中的记录!"));
        click(dialogView(), "确定");
        waitUntil(() -> !texts(rows(list)).contains("张伟"));
        // After the delete, the list leaves edit mode, so its edit button shows again.
        assertTrue(texts(list).contains("编辑"));
        // A freshly opened list shows that the server deleted the record, not only the adapter.
        assertEquals("王芳|13900000101|" + day + "|00:03|", texts(rows(openList())));

        click(rows(list), "王芳");
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(RecordDetailActivity.class, activityClass(next));
        // Outside edit mode, a row tap opens the detail and passes the record id as key_id.
        assertEquals(951, next.getIntExtra("key_id", 0));
    }

    @Test
    public void aCancelledEditDropsTheChecksOfRowsOffScreen() throws Exception {
        for (int i = 0; i < 15; i++) {
            // Fifteen extra records are added through the API, so the list has 17 rows and the
            // seeded ones fall off screen when scrolled.
            ServiceUtil.createService(APIService.class).appB_addVoiceRecord(Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                    "jsonString", "{\"url\":\"x\",\"customerName\":\"客户" + i + "\",\"phone\":\"13900000200\"}")).execute();
        }
        RecordListActivity list = openList();
        View decor = list.getWindow().getDecorView();
        RecyclerView rv = ((RefreshRecyclerView) rows(list)).getRecyclerView();
        click(decor, "编辑");
        idle(100);
        // Position 16 is the last of the 17 rows, where the older seeded record sits.
        rv.scrollToPosition(16);
        waitUntil(() -> withText(rv, "张伟") != null);
        click(rv, "张伟");
        rv.scrollToPosition(0);
        // The checked row must be scrolled away and detached before the cancel, so the test covers
        // checks held only for rows off screen.
        waitUntil(() -> withText(rv, "张伟") == null);
        click(decor, "取消");
        click(decor, "编辑");
        idle(100);
        // Only the top row is checked after re-entering edit mode.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        click(decor, "删除");
        click(dialogView(), "确定");
        waitUntil(() -> rv.getAdapter().getItemCount() < 17);
        // 17 − 1 = 16: only the top row was deleted; the check made before the cancel was dropped.
        assertEquals("only the row checked after the cancel is deleted", 16, rv.getAdapter().getItemCount());
    }

    @Test
    public void theDetailPlaysTheRecordingOverItsRealDurationAndOpensPhotos() {
        // The shadow player is told that this URL lasts 3000 ms, which drives both the total time
        // and the seek bar's maximum.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(F.BASE_URL + "/files/voice1.wav"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordDetailActivity.class).putExtra("key_id", 951);
        RecordDetailActivity detail = launch(intent, RecordDetailActivity.class);
        waitUntil(() -> texts(detail).contains("王芳"));
        assertTrue(texts(detail).contains("13900000101"));
        assertEquals("00:03", text(detail, R.id.tv_total_time));

        View play = detail.findViewById(R.id.tv_play);
        SeekBar bar = detail.findViewById(R.id.sb_progress);
        play.performClick();
        idle(0);
        assertTrue(play.isSelected());
        // The seek bar's maximum is the duration in milliseconds.
        assertEquals(3000, bar.getMax());
        idle(1300);
        // After 1300 ms of test time, progress passes 1000 and the current time reads 00:01.
        assertTrue(bar.getProgress() >= 1000);
        assertEquals("00:01", text(detail, R.id.tv_current_time));
        play.performClick();
        assertFalse(play.isSelected());
        play.performClick();
        // Resuming and letting 2000 more ms pass plays to the end, after which the player
        // deselects and the bar returns to 0.
        idle(2000);
        assertFalse(play.isSelected());
        assertEquals(0, bar.getProgress());

        click(detail.findViewById(R.id.recyclerView), "photo.png");
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class, activityClass(next));
        // The viewer receives the full file URL built from the base URL.
        assertEquals(F.BASE_URL + "/files/report1.png", next.getStringArrayListExtra("imgs").get(0));
    }
}
