/*
 * Runs ExploreActivity end to end on Robolectric against StandInServer, whose admin calls add
 * items and make a path fail a set number of times. setUp clears the process-wide MainDatabase and
 * view-model factory singletons by reflection. Every activity is started through start, so
 * tearDown can destroy any that are still alive. waitFor pumps the main looper in real time until
 * a condition holds, failing after 30 seconds. Tests read the visible list through whichever
 * adapter type the current tab installs. They cover the image feed and its later delta sync, the
 * video and audio tabs, search, the stories strip with its viewer, and the error state with retry.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.androidnetworking.AndroidNetworking
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.StandInServer
import com.jalvotia.entertainment.kids_animal.kotlin.db.MainDatabase
import com.jalvotia.entertainment.kids_animal.kotlin.explore.storyView.DetailActivityStory
import com.jalvotia.entertainment.kids_animal.kotlin.explore.storyView.StoryAdapter
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The explore screen against the server stand-in (stubs/standin/data.json), started as tools item 6 starts it. */
@RunWith(RobolectricTestRunner::class)
class ExploreActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandInServer.start()
        // Networking is initialised with a plain OkHttpClient on this test's application.
        AndroidNetworking.initialize(app, OkHttpClient())
        // Each test has its own application and files; the database and the view models' factory
        // (process-wide singletons) must use this test's.
        MainDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Collects every controller started by a test, so that tearDown can end the ones still alive.
     */
    private val started = mutableListOf<ActivityController<*>>()

    private fun start() = Robolectric.buildActivity(ExploreActivity::class.java, Intent(app, ExploreActivity::class.java))
        .setup().also { started += it }

    /** Ends the screens, so their coroutines give back the task locks that outlive a test. */
    @After
    fun tearDown() {
        // Skips screens a test already destroyed itself, as the first test does. It then advances
        // the looper by one second so work posted during teardown runs.
        started.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        // The deadline is wall-clock time. Each round advances the looper clock by 50 ms and
        // sleeps 10 ms, so network and database threads get real time to post their results.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out: $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Safe click listeners ignore a click within 300 ms (real time) of the last one. */
    private fun click(view: View) {
        Thread.sleep(320)
        view.performClick()
    }

    private fun ExploreActivity.list() = findViewById<RecyclerView>(R.id.recyclerview)

    /**
     * Chooses the snapshot by adapter class. Any other adapter, or none, gives an empty list,
     * which the callers' waits treat as not ready yet.
     */
    private fun ExploreActivity.titles(): List<String> = when (val a = list().adapter) {
        is ExploreAdapter -> a.snapshotItems().map { it.title }
        is ExploreVideoAdapter -> a.snapshotItems().map { it.title }
        is ExploreAudioAdapter -> a.snapshotItems().map { it.title }
        else -> emptyList()
    }

    /**
     * The twelve image titles in the order the feed shows them.
     */
    private val images = listOf("Duck", "Sheep", "Cow", "Horse", "Rabbit", "Bear", "Tiger", "Monkey", "Zebra", "Giraffe", "Elephant", "Lion")

    @Test
    fun imageTabListsTheFeedAndASecondRunFetchesOnlyTheChange() {
        val first = start()
        waitFor("image feed") { first.get().titles().isNotEmpty() }
        assertEquals(images, first.get().titles())
        // The first screen is destroyed before the second starts. The database singleton is not
        // reset between them, so the second screen starts from the rows the first one stored.
        first.pause().stop().destroy()

        StandInServer.admin("item?kind=images",
            """{"id": 900, "image": "https://kids-images.example/files/explore/img_900.jpg", "title": "Penguin", "createDate": "2025-12-20"}""")
        // Twelve hours later the sync is due; the full page fails, so only the change request can bring the new item.
        app.getSharedPreferences("periodic_tasks_preferences", 0).edit()
            .putLong("periodic_task_get_online_images", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(13)).commit()
        // The full-feed path fails its next 20 requests.
        StandInServer.admin("fail?path=/images/getImageOnline_v2.php&times=20")
        try {
            val second = start()
            waitFor("the change") { "Penguin" in second.get().titles() }
            // Penguin is listed first, and the twelve earlier titles follow unchanged.
            assertEquals(listOf("Penguin") + images, second.get().titles())
        } finally {
            // The failure count is reset in finally, so a failing assertion cannot leave the path
            // failing for later tests.
            StandInServer.admin("fail?path=/images/getImageOnline_v2.php&times=0")
        }
    }

    @Test
    fun videoAndAudioTabsListTheirFeeds() {
        val activity = start().get()
        // The wait also checks the adapter type, because right after the click the old image
        // adapter still has titles.
        click(activity.findViewById(R.id.tvTabVideo))
        waitFor("video feed") { activity.list().adapter is ExploreVideoAdapter && activity.titles().isNotEmpty() }
        assertEquals(listOf("Tiger", "Monkey", "Zebra", "Giraffe", "Elephant", "Lion"), activity.titles())
        click(activity.findViewById(R.id.tvTabAudio))
        waitFor("audio feed") { activity.list().adapter is ExploreAudioAdapter && activity.titles().isNotEmpty() }
        assertEquals(listOf("Sheep", "Cow", "Horse", "Rabbit", "Bear"), activity.titles())
    }

    @Test
    fun aSearchNarrowsTheList() {
        val activity = start().get()
        waitFor("image feed") { activity.titles().size >= images.size }
        // Typing into the search field must narrow the list down to Tiger alone.
        activity.findViewById<android.widget.EditText>(R.id.edSearch).setText("tig")
        waitFor("search") { activity.titles() == listOf("Tiger") }
    }

    @Test
    fun theStoriesStripShowsTheStoriesAndOneOpensInTheViewer() {
        val activity = start().get()
        val strip = activity.findViewById<RecyclerView>(R.id.storyView)
        val stories = strip.adapter as StoryAdapter
        // The send button first, then the stories not yet expired (the fourth is 30 hours old).
        waitFor("stories") { stories.itemCount == 4 && strip.findViewHolderForAdapterPosition(2) != null }
        assertEquals(listOf("", "Forest", "Zoo", "Farm"), stories.currentList.map { it.title })

        // Position 2 is Zoo. In the viewer, the pager holds the three stories without the send
        // button, and Zoo opens at index 1.
        click(strip.findViewHolderForAdapterPosition(2)!!.itemView)
        waitFor("viewer started") { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivityStory::class.java.name, intent.component?.className)
        val viewer = Robolectric.buildActivity(DetailActivityStory::class.java, intent).setup().also { started += it }.get()
        val pager = viewer.findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(3, pager.adapter?.itemCount)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun aServerErrorShowsTheErrorStateAndRetryRecovers() {
        // Only the first request fails, so the retry request succeeds.
        StandInServer.admin("fail?path=/images/getImageOnline_v2.php&times=1")
        val activity = start().get()
        val error = activity.findViewById<View>(R.id.initialErrorContainer)
        waitFor("error state") { error.visibility == View.VISIBLE }
        // While the error container shows, the list is hidden.
        assertEquals(View.GONE, activity.list().visibility)
        click(activity.findViewById(R.id.btnRetryInitial))
        waitFor("retry") { activity.titles().isNotEmpty() }
        // A separate wait is needed because items can arrive before the error view and the list
        // swap visibility.
        waitFor("list shown") { error.visibility == View.GONE && activity.list().visibility == View.VISIBLE }
    }
}
