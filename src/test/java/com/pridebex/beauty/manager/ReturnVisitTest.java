/*
 * Covers the return-visit screens: the manage screen's pending and done lists, adding a report
 * with picked photos, the report log, a single report and the photo viewer. The helpers find
 * RecyclerViews by walking the view tree in layout order, so list(a, 0) is the first one laid out,
 * and they match rows by their joined texts. pick writes real 8×8 PNG files, so the tests can
 * compare what the server stores with the originals. Each test calls login() itself, since one
 * test replaces the token and expects the app to sign out.
 */
package com.pridebex.beauty.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.entity.LocalMedia;
import com.pridebex.beauty.manager.activity.ClientDetailActivity;
import com.pridebex.beauty.manager.activity.PhotoViewActivity;
import com.pridebex.beauty.manager.activity.ReturnVisitLogActivity;
import com.pridebex.beauty.manager.activity.VisitAddActivity;
import com.pridebex.beauty.manager.activity.VisitLogActivity;
import com.pridebex.beauty.manager.activity.VisitManageActivity;
import com.pridebex.beauty.manager.activity.VisitReportActivity;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** E1–E4 and K8: return-visit lists, writing a report with photos, the report history, one report, the photo viewer. */
public class ReturnVisitTest extends AppTestSupport {

    /** The RecyclerViews shown under root, in layout order. */
    private static List<RecyclerView> lists(View root, List<RecyclerView> out) {
        // The walk does not go inside a RecyclerView once found, so lists nested in its rows are
        // not collected separately.
        if (root instanceof RecyclerView) out.add((RecyclerView) root);
        else if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) lists(((ViewGroup) root).getChildAt(i), out);
        return out;
    }

    private static RecyclerView list(Activity a, int index) {
        // An index past the number of lists found throws IndexOutOfBoundsException.
        return lists(a.getWindow().getDecorView(), new ArrayList<>()).get(index);
    }

    /** The row of the list whose texts contain text. */
    private static View row(RecyclerView rv, String text) {
        // Only attached children are searched, so a row scrolled off screen is reported as
        // missing.
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        throw new AssertionError("no row with " + text + " in " + texts(rv));
    }

    private static int keyId(Intent i) {
        // -1 stands for a missing extra, so a test that forgets the id fails on the number.
        return i.getIntExtra("key_id", -1);
    }

    private Activity open(Class<? extends Activity> cls, int id) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("key_id", id), cls);
    }

    /** Hands the picker's result in: real PNG files in the app's files dir, one colour each. */
    private static List<File> pick(Activity add, int... colours) throws Exception {
        RecyclerView strip = list(add, 0);
        // The strip's last child is the add tile; tapping its icon opens the picker.
        strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.img_icon).performClick();
        List<LocalMedia> result = new ArrayList<>();
        List<File> files = new ArrayList<>();
        for (int c : colours) {
            File f = new File(add.getFilesDir(), "pic" + c + ".png");
            BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
            // A single pixel gets the colour, so each file's bytes differ and the byte comparisons
            // cannot match the wrong photo.
            img.setRGB(1, 1, c);
            ImageIO.write(img, "png", f);
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setMimeType("image/png");
            result.add(m);
            files.add(f);
        }
        pickerReturns(result);
        // The strip holds the picked photos plus the add tile, so two colours give three children.
        waitUntil(() -> strip.getChildCount() == colours.length + 1);
        return files;
    }

    private static void write(Activity add, String content, String remark) {
        ((EditText) add.findViewById(R.id.et_content)).setText(content);
        ((EditText) add.findViewById(R.id.et_remark)).setText(remark);
        // The report is submitted through the action_complete menu item, not a button.
        shadowOf(add).clickMenuItem(R.id.action_complete);
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void theTabsListPendingAndDoneVisitsAndTheButtonsOpenAddOrLog() throws Exception {
        login();
        VisitManageActivity a = launch(VisitManageActivity.class);
        waitUntil(() -> list(a, 0).getChildCount() > 0 && list(a, 1).getChildCount() > 0);
        View pending = row(list(a, 0), "刘洋");
        // Each pending row shows the client, a 09:00:00 time with any date, the service and the
        // add-report action.
        assertTrue(texts(pending).matches("刘洋\\|\\d{4}-\\d\\d-\\d\\d 09:00:00\\|肩颈按摩\\|添加报告\\|"));
        View done = row(list(a, 1), "张伟");
        assertTrue(texts(done).matches("张伟\\|\\d{4}-\\d\\d-\\d\\d 15:30:00\\|面部清洁,肩颈按摩\\|再次回访\\|查看报告\\|"));

        click(pending, "添加报告");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VisitAddActivity.class, activityClass(next));
        // Both actions on a row pass the visit id as key_id: 401 for the pending visit and 403 for
        // the done one.
        assertEquals(401, keyId(next));
        click(done, "查看报告");
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(VisitLogActivity.class, activityClass(next));
        assertEquals(403, keyId(next));
        click(done, "再次回访");
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(VisitAddActivity.class, activityClass(next));
        assertEquals(403, keyId(next));
        // Tapping the done row itself opens the same log as its view-report button.
        done.performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(VisitLogActivity.class, activityClass(next));
        assertEquals(403, keyId(next));
    }

    @Test
    public void aReportWithPhotosIsUploadedAndTheVisitMovesToDone() throws Exception {
        login();
        VisitManageActivity manage = launch(VisitManageActivity.class);
        waitUntil(() -> list(manage, 0).getChildCount() > 0);
        click(row(list(manage, 0), "刘洋"), "添加报告");
        Activity add = follow(manage);
        List<File> files = pick(add, 0xFF0000, 0x00FF00);
        write(add, "按摩后肩颈放松", "一周后再约");
        // A successful submit shows a toast and finishes the add screen.
        waitUntil(() -> "提交成功".equals(toast()));
        assertTrue(add.isFinishing());

        // the open lists reload: the visit has left the pending tab and shows among the done ones
        waitUntil(() -> !texts(list(manage, 0)).contains("刘洋") && texts(list(manage, 1)).contains("刘洋"));
        click(row(list(manage, 1), "刘洋"), "查看报告");
        Activity log = follow(manage);
        waitUntil(() -> texts(log).contains("按摩后肩颈放松"));
        click(row(list(log, 0), "按摩后肩颈放松"), "查看报告");
        Activity report = follow(log);
        waitUntil(() -> texts(report).contains("一周后再约"));
        assertTrue(texts(report).contains("按摩后肩颈放松"));
        RecyclerView grid = list(report, 0);
        // The two picked photos appear in the report's grid.
        waitUntil(() -> grid.getChildCount() == 2);

        // each photo was stored by the server: the viewer gets its URL and the server gives the same bytes back
        grid.getChildAt(1).findViewById(R.id.tv_title).performClick();
        Intent viewer = shadowOf(report).getNextStartedActivity();
        ArrayList<String> urls = viewer.getStringArrayListExtra("imgs");
        // The viewer opens at the tapped photo's position, 1 for the second.
        assertEquals(1, viewer.getIntExtra("position", -1));
        // Each URL returns exactly the bytes of the file picked for that position, in pick order.
        for (int i = 0; i < 2; i++) assertArrayEquals(Files.readAllBytes(files.get(i).toPath()), fetch(urls.get(i)));
    }

    @Test
    public void contentIsRequiredAndAReportWithoutPhotosHasNoPictures() throws Exception {
        login();
        Activity log = open(VisitLogActivity.class, 402);
        // its first (empty) load is a call of its own: counted before the count below, and not to land after the reload
        waitUntil(() -> !((RefreshRecyclerView) log.findViewById(R.id.rrv_refresh_recycleview)).getSwiperefreshlayout().isRefreshing());
        Activity add = open(VisitAddActivity.class, 402);
        pick(add, 0x0000FF);
        // The unchanged request count after an empty submit shows that the content check runs
        // without calling the server.
        int before = server.requestCount();
        write(add, "", "备注");
        assertEquals("请填写回访内容", toast());
        assertFalse(add.isFinishing());
        assertEquals(before, server.requestCount());

        // the deleted photo is not sent; the open log reloads with the new report
        RecyclerView strip = list(add, 0);
        strip.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // Deleting the only photo leaves just the add tile.
        waitUntil(() -> strip.getChildCount() == 1);
        write(add, "美甲无脱落", "");
        waitUntil(() -> "提交成功".equals(toast()));
        waitUntil(() -> texts(log).contains("美甲无脱落"));
        click(row(list(log, 0), "美甲无脱落"), "查看报告");
        Activity report = follow(log);
        waitUntil(() -> texts(report).contains("美甲无脱落"));
        // A report without photos hides the check-info block.
        assertEquals(View.GONE, report.findViewById(R.id.ll_check_info).getVisibility());
    }

    @Test
    public void anUploadRefusedForAnUnknownTokenLogsOut() throws Exception {
        login();
        Activity add = open(VisitAddActivity.class, 402);
        pick(add, 0x123456);
        // Replacing the token makes the upload be refused, after which the add screen closes and
        // the account is signed out.
        AccountUtil.getInstance().setToken("expired");
        write(add, "美甲无脱落", "");
        waitUntil(add::isFinishing);
        assertFalse(AccountUtil.getInstance().hasLogin());

        login();
        VisitManageActivity manage = launch(VisitManageActivity.class);
        // After signing in again, the pending list loads, which shows the new session works.
        waitUntil(() -> texts(list(manage, 0)).contains("黄丽"));
    }

    @Test
    public void theLogsListReportsNewestFirstAndOpenOne() throws Exception {
        login();
        Activity log = open(VisitLogActivity.class, 403);
        waitUntil(() -> list(log, 0).getChildCount() == 2);
        // Reports are listed newest first: the later feedback text comes before the earlier one.
        assertTrue(texts(log).indexOf("客户反馈皮肤状态良好") < texts(log).indexOf("术后第一天轻微泛红"));
        list(log, 0).getChildAt(1).performClick();
        Intent next = shadowOf(log).getNextStartedActivity();
        assertEquals(VisitReportActivity.class, activityClass(next));
        assertEquals(501, keyId(next));

        // a client's 回访记录 tab opens the same history through user_findReturnVisitLog
        Activity client = open(ClientDetailActivity.class, 103);
        // The client screen's tabs load asynchronously, so the test waits for the return-visit tab
        // before clicking it.
        waitUntil(() -> withText(client.getWindow().getDecorView(), "回访记录") != null);
        click(client.getWindow().getDecorView(), "回访记录");
        waitUntil(() -> texts(client).contains("查看报告"));
        click(client.getWindow().getDecorView(), "查看报告");
        Activity history = follow(client);
        assertEquals(ReturnVisitLogActivity.class, history.getClass());
        waitUntil(() -> list(history, 0).getChildCount() == 2);
        click(row(list(history, 0), "客户反馈皮肤状态良好"), "查看报告");
        Activity report = follow(history);
        waitUntil(() -> texts(report).contains("下次推荐水光补水"));
        // This report has photos, so its check-info block is visible.
        assertEquals(View.VISIBLE, report.findViewById(R.id.ll_check_info).getVisibility());
    }

    @Test
    public void theViewerPagesSavesAndClosesOnTap() throws Exception {
        login();
        Activity report = open(VisitReportActivity.class, 502);
        RecyclerView grid = list(report, 0);
        waitUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).findViewById(R.id.tv_title).performClick();
        PhotoViewActivity viewer = (PhotoViewActivity) follow(report);
        // The viewer's texts are the current page number, the total and the save button; tapping
        // the second photo starts on page 2.
        assertEquals("2|/2|保存|", texts(viewer));
        ViewPager pager = viewer.findViewById(R.id.id_viewpager);
        pager.setCurrentItem(0);
        assertEquals("1|/2|保存|", texts(viewer));

        viewer.findViewById(R.id.tv_save).performClick();
        waitUntil(() -> toast() != null && toast().startsWith("已保存："));
        // The toast is a four-character prefix followed by the saved path; dropping the prefix
        // leaves the file path.
        File saved = new File(toast().substring(4));
        assertEquals(viewer.getExternalFilesDir("picSave"), saved.getParentFile());
        ArrayList<String> urls = viewer.getIntent().getStringArrayListExtra("imgs");
        // The saved file holds the same bytes the server returns for the first URL, which is the
        // current page.
        assertArrayEquals(fetch(urls.get(0)), Files.readAllBytes(saved.toPath()));

        pager.getChildAt(0).performClick();
        // Tapping the page image closes the viewer.
        assertTrue(viewer.isFinishing());

        // a picture that can't be fetched: the progress closes and the failure shows
        ArrayList<String> missing = new ArrayList<>();
        // Appending a suffix gives a URL that cannot be fetched.
        missing.add(urls.get(0) + ".missing");
        PhotoViewActivity broken = launch(new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
                .putExtra("position", 0).putStringArrayListExtra("imgs", missing), PhotoViewActivity.class);
        broken.findViewById(R.id.tv_save).performClick();
        waitUntil(() -> "保存失败".equals(toast()));
        // On failure, the progress dialog is closed as well as the toast shown.
        assertFalse(latestDialog().isShowing());
    }
}
