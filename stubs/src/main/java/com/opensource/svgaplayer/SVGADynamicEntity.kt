package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.text.StaticLayout

/**
 * Stand-in for SVGAPlayer's SVGADynamicEntity: the texts and images that replace the file's keyed
 * slots.
 */
class SVGADynamicEntity {
    val dynamicTexts = HashMap<String, StaticLayout>()
    val dynamicImages = HashMap<String, Bitmap>()

    fun setDynamicText(text: StaticLayout, key: String) {
        dynamicTexts[key] = text
    }

    fun setDynamicImage(bitmap: Bitmap, key: String) {
        dynamicImages[key] = bitmap
    }
}
