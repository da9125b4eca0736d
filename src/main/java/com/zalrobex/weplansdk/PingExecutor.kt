/*
 * Runs the system ping binary for a host and turns its text output into a PingResult2.
 * createRequest skips empty hosts. Otherwise executePing starts the process and waits for it to
 * exit, then reads stdout line by line. Each line is routed by keyword to a nested parser, and
 * every parser fills one shared PingResultBuilder. If parsing throws, a builder holding only the
 * request parameters and exit value is used instead. On a non-success exit the stderr text is
 * attached as the error.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger
import java.io.BufferedReader
import java.io.InputStreamReader

internal class PingExecutor : PingRequestFactory<PingResult2> {

    /**
     * Blocks the calling thread until the ping process has finished.
     */
    private fun executePing(url: String, count: Int, intervalInSeconds: Double): PingResult2 {
        // -c sets how many echo requests are sent and -i the seconds between them; the Double is
        // formatted as is, so 1.0 becomes "-i 1.0".
        val command = "/system/bin/ping -c $count -i $intervalInSeconds -U $url"
        Logger.tag("Ping").info("command: $command")
        val process = Runtime.getRuntime().exec(command)
        // The exit value is taken before parsing so it can be recorded even when parsing fails.
        val exitValue = process.waitFor()

        val pingResultBuilder = try {
            parseOutput(process, url, count, intervalInSeconds, exitValue)
        } catch (e: Exception) {
            Logger.tag("Ping").error(
                e,
                "Error getting ping from $url with -c " +
                        "$count -i " +
                        "$intervalInSeconds and exitValue: " +
                        "$exitValue"
            )
            // Fallback builder with the request parameters and exit value but no replies, packet
            // or latency data.
            PingResult2
                .PingResultBuilder()
                .withUrl(url)
                .withCount(count)
                .withIntervalInSeconds(intervalInSeconds)
                .withExitValue(exitValue)
        }

        // Stderr is read only on a non-success exit; a null from readErrorStream leaves the
        // builder without an error.
        if (ProcessExitCode.SuccessExitCode.getExitCode() != exitValue) {
            readErrorStream(process)?.also {
                pingResultBuilder.withError(it)
            }
        }

        // The process is destroyed only after its output has been read.
        process.destroy()

        return pingResultBuilder.build()
    }

    /**
     * Returns all of stderr as one string, or null if reading throws.
     */
    private fun readErrorStream(process: Process): String? {
        return try {
            BufferedReader(InputStreamReader(process.errorStream)).readText()
        } catch (e: Exception) {
            null
        }
    }

    private fun parseOutput(
        process: Process,
        url: String,
        count: Int,
        intervalInSeconds: Double,
        exitValue: Int
    ): PingResult2.PingResultBuilder {
        val stdInput = BufferedReader(InputStreamReader(process.inputStream))
        var outputLine: String?

        val resultBuilder = PingResult2
            .PingResultBuilder()
            .withUrl(url)
            .withCount(count)
            .withIntervalInSeconds(intervalInSeconds)
            .withExitValue(exitValue)

        // The loop ends after readLine returns null; that final null still reaches parseLine,
        // whose safe call ignores it.
        do {
            outputLine = stdInput.readLine()
            parseLine(resultBuilder, outputLine)
        } while (outputLine != null)

        return resultBuilder

    }

    /**
     * Checks run in order, so a line is handled by the first match: header, reply, packet summary,
     * then rtt. Matching is case-sensitive, so the lowercase "--- host ping statistics ---" line
     * matches nothing.
     */
    private fun parseLine(builder: PingResult2.PingResultBuilder, line: String?) = line?.let {
        Logger.tag("Ping").info(it)
        when {
            containsPingHeader(it) -> {
                // The host token from the header replaces the url that was passed in.
                val base = PingOutputLine.PingHeaderLine(it).parse()
                builder
                    .withUrl(base.url)
                    .withIp(base.ip)
            }
            containsIcmpSeq(it) -> PingOutputLine.PingSeqLine(it).parse().run { builder.addRecord(this) }
            containsPackets(it) -> PingOutputLine.PingSummaryLine(it).parse().run { builder.withPacketInfo(this) }
            containsMdev(it) -> PingOutputLine.PingRttLine(it).parse().run { builder.withLatencyInfo(this) }
            else -> Unit
        }
    }

    private fun containsPingHeader(line: String) = line.contains("PING")
    private fun containsIcmpSeq(line: String) = line.contains("icmp_seq")
    private fun containsMdev(line: String) = line.contains("mdev")
    private fun containsPackets(line: String) = line.contains("packets")

    /**
     * An empty url returns a result with only the request parameters and never starts a process.
     */
    override fun createRequest(url: String, count: Int, intervalInSeconds: Double): PingResult2 {
        return if (url.isNotEmpty()) {
            executePing(url, count, intervalInSeconds)
        } else {
            Logger.tag("Ping").info("Ping canceled due to empty url")
            PingResult2
                .PingResultBuilder()
                .withUrl(url)
                .withCount(count)
                .withIntervalInSeconds(intervalInSeconds)
                .build()
        }
    }

    /**
     * Host and ip taken from the ping header line.
     */
    private data class BaseData(val url: String, val ip: String)

    private abstract class PingOutputLine<out DATA>(val line: String) {
        /**
         * Splits on single spaces, so every token index below assumes one space between fields.
         */
        protected val tokens = line.split(" ")

        override fun toString(): String {
            return line
        }

        /**
         * Header line: PING <host> (<ip>) 56(84) bytes of data.
         */
        class PingHeaderLine(line: String): PingOutputLine<BaseData>(line) {
            fun parse(): BaseData {
                val url = tokens[1]
                val ip = tokens[2].let {
                    it.substring(1, it.length - 1)
                }
                return BaseData(url, ip)
            }
        }

        /**
         * Reply line, either with or without host name:
         * <size> bytes from <ip>: icmp_seq=<seq> ttl=<ttl> time=<time> ms
         * <size> bytes from <host> (<ip>): icmp_seq=<seq> ttl=<ttl> time=<time> ms
         */
        class PingSeqLine(line: String) : PingOutputLine<PingReport.PingResponse>(line) {

            fun parse(): PingReport.PingResponse {
                // A parenthesis in the line selects the layout that has both a host and an ip.
                return if (line.contains("(")) {
                    parseWithIp()
                } else {
                    parseWithoutIp()
                }
            }

            private fun parseWithIp(): PingReport.PingResponse {
                return PingSeqResultFull(
                    size = tokens[0].toInt(),
                    url = tokens[3],
                    ip = tokens[4].let {
                        it.substring(1, it.length - 2)
                    },
                    sequence = tokens[5].split("=")[1].toInt(),
                    ttl = tokens[6].split("=")[1].toInt(),
                    time = tokens[7].split("=")[1].toDouble()
                )
            }

            private fun parseWithoutIp(): PingReport.PingResponse {
                // Without a host name each field sits one token earlier than in parseWithIp, and
                // url is left to PingSeqResultNoUrl's own value.
                return PingSeqResultNoUrl(
                    size = tokens[0].toInt(),
                    ip = tokens[3],
                    sequence = tokens[4].split("=")[1].toInt(),
                    ttl = tokens[5].split("=")[1].toInt(),
                    time = tokens[6].split("=")[1].toDouble()
                )
            }
        }

        class PingSummaryLine(line: String): PingOutputLine<PingReport.PingStats.PacketInfo>(line) {

            fun parse(): PingReport.PingStats.PacketInfo {
                // For "5 packets transmitted, 5 received, 0% packet loss, time 4005ms" this gives
                // 5, 5, 0.0 and 4005, with the text cut at "%" and at "m".
                return PingTransferStatsImpl(
                    transmitted = tokens[0].toInt(),
                    received = tokens[3].toInt(),
                    loss = tokens[5].split("%")[0].toDouble(),
                    time = tokens[9].split("m")[0].toInt()
                )
            }
        }

        class PingRttLine(line: String): PingOutputLine<PingReport.PingStats.LatencyInfo>(line) {

            fun parse(): PingReport.PingStats.LatencyInfo {
                // min/avg/max/mdev values
                val dataList = tokens[3].split("/")
                // For "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.8 ms" the list order is min, avg,
                // max, mdev, so index 1 feeds avg and index 2 feeds max.
                return PingRttStatsImpl(
                    min = dataList[0].toDouble(),
                    max = dataList[2].toDouble(),
                    avg = dataList[1].toDouble(),
                    mDev = dataList[3].toDouble()
                )
            }
        }
    }
}
