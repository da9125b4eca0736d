/*
 * Shows the stored screenshot and URL of one web statistics record. Callers build the launch
 * intent with getIntent, which stores only the record id. onCreate then loads the record from the
 * web stats repository off the main thread, and on the UI thread sets the toolbar title and the
 * image from it.
 */
package com.zalrobex.sdk.stats.view.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.web.WebStatInfo
import com.zalrobex.sdk.stats.domain.web.WebStatsRepository
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread

class ScreenshotActivity : AppCompatActivity() {

    companion object {

        private const val KEY_WEB_STATS_ID = "webStatsId"

        fun getIntent(context: Context, webStatInfo: WebStatInfo): Intent {
            return Intent(context, ScreenshotActivity::class.java).apply {
                putExtra(KEY_WEB_STATS_ID, webStatInfo.id)
            }
        }
    }

    /**
     * Created on first access, which happens on the background thread started in onCreate.
     */
    private val webStatRepository: WebStatsRepository<WebStatInfo> by lazy {
        getRepositoryStatsProvider(this).getWebStatsRepository()
    }

    /**
     * The lookup is deferred so it runs after setContentView has set the layout.
     */
    private val toolbar: Toolbar by lazy {
        findViewById<Toolbar>(R.id.snapshotToolbar)
    }

    private val screenshot: ImageView by lazy {
        findViewById<ImageView>(R.id.snapshot)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.screenshot_activity)
        doAsync {
            val webStatInfo = intent.getWebStatInfo()
            uiThread {
                if (webStatInfo != null) {
                    toolbar.title = webStatInfo.url
                    screenshot.setImageBitmap(webStatInfo.snapshot)
                }
            }

        }
    }

    private fun Intent.getWebStatInfo(): WebStatInfo? {
        // A missing extra yields -1, which is still passed to getById.
        val id = getIntExtra(KEY_WEB_STATS_ID, -1)
        return webStatRepository.getById(id)
    }
}
