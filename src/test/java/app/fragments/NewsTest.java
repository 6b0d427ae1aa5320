/*
 * Runs the news screens against a local stub server: the home list's first and later pages, a
 * stored copy shown while the answer is held, the empty hot list, the error toast when nothing
 * answers, and article pages with their related list, links, rebuild and unknown slug. Requests go
 * out on other threads, so waitFor polls while running the main looper until the expected state
 * shows. A gate can hold the server's answers to test what shows before they arrive.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.BaseActivity;
import com.branevan.entertainment365.activities.DetailReviewActivity;
import com.branevan.entertainment365.activities.HomeActivity;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import app.common.SoundLibrary;
import app.model.Article;
import app.response.ArticleListResponse;
import stubs.NewsHandler;
import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    private static HttpServer server;
    private static String base;
    // Holds the answers of the "/held/" mount until opened.
    private static volatile CountDownLatch gate = new CountDownLatch(0);

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the one actually bound.
        server = StubServer.start(0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        NewsHandler news = new NewsHandler();
        // Serves the same answers as the stub news handler, but each one first waits on whatever
        // gate is current when the request arrives.
        server.createContext("/held/", exchange -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            news.handle(exchange);
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void useServer() {
        System.setProperty("api.base.url", base + "/api/");
    }

    @After
    public void openGate() {
        // Opens a gate a test left closed so no server thread stays stuck waiting after the test
        // ends.
        gate.countDown();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 rounds of a 30 ms real sleep plus 100 ms of main-looper time, about 3 s of
        // real time, before the final assert fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls first because a row that has not been bound has no view holder, and the lookup
        // would return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowTitle(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title)).getText().toString();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
    }

    /**
     * Takes the intent the source activity last started, checks it targets the article screen and
     * builds that screen from it, as the system would.
     */
    private static ActivityController<DetailReviewActivity> started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(DetailReviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DetailReviewActivity.class, intent).setup();
    }

    private static DetailReviewActivity next(Activity from) {
        return started(from).get();
    }

    private static ActivityController<DetailReviewActivity> openArticle(String slug) {
        Activity host = Robolectric.buildActivity(BaseActivity.class).create().get();
        Article article = new Article();
        article.setSlug(slug);
        // The title starts empty so any title the screen shows later must come from the server's
        // answer.
        article.setTitle("");
        DetailReviewActivity.start(host, article);
        return started(host);
    }

    @Test
    public void homeShowsFirstPageThenNextPageOnScrollAndOpensRows() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.listMovieHits);
        // The first page holds five articles; the title and hidden loading view are checked only
        // after it arrives.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("Home", title(home));
        assertEquals(View.GONE, home.findViewById(R.id.loading).getVisibility());
        assertEquals("The week in review", rowTitle(list, 0));
        assertEquals("Why phones got quiet", rowTitle(list, 1));

        list.scrollBy(0, 5000);
        // The scroll reaches the last row and asks for the next page, which adds two rows to make
        // seven.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        list.scrollBy(0, 5000);
        waitFor(() -> rowTitle(list, 6).equals("A beginner's tea guide"));

        row(list, 6).performClick();
        DetailReviewActivity detail = next(home);
        // The article screen shows the title of the row that was tapped once its article has
        // loaded.
        waitFor(() -> title(detail).equals("A beginner's tea guide"));
    }

    private static void storeCopy() {
        // Saves a daily content answer holding one article titled Stored, as if kept from an
        // earlier run.
        SoundLibrary.saveDailyContent(new Gson().fromJson(
                "{\"datas\":{\"articleNews\":{\"data\":[{\"title\":\"Stored\",\"content\":\""
                        + "x".repeat(200) + "\"}]}}}", ArticleListResponse.class));
    }

    @Test
    public void storedCopyShowsUntilTheAnswerReplacesIt() throws Exception {
        storeCopy();
        // A closed gate holds the server's answer until the countDown below, leaving the stored
        // copy as all there is to show.
        gate = new CountDownLatch(1);
        System.setProperty("api.base.url", base + "/held/");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.listMovieHits);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Half a second of looper time with the answer held shows the one stored row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Stored", rowTitle(list, 0));

        gate.countDown();
        // Once the answer arrives, its five rows replace the stored one.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("The week in review", rowTitle(list, 0));
    }

    @Test
    public void storedHomeCopyStaysOffTheHotList() {
        storeCopy();
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment main = home.getSupportFragmentManager().getFragments().get(0);
        // Pager pages carry the tag android:switcher:<pager id>:<index>, so index 1 is the second
        // page, the hot list.
        View hot = main.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_home + ":1").requireView();
        assertEquals("Hot News", ((TextView) hot.findViewById(R.id.title_text)).getText().toString());
        // The stored copy fills only the home list; the hot list stays empty because the server
        // does not answer.
        assertEquals(0, ((RecyclerView) hot.findViewById(R.id.listMovieHits)).getAdapter().getItemCount());
        assertEquals("Stored", rowTitle(home.findViewById(R.id.listMovieHits), 0));
    }

    @Test
    public void unreachableServerShowsErrorToast() throws Exception {
        System.setProperty("api.base.url", "http://127.0.0.1:1/api/");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A failed load shows the custom toast with the network error text, hides the loading view
        // and leaves the list empty.
        waitFor(() -> ShadowToast.showedCustomToast(home.getString(R.string.error_network2), R.id.text));
        assertEquals(View.GONE, home.findViewById(R.id.loading).getVisibility());
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.listMovieHits)).getAdapter().getItemCount());
    }

    @Test
    public void articleShowsTitleRelatedAndOpensLinks() throws Exception {
        DetailReviewActivity detail = openArticle("week-in-review").get();
        RecyclerView related = detail.findViewById(R.id.recycle);
        // Waits for the four related articles; by then the title and page body are checked as
        // loaded.
        waitFor(() -> related.getAdapter().getItemCount() == 4);
        assertEquals("The week in review", title(detail));
        WebView webView = detail.findViewById(R.id.webview);
        // The article body is loaded as data with a base URL; the test reads the last page handed
        // over that way.
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<h1>The week in review</h1>"));
        assertTrue(page.contains("Start with <a href=\"https://site.example/bai-viet/quiet-phones\">"));

        waitFor(() -> rowTitle(related, 2).equals("Puzzle games for short breaks"));
        row(related, 2).performClick();
        DetailReviewActivity tapped = next(detail);
        waitFor(() -> title(tapped).equals("Puzzle games for short breaks"));

        // A link to another page on the site is caught and opens nothing.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://site.example/other"));
        assertNull(shadowOf(detail).getNextStartedActivity());
        // A link under /bai-viet/ opens a new article screen for that slug.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://site.example/bai-viet/rain-sounds");
        DetailReviewActivity linked = next(detail);
        waitFor(() -> title(linked).equals("Rain sounds help you sleep"));

        // Back finishes the article screen.
        detail.findViewById(R.id.back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void articleRebuiltByRotationLoadsAgain() throws Exception {
        ActivityController<DetailReviewActivity> detail = openArticle("week-in-review");
        waitFor(() -> title(detail.get()).equals("The week in review"));

        // The rebuilt screen must load the article again and show its title.
        detail.recreate();
        waitFor(() -> title(detail.get()).equals("The week in review"));
    }

    @Test
    public void unknownArticleShowsErrorAndCloses() throws Exception {
        DetailReviewActivity detail = openArticle("no-such-article").get();
        // An unknown slug closes the screen and shows the network error toast.
        waitFor(detail::isFinishing);
        assertTrue(ShadowToast.showedCustomToast(detail.getString(R.string.error_network2), R.id.text));
    }
}
