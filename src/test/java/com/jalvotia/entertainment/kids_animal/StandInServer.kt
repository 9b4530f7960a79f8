package com.jalvotia.entertainment.kids_animal

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URL

/**
 * Test helper: the stand-in for the app's servers (stubs/standin, README "Servers") as its own process,
 * started once per test JVM unless one is already running (e.g. from `bash build/standin.sh run`) and
 * stopped when the JVM exits. The JVM reaches it through surefire's hosts file and trust store (pom.xml).
 */
object StandInServer {
    private var started = false

    @Synchronized
    fun start() {
        if (started) return
        if (!listening()) {
            val log = File("target/standin/server.log")
            val process = ProcessBuilder(
                File(System.getProperty("java.home"), "bin/java").path,
                "-cp", "target/classes", "standin.ServerStandIn", "stubs/standin", "target/standin"
            ).redirectErrorStream(true).redirectOutput(log).start()
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            val deadline = System.currentTimeMillis() + 20_000
            while (!listening()) {
                check(process.isAlive && System.currentTimeMillis() < deadline) { "The stand-in did not start: ${log.path}" }
                Thread.sleep(100)
            }
        }
        // A handshake proves the server on 443 holds this build's certificate (not one left from an older build).
        (URL("https://localhost/").openConnection() as HttpURLConnection).run {
            try {
                responseCode
            } catch (e: IOException) {
                throw IllegalStateException("Port 443 is held by a server this build does not trust", e)
            } finally {
                disconnect()
            }
        }
        started = true
    }

    /**
     * A test's own call to the stand-in: `purchase?purchase_token=…&product_id=…`, `credit?device_id=…&amount=…`,
     * `item?kind=images` with the item as JSON [body], or `fail?path=/images/getImageOnline_v2.php&times=1`.
     */
    fun admin(call: String, body: String? = null): String =
        (URL("http://127.0.0.1/_admin/$call").openConnection() as HttpURLConnection).run {
            if (body != null) {
                doOutput = true
                outputStream.use { it.write(body.toByteArray()) }
            }
            try {
                inputStream.bufferedReader().readText()
            } finally {
                disconnect()
            }
        }

    private fun listening(): Boolean = try {
        Socket("127.0.0.1", 443).close()
        true
    } catch (e: IOException) {
        false
    }
}
