/*
 * Robolectric tests of the chat screens ChatGptFragment and ChatGptFragment2, run against
 * StandInServer and the app's database. open() prepares the networking client and database,
 * registers the device, optionally credits it, launches the screen and returns only once the
 * wallet line shows that credit. send() types and taps, and runUntil() advances the main looper
 * until a condition holds, so every check polls rather than reads once. The tests cover a streamed
 * answer and its charge, the top-up sheet at zero balance, drawer renumbering after a delete, and
 * the older screen's per-animal messages.
 */
package com.jalvotia.entertainment.kids_animal.chat

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.StandInServer
import com.jalvotia.entertainment.kids_animal.chat.ai.AiChatEntity
import com.jalvotia.entertainment.kids_animal.chat.ai.AiMessageRole
import com.jalvotia.entertainment.kids_animal.kotlin.db.MainDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.androidnetworking.AndroidNetworking
import okhttp3.OkHttpClient
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import subscription.api.SubscriptionApiClient
import subscription.dialogPlans.DialogBottomSheetPanel
import subscription.wallet.WalletProduct
import testutil.awaitCallback
import java.time.Duration

/** The chat screen as the hub's talk tool opens it, against the stand-in (run under flock, see StandInServer). */
@RunWith(RobolectricTestRunner::class)
class ChatGptFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The order matters: the server must run before registration, and registration must finish
     * before crediting, because the credit call needs the device id; the activity is built last so
     * its first balance read already sees the credit.
     */
    private fun open(credit: Long): ChatGptFragment {
        StandInServer.start()
        // the networking client as the app has it (other tests route it to their local servers), the
        // database of this test's app (another test's may be left open)
        AndroidNetworking.initialize(app, OkHttpClient())
        // Nulls MainDatabase's static INSTANCE field through reflection; isAccessible lets the
        // test write it whatever its visibility.
        MainDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        val api = SubscriptionApiClient(app)
        // Blocks until ensureRegistered calls back; the callback's value is ignored, only
        // completion matters.
        awaitCallback<Any> { done -> api.ensureRegistered(false) { done(it) } }
        // With credit 0 no admin call is made, so the wallet stays at its starting zero.
        if (credit > 0) StandInServer.admin("credit?device_id=${api.getDeviceCredentials().deviceId}&amount=$credit")
        val intent = Intent(app, ChatGptFragment::class.java)
            .putExtra("idAnimal", "lion").putExtra("imageAnimal", R.drawable.p_1).putExtra("titleAnimal", "Lion")
        // setup() takes the activity through create, start and resume, so its views and first
        // loads are running.
        val activity = Robolectric.buildActivity(ChatGptFragment::class.java, intent).setup().get()
        // The wallet text starts with the amount and a space, so credit 5 waits for a line
        // beginning "5 ".
        runUntil { balanceText(activity).startsWith("$credit ") }
        return activity
    }

    private fun balanceText(activity: ChatGptFragment) = activity.findViewById<TextView>(R.id.tvWalletBalance).text.toString()

    /**
     * Only sets the text and taps send; callers wait for the effects themselves.
     */
    private fun send(activity: ChatGptFragment, text: String) {
        activity.findViewById<EditText>(R.id.appCompatEditText).setText(text)
        activity.findViewById<android.view.View>(R.id.btnSend).performClick()
    }

    /**
     * Each round runs main-looper tasks due within 50 ms of shadow time, then sleeps 5 ms of real
     * time so network and database threads can progress; after 40 s of wall time check() throws
     * IllegalStateException("timed out").
     */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 40_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /** A message streams the stand-in's answer: stored, typed out in its row, listed in the drawer, charged; clear history empties the drawer's list. */
    @Test
    fun messageStreamsStoredAnswerAndListsTheChat() {
        val activity = open(credit = 5)
        send(activity, "hello")
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        val chat = list.adapter as ChatAdapter
        // The user's row appears in the adapter first; its chatId is needed to query stored
        // messages.
        runUntil { chat.currentList.any { it.role == AiMessageRole.USER } }
        val chatId = chat.currentList.first { it.role == AiMessageRole.USER }.chatId
        // Queried again on every call, so each poll sees the database as it is now.
        fun stored() = runBlocking { MainDatabase.getDatabase(app).getAiMessageDao().getMessagesByChatId(chatId) }
        // The server's reply echoes the prompt, so a stored message containing it shows the answer
        // was saved.
        runUntil { stored().any { it.content.contains("You said: \"hello\"") } }
        // single() requires exactly one stored message starting with the greeting; its full text
        // is what the row must finally show.
        val answer = stored().single { it.content.startsWith("Hello, I am the") }.content
        runUntil {
            // as? yields null while the last row is not yet bound or is not a bot row, which keeps
            // the loop waiting until typing has shown the whole answer.
            val row = list.findViewHolderForAdapterPosition(chat.itemCount - 1) as? ChatAdapter.VhBot
            row?.binding?.tvMessage?.text?.toString() == answer
        }
        val history = activity.findViewById<RecyclerView>(R.id.recyclerviewHistory).adapter as CategoryChatHistoryAdapter
        runUntil { history.currentList.any { it.chatId == chatId } }
        // Five credits minus the one-credit charge for the message leaves a line starting "4 ".
        runUntil { balanceText(activity).startsWith("4 ") }
        Thread.sleep(300) // the click guard takes one tap in 300 ms
        activity.findViewById<android.view.View>(R.id.btnClearHistory).performClick()
        // Clearing history must empty the drawer's list.
        runUntil { history.currentList.isEmpty() }
    }

    /** At zero balance a send opens the top-up sheet and sends nothing; a top-up there is refused (no store key). */
    @Test
    fun zeroBalanceOpensTopupAndSendsNothing() {
        val activity = open(credit = 0)
        send(activity, "hello")
        // The sheet is found by its fragment tag; waiting covers its asynchronous show.
        runUntil { activity.supportFragmentManager.findFragmentByTag("chat_wallet_topup") != null }
        val chat = activity.findViewById<RecyclerView>(R.id.recyclerview).adapter as ChatAdapter
        // No user row means the message was not sent.
        assertTrue(chat.currentList.none { it.role == AiMessageRole.USER })

        val sheet = activity.supportFragmentManager.findFragmentByTag("chat_wallet_topup") as DialogBottomSheetPanel
        // Clears earlier toasts so the next latest toast comes from this purchase.
        ShadowToast.reset()
        sheet.purchaseProduct(WalletProduct("pack_20", "20 credits", 20, "credit", "myket", "wallet_credit_20",
            "1", null, null, 0, 20, null, null))
        runUntil { ShadowToast.getLatestToast() != null }
        // The sheet stays open after the refusal, and the wallet still reads zero.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("chat_wallet_topup"))
        assertTrue(balanceText(activity).startsWith("0 "))
    }

    /** Deleting the newest chat renumbers the drawer's rows from 1. */
    @Test
    fun historyRowsAreRenumberedAfterADelete() {
        val activity = open(credit = 0)
        val chats = MainDatabase.getDatabase(app).getAiChatDao()
        val now = System.currentTimeMillis()
        // Inserts chat1 to chat3 with the last two values growing with i, so chat3 carries the
        // latest times.
        runBlocking { for (i in 1L..3L) chats.upsert(AiChatEntity("chat$i", "s", "Chat $i", now + i, now + i)) }
        val list = activity.findViewById<RecyclerView>(R.id.recyclerviewHistory)
        val history = list.adapter as CategoryChatHistoryAdapter
        runUntil { history.currentList.size == 4 } // with the chat the screen opened
        // Deletes through the DAO, not the UI, so the drawer must follow the database change by
        // itself.
        runBlocking { chats.deleteChat("chat3") }
        // Reads tvNumber at each position; a position with no bound holder gives null.
        fun numbers() = (0 until history.itemCount).map {
            (list.findViewHolderForAdapterPosition(it) as? CategoryChatHistoryAdapter.Vh)?.binding?.tvNumber?.text?.toString()
        }
        // Waiting for animations to end lets the remaining holders be rebound with their new
        // numbers.
        runUntil { history.currentList.size == 3 && !list.isAnimating }
        // The three rows left must read 1, 2, 3 in order after chat3 is gone.
        assertEquals(listOf("1", "2", "3"), numbers())
    }

    /** The older chat screen lists the animal's own stored messages, and its greeting when it has none. */
    @Test
    fun olderChatScreenListsTheAnimalsMessages() {
        // Resets the database singleton here because open() is not used in this test.
        MainDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        val rows = MainDatabase.getDatabase(app).getChatBotGptDao()
        runBlocking {
            rows.upsert(ChatBotEntity(categoryId = "lion", message = "Hello lion", image = "", role = "user", animalName = "Lion"))
            rows.upsert(ChatBotEntity(categoryId = "cat", message = "Hello cat", image = "", role = "user", animalName = "Cat"))
        }
        // Builds a ChatGptFragment2 for the given animal id and returns its chat adapter.
        fun shown(animal: String): ChatAdapter {
            val intent = Intent(app, ChatGptFragment2::class.java).putExtra("idAnimal", animal).putExtra("titleAnimal", animal)
            val activity = Robolectric.buildActivity(ChatGptFragment2::class.java, intent).setup().get()
            return activity.findViewById<RecyclerView>(R.id.recyclerview).adapter as ChatAdapter
        }
        val lion = shown("lion")
        // Only the lion row is shown; the cat row is left out.
        runUntil { lion.currentList.map { it.content } == listOf("Hello lion") }
        // The stored role "user" appears as AiMessageRole.USER.
        assertEquals(AiMessageRole.USER, lion.currentList.single().role)
        val tiger = shown("tiger")
        // An animal with no stored rows shows the firstMessageGpt greeting as its single message.
        runUntil { tiger.currentList.map { it.content } == listOf(app.getString(R.string.firstMessageGpt)) }
    }
}
