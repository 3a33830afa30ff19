package com.opensource.svgaplayer

/**
 * Stand-in for SVGAPlayer's SVGACallback (SVGAPlayer is a renderer, not rebuilt here).
 */
interface SVGACallback {
    fun onPause()
    fun onFinished()
    fun onRepeat()
    fun onStep(frame: Int, percentage: Double)
}
