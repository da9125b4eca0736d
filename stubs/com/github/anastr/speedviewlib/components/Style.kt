// Stand-in for the unserved library com.github.anastr.speedviewlib (components.Style), written from
// this project's callers only. It is not the upstream code.
package com.github.anastr.speedviewlib.components

import android.graphics.Paint

/** How the ends of a section's arc are drawn. */
enum class Style(internal val cap: Paint.Cap) {
    /** Square ends, flush with the section's offsets. */
    BUTT(Paint.Cap.BUTT)
}
