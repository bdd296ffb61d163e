/*
 * Drives the work-world tab end to end on a simulated device. Each test seeds the in-memory
 * backEnd with users' posts, comments or topics and logs in by mobile number. It then taps and
 * types into views named by resource id or shown text, and checks both what the screens show and
 * what backEnd stored or received. storePost, pull, rows and row are shared helpers for seeding
 * and reading the feed, and rows and row skip the list's header and footer views so that their
 * indexes count posts only.
 */
package com.evlerio.yxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerio.plugin.photo.activity.GalleryActivity;
import com.evlerio.yxb.activity.MainActivity;
import com.evlerio.yxb.activity.PhotoViewActivity;
import com.evlerio.yxb.activity.PublishedWorkWorldActivity;
import com.evlerio.yxb.activity.WorkWorldDetailActivity;
import com.evlerio.yxb.bean.WorkWorldContentBean;
import com.evlerio.yxb.request.GetInterfaceConfig;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The work world tab: publishing, the feed and its paging, a post's comments and praises, topics, the honour wall. */
public class WorkWorldJobsTest extends AppTest {

    /** A colleague's post, as the server keeps what the publish screen sends. */
    private JsonObject storePost(String mobile, String content, String topicId, String... imgs) {
        // The user is looked up by mobile so the post carries that user's id and enterprise id,
        // which the feed uses to decide whose posts to list.
        JsonObject user = backEnd.findBy("user", "mobile", mobile);
        JsonObject post = new JsonObject();
        post.addProperty("userId", user.get("id").getAsString());
        post.addProperty("enterpriseId", user.get("enterpriseId").getAsString());
        post.addProperty("content", content);
        // The varargs image keys become a JSON array; with none given it is an empty array.
        post.add("img", new Gson().toJsonTree(imgs));
        // A null topic gives an empty topicIds array, not a one-element array holding null.
        post.add("topicIds", new Gson().toJsonTree(topicId == null ? new String[0] : new String[]{topicId}));
        post.addProperty("address", "");
        post.addProperty("createTime", "2024-05-06 09:30");
        return backEnd.add("moment", post);
    }

    /** Drags the feed down from its top (refresh) or up from its end (the next page). */
    private static void pull(Device device, boolean up) {
        PullToRefreshListView feed = (PullToRefreshListView) device.find("lv_work_world");
        ListView list = feed.getRefreshableView();
        // Scrolls the inner list all the way to its end (up) or its start first, because the drag
        // below only pulls at an edge of the list.
        while (list.canScrollList(up ? 1 : -1)) {
            list.scrollListBy(up ? list.getHeight() : -list.getHeight());
        }
        // A 400-pixel drag from the middle: upward (negative) asks for the next page, downward
        // refreshes.
        device.drag(feed, feed.getHeight() / 2f, feed.getHeight() / 2f + (up ? -400 : 400));
    }

    private static int rows(Device device) {
        ListView list = ((PullToRefreshListView) device.find("lv_work_world")).getRefreshableView();
        // The adapter count includes header and footer views, so with one of each and 12 posts it
        // reads 14, and 14 - 1 - 1 gives 12.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String row(Device device, int index) {
        ListView list = ((PullToRefreshListView) device.find("lv_work_world")).getRefreshableView();
        // The adapter position of post index is shifted by the header count.
        return ((WorkWorldContentBean) list.getItemAtPosition(index + list.getHeaderViewsCount())).getContent();
    }

    @Test
    public void publishWithAPhotoAndANewTopicShowsThePostAtTheTopOfTheFeed() throws Exception {
        Device device = logIn("13900000002").click("工作圈").click("tv_click_publish");
        device.type("et_content", "今天签下华东区大单");
        // Searching a topic that is not yet stored and pressing btn_creation creates it, and
        // clicking it appends #新品上市# to the text.
        device.click("btn_select_topic").type("et_search", "新品上市").click("tv_search").click("btn_creation");
        device.click("#新品上市#");
        assertEquals("今天签下华东区大单#新品上市#", text(device, "et_content"));
        device.click("imv_select_pic").click("tv_choose_from_album");
        assertEquals(GalleryActivity.class, device.top().getClass());
        // Supplies a photo for the gallery to return before publishing.
        device.photo();
        device.click("tv_right_operation");

        assertEquals(MainActivity.class, device.top().getClass());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals("今天签下华东区大单#新品上市#", text(device, "tv_content"));
        assertEquals("李明", text(device, "tv_publisher"));
        JsonObject post = backEnd.list("moment").get(0);
        JsonObject topic = backEnd.findBy("momentTopic", "name", "新品上市");
        assertEquals(topic.get("id"), post.getAsJsonArray("topicIds").get(0));
        String key = post.getAsJsonArray("img").get(0).getAsString();
        // The image key is built from the stored file's id, so the upload finished before the post
        // was stored.
        assertEquals("upload/" + backEnd.list("file").get(0).get("id").getAsString() + ".jpg", key);

        device.click("imv_pic");
        assertEquals(PhotoViewActivity.class, device.top().getClass());
        // The viewer receives the full address: the image server prefix followed by the stored
        // key.
        assertEquals(GetInterfaceConfig.URL_IMAGE_SERVER + key, device.top().getIntent().getStringExtra(PhotoViewActivity.KEY_PHOTO));
    }

    @Test
    public void theFeedListsTheEnterprisesPostsNewestFirstPagesAndRefreshes() {
        // Twelve posts here plus the two-photo one give 13 for this enterprise, one more than a
        // first page holds.
        for (int i = 1; i <= 12; i++) {
            storePost("13900000003", "动态" + i, null);
        }
        storePost("13900000003", "两张图", null, "upload/1.jpg", "upload/2.jpg");
        // Changing the returned post's enterpriseId moves it to another enterprise, and the test
        // relies on the change reaching the stored post, so the feed must leave it out.
        storePost("13900000003", "别家的动态", null).addProperty("enterpriseId", "other");
        Device device = logIn("13900000002").click("工作圈");
        // The first page holds 12 rows, newest first, so the two-photo post stored last is row 0
        // and the other enterprise's post is absent.
        assertEquals(12, rows(device));
        assertEquals("两张图", row(device, 0));
        assertEquals("王芳", text(device, "tv_publisher"));
        assertEquals("市场部", text(device, "tv_org"));

        pull(device, true);
        // Pulling at the end loads the second page, which holds only the oldest post, so 13 rows
        // in all with 动态1 last at index 12.
        assertEquals(13, rows(device));
        assertEquals("动态1", row(device, 12));
        // Once all 13 have loaded, a further pull must send no more getList requests.
        int asked = Collections.frequency(backEnd.received, "m/moment/content/getList");
        pull(device, true);
        assertEquals(asked, Collections.frequency(backEnd.received, "m/moment/content/getList"));

        storePost("13900000003", "新的一条", null);
        // A refresh starts again from the first page: 12 rows with the newest post on top.
        pull(device, false);
        assertEquals(12, rows(device));
        assertEquals("新的一条", row(device, 0));

        GridView photos = (GridView) device.find("gv_pic");
        // Position 1 is the second of the two photos, so the viewer's counter reads 2/2.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        device.settle();
        assertEquals(PhotoViewActivity.class, device.top().getClass());
        assertEquals("2/2", text(device, "tv_pv_number"));
    }

    @Test
    public void aPostsDetailsTakeCommentsRepliesAndPraisesAndTheFeedCountsFollow() {
        // One post with one photo and one plain comment by 王芳; the empty receiverId makes it a
        // comment rather than a reply.
        JsonObject post = storePost("13900000003", "新客户签约", null, "upload/5.jpg");
        JsonObject comment = new JsonObject();
        comment.addProperty("contentId", post.get("id").getAsString());
        comment.addProperty("userId", backEnd.findBy("user", "mobile", "13900000003").get("id").getAsString());
        comment.addProperty("receiverId", "");
        comment.addProperty("commentContent", "欢迎点评");
        comment.addProperty("createTime", "2024-05-06 09:40");
        backEnd.add("momentComment", comment);
        Device device = logIn("13900000002").click("工作圈").click("ll_click_favour");
        assertEquals(WorkWorldDetailActivity.class, device.top().getClass());
        assertEquals(GetInterfaceConfig.URL_IMAGE_SERVER + "upload/5.jpg", device.find("imv_pic").getTag());
        // The records start on the praise list, which is still empty.
        assertEquals(View.VISIBLE, device.find("tv_empty_data").getVisibility());

        // Praise toggles: the first click gives 1, the second takes it back and shows an empty
        // count rather than 0, and the third praises again so the feed later shows 1.
        device.click("imv_buttom_em");
        assertEquals("1", text(device, "tv_em_count"));
        assertEquals("李明", text(device, "tv_comment_em_content"));
        device.click("imv_buttom_em");
        assertEquals("", text(device, "tv_em_count"));
        device.click("imv_buttom_em");

        // Switching to the comment records shows the seeded comment as name: text.
        device.click("tv_comment_text");
        assertEquals("王芳：欢迎点评", text(device, "tv_comment_em_content"));
        // Clicking a comment makes the next one a reply to its author, as the hint shows.
        device.click("tv_comment_em_content");
        assertEquals("回复王芳：", ((TextView) device.find("et_work_comment_content")).getHint().toString());
        device.type("et_work_comment_content", "谢谢").click("btn_work_world_send");
        assertEquals("2", text(device, "tv_comment_count"));
        ListView records = (ListView) device.find("lv_comment_em_records");
        // The reply lands as the second record (child 1), after the seeded comment.
        assertEquals("李明回复王芳：谢谢", ((TextView) records.getChildAt(1).findViewById(R.id.tv_comment_em_content)).getText().toString());

        device.back();
        assertEquals("1", text(device, "tv_favour_count"));
        assertEquals("2", text(device, "tv_comment_count"));
        // Back on the feed, the counts follow the detail screen and the heart is the yellow one
        // because this user has praised.
        assertEquals(R.mipmap.ic_love_yellow, shadowOf(((ImageView) device.find("imv_love")).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void topicsAreListedAndSearchedAndTheTitlesTopicFiltersTheFeed() {
        // The topic 签单喜报 is already in the seeded back end.
        String signing = backEnd.findBy("momentTopic", "name", "签单喜报").get("id").getAsString();
        storePost("13900000003", "普通动态", null);
        storePost("13900000003", "本周签约三家", signing);
        Device device = logIn("13900000002").click("工作圈").click("tv_click_publish").click("btn_select_topic");
        assertEquals("#签单喜报#", text(device, "tv_topic_name"));
        assertTrue(device.screen().contains("#客户拜访#"));
        device.type("et_search", "拜访").click("tv_search");
        assertEquals("#客户拜访#", text(device, "tv_topic_name"));
        assertFalse(device.screen().contains("#签单喜报#"));
        // Two backs leave the topic and publish screens and return to the feed.
        device.back().back();

        device.click("rl_title");
        assertTrue(device.screen().contains("[tv_item_popup_total] 全部"));
        // Choosing a topic from the title popup lists only the posts tagged with it; 全部 lists both
        // again.
        device.click("签单喜报");
        assertEquals(1, rows(device));
        assertEquals("本周签约三家", row(device, 0));
        device.click("rl_title").click("全部");
        assertEquals(2, rows(device));
    }

    @Test
    public void theHonourWallShowsTheEnterprisesHonoursWithTheUsersCounts() {
        Device device = logIn("13900000003").click("工作圈");
        ((ViewPager) device.find("vp_pager")).setCurrentItem(2);
        device.settle();
        assertEquals("荣誉墙", text(device, "tv_top_title"));
        String wall = device.screen();
        // The quantity is per honour for the logged-in user: 0 for one honour and 3 for the other.
        assertTrue(wall.contains("[tv_honor_name] 销售冠军\n  [tv_quantity] 0\n  [tv_unit] 次\n  [tv_honor_explain] 月度签单金额第一"));
        assertTrue(wall.contains("[tv_honor_name] 拜访之星\n  [tv_quantity] 3\n  [tv_unit] 次\n  [tv_honor_explain] 月度拜访客户最多"));
    }

    @Test
    public void anEmptyPostOrCommentIsNotSentAndAVanishedPostIsReported() {
        JsonObject post = storePost("13900000003", "稍后删除", null);
        // Publishing with empty content shows a toast and stays on the publish screen.
        Device device = logIn("13900000002").click("工作圈").click("tv_click_publish").click("tv_right_operation");
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        assertEquals(PublishedWorkWorldActivity.class, device.top().getClass());
        // Leaves the publish screen, opens the post, and sends an empty comment.
        device.click("tv_left_operation").click("tv_content").click("btn_work_world_send");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(backEnd.received.contains("m/moment/content/addOrUpdate"));
        assertFalse(backEnd.received.contains("m/moment/comment/add"));

        // The post is removed on the server after its details are open, so the comment is refused
        // with a dialog and nothing is stored.
        backEnd.remove("moment", post.get("id").getAsString());
        device.type("et_work_comment_content", "还在吗").click("btn_work_world_send");
        assertEquals("动态不存在", text(device, "tv_alert_dialog_content"));
        assertTrue(backEnd.list("momentComment").isEmpty());
    }

    @Test
    public void aTopicThatWouldPassTheLengthLimitIsNotAdded() {
        String signing = backEnd.findBy("momentTopic", "name", "签单喜报").get("id").getAsString();
        Device device = logIn("13900000002").click("工作圈").click("tv_click_publish");
        device.type("et_content", "ab");
        device.click("btn_select_topic").click("#签单喜报#");
        // The text is 2 + 6 + 129 = 137 characters, and adding #客户拜访# (6 more) would make 143, so
        // the limit lies in between and the second topic must not be added.
        String full = "ab#签单喜报#" + String.join("", Collections.nCopies(129, "好"));
        device.type("et_content", full);
        device.click("btn_select_topic").click("#客户拜访#");
        assertEquals(full, text(device, "et_content"));
        device.click("tv_right_operation");
        // Only the first topic reaches the stored post.
        JsonArray topics = backEnd.list("moment").get(0).getAsJsonArray("topicIds");
        assertEquals(1, topics.size());
        assertEquals(signing, topics.get(0).getAsString());
    }
}
