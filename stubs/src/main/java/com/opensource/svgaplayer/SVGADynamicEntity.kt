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

    fun setDynamicText(layoutText: StaticLayout, forKey: String) {
        dynamicTexts[forKey] = layoutText
    }

    fun setDynamicImage(bitmap: Bitmap, forKey: String) {
        dynamicImages[forKey] = bitmap
    }
}
