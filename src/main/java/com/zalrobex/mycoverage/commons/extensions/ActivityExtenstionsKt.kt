/*
 * Extensions on Activity that start other activities by class, with optional extras or a request
 * code, and that show toasts through a custom inflated layout. Both public toast overloads lead to
 * one private builder, and the resource-id overload turns its id into text before it gets there.
 */
@file:JvmName("ActivityExtenstionsKt")

package com.zalrobex.mycoverage.commons.extensions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast

import com.zalrobex.mycoverage.R

fun Activity.openActivity(intent: Intent) {
    startActivity(intent)
}

fun Activity.openActivity(javaClass: Class<*>) {
    val intent = Intent(this, javaClass)
    startActivity(intent)
}

fun Activity.openActivity(javaClass: Class<*>, extras: Bundle) {
    val intent = Intent(this, javaClass).putExtras(extras)
    startActivity(intent)
}

/**
 * The result comes back to this activity's onActivityResult tagged with the same requestCode.
 */
fun Activity.openActivityForResult(javaClass: Class<*>, extras: Bundle, requestCode: Int) {
    val intent = Intent(this, javaClass).putExtras(extras)
    startActivityForResult(intent, requestCode)
}

fun Activity.toast(message: CharSequence, duration: Int = Toast.LENGTH_SHORT, centered: Boolean = false) {
    showCustomToast(message, duration, centered)
}

fun Activity.toast(messageRes: Int, duration: Int = Toast.LENGTH_SHORT, centered: Boolean = false) {
    toast(getString(messageRes), duration, centered)
}

private fun Activity.showCustomToast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT, centered: Boolean = false) {
    // The layout is inflated with no parent because the toast owns the view, so the layout must
    // contain a TextView with id txtToast.
    val toastLayout = layoutInflater.inflate(R.layout.toast_custom_view, null)
    toastLayout.findViewById<TextView>(R.id.txtToast).text = text
    val toast = Toast(this)
    // When centered is false, no gravity is set, so the toast keeps its default position.
    if (centered) {
        toast.setGravity(Gravity.CENTER, 0, 0)
    }
    toast.view = toastLayout
    toast.duration = duration
    toast.show()
}
