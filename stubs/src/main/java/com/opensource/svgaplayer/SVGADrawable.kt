/*
 * Draws only the dynamic texts and images, stacked, unlike SVGAPlayer's drawable, which renders
 * the animation's current frame.
 */
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * Stand-in for SVGAPlayer's renderer: draws the dynamic texts and images, in key order, one below
 * the other.
 */
class SVGADrawable(val videoItem: SVGAVideoEntity, val dynamicItem: SVGADynamicEntity) : Drawable() {
    override fun draw(canvas: Canvas) {
        var top = 0f
        for (key in (dynamicItem.dynamicTexts.keys + dynamicItem.dynamicImages.keys).sorted()) {
            dynamicItem.dynamicTexts[key]?.let {
                canvas.save()
                canvas.translate(0f, top)
                it.draw(canvas)
                canvas.restore()
                top += it.height
            }
            dynamicItem.dynamicImages[key]?.let {
                canvas.drawBitmap(it, 0f, top, null)
                top += it.height
            }
        }
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
