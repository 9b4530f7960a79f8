/*
 * Opens the bundled story database through DatabaseStory and checks what getItems reads from its
 * two tables: three stories and two poems. The first story's fields are checked one by one. picUrl
 * holds "0", and picIndex names a drawable resource, so its picture comes from the package rather
 * than a URL.
 */
package com.jalvotia.entertainment.kids_animal.story

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseStoryTest {
    /** As G does: the first helper copies the asset, the second opens it; both tables read by position. */
    @Test
    fun readsStoriesAndPoemsFromTheAsset() {
        val context = RuntimeEnvironment.getApplication()
        DatabaseStory(context)
        val db = DatabaseStory(context)
        val stories = db.getItems("ID", "tblStory").map { it as ItemModel }
        val poems = db.getItems("ID", "tblKidsPoem").map { it as ItemModel }
        assertEquals(3, stories.size)
        assertEquals(2, poems.size)
        val first = stories[0]
        assertEquals("The Little Lion", first.title)
        assertEquals("0", first.picUrl)
        // getIdentifier gives 0 when no drawable has that name, so a nonzero value means picIndex
        // names a packaged drawable.
        assertNotEquals(0, context.resources.getIdentifier(first.picIndex, "drawable", context.packageName))
        assert(first.soundUrl.startsWith("https://") && first.text.isNotEmpty())
        db.close()
    }
}
