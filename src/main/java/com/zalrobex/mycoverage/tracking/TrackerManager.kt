/*
 * Turns app calls into Firebase Analytics events, and each send builds a new Bundle of parameters
 * for a single logEvent call. The plain-string overloads pack their arguments into a TrackerEvent
 * or TrackerItem and then go through the matching override, so both paths log the same way. The
 * only state is the FirebaseAnalytics instance taken at construction, and it is shared by every
 * send, so the methods can be called in any order.
 */
package com.zalrobex.mycoverage.tracking

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the app's screens and events to Firebase Analytics.
 */
class TrackerManager(context: Context) : Trackeable {

    /**
     * Fetched once from the given context, and all sends below log through it.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    override fun sendScreen(section: String, screenName: String) {
        // The section goes in as the screen class and screenName as the screen name, so a screen
        // is told apart by both values.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, section)
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        })
    }

    /**
     * Packs the three strings into a TrackerEvent and logs it through the override below.
     */
    fun sendEvent(category: String, action: String, label: String) = sendEvent(TrackerEvent(category, action, label))

    override fun sendEvent(event: TrackerEvent) {
        // The category becomes the Firebase event name itself, not a parameter; the action goes
        // under the app's own key from TrackerConstants and the label under ITEM_NAME.
        firebaseAnalytics.logEvent(event.category, Bundle().apply {
            putString(TrackerConstants.Param.ACTION.value, event.action)
            putString(FirebaseAnalytics.Param.ITEM_NAME, event.label)
            // VALUE is added only when the event has one, so an event without a value carries no
            // VALUE parameter at all rather than a zero.
            event.value?.let { putDouble(FirebaseAnalytics.Param.VALUE, it) }
        })
    }

    fun sendItemEvent(itemId: String, itemCategory: String, itemName: String) =
        sendItemEvent(TrackerItem(itemId, itemCategory, itemName))

    override fun sendItemEvent(item: TrackerItem) {
        // Logged under the standard SELECT_ITEM event, with the item's three fields as its
        // standard item parameters.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, item.id)
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item.category)
            putString(FirebaseAnalytics.Param.ITEM_NAME, item.name)
        })
    }

    override fun sendShareEvent(type: String, name: String) {
        // The shared name is sent under ITEM_ID, not ITEM_NAME.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, type)
            putString(FirebaseAnalytics.Param.ITEM_ID, name)
        })
    }
}
