/*
 * Exercises MainDatabase's DAOs on an in-memory Room database that is built lazily for each test
 * and closed afterwards. One test also migrates an on-disk version-4 file. Paging sources are read
 * through a single Refresh load, and LiveData through an await that pumps Robolectric's main
 * looper until a value arrives. Each DAO test writes rows and reads them back through the queries
 * its feature uses: id lookups, delta application, paged feeds and searches. The migration test
 * clears MainDatabase's cached INSTANCE by reflection, so that getDatabase opens the file this
 * test wrote instead of an earlier test's database.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.db

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.room.Room
import com.jalvotia.entertainment.kids_animal.chat.ChatBotEntity
import com.jalvotia.entertainment.kids_animal.chat.ai.AiChatEntity
import com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageEntity
import com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageRole
import com.jalvotia.entertainment.kids_animal.kotlin.ai.history.AiImageHistoryEntity
import com.jalvotia.entertainment.kids_animal.kotlin.explore.AudioModelEntity
import com.jalvotia.entertainment.kids_animal.kotlin.explore.ImageModelEntity
import com.jalvotia.entertainment.kids_animal.kotlin.explore.ImageModelStoryEntity
import com.jalvotia.entertainment.kids_animal.kotlin.explore.VideoModelEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainDatabaseTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val db by lazy { Room.inMemoryDatabaseBuilder(context, MainDatabase::class.java).build() }

    @After
    fun close() = db.close()

    /**
     * A Refresh load with a null key starts from the first row, so one load of the default size of
     * 10 returns every row in these small tables. The cast throws if the source returns an Error
     * or Invalid result instead of a Page.
     */
    private suspend fun <T : Any> PagingSource<Int, T>.page(size: Int = 10): List<T> =
        (load(PagingSource.LoadParams.Refresh(null, size, false)) as PagingSource.LoadResult.Page).data

    /**
     * observeForever adds a no-op observer so Room's LiveData becomes active and runs its query.
     * The loop then idles the main looper and sleeps 10 ms, up to 200 times. It returns the first
     * non-null value and throws after about two seconds of waiting. The observer is never removed.
     */
    private fun <T> LiveData<T>.await(): T {
        observeForever {}
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            value?.let { return it }
            Thread.sleep(10)
        }
        error("no value")
    }

    /** The image mediator's reads and writes: oldest/newest ids, known ids, delta, feed and search pages. */
    @Test
    fun imageDaoServesTheMediatorAndPager() = runBlocking {
        val dao = db.getImageDao()
        // On an empty table the id query gives null.
        assertNull(dao.getAll())
        dao.syncWithServer((1L..3L).map { ImageModelEntity(it, "u$it", "Cat $it", "d") })
        // With ids 1 to 3 stored, getAll gives the smallest id (1) and deleteAll the largest (3).
        // Neither removes rows: findExistingIds next still finds 2 and 3, and drops the unknown 9.
        assertEquals(1L, dao.getAll())
        assertEquals(3L, dao.deleteAll())
        assertEquals(setOf(2L, 3L), dao.findExistingIds(listOf(2, 3, 9)))
        // Upserts 2 (retitled Dog) and the new 5, and deletes 1, leaving rows 2, 3 and 5.
        dao.applyChanges(listOf(ImageModelEntity(2, "u2", "Dog", "d"), ImageModelEntity(5, "u5", "Cat 5", "d")), listOf(1L))
        // The feed lists ids in descending order: 5, 3, 2.
        assertEquals(listOf(5L, 3L, 2L), dao.pagedImages().page().map { it.id })
        // The lowercase "cat" matches "Cat 5" and "Cat 3" but not "Dog", so id 2 drops out.
        assertEquals(listOf(5L, 3L), dao.searchImages("cat").page().map { it.id })
    }

    @Test
    fun audioDaoServesTheMediatorAndPager() = runBlocking {
        val dao = db.getAudioDao()
        dao.upsertPage((1L..3L).map { AudioModelEntity(it, "a$it", "c", "Song $it", 1000, "d") })
        // Same pattern as the image DAO: getAllIds gives the smallest id and deleteAll the
        // largest, and the rows stay, since findExistingIds still finds 1 and drops the unknown 7.
        assertEquals(1L, dao.getAllIds())
        assertEquals(3L, dao.deleteAll())
        assertEquals(setOf(1L), dao.findExistingIds(listOf(1, 7)))
        // Deletes 3 and replaces 1 with the title Rain. The feed then lists 2 before 1, and "rai"
        // finds only Rain.
        dao.applyDelta(deletedIds = listOf(3L), entries = listOf(AudioModelEntity(1, "a1", "c", "Rain", 5, "d")))
        assertEquals(listOf(2L, 1L), dao.pagingAll().page().map { it.id })
        assertEquals(listOf("Rain"), dao.searchPaged("rai").page().map { it.title })
    }

    @Test
    fun videoDaoServesTheMediatorAndPager() = runBlocking {
        val dao = db.getVideoDao()
        // Null on an empty table; after three rows, the oldest id is 1 and the newest is 3.
        assertNull(dao.getNewestId())
        dao.upsertVideos((1L..3L).map { VideoModelEntity(it, "v$it", "t", "Clip $it", 1000, "d") })
        assertEquals(1L, dao.getOldestId())
        assertEquals(3L, dao.getNewestId())
        assertEquals(setOf(3L), dao.findExistingIds(listOf(3, 4)))
        // Adds 4 and deletes 2, leaving 4, 3 and 1. A page of size 2 returns only the two highest
        // ids.
        dao.applyChanges(listOf(VideoModelEntity(4, "v4", "t", "Song", 1, "d")), listOf(2L))
        assertEquals(listOf(4L, 3L), dao.pagingSource().page(2).map { it.id })
        // "son" matches only the title "Song"; the other rows are titled Clip 1 and Clip 3.
        assertEquals(listOf(4L), dao.searchPagingSource("son").page().map { it.id })
    }

    /** The story sync keeps exactly the server's stories, replacing rows with the same id. */
    @Test
    fun storySyncKeepsTheServersStories() = runBlocking {
        val dao = db.getImageStoryDao()
        fun story(id: Long, title: String) = ImageModelStoryEntity(id, "i", title, true, "c", "e")
        dao.syncWithServer(listOf(story(1, "old"), story(2, "gone")))
        // The second sync replaces row 1's title with "new", drops row 2 (not in the list) and
        // adds row 3.
        dao.syncWithServer(listOf(story(1, "new"), story(3, "added")))
        assertEquals(listOf(1L to "new", 3L to "added"), dao.getLiveItems().await()!!.map { it.id to it.title })
        // An empty server list clears every story.
        dao.syncWithServer(emptyList())
        assertEquals(0, dao.getLiveItems().await()!!.size)
    }

    @Test
    fun chatBotHistoryKeepsRowsWithARole() = runBlocking {
        val dao = db.getChatBotGptDao()
        // Both rows pass id 0, so each gets a generated id, and upsert returns it. The second row
        // has an empty role: it is stored, since observeAll counts two rows, but fetchWithRole
        // leaves it out.
        val id = dao.upsert(ChatBotEntity(0, "c1", "hi", "", role = "user", animalName = "cat"))
        dao.upsert(ChatBotEntity(0, "c1", "typing", "", role = "", animalName = "cat"))
        assertEquals(listOf(id), dao.fetchWithRole().map { it.id })
        assertEquals(2, dao.observeAll().first().size)
    }

    /** Chats and their messages: upserting a chat keeps its messages, deleting it removes them. */
    @Test
    fun aiChatAndMessages() = runBlocking {
        val chats = db.getAiChatDao()
        val messages = db.getAiMessageDao()
        chats.upsert(AiChatEntity("a", "s", "Cat chat", 1, 1, animalId = "cat"))
        chats.upsert(AiChatEntity("b", "s", "Dog chat", 2, 2, animalId = "dog"))
        // Messages are inserted out of time order; reading the chat back returns them by their
        // time field, hello (10) before purr (20).
        messages.upsert(AiMessageEntity("m2", "a", AiMessageRole.ASSISTANT, "meow", 20))
        messages.upsert(AiMessageEntity("m1", "a", AiMessageRole.USER, "hello", 10))
        // updateMessage returns the number of rows it changed: 1 for an existing id, 0 for an
        // unknown one.
        assertEquals(1, messages.updateMessage("m2", "purr", true))
        assertEquals(0, messages.updateMessage("x", "purr", true))
        chats.upsert(AiChatEntity("a", "s", "Cat chat", 1, 1, animalId = "cat"))
        // The new summary title "Cat" is what getLatestChatForAnimal returns for the cat chat.
        chats.updateChatSummary("a", "Cat", 30, "purr", true)
        assertEquals(listOf("a", "b"), chats.observeChats().first().map { it.chatId })
        assertEquals("Cat", chats.getLatestChatForAnimal("cat")!!.title)
        assertEquals(listOf("dog"), chats.getChatsByAnimal("dog").map { it.animalId })
        val read = messages.getMessagesByChatId("a")
        assertEquals(listOf("hello" to AiMessageRole.USER, "purr" to AiMessageRole.ASSISTANT), read.map { it.content to it.role })
        // read[1] is message m2, and the error flag passed to updateMessage is stored with it.
        assertEquals(true, read[1].isError)
        chats.deleteChat("a")
        assertEquals(0, messages.observeMessagesByChatId("a").first().size)
        assertNull(chats.getChatById("a"))
    }

    @Test
    fun aiImageHistory() = runBlocking {
        val dao = db.getAiImageHistoryDao()
        // Builds a history row whose operation id is id and whose second-to-last-but-two argument
        // is at, with a matching image URL; rows 1 and 2 differ only in these values.
        fun item(id: Long, at: Long) = AiImageHistoryEntity(id, "t$id", "d", "https://h/$id.png", null, null, null, at, 5, 95)
        dao.upsert(item(1, 100))
        dao.upsert(item(2, 200))
        // Sets the local file path and MIME type on the existing row 1.
        dao.updateLocalPath(1, "/files/1.png", "image/png")
        assertEquals("/files/1.png", dao.findByOperationId(1)!!.localImagePath)
        // observeAll lists operation 2 before operation 1.
        assertEquals(listOf(2L, 1L), dao.observeAll().await().map { it.operationId })
        dao.deleteByOperationId(2)
        assertEquals(listOf(1L), dao.getAll().map { it.operationId })
        // After deleteAll, the lookup of the remaining row 1 gives null.
        dao.deleteAll()
        assertNull(dao.findByOperationId(1))
    }

    /** A version-4 file (images, stories, chat bot history) opens through getDatabase at 8 with its rows. */
    @Test
    fun version4FileMigratesTo8() = runBlocking {
        // The file goes where getDatabase is expected to look for db_image. Its parent directory
        // is created first, because a fresh test application may not have one yet.
        val file = context.getDatabasePath("db_image").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE tbl_image (Id INTEGER NOT NULL, image TEXT NOT NULL, title TEXT NOT NULL, createDate TEXT NOT NULL, PRIMARY KEY(Id))")
            old.execSQL("CREATE TABLE tbl_image_story (Id INTEGER NOT NULL, image TEXT NOT NULL, title TEXT NOT NULL, isShow INTEGER NOT NULL, createDate TEXT NOT NULL, expiresDate TEXT NOT NULL, PRIMARY KEY(Id))")
            // categoryTitle, lang and with_voice have defaults, and the insert below omits them,
            // so the row gets lang 'fa'. That value is read back after migration.
            old.execSQL("CREATE TABLE tbl_chat_bot_gpt (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, categoryId TEXT NOT NULL, text TEXT NOT NULL, image TEXT NOT NULL, categoryTitle TEXT NOT NULL DEFAULT '', role TEXT NOT NULL, animal_name TEXT NOT NULL, lang TEXT NOT NULL DEFAULT 'fa', with_voice INTEGER NOT NULL DEFAULT 0)")
            old.execSQL("INSERT INTO tbl_image VALUES (7, 'u', 'Cat', 'd')")
            old.execSQL("INSERT INTO tbl_image_story VALUES (4, 'i', 'Story', 1, 'c', 'e')")
            old.execSQL("INSERT INTO tbl_chat_bot_gpt (categoryId, text, image, role, animal_name) VALUES ('c', 'hi', '', 'user', 'cat')")
            // Setting the file's user version to 4 makes Room treat it as an old schema and
            // migrate it up to 8 when it opens.
            old.version = 4
        }
        // The database singleton may hold a database from an earlier test, so it is cleared before
        // getDatabase.
        MainDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        val migrated = MainDatabase.getDatabase(context)
        try {
            assertEquals(7L, migrated.getImageDao().getAll())
            assertEquals("Story", migrated.getImageStoryDao().getLiveItems().await()!!.single().title)
            assertEquals("fa", migrated.getChatBotGptDao().fetchWithRole().single().lang)
            // The AI chat tables are not in the version-4 file. After migration they accept a
            // chat, and the animalId that is left out reads back as an empty string.
            migrated.getAiChatDao().upsert(AiChatEntity("a", "s", "t", 1, 1))
            assertEquals("", migrated.getAiChatDao().getChatById("a")!!.animalId)
            assertEquals(8, migrated.openHelper.readableDatabase.version)
        } finally {
            // Closed in finally so the file is released even when an assertion fails.
            migrated.close()
        }
    }
}
