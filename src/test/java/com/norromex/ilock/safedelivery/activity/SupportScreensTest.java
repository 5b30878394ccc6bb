/*
 * Drives the courier support screens through Robolectric and checks what they show and send:
 * customer service with its question list and call button, the after-sales and feedback forms with
 * one photo, the rating and credit pages, and the message list. Each test starts a screen with
 * start, waits for asynchronous loads with waitFor, then checks views, dialogs, toasts and started
 * intents. Submissions are checked by reading the rows the backend stored, through table. Failures
 * are forced by setting backend.unreachable or by putting a reply into backend.replies under a
 * request name.
 */
package com.norromex.ilock.safedelivery.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.norromex.ilock.safedelivery.AppTestCase;
import com.norromex.ilock.safedelivery.OrderTrking.ImageViewWebActivity;
import com.norromex.ilock.safedelivery.R;
import com.norromex.ilock.safedelivery.selectphoto.PhotoSelectActivity;
import com.norromex.ilock.safedelivery.selectphoto.adapter.PhotoInfo;
import com.norromex.ilock.safedelivery.utils.SharedPreferencesHelper;
import com.norromex.ilock.safedelivery.view.LoadDataLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SupportScreensTest extends AppTestCase {

    /**
     * Runs before each test, so every screen reads courier 1001, account QS1001 and device
     * SN20240001 from preferences; a test that needs another account overwrites one key
     * afterwards, as the empty-rating test does.
     */
    @Before
    public void signedIn() {
        SharedPreferencesHelper.putString("courierId", "1001");
        SharedPreferencesHelper.putString("account", "QS1001");
        SharedPreferencesHelper.putString("sn", "SN20240001");
    }

    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /** The row view at a position, once the screen has laid it out. */
    private static View row(RecyclerView list, int position) {
        // Drains the main looper first so pending adapter updates and layout passes have run
        // before the holder for the position is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(Activity activity, int id) {
        // Yields -1 while no adapter is set, so a waitFor on an exact count cannot pass before the
        // first load has attached one.
        return list(activity, id).getAdapter() == null ? -1 : list(activity, id).getAdapter().getItemCount();
    }

    private static Dialog shownDialog() {
        // Fails the test when the latest dialog has been dismissed, so callers only press buttons
        // of a dialog that is up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private JsonArray table(String name) {
        // A missing table reads as a fresh empty array, so size checks pass when nothing was ever
        // stored; adding to that fresh array does not reach the store, so only existing tables
        // such as alarms can be seeded through it.
        return backend.store.has(name) ? backend.store.getAsJsonArray(name) : new JsonArray();
    }

    // ---- Customer service ----

    @Test
    public void commonQuestionsPageInAndAPullLoadsTheNextPage() {
        // The first load fills one page of ten questions; eleven exist, so the first load-more
        // pull adds the single remaining one.
        CustomerActivity activity = start(CustomerActivity.class, new Intent());
        waitFor(() -> count(activity, R.id.bootomRecyclerView) == 10);
        View first = row(list(activity, R.id.bootomRecyclerView), 0);
        assertEquals("问题1： ", text(first, R.id.tvTitleLeft));
        assertEquals("设备无法开锁怎么办？", text(first, R.id.tvTitle));

        SmartRefreshLayout refresh = activity.findViewById(R.id.SmartRefreshLayout);
        assertTrue(refresh.autoLoadmore());
        waitFor(() -> count(activity, R.id.bootomRecyclerView) == 11 && !refresh.isLoading());
        // the 11 type-1 questions fill two pages: a third pull has nothing left to ask for
        assertTrue(refresh.autoLoadmore());
        assertFalse(refresh.autoLoadmore());

        // A refresh starts again from the first page, so the count falls from 11 back to 10.
        assertTrue(refresh.autoRefresh());
        waitFor(() -> count(activity, R.id.bootomRecyclerView) == 10 && !refresh.isRefreshing());
    }

    @Test
    public void aFailedPullStopsItsSpinner() {
        CustomerActivity activity = start(CustomerActivity.class, new Intent());
        waitFor(() -> count(activity, R.id.bootomRecyclerView) == 10);
        SmartRefreshLayout refresh = activity.findViewById(R.id.SmartRefreshLayout);
        // With the backend unreachable both pulls fail, and each wait ends only once the layout
        // has stopped that spinner; the flag is reset afterwards so later requests succeed.
        backend.unreachable = true;
        assertTrue(refresh.autoRefresh());
        waitFor(() -> !refresh.isRefreshing());
        assertTrue(refresh.autoLoadmore());
        waitFor(() -> !refresh.isLoading());
        backend.unreachable = false;
    }

    @Test
    public void contactAsksBeforeItDials() {
        CustomerActivity activity = start(CustomerActivity.class, new Intent());
        click(activity.findViewById(R.id.ll_lxkf));
        // The first tap only opens the confirm dialog, whose title carries the number; no dial
        // intent starts until a button is pressed.
        Dialog dialog = shownDialog();
        assertEquals("拨打电话：12300000000", text(dialog.getWindow().getDecorView(), R.id.tv_title));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // tv_positive dismisses without dialing, while tv_negative below is the button that starts
        // ACTION_DIAL with the tel: URI.
        click(dialog.findViewById(R.id.tv_positive));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(activity.findViewById(R.id.ll_lxkf));
        click(shownDialog().findViewById(R.id.tv_negative));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12300000000", dial.getDataString());

        // ll_sbby opens the after-sales form.
        click(activity.findViewById(R.id.ll_sbby));
        assertEquals(AftermarketActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- After-sales and feedback: topic, text, photo, submit ----

    /** Picks a photo as the user does: photo dialog, album, and the picker's result handed back. */
    private static void addPhotoFromAlbum(Activity activity) throws Exception {
        // Copies a real PNG from the project's resources into the app's files directory so the
        // picked path names an existing image; the relative source path assumes tests run from the
        // module directory.
        File photo = new File(activity.getFilesDir(), "receipt.png");
        Files.copy(Paths.get("src/main/res/mipmap/sb_s.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Granting storage up front lets the photo dialog go straight to the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(activity.findViewById(R.id.store_photo_add));
        click(shownDialog().findViewById(R.id.tv_photo));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectActivity.class.getName(), picker.getComponent().getClassName());
        // The form asks the picker for at most one photo, which is why the add button hides once
        // one is chosen.
        assertEquals(1, picker.getIntExtra("photo_max_size", 0));
        ArrayList<PhotoInfo> chosen = new ArrayList<>();
        chosen.add(new PhotoInfo(photo.getAbsolutePath()));
        // Delivers the picker's result as if the copied file were chosen, then idles the looper so
        // the photo list and add button update before the caller checks them.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("photo_select_result", chosen));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void submitAndSeeDoneDialog(Activity activity, String body) {
        // A loading dialog shows first after the tap, so the wait is for the dialog that carries
        // tv_desc, the success dialog, not just any dialog.
        click(activity.findViewById(R.id.tvCommint));
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc) != null);
        Dialog done = shownDialog();
        assertEquals(body, text(done.getWindow().getDecorView(), R.id.tv_desc));
        assertEquals("提交成功", text(done.getWindow().getDecorView(), R.id.tv_title));
        // The success dialog cannot be cancelled; its tv_negative button is the way out and it
        // finishes the form.
        assertFalse(shadowOf(done).isCancelable());
        click(done.findViewById(R.id.tv_negative));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterSalesReportSendsTheTopicTextAndUploadedPhoto() throws Exception {
        AftermarketActivity activity = start(AftermarketActivity.class, new Intent());
        assertEquals("售后服务", text(activity.getWindow().getDecorView(), R.id.tv_modele));
        // Four topics load; row 1 is chosen here and arrives in the stored record as questionId 2.
        waitFor(() -> count(activity, R.id.titleRecyclerView) == 4);
        click(row(list(activity, R.id.titleRecyclerView), 1).findViewById(R.id.tvTitle));
        EditText question = activity.findViewById(R.id.etQuestion);
        question.setText("设备连不上网络");
        // The counter shows typed length over the 100-character limit: the seven characters just
        // set give 7/100.
        assertEquals("7/100", text(activity.getWindow().getDecorView(), R.id.tvMaxView));

        addPhotoFromAlbum(activity);
        View add = activity.findViewById(R.id.store_photo_add);
        assertEquals(View.GONE, add.getVisibility());
        // the photo opens full screen over the form, and a tap closes it
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Tapping the thumbnail adds a full-screen viewer as a second child of the content frame;
        // its first child is the ViewPager, and tapping the shown page removes the viewer, leaving
        // one child again.
        click(row(list(activity, R.id.store_photo_recycler), 0));
        assertEquals(2, content.getChildCount());
        ViewPager watcher = (ViewPager) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
        click(watcher.getChildAt(0));
        assertEquals(1, content.getChildCount());
        // deleting it brings the add button back; the album adds it again
        click(row(list(activity, R.id.store_photo_recycler), 0).findViewById(R.id.iv_delect));
        assertEquals(0, count(activity, R.id.store_photo_recycler));
        assertEquals(View.VISIBLE, add.getVisibility());
        addPhotoFromAlbum(activity);

        submitAndSeeDoneDialog(activity, "您的售后问题已提交，我们会尽快处理");
        JsonObject record = table("questionRecords").get(0).getAsJsonObject();
        assertEquals("1001", record.get("courierId").getAsString());
        assertEquals("2", record.get("questionId").getAsString());
        assertEquals("设备连不上网络", record.get("comment").getAsString());
        String url = record.get("picture").getAsString();
        // The picture is a URL under the backend's files path; the count of exactly one matching
        // upload below shows the photo deleted earlier was never sent, so uploading happens only
        // at submit.
        assertTrue(url, url.startsWith(backend.baseUrl + "files/") && url.endsWith("_picture_receipt.png"));
        assertEquals(1, backend.files.keySet().stream().filter(name -> name.endsWith("_picture_receipt.png")).count());
    }

    @Test
    public void afterSalesRefusesAMissingTopicAnEmptyTextOrAnEmoji() {
        AftermarketActivity activity = start(AftermarketActivity.class, new Intent());
        waitFor(() -> count(activity, R.id.titleRecyclerView) == 4);
        View commit = activity.findViewById(R.id.tvCommint);
        EditText question = activity.findViewById(R.id.etQuestion);
        // Valid text alone is refused while no topic is picked.
        question.setText("无法开锁");
        click(commit);
        assertEquals("请选择设备遇到的问题", ShadowToast.getTextOfLatestToast());

        click(row(list(activity, R.id.titleRecyclerView), 0).findViewById(R.id.tvTitle));
        // Whitespace only is refused as empty, so the text is trimmed before the check.
        question.setText("   ");
        click(commit);
        assertEquals("请描述遇到的的问题", ShadowToast.getTextOfLatestToast());
        // A surrogate pair in otherwise valid text triggers the emoji refusal.
        question.setText("无法开锁\uD83D\uDE2D");
        click(commit);
        assertEquals("不能输入表情,请修改后重试", ShadowToast.getTextOfLatestToast());
        // Idling 300 ms gives any stray request time to land before asserting that no record was
        // stored.
        idleFor(300);
        assertEquals(0, table("questionRecords").size());
    }

    @Test
    public void feedbackSendsTheChosenTypeTextAndUploadedPhoto() throws Exception {
        FeedbackActivity activity = start(FeedbackActivity.class, new Intent());
        // The feedback topics are in place right after start, with no wait, unlike the after-sales
        // topics.
        assertEquals(4, count(activity, R.id.titleRecyclerView));
        View proposal = row(list(activity, R.id.titleRecyclerView), 1);
        assertEquals("产品建议：订单流程，设计不合理", text(proposal, R.id.tvTitle));
        // Feedback rows are chosen through rlLeft; row 1 is stored as question_type 2.
        click(proposal.findViewById(R.id.rlLeft));
        ((EditText) activity.findViewById(R.id.etQuestion)).setText("希望订单列表能按距离排序");
        // Twelve characters against a 240 limit give 12/240.
        assertEquals("12/240", text(activity.getWindow().getDecorView(), R.id.tvMaxView));
        addPhotoFromAlbum(activity);

        submitAndSeeDoneDialog(activity, "感谢您的反馈，我们会尽快处理");
        JsonObject feedback = table("feedbacks").get(0).getAsJsonObject();
        assertEquals("1001", feedback.get("courierId").getAsString());
        assertEquals("2", feedback.get("question_type").getAsString());
        assertEquals("希望订单列表能按距离排序", feedback.get("comment").getAsString());
        assertTrue(feedback.get("picture").getAsString().endsWith("_picture_receipt.png"));
    }

    @Test
    public void feedbackClosesItsDialogOnAnEmptyUploadAndSendsNoPictureOnceThePhotoIsDeleted() throws Exception {
        FeedbackActivity activity = start(FeedbackActivity.class, new Intent());
        click(row(list(activity, R.id.titleRecyclerView), 1).findViewById(R.id.rlLeft));
        ((EditText) activity.findViewById(R.id.etQuestion)).setText("希望订单列表能按距离排序");
        addPhotoFromAlbum(activity);
        // An upload that answers ok but with an empty picture is treated as failed: the loading
        // dialog closes, a toast asks for a new upload, and no feedback is stored.
        backend.replies.put("uploadImage", request -> Backend.ok(Collections.singletonMap("picture", "")));
        click(activity.findViewById(R.id.tvCommint));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals("图片上传失败!请从新上传", ShadowToast.getTextOfLatestToast());

        backend.replies.remove("uploadImage");
        // With uploads back to normal the feedback request itself fails; again the loading dialog
        // only has to close.
        backend.replies.put("questionFeedBack", request -> Backend.fail("1001", "失败"));
        click(activity.findViewById(R.id.tvCommint));
        waitFor(() -> !loading.isShowing());
        // Once the photo is deleted the submit skips the upload, and the stored feedback has no
        // picture key at all.
        click(row(list(activity, R.id.store_photo_recycler), 0).findViewById(R.id.iv_delect));
        backend.replies.remove("questionFeedBack");
        submitAndSeeDoneDialog(activity, "感谢您的反馈，我们会尽快处理");
        assertFalse(table("feedbacks").get(0).getAsJsonObject().has("picture"));
    }

    @Test
    public void feedbackRefusesAMissingTypeFewerThanEightCharactersOrAnEmoji() {
        FeedbackActivity activity = start(FeedbackActivity.class, new Intent());
        View commit = activity.findViewById(R.id.tvCommint);
        EditText text = activity.findViewById(R.id.etQuestion);
        // Nine characters, so only the missing type is refused here.
        text.setText("软件经常闪退怎么办");
        click(commit);
        assertEquals("请选择遇到的问题", ShadowToast.getTextOfLatestToast());

        click(row(list(activity, R.id.titleRecyclerView), 2).findViewById(R.id.rlLeft));
        // Seven characters between spaces: the spaces are not counted, so the eight-character
        // minimum refuses it.
        text.setText(" 经常闪退怎么办 ");
        click(commit);
        assertEquals("不得少于8个字", ShadowToast.getTextOfLatestToast());
        // A single char outside the surrogate range also counts as an emoji, so the check covers
        // more than surrogate pairs.
        text.setText("软件经常闪退怎么办\u2639");
        click(commit);
        assertEquals("不能输入表情,请修改后重试", ShadowToast.getTextOfLatestToast());
        idleFor(300);
        assertEquals(0, table("feedbacks").size());
    }

    // ---- Rating and credit ----

    @Test
    public void ratingShowsHalfTheScoreAndTheFinishedOrders() throws Exception {
        // The screen shows half the passed score: 9.0 becomes 4.5 stars, both in the label and in
        // the rating bar.
        AppraiseActivity activity = start(AppraiseActivity.class, new Intent().putExtra("appraise", 9.0));
        assertEquals("4.5星", text(activity.getWindow().getDecorView(), R.id.tvStart));
        // The rating bar keeps its value in a private mStar field, read here by reflection.
        java.lang.reflect.Field star = activity.ratingBar.getClass().getDeclaredField("mStar");
        star.setAccessible(true);
        assertEquals(4.5f, star.getFloat(activity.ratingBar), 0f);

        waitFor(() -> count(activity, R.id.appraiseRecrclerView) == 1);
        View first = row(list(activity, R.id.appraiseRecrclerView), 0);
        assertEquals("订单编号：DD70010001", text(first, R.id.tvNumber));
        assertEquals("完成时间：2024-05-20 18:10:00", text(first, R.id.tvTime));
        assertTrue(activity.findViewById(R.id.appraiseRecrclerView).isShown());
    }

    @Test
    public void aRefreshedRowOfADropWithoutAFinishTimeShowsNoTime() {
        AppraiseActivity activity = start(AppraiseActivity.class, new Intent().putExtra("appraise", 9.0));
        waitFor(() -> count(activity, R.id.appraiseRecrclerView) == 1);
        // Builds a second drop from the first drop of order DD70010001, renamed DD70010002 and
        // without over_date, and puts it ahead of the existing drop so it is row 0 after the
        // refresh.
        JsonObject order = CourierSession.order(backend, "DD70010001");
        JsonObject undated = backend.gson.fromJson(order.getAsJsonArray("list").get(0), JsonObject.class);
        undated.addProperty("orderid", "DD70010002");
        undated.remove("over_date");
        JsonArray drops = new JsonArray();
        drops.add(undated);
        drops.addAll(order.getAsJsonArray("list"));
        order.add("list", drops);

        ((SmartRefreshLayout) activity.findViewById(R.id.SmartRefreshLayout)).autoRefresh();
        waitFor(() -> count(activity, R.id.appraiseRecrclerView) == 2);
        View first = row(list(activity, R.id.appraiseRecrclerView), 0);
        assertEquals("订单编号：DD70010002", text(first, R.id.tvNumber));
        // A missing over_date leaves the time text fully empty, with no label.
        assertEquals("", text(first, R.id.tvTime));
    }

    @Test
    public void ratingWithNoFinishedOrdersShowsTheEmptyState() {
        // Account QS9999 has no finished orders, so the list stays hidden and the empty-state text
        // shows without the reload text.
        SharedPreferencesHelper.putString("account", "QS9999");
        AppraiseActivity activity = start(AppraiseActivity.class, new Intent().putExtra("appraise", 0.0));
        LoadDataLayout state = activity.findViewById(R.id.LoadDataLayout);
        waitFor(() -> (findText(state, "暂无数据") != null));
        assertFalse(activity.findViewById(R.id.appraiseRecrclerView).isShown());
        assertFalse((findText(state, "重新加载") != null));
    }

    @Test
    public void creditShowsTheScoreAndItsExplanationImage() {
        PrestigeActivity activity = start(PrestigeActivity.class, new Intent().putExtra("credit", "96"));
        assertEquals("96", text(activity.getWindow().getDecorView(), R.id.tvXyf));
        // tv_right opens the explanation page; the captured intent is started by hand to check its
        // title and image resource.
        click(activity.findViewById(R.id.tv_right));
        Intent explanation = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewWebActivity.class.getName(), explanation.getComponent().getClassName());

        ImageViewWebActivity page = start(ImageViewWebActivity.class, explanation);
        assertEquals("明细说明", text(page.getWindow().getDecorView(), R.id.tv_modele));
        ImageView image = page.findViewById(R.id.iv_imageView);
        assertEquals(R.mipmap.web_mxsm, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    // ---- Messages ----

    private static MassageActivity messages() {
        // Waits for the three seeded alarms, A1 to A3.
        MassageActivity activity = start(MassageActivity.class, new Intent());
        waitFor(() -> count(activity, R.id.massageRecyclerView) == 3);
        return activity;
    }

    private static void confirm() {
        // tv_negative is the confirming button in these dialogs, as in the call dialog.
        click(shownDialog().findViewById(R.id.tv_negative));
    }

    private String alarmIds() {
        // Reads ids in stored order, so a deletion shows as the ids left, such as [A1, A3] after
        // row 1 is removed.
        java.util.List<String> ids = new ArrayList<>();
        for (int i = 0; i < table("alarms").size(); i++) {
            ids.add(table("alarms").get(i).getAsJsonObject().get("id").getAsString());
        }
        return ids.toString();
    }

    @Test
    public void messagesListWithUnreadMarksAndAllAreMarkedRead() {
        MassageActivity activity = messages();
        RecyclerView rows = list(activity, R.id.massageRecyclerView);
        assertEquals("设备锁未关闭，请及时关锁", text(row(rows, 0), R.id.tvDesc));
        // tv_state marks unread rows: row 0 is unread, row 2 already read.
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.tv_state).getVisibility());
        assertEquals(View.GONE, row(rows, 2).findViewById(R.id.tv_state).getVisibility());

        click(activity.findViewById(R.id.rl_read));
        assertEquals("确定将全部消息标为已读吗？", text(shownDialog().getWindow().getDecorView(), R.id.tv_title));
        // Confirming sets read_state 1 on every alarm and hides all unread marks; a second tap
        // then finds none unread and shows another title.
        confirm();
        waitFor(() -> ShadowToast.getLatestToast() != null && "标记成功".equals(toast()));
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.tv_state).getVisibility());
        for (int i = 0; i < 3; i++) {
            assertEquals(1, table("alarms").get(i).getAsJsonObject().get("read_state").getAsInt());
        }

        click(activity.findViewById(R.id.rl_read));
        assertEquals("当前页面没有未读消息", text(shownDialog().getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void aPullLoadsTheSecondPageOfMessages() {
        // Adds A4 to A101 to the three seeded alarms, 101 in all; a page holds 100, so the pull
        // loads the last one.
        for (int i = 4; i <= 101; i++) {
            JsonObject alarm = new JsonObject();
            alarm.addProperty("id", "A" + i);
            alarm.addProperty("sn", "SN20240001");
            table("alarms").add(alarm);
        }
        MassageActivity activity = start(MassageActivity.class, new Intent());
        waitFor(() -> count(activity, R.id.massageRecyclerView) == 100);
        assertTrue(((SmartRefreshLayout) activity.findViewById(R.id.SmartRefreshLayout)).autoLoadmore());
        waitFor(() -> count(activity, R.id.massageRecyclerView) == 101);
    }

    @Test
    public void selectedMessagesAndThenAllAreDeleted() {
        MassageActivity activity = messages();
        RecyclerView rows = list(activity, R.id.massageRecyclerView);
        // rl_delect switches the list into select mode with the bottom bar shown.
        click(activity.findViewById(R.id.rl_delect));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlBootom).getVisibility());
        // Selecting row 1 and deleting removes A2, so the old row 2 moves up to row 1.
        click(row(rows, 1).findViewById(R.id.ll_left));
        click(activity.findViewById(R.id.tvbootomDelect));
        confirm();
        waitFor(() -> count(activity, R.id.massageRecyclerView) == 2);
        assertEquals("删除成功", toast());
        assertEquals("[A1, A3]", alarmIds());
        assertEquals("设备离线超过30分钟", text(row(rows, 1), R.id.tvDesc));

        // Select-all then deletes the rest, emptying the table and showing the empty state.
        click(activity.findViewById(R.id.ll_bootom_all_check));
        click(activity.findViewById(R.id.tvbootomDelect));
        confirm();
        waitFor(() -> count(activity, R.id.massageRecyclerView) == 0);
        assertEquals(0, table("alarms").size());
        assertTrue((findText(activity.findViewById(R.id.LoadDataLayout), "暂无数据") != null));
    }

    @Test
    public void aSwipedMessageIsDeletedFromItsMenu() {
        MassageActivity activity = messages();
        SwipeMenuLayout second = (SwipeMenuLayout) row(list(activity, R.id.massageRecyclerView), 1);
        // Drags the row left from x 400 to 100 at y 20 in one gesture, which opens the swipe menu
        // and leaves the row scrolled.
        long now = SystemClock.uptimeMillis();
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 400}, {MotionEvent.ACTION_MOVE, 300},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            second.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], move[1], 20, 0));
        }
        assertTrue(second.getScrollX() > 0);
        // The menu delete asks the same confirmation and removes the same alarm A2 as the
        // select-mode delete.
        click(second.findViewById(R.id.tvRightDelect));
        assertEquals("确定删除选中的消息吗？", text(shownDialog().getWindow().getDecorView(), R.id.tv_title));
        confirm();
        waitFor(() -> count(activity, R.id.massageRecyclerView) == 2);
        assertEquals("删除成功", toast());
        assertEquals("[A1, A3]", alarmIds());
    }

    @Test
    public void messageDetailsShareDialogOpensAndCloses() {
        MassageDetailsActivity activity = start(MassageDetailsActivity.class, new Intent());
        // Both ll_wechat and tv_cancel dismiss the share dialog.
        click(activity.findViewById(R.id.rl_right));
        Dialog share = shownDialog();
        click(share.findViewById(R.id.ll_wechat));
        assertFalse(share.isShowing());
        click(activity.findViewById(R.id.rl_right));
        click(shownDialog().findViewById(R.id.tv_cancel));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
