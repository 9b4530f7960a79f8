/*
 * Builds ImageModelStory items from the Data array of a stories response. Each entry is parsed on
 * its own, so a bad entry is logged and skipped without losing the rest. An empty Data yields an
 * empty list, but a missing Data, or a non-empty Data that produces no story, throws.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import android.util.Log
import org.json.JSONObject

internal fun parseStories(json: JSONObject): ArrayList<ImageModelStory> {

    val data = json.optJSONArray("Data")
        ?: error("فیلد Data در پاسخ استوری ها وجود ندارد")

    val stories = ArrayList<ImageModelStory>(data.length())
    for (i in 0 until data.length()) {
        try {
            val obj = data.getJSONObject(i)

            val imageUrl = obj.optString("image").trim()
            if (imageUrl.isBlank()) {
                Log.w("ExploreStories", "story[$i] بدون آدرس تصویر است و رد شد")
                continue
            }

            // id arrives as a string and must parse as a Long ("42" gives 42). Timestamps read as
            // longs are kept as strings, and isShow defaults to true.
            stories.add(
                ImageModelStory(
                    id = obj.getString("id").toLong(),
                    image = imageUrl,
                    title = obj.optString("title"),
                    isShow = obj.optBoolean("isShow", true),
                    createDate = obj.getLong("createDate_ms").toString(),
                    expiresDate = obj.getLong("expires_at_ms").toString()
                )
            )
        } catch (t: Throwable) {
            Log.e("ExploreStories", "خطا در parse استوری index=$i", t)
            // این استوری رد می‌شود، اما بقیه را خراب نمی‌کند
        }
    }

    // اگر Data غیر خالی بود ولی هیچ آیتم معتبری ساخته نشد -> خطا
    if (data.length() > 0 && stories.isEmpty()) {
        error("هیچ آیتم معتبر استوری در پاسخ سرور پیدا نشد")
    }

    return stories
}
